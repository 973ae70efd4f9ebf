/*
 * Shows travellers' reviews of one hotel. The hotel id, overall mark and reviewer count come from
 * Intent extras, and the mark is turned into a word label on the spot. onCreate then starts three
 * independent AsyncTasks: review counts per traveller category, average marks per rating
 * criterion, and the individual reviews. Each task stores its parsed list in its own field in
 * doInBackground. On success its onPostExecute fills only its own views, so a failed task leaves
 * its part of the screen empty while the others still show.
 */
package com.symeren.traveltodo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.adapters.TravellerReviewsByCategoryAdapter;
import com.symeren.traveltodo.adapters.TravellersReviewsAdapter;
import com.symeren.traveltodo.definitions.GlobalReview;
import com.symeren.traveltodo.definitions.TravellerReview;
import com.symeren.traveltodo.definitions.TravellerReviewsByCategory;
import com.symeren.traveltodo.parsers.GlobalReviewParser;
import com.symeren.traveltodo.parsers.TravellerReviewParser;
import com.symeren.traveltodo.parsers.TravellersReviewsByCatParser;
import com.devspark.robototextview.widget.RobotoTextView;

import java.util.ArrayList;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class HotelReviewActivity extends AppCompatActivity {

    @BindView(R.id.pbNoteG)
    ProgressBar pbNoteG;
    @BindView(R.id.pbNoteAccueil)
    ProgressBar pbNoteAccueil;
    @BindView(R.id.pbNoteProperty)
    ProgressBar pbNoteProperty;
    @BindView(R.id.pbNoteActivities)
    ProgressBar pbNoteActivities;
    @BindView(R.id.pbNoteRoom)
    ProgressBar pbNoteRoom;
    @BindView(R.id.pbNoteBed)
    ProgressBar pbNoteBed;
    @BindView(R.id.pbNoteGastronomy)
    ProgressBar pbNoteGastronomy;
    @BindView(R.id.pbNoteService)
    ProgressBar pbNoteService;
    @BindView(R.id.pbNoteQP)
    ProgressBar pbNoteQP;
    @BindView(R.id.tvC1Mark)
    RobotoTextView tvC1Mark;
    @BindView(R.id.tvC2Mark)
    RobotoTextView tvC2Mark;
    @BindView(R.id.tvC3Mark)
    RobotoTextView tvC3Mark;
    @BindView(R.id.tvC4Mark)
    RobotoTextView tvC4Mark;
    @BindView(R.id.tvC5Mark)
    RobotoTextView tvC5Mark;
    @BindView(R.id.tvC6Mark)
    RobotoTextView tvC6Mark;
    @BindView(R.id.tvC7Mark)
    RobotoTextView tvC7Mark;
    @BindView(R.id.tvC8Mark)
    RobotoTextView tvC8Mark;
    @BindView(R.id.tvC9Mark)
    RobotoTextView tvC9Mark;
    @BindView(R.id.tvHotelReview)
    RobotoTextView tvHotelReview;
    @BindView(R.id.tvHotelMention)
    RobotoTextView tvHotelMention;
    @BindView(R.id.tvHotelReviewers)
    RobotoTextView tvHotelReviewers;
    @BindView(R.id.rvTravellerReviews)
    RecyclerView rvTravellerReviews;
    @BindView(R.id.rvReviewByCat)
    RecyclerView rvReviewByCat;

    /**
     * Created in onCreate and used only by the category list; a LayoutManager can be attached to
     * only one RecyclerView, so the reviews list builds its own.
     */
    LinearLayoutManager layoutManager;
    /**
     * Extra "Id", appended to every request path.
     */
    String hotelID;
    /**
     * Extra "Mark"; shown as-is and also parsed as an integer to choose the label.
     */
    String mark;
    String reviewers;
    ArrayList<TravellerReview> travellerReviews;

    private TravellerReviewsByCategoryAdapter trcAdapter;
    /**
     * Filled in the background by GetTravellerReviewsByCategory and handed to the adapter on the
     * UI thread.
     */
    ArrayList<TravellerReviewsByCategory> trcList;
    /**
     * Per-criterion averages, matched against the rating labels in GetGlovalReviews.onPostExecute.
     */
    ArrayList<GlobalReview> globalReviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_review);
        ButterKnife.bind(this);
        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Avis voyageurs");
        hotelID = getIntent().getStringExtra("Id");
        mark = getIntent().getStringExtra("Mark");
        reviewers = getIntent().getStringExtra("Reviewers");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tvHotelReview.setText(mark);
        // Reviewers is shown with the " Avis" suffix, so "42" becomes "42 Avis".
        tvHotelReviewers.setText(reviewers + " Avis");
        // Bands on the parsed mark are 1–5, 6–10, 11–15, 16–17 and 18–20, so "17" falls in the
        // fourth. Values outside 1–20 match no branch and leave the label unset. A mark that isn't
        // an integer string makes Integer.valueOf throw before any task starts.
        if (Integer.valueOf(mark) >= 1 && Integer.valueOf(mark) <= 5) {
            tvHotelMention.setText("M\u00e9diocre");
        } else if (Integer.valueOf(mark) >= 6 && Integer.valueOf(mark) <= 10) {
            tvHotelMention.setText("Moyen");
        } else if (Integer.valueOf(mark) >= 11 && Integer.valueOf(mark) <= 15) {
            tvHotelMention.setText("Bien");
        } else if (Integer.valueOf(mark) >= 16 && Integer.valueOf(mark) <= 17) {
            tvHotelMention.setText("Tr\u00e8s bien");
        } else if (Integer.valueOf(mark) >= 18 && Integer.valueOf(mark) <= 20) {
            tvHotelMention.setText("Excellent");
        }
        // The three tasks share no state and finish in any order; each touches only its own field
        // and views.
        new GetTravellerReviewsByCategory().execute();
        new GetGlovalReviews().execute();
        new GetHotelDetailedReviews().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the Up arrow; the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the number of reviews per traveller category and lists them in rvReviewByCat.
     */
    private class GetTravellerReviewsByCategory extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                TravellersReviewsByCatParser cp = new TravellersReviewsByCatParser("https://hotels.voyage-api.example/index.php/SaveData/get_hotel_travellers_categories_reviewcount/" + hotelID);
                trcList = cp.parseCategories();
                // An empty list counts as failure, so the category list is left without an
                // adapter.
                if (trcList.size() > 0) {
                    return true;
                } else
                    return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The adapter is built on the UI thread from the list filled in doInBackground.
                trcAdapter = new TravellerReviewsByCategoryAdapter(HotelReviewActivity.this, trcList);
                rvReviewByCat.setLayoutManager(layoutManager);
                rvReviewByCat.setAdapter(trcAdapter);
                // Declares that the RecyclerView's own size does not depend on its adapter's
                // contents.
                rvReviewByCat.setHasFixedSize(true);
            }
        }

    }

    /**
     * Loads the average mark for each rating criterion and shows it as a progress bar plus an
     * "x/20" text.
     */
    private class GetGlovalReviews extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                GlobalReviewParser cp = new GlobalReviewParser("https://hotels.voyage-api.example/index.php/SaveData/get_hotel_global_review/" + hotelID);
                globalReviews = cp.parseGlobalReviews();
                if (globalReviews.size() > 0) {
                    return true;
                } else
                    return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Each entry's label is compared case-insensitively against the criterion string
                // resources, and the first match picks the bar and text. Labels matching none are
                // ignored, and a repeated label overwrites the earlier value. For an average of
                // 14.6, Math.round gives 15, so the bar's progress is set to 15 and the text reads
                // "15/20".
                for (int i = 0; i < globalReviews.size(); i++) {
                    if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_globale))) {
                        pbNoteG.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC1Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    } else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_accueil))) {
                        pbNoteAccueil.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC2Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    } else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_property))) {
                        pbNoteProperty.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC3Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    }else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_activities))) {
                        pbNoteActivities.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC4Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    }else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_room))) {
                        pbNoteRoom.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC5Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    }else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_bed))) {
                        pbNoteBed.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC6Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    }else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_gastronomy))) {
                        pbNoteGastronomy.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC7Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    }else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_service))) {
                        pbNoteService.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC8Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    }else if (globalReviews.get(i).getLabel().equalsIgnoreCase(getResources().getString(R.string.lbl_note_qp))) {
                        pbNoteQP.setProgress(Math.round(globalReviews.get(i).getAverageMark()));
                        tvC9Mark.setText(String.valueOf(Math.round(globalReviews.get(i).getAverageMark()))+"/20");
                    }
                }
                Log.v("GlobalReviewsParser", "Success");
            } else {
                Log.v("HotelGInfosParser", "Error");
            }
        }

    }

    /**
     * Loads the individual traveller reviews and lists them in rvTravellerReviews.
     */
    private class GetHotelDetailedReviews extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                TravellerReviewParser cp = new TravellerReviewParser("https://hotels.voyage-api.example/index.php/SaveData/get_hotel_travellers_review/" + hotelID);
                travellerReviews = cp.parseReviews();
                // No reviews is treated as failure, and the list stays without an adapter.
                if (travellerReviews.size() > 0) {
                    return true;
                } else
                    return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // A separate manager is needed because the field layoutManager is already attached
                // to rvReviewByCat.
                LinearLayoutManager layoutManager = new LinearLayoutManager(HotelReviewActivity.this, LinearLayoutManager.VERTICAL, false);
                rvTravellerReviews.setLayoutManager(layoutManager);
                TravellersReviewsAdapter adapter = new TravellersReviewsAdapter(HotelReviewActivity.this, travellerReviews);
                rvTravellerReviews.setAdapter(adapter);
            }
        }

    }
}
