/*
 * Runs the home screen: a pull-to-refresh list of promotions, a banner slider, and three buttons
 * that swap other fragments into container_body. onCreateView binds the views and, when a
 * connection is reported, starts makePromotionsSearch. It also starts loadBanners whatever the
 * connection state and sets up a rating dialog. Both background tasks fetch and parse remote data
 * off the UI thread into fields of this fragment, then update the views in onPostExecute. The
 * isLoading flag, shared by onCreateView, onRefresh and makePromotionsSearch, keeps a second
 * promotions search from starting while one is running.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.adapters.PromotionsAdapter;
import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.Banner;
import com.symeren.traveltodo.definitions.Promotion;
import com.symeren.traveltodo.fivestars.FiveStarsDialog;
import com.symeren.traveltodo.parsers.BannersParser;
import com.symeren.traveltodo.parsers.PromotionsParser;
import com.devspark.robototextview.widget.RobotoTextView;

import ir.apend.slider.model.Slide;
import ir.apend.slider.ui.Slider;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener  {

    private static final String TAG = "Home Fragment";
    @BindView(R.id.promotionList)
    RecyclerView promoList;
    @BindView(R.id.ibHotels)
    Button ibHotels;
    @BindView(R.id.ibFlights)
    Button ibFlights;
    @BindView(R.id.ibAgencies)
    Button ibAgencies;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tvEmpty)
    RobotoTextView tvEmpty;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.sldrMain)
    Slider sldrMain;

    private PromotionsAdapter adapter;
    /**
     * Created in onCreateView and reused by onRefresh, so a refresh relies on the view having been
     * created first.
     */
    private ConnectionDetector cd;
    /**
     * Written by makePromotionsSearch on its background thread, and read in onPostExecute only
     * when success is reported.
     */
    private ArrayList<Promotion> promotions;
    /**
     * Filled by loadBanners in the background; the slider click listener later reads it by
     * position.
     */
    private ArrayList<Banner> banners;
    private String url = "https://backend.example/index.php/ws/get_promotions";
    private String urlBanners = "https://backend.example/index.php/ws/get_banners";
    /**
     * True from the onPreExecute of a promotions search until its onPostExecute finishes, and
     * checked before another search is started.
     */
    private Boolean isLoading = false;
    private TraveltodoProgressDialog ttdProgress = null;

    public HomeFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(getString(R.string.title_landing));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_home, container, false);
        // Fills the @BindView fields; every later use of those views depends on this running
        // first.
        ButterKnife.bind(this, view);
        swipeContainer.setOnRefreshListener(this);
        cd = new ConnectionDetector(this.getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        promoList.setLayoutManager(linearLayoutManager);
        // Without a connection no search starts, and the empty panel shows the no-connection
        // message instead of promotions.
        if (cd.isConnectingToInternet()) {
            if (!isLoading) {
                new makePromotionsSearch().execute();
            }
        }else{
            rlEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getString(R.string.err_no_connection));
        }

        // Each button replaces whatever fragment is in container_body with a fresh instance; the
        // transaction is not added to the back stack.
        ibHotels.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_body, new HotelSearchFragment());
                fragmentTransaction.commit();
            }
        });

        ibFlights.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_body, new FlightSearchFragment());
                fragmentTransaction.commit();
            }
        });

        ibAgencies.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_body, new AgenciesFragment());
                fragmentTransaction.commit();
            }
        });

        // A new dialog is built on every view creation; whether it actually appears is decided
        // inside FiveStarsDialog from the values passed here.
        new FiveStarsDialog(getActivity(),"feedback@mail.example")
                .setForceMode(true)
                .setStarColor(Color.YELLOW)
                .setUpperBound(4)
                .showAfter(3);
        // Banners load even when offline; a failed fetch then just hides the slider in
        // onPostExecute.
        new loadBanners().execute();
        return view;
    }


    @Override
    public void onRefresh() {
        Log.v(TAG, "On Refresh");
        if (swipeContainer.isRefreshing()) {
            if (cd.isConnectingToInternet()) {
                if (!isLoading) {
                    Log.v(TAG, "Launch Search From Refresh");
                    new makePromotionsSearch().execute();
                }
            }else{
                Log.v(TAG, "No Search From Refresh");
                swipeContainer.setRefreshing(false);
                rlEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(getString(R.string.err_no_connection));
            }
        }
    }

    /**
     * Fetches promotions from url in the background while a progress dialog is shown that cannot
     * be dismissed by touching outside it; the result is true only if parsing succeeded and
     * returned at least one promotion.
     */
    private class makePromotionsSearch extends AsyncTask<String, ArrayList<Promotion>, Boolean> {
        @Override
        protected void onPreExecute() {
            Log.v(TAG, "onPreExecute");
            // Kept in a field so that onPostExecute can dismiss it.
            ttdProgress = new TraveltodoProgressDialog(HomeFragment.this.getActivity(), "Recherche de promotions", "", "", "");
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();
            // Set before doInBackground runs, so refresh calls made in the meantime see it and
            // skip starting a search.
            isLoading = true;
        }

        @Override
        protected Boolean doInBackground(String... uri) {
            Log.v(TAG, "doInBackground");

            PromotionsParser parser = new PromotionsParser(url);
            try {
                promotions = parser.parsePromotions();
                // An empty result counts as failure, so the empty-promotions message is shown
                // instead of an empty list.
                return !promotions.isEmpty();
            }  catch (Exception e) {
                e.printStackTrace();
            }

            // Any network or parse exception also ends here as false.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            Log.v(TAG, "onPostExecute");
            // Any exception thrown while updating the views is only logged, and the remaining
            // steps of this block do not run.
            try{
                if (success) {
                    rlEmpty.setVisibility(View.GONE);
                    adapter = new PromotionsAdapter(getActivity(), promotions);
                    promoList.setAdapter(adapter);
                }else{
                    rlEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(getString(R.string.empty_promotions));
                }
                // Stops the spinner only when the search was started by a pull-to-refresh.
                if (swipeContainer.isRefreshing()) {
                    Log.v(TAG, "Stop Refreshing");
                    swipeContainer.setRefreshing(false);
                }
                ttdProgress.dismiss();
                isLoading = false;
            } catch (Exception e) {
                Log.v(TAG, "Error in onPostExecute");
            }
        }
    }

    /**
     * Fetches banners from urlBanners. On success it fills the slider with one slide per banner
     * and opens a banner's link in a browser when that slide is tapped; otherwise it hides the
     * slider.
     */
    private class loadBanners extends AsyncTask<String, ArrayList<Banner>, Boolean> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... uri) {
            Log.v(TAG, "Banners - doInBackground");

            BannersParser parser = new BannersParser(urlBanners);
            try {
                banners = parser.parseBanners();
                return !banners.isEmpty();
            }  catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            Log.v(TAG, "Banners - onPostExecute");
            try{
                if (success) {
                    List<Slide> slide = new ArrayList<>();
                    for (int i = 0; i<banners.size(); i++) {
                        // Slide ids are the banner indexes 0 to n-1, so a clicked position maps
                        // straight back into banners.
                        slide.add(new Slide(i, banners.get(i).getImage(), 5));
                    }
                    sldrMain.setItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // For example, tapping the slide at position 2 opens the link of
                                // banners.get(2) through an ACTION_VIEW intent; any exception is
                                // ignored, so a bad link simply does nothing.
                                Intent browserRedirection = new Intent(Intent.ACTION_VIEW, Uri.parse(banners.get(position).getLink()));
                                getActivity().startActivity(browserRedirection);
                            }catch(Exception e){

                            }
                        }
                    });
                    sldrMain.addSlides(slide);
                    sldrMain.setVisibility(View.VISIBLE);
                } else {
                    sldrMain.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.v(TAG, "Banners - Error in onPostExecute");
            }

        }
    }
}
