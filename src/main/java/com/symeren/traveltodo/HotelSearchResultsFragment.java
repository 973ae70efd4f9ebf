/*
 * Shows a paged list of hotel search results for the destination, dates and party passed in the
 * fragment arguments. onCreateView fills the title bar, attaches an endless-scroll listener and
 * starts getHSRheader, which fetches the header holding the full hotel node list. On success that
 * task starts ParsePage for page one, and each later scroll requests another page while unloaded
 * nodes remain. ParsePage appends every page to the shared searchResults list and refreshes the
 * list view. The sort menu opens a dialog that edits sortFilterParams, and applySortFilter sorts
 * searchResults in place and shows a filtered copy through a new adapter.
 */
package com.symeren.traveltodo;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.symeren.traveltodo.adapters.HotelSearchResultsAdapter;
import com.symeren.traveltodo.adapters.SpinnerAdapter;
import com.symeren.traveltodo.custom.EndlessRecyclerOnScrollListener;
import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.HSRHeader;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.SearchRequest;
import com.symeren.traveltodo.definitions.SortFilterParams;
import com.symeren.traveltodo.parsers.HSRGetHotelsNodes;
import com.symeren.traveltodo.parsers.HSRParseHotels;
import com.symeren.traveltodo.parsers.HotelSearchResultsParser;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Fragment containing content of search results for Hotels
 */
