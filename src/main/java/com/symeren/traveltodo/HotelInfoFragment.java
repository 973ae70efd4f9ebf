/*
 * Shows one hotel's general and advanced details, fetched from two remote endpoints keyed by the
 * hotel id passed in the fragment arguments. onCreateView inflates the layout, reads the id and
 * binds the TextViews, then starts two independent AsyncTasks. Each task parses its endpoint in
 * the background into a shared field and returns whether anything useful came back. Its
 * onPostExecute then fills that task's views on the UI thread. The two tasks are not ordered
 * against each other, so either section may be filled first, or not at all if its task fails.
 */
package com.symeren.traveltodo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.definitions.HotelAInfos;
import com.symeren.traveltodo.definitions.HotelGInfos;
import com.symeren.traveltodo.parsers.HotelAInfosParser;
import com.symeren.traveltodo.parsers.HotelGInfosParser;

public class HotelInfoFragment extends Fragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCityCat)
    TextView tvCityCat;
    @BindView(R.id.tvPromotion)
    TextView tvPromotion;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvFacilities)
    TextView tvFacilities;
    @BindView(R.id.tvRooms)
    TextView tvRooms;
    @BindView(R.id.tvBoards)
    TextView tvBoards;
    @BindView(R.id.tvSuppl)
    TextView tvSuppl;
    @BindView(R.id.tvThemes)
    TextView tvThemes;
    @BindView(R.id.tvReductions)
    TextView tvReductions;

    /**
     * Read from the "Id" argument in onCreateView and appended to both request paths, so it must
     * be set before either task starts.
     */
    String hotelID;

    /**
     * Written by GetHotelGInfos on its background thread and read in its onPostExecute; stays null
     * until that task has parsed a response.
     */
    HotelGInfos hotelGInfos;
    /**
     * Written by GetHotelAInfos in doInBackground and read only in its onPostExecute.
     */
    HotelAInfos hotelAInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_info_fragment, container, false);
        // getArguments() returns null when the fragment was created without arguments, and this
        // call would then throw; callers must supply a bundle with "Id".
        this.hotelID = getArguments().getString("Id");
        // Binding happens before the tasks start because each onPostExecute writes straight into
        // these TextViews.
        ButterKnife.bind(this, view);
        new GetHotelGInfos().execute();
        new GetHotelAInfos().execute();
        return view;
    }

    /**
     * Loads the hotel's general data (title, category, city, promotion, description) and fills the
     * header views.
     */
    private class GetHotelGInfos extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HotelGInfosParser cp = new HotelGInfosParser("https://hotels.voyage-api.example/index.php/SaveData/get_hotel_general_data/" + hotelID);
                hotelGInfos = cp.parseHotelGInfos();
                // Success means a non-empty title; a null title throws here and the catch turns it
                // into false, just like a network or parse failure.
                if (!hotelGInfos.getTitle().equalsIgnoreCase("")) {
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
                Log.v("HotelGInfosParser", "Success");
                tvTitle.setText(hotelGInfos.getTitle());
                // The category label and the city are joined with " - " in one view.
                tvCityCat.setText(hotelGInfos.getCategoryLabel()+" - "+hotelGInfos.getCity());
                tvPromotion.setText(hotelGInfos.getPromotion());
                // decoded twice: the first pass unescapes the markup, the second renders it
                tvDescription.setText(Html.fromHtml(Html.fromHtml(hotelGInfos.getDescription()).toString())+"...");
            } else {
                Log.v("HotelGInfosParser", "Error");
            }
        }

    }

    /**
     * Loads the hotel's advanced details: six lists (facilities, rooms, boards, supplements,
     * reductions, themes), each shown in its own view.
     */
    private class GetHotelAInfos extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HotelAInfosParser cp = new HotelAInfosParser("https://hotels.voyage-api.example/index.php/SaveData/get_hotel_advanced_details/" + hotelID);
                hotelAInfos = cp.parseHotelAInfos();
                // Success needs at least one item across all six lists; for example 0 facilities
                // and 2 rooms with the rest empty sums to 2, so the task returns true.
                if (hotelAInfos.getFacilities().size() + hotelAInfos.getRooms().size() + hotelAInfos.getBoards().size()
                        + hotelAInfos.getSupplements().size() + hotelAInfos.getReductions().size() + hotelAInfos.getThemes().size() > 0) {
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
                // Each list becomes one item per line with a trailing newline; rooms ["Double",
                // "Suite"] give "Double\nSuite\n", and an empty list clears its view with "".
                String output="";
                for(int i=0; i<hotelAInfos.getFacilities().size();i++){
                    output+=hotelAInfos.getFacilities().get(i)+"\n";
                }
                tvFacilities.setText(output);
                output="";
                for(int i=0; i<hotelAInfos.getRooms().size();i++){
                    output+=hotelAInfos.getRooms().get(i)+"\n";
                }
                tvRooms.setText(output);
                output="";
                for(int i=0; i<hotelAInfos.getBoards().size();i++){
                    output+=hotelAInfos.getBoards().get(i)+"\n";
                }
                tvBoards.setText(output);
                output="";
                for(int i=0; i<hotelAInfos.getSupplements().size();i++){
                    output+=hotelAInfos.getSupplements().get(i)+"\n";
                }
                tvSuppl.setText(output);
                output="";
                for(int i=0; i<hotelAInfos.getReductions().size();i++){
                    output+=hotelAInfos.getReductions().get(i)+"\n";
                }
                tvReductions.setText(output);
                output="";
                for(int i=0; i<hotelAInfos.getThemes().size();i++){
                    output+=hotelAInfos.getThemes().get(i)+"\n";
                }
                tvThemes.setText(output);
                Log.v("HotelGInfosParser", "Success");
            } else {
                Log.v("HotelGInfosParser", "Error");
            }
        }

    }
}