public class HotelSearchResultsFragment extends Fragment {
    @BindView(R.id.searchResultsList)
    RecyclerView srList;
    @BindView(R.id.tbPlace)
    RobotoTextView tbPlace;
    @BindView(R.id.tbDate)
    RobotoTextView tbDate;
    @BindView(R.id.tbPassengers)
    RobotoTextView tbPassengers;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tvEmpty)
    RobotoTextView tvEmpty;
    @BindView(R.id.loadMoreProgress)
    SmoothProgressBar loadMoreProgress;

    /**
     * Accumulates loaded hotels across pages: ParsePage appends to it, makeHotelsSearch replaces
     * it, and its size against the header's node count decides whether more pages are fetched.
     */
    private ArrayList<Hotel> searchResults;
    /**
     * Built in each task's onPreExecute from wsUrl plus the URL-encoded searchRequest, then read
     * by that task's doInBackground.
     */
    private String url = "";
    private String wsUrl = "https://api.example/proxyws/proxy.php?wsrq=";
    private HotelSearchResultsAdapter adapter;
    private TraveltodoProgressDialog ttdProgress;
    private String dep, arr, ad, ch, dest, passengers, dt, searchRequest;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle bAnalyticsParams;
    private SearchRequest sr;
    private HSRHeader hsrHeader;
    /**
     * isLoading is true from a task's onPreExecute until its onPostExecute; the header flags
     * follow getHSRheader the same way.
     */
    private Boolean isLoading, isHSRHeaderLoaded, isHSRHeaderLoading;
    /**
     * activePage is the page ParsePage fetched last, 1 after the header loads and then the scroll
     * listener's page number; activeItemsPerPage is the page size, 5.
     */
    private int activePage, activeItemsPerPage;
    private SortFilterParams sortFilterParams;

    public HotelSearchResultsFragment() {
        isLoading = false;
        isHSRHeaderLoaded = false;
        isHSRHeaderLoading = false;
        ttdProgress = null;
        activeItemsPerPage = 5;
    }

    // comparator stuff
    Comparator<Hotel> byPrice = new Comparator<Hotel>() {
        // Compares the rate of each hotel's first boarding in its first room, parsed as a float,
        // so "80" sorts before "120.5"; a hotel with no room or boarding, or a non-numeric rate,
        // throws.
        @Override
        public int compare(Hotel o1, Hotel o2) {
            Float f1 = Float.valueOf(o1.getRooms().get(0).getBordings().get(0).getRate());
            Float f2 = Float.valueOf(o2.getRooms().get(0).getBordings().get(0).getRate());
            return f1.compareTo(f2);
        }
    };
    /**
     * String.compareTo is case-sensitive, so "Zenith" sorts before "alba".
     */
    Comparator<Hotel> byName = new Comparator<Hotel>() {
        @Override
        public int compare(Hotel o1, Hotel o2) {
            return o1.getTitle().compareTo(o2.getTitle());
        }
    };

    /**
     * The cast requires the host to be an AppCompatActivity that has a support action bar.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("R\u00e9sultats de recherche");
    }

    /**
     * Without this, onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected are not
     * called for this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hotel_sr_main, container, false);
        Bundle bExtras = getArguments();

        // Requires arguments holding a serializable SearchRequest under "SRequest" plus the string
        // keys read below; sr feeds the analytics event and every adapter.
        sr = (SearchRequest) bExtras.getSerializable("SRequest");
        searchRequest = bExtras.getString("searchRequest");

        dep = bExtras.getString("dep");
        arr = bExtras.getString("arr");
        ad = bExtras.getString("adults");
        ch = bExtras.getString("children");
        dest = bExtras.getString("cityOrHotel");

        // prepare variables for info dialog
        passengers = ad + " Adultes, " + ch + " Enfants";
        // With adults "2", children "1", arr "A" and dep "D", the title bar shows "2 Adultes, 1
        // Enfants" and "Du A au D".
        dt = "Du " + arr + " au " + dep;

        searchResults = new ArrayList<>();
        // Binding must precede any use of the annotated views; the load-more bar stays hidden
        // until a scroll requests a page.
        ButterKnife.bind(this, v);
        loadMoreProgress.setVisibility(View.GONE);

        // set up progressbar
        ttdProgress = new TraveltodoProgressDialog(getActivity(), "Recherche d'\u00e9tablissements dans la destination choisie", dest, passengers, dt);
        // getHSRheader shows this dialog and it or ParsePage dismisses it, so it must exist before
        // that task starts.
        ttdProgress.setCanceledOnTouchOutside(false);

        sortFilterParams = new SortFilterParams();


        // titlebar setup
        tbDate.setText(dt);
        tbPlace.setText(dest);
        tbPassengers.setText(passengers);

        LinearLayoutManager llm = new LinearLayoutManager(HotelSearchResultsFragment.this.getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        srList.setLayoutManager(llm);

        EndlessRecyclerOnScrollListener srScrollListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                // Example: 23 nodes with 15 hotels loaded leaves 8, so page current_page is
                // requested with activeItemsPerPage items; at 0 nothing is fetched. Needs
                // hsrHeader already set by getHSRheader.
                int stillAvailable = hsrHeader.getHotelsNodeList().getLength() - searchResults.size();
                if (stillAvailable > 0) {
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    activePage = current_page;
                    new ParsePage(hsrHeader, activeItemsPerPage, activePage).execute();
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        srList.addOnScrollListener(srScrollListener);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        bAnalyticsParams = new Bundle();
        // Logs one search event per view creation, with the keyword as destination and the city id
        // as item id.
        bAnalyticsParams.putString("destination", sr.getKeyword());
        bAnalyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, sr.getIdcity());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bAnalyticsParams);

        new getHSRheader().execute();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // onPrepareOptionsMenu toggles the item at index 0 of the resulting menu.
        getActivity().getMenuInflater().inflate(R.menu.sort, menu);
        menu.findItem(R.id.action_sort);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            doSortFilter();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu call in the tasks, so sorting is offered
        // only once a hotel is loaded.
        if (!searchResults.isEmpty()) {
            menu.getItem(0).setEnabled(true);
        } else {
            menu.getItem(0).setEnabled(false);
        }
    }


    /**
     * Dialog controls write to sortFilterParams as soon as they change; the positive button
     * applies the stored values, the negative button replaces them with defaults and applies
     * those, and any other dismissal keeps the edits stored but unapplied.
     */
    private void doSortFilter() {
        MaterialDialog filterDialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.lbl_sort_filter))
                .titleColor(ContextCompat.getColor(getActivity(), R.color.black))
                .customView(R.layout.hotel_sort_filter, true)
                .positiveText(getString(R.string.lbl_positive_action))
                .negativeText(getString(R.string.lbl_reset_filter))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        applySortFilter();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        sortFilterParams = new SortFilterParams();
                        //apply default sort and filter params + close dialog
                        applySortFilter();
                    }
                })
                .show();

        // retrive switch in layout and set up listener
        Switch sortByPrice = (Switch) filterDialog.getCustomView().findViewById(R.id.swSortBy);
        // Keeps byAlpha and byPrice opposite: checked means price order, unchecked alphabetical.
        sortByPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // sort by price
                if (b) {
                    sortFilterParams.setByAlpha(false);
                    sortFilterParams.setByPrice(true);

                } else {  // sort by alphabet
                    sortFilterParams.setByAlpha(true);
                    sortFilterParams.setByPrice(false);
                }
            }
        });
        // retrive categories dropdown in layout and set up listener
        MaterialBetterSpinner categories = (MaterialBetterSpinner) filterDialog.getCustomView().findViewById(R.id.spnCategories);
        String[] values = getResources().getStringArray(R.array.array_categories);
        // values and indexes are used as parallel arrays: the label at position i stands for
        // category id indexes[i].
        int[] indexes = getActivity().getResources().getIntArray(R.array.categories_indexes);
        SpinnerAdapter adapter = new SpinnerAdapter(
                getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                Arrays.asList(values));

        //fill categories
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        categories.setAdapter(adapter);
        categories.setHint("Selectionnez une catégorie");
        categories.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        categories.setTextSize(14);
        categories.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf"));
        categories.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        categories.setActivated(true);
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int[] indexes = getActivity().getResources().getIntArray(R.array.categories_indexes);

                // Position i becomes a category id through the parallel array; id 0 is what
                // applySortFilter treats as no category filter.
                sortFilterParams.setCat(indexes[i]);
            }
        });

        // conserve sortfilterparams values
        sortByPrice.setChecked(sortFilterParams.isByPrice());

        // Shows the label whose id matches the stored category; with no match the spinner text
        // stays unset. The setChecked call above runs the switch listener whenever it changes the
        // state.
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] == sortFilterParams.getCat()) {
                categories.setText(adapter.getItem(i));
                break;
            }
        }
    }

    /**
     * Does nothing until hotels are loaded. Sorting reorders searchResults itself; the filter then
     * copies hotels whose first-room rate lies in the inclusive budget range and, when the
     * category is not 0, whose category id matches. Example: min 50, max 200, category 0 keeps
     * rates "50" and "120.5" and drops "250". The copy goes into a new adapter, which ParsePage
     * recognises by its smaller item count.
     */
    private void applySortFilter() {
        if (!searchResults.isEmpty()) {
            if (sortFilterParams.isByAlpha()) {
                Collections.sort(searchResults, byName);
            } else if (sortFilterParams.isByPrice()) {
                Collections.sort(searchResults, byPrice);
            }

            ArrayList<Hotel> filteredResults = new ArrayList<>();

            for (int i = 0; i < searchResults.size(); i++) {
                if (sortFilterParams.getCat() != 0) {
                    if (Integer.valueOf(searchResults.get(i).getCategoryId()) == sortFilterParams.getCat() &&
                            Float.valueOf(searchResults.get(i).getRooms().get(0).getRate()) >= sortFilterParams.getMinBudget() &&
                            Float.valueOf(searchResults.get(i).getRooms().get(0).getRate()) <= sortFilterParams.getMaxBudget()) {
                        filteredResults.add(searchResults.get(i));
                    }
                } else {
                    if (Float.valueOf(searchResults.get(i).getRooms().get(0).getRate()) >= sortFilterParams.getMinBudget() &&
                            Float.valueOf(searchResults.get(i).getRooms().get(0).getRate()) <= sortFilterParams.getMaxBudget()) {
                        filteredResults.add(searchResults.get(i));
                    }
                }
            }

            adapter = new HotelSearchResultsAdapter(HotelSearchResultsFragment.this.getActivity(), filteredResults, sr);
            srList.setAdapter(adapter);
        }
    }

    /**
     * Background task for execution of search
     */
    private class makeHotelsSearch extends AsyncTask<String, String, Boolean> {
        String errCause = "";

        /**
         * Single-request search path: it replaces ttdProgress with a new dialog, parses the whole
         * result list at once and, on success, shows it sorted by name.
         */
        @Override
        protected void onPreExecute() {
            isLoading = true;
            // set up and show progressbar
            ttdProgress = new TraveltodoProgressDialog(HotelSearchResultsFragment.this.getActivity(), "Recherche d'\u00e9tablissements dans la destination choisie", dest, passengers, dt);
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();

            try {
                url = wsUrl + URLEncoder.encode(searchRequest, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            HotelSearchResultsParser parser = new HotelSearchResultsParser(url);

            try {
                // Replaces searchResults rather than appending; any exception, not only a network
                // one, is reported as "Network".
                searchResults = parser.parseResults();
                if (searchResults.isEmpty()) {
                    errCause = "Empty";
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                errCause = "Network";
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            HotelSearchResultsFragment.this.getActivity().invalidateOptionsMenu();
            if (res) {// show results
                Collections.sort(searchResults, byName);
                adapter = new HotelSearchResultsAdapter(HotelSearchResultsFragment.this.getActivity(), searchResults, sr);
                srList.setAdapter(adapter);

            } else { // no results to show
                rlEmpty.setVisibility(View.VISIBLE);
                if (errCause.equalsIgnoreCase("Network")) {
                    tvEmpty.setText(getString(R.string.err_no_connection));
                } else if (errCause.equalsIgnoreCase("Empty")) {
                    tvEmpty.setText(getString(R.string.empty_results));
                }
            }
            ttdProgress.dismiss();
            isLoading = false;
        }
    }

    /**
     * First loading step: fetches the header whose hotel node list sets how many hotels exist,
     * then hands it to ParsePage.
     */
    private class getHSRheader extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            ttdProgress.show();
            isHSRHeaderLoading = true;

            try {
                url = wsUrl + URLEncoder.encode(searchRequest, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            HSRGetHotelsNodes parseHeader = new HSRGetHotelsNodes(url);
            try {
                // The result lands in the shared hsrHeader field that the scroll listener also
                // reads; any exception counts as failure.
                hsrHeader = parseHeader.getHSRHeader();
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            isHSRHeaderLoading = false;
            if (bool) { // an empty page shows the empty view
                isHSRHeaderLoaded = true;
                // execute runs ParsePage's onPreExecute right away on this thread, so isLoading is
                // already true when the dialog is dismissed below.
                activePage = 1; // firstpage
                activeItemsPerPage = 5;
                new ParsePage(hsrHeader, activeItemsPerPage, activePage).execute();

            } else { // the search failed: network error or bad response
                rlEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(R.string.err_no_connection);
            }
            ttdProgress.dismiss();
        }
    }

    /**
     * Loads one page from the header's node list and merges it into searchResults; page one and
     * each scroll-triggered page run as separate instances.
     */
    private class ParsePage extends AsyncTask<String, String, Boolean> {
        String errCause = "";
        private int itemsPerPage;

        private int pageNumber;
        private HSRHeader mhsrHeader;

        /**
         * Captures header and paging values at creation, so later changes to activePage or
         * hsrHeader don't affect a running page.
         */
        public ParsePage(HSRHeader hsrh, int items, int page) {
            mhsrHeader = hsrh;
            itemsPerPage = items;
            pageNumber = page;

        }

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            HSRParseHotels parseHotels = new HSRParseHotels(mhsrHeader, itemsPerPage, pageNumber);

            try {
                ArrayList<Hotel> hotels = parseHotels.parseResults();
                // An empty page with nothing loaded is "Empty"; a non-empty page is appended; an
                // empty page after earlier ones returns false with no errCause, which
                // onPostExecute leaves unshown because searchResults is not empty. Exceptions
                // become "Network".
                if (hotels.isEmpty() && searchResults.isEmpty()) { //if no results
                    errCause = "Empty";
                    return false;
                } else if (!hotels.isEmpty()) { // if results
                    for (int i = 0; i < hotels.size(); i++) {
                        searchResults.add(hotels.get(i));
                    }
                    return true;
                } else { // if there are no more results
                    return false;
                }

            } catch (Exception e) {
                errCause = "Network";
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            // Both indicators are cleared whichever way the page ended: the dialog after page one,
            // the bar after a scroll load.
            if (ttdProgress.isShowing()) {
                ttdProgress.dismiss();
            }
            if (loadMoreProgress.getVisibility() == View.VISIBLE) {
                loadMoreProgress.setVisibility(View.GONE);
            }
            if (HotelSearchResultsFragment.this.getActivity() == null) { // the screen was left while the page loaded
                return;
            }
            HotelSearchResultsFragment.this.getActivity().invalidateOptionsMenu();
            if (res) {// show results
                // Example: a filter shows 4 of 15 hotels, the next page brings searchResults to
                // 20, and 4 < 20 reruns applySortFilter so new hotels are sorted and filtered too.
                if (srList.getAdapter() == null) {
                    adapter = new HotelSearchResultsAdapter(HotelSearchResultsFragment.this.getActivity(), searchResults, sr);
                    srList.setAdapter(adapter);
                } else if (adapter.getItemCount() < searchResults.size()) { // a sorted or filtered copy is shown: the new hotels join it
                    applySortFilter();
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else if (searchResults.isEmpty()) { // no results to show
                rlEmpty.setVisibility(View.VISIBLE);
                if (errCause.equalsIgnoreCase("Network")) {
                    tvEmpty.setText(getString(R.string.err_no_connection));
                } else if (errCause.equalsIgnoreCase("Empty")) {
                    tvEmpty.setText(getString(R.string.empty_results));
                }
            }
            isLoading = false;
        }
    }
}
