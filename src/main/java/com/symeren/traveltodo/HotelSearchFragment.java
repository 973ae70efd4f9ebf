/*
 * Runs the hotel search form: the user picks a city or hotel from live suggestions, an arrival and
 * departure date, up to five rooms with their guests, and an optional category. Typing in the
 * action-bar SearchView starts a LoadSuggestions task that fetches and parses the suggestion feed,
 * then swaps its lists into the fragment and refills the cursor adapter. Picking a suggestion sets
 * idCity, idHotel and ssuggestion. The search button then calls buildSearchRequest, which turns
 * lstRooms, the dates and these ids into an XML request and a SearchRequest. Both are passed in a
 * Bundle to HotelSearchResultsFragment.
 */
package com.symeren.traveltodo;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.symeren.traveltodo.adapters.SpinnerAdapter;
import com.symeren.traveltodo.definitions.Room;
import com.symeren.traveltodo.definitions.SearchRequest;
import com.symeren.traveltodo.definitions.SearchRoom;
import com.symeren.traveltodo.definitions.SearchSuggestion;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.material.snackbar.Snackbar;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * DatePickerFragment reports the picked date back through onDateSet, and dtTrigger tells that
 * method whether the arrival or the departure block opened the picker.
 */
public class HotelSearchFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    @BindView(R.id.spnCategories)
    MaterialBetterSpinner spnCategories;

    private Button btnSearch;
    private SearchView mSearchView;
    private SimpleCursorAdapter mAdapter;
    private FrameLayout containerLayout;
    /**
     * room1 is inflated when the view is created; stubs 2 to 5 are inflated one at a time by the
     * add-room row, lowest number first.
     */
    private ViewStub room1, room2, room3,room4,room5;
    /**
     * Each flag is set by its stub's OnInflateListener and cleared by that room's remove button;
     * toggleAddRoomButton hides the add row only when all five are true.
     */
    private boolean r1inflated = false, r2inflated = false, r3inflated = false,r4inflated = false,r5inflated = false;
    private LinearLayout lytAddRoom, lytRoomsHolder, lytArrival, lytDeparture, lytAdvancedSearch, lytOptions,
    lytRemoveRoom,lytCARow1, lytCARow2, lytCA1, lytCA2, lytCA3, lytCA4;

    private ConnectionDetector cd;

    private TextView tvNbAdults, tvNbChildren;
    private NumberPicker npAdults, npChilds;
    private ScrollableNumberPicker snpChild1, snpChild2, snpChild3, snpChild4;

    //Date controls
    private RobotoTextView tvArrivalDayName, tvArrivalMonthName, tvDepartureDayName, tvDepartureMonthName, tvNbNights;

    /**
     * Only the year, month and day are changed later, through set(y, m, d), so each calendar keeps
     * the time of day it had when the fragment was built; the two differ by whole days up to a
     * daylight-saving shift and a few milliseconds.
     */
    private Calendar dtArrival = Calendar.getInstance();
    private Calendar dtDeparture = Calendar.getInstance();
    /**
     * "A" while the arrival picker is open, "D" for departure, and reset to "" at the end of
     * onDateSet; any value other than "D" is handled as arrival.
     */
    private String dtTrigger = "";
    /**
     * The most recently started suggestion task; onQueryTextSubmit cancels it.
     */
    private AsyncTask atLoadSuggestions;
    private String searchRequest = "";    //The final XML search request
    /**
     * 0 means no suggestion has been picked; the search button refuses to search while it is 0.
     */
    private int idCity = 0;
    private int idHotel = 0;
    private int idCategory = 0;
    private int minBudget = 0;
    /**
     * Written as the Budget Maximum attribute; 0 would produce an empty attribute instead of a
     * number.
     */
    private int maxBudget = 5000;
    /**
     * Mirrors the SearchView text through onQueryTextChange, and must be non-empty for a search to
     * start.
     */
    private String keyword = "";
    private ScrollView mainScroll;

    private SearchSuggestion ssuggestion;
    /**
     * Replaced together by LoadSuggestions.onPostExecute, so entries at the same index in spl, idh
     * and idc describe the same feed row.
     */
    private ArrayList<SearchSuggestion> searchSuggestions;
    private ArrayList<String> spl, idh, idc;

    /**
     * Filled from the "AppParams" preferences in onCreateView and copied into the XML and the
     * SearchRequest; a missing key becomes an empty string.
     */
    String rqLogin, rqPass, rqLng, rqUser, rqCurrency, rqDestId;

    private Locale locale;

    /**
     * One Room per room row, in the order the rows were added. Each Room's id is the inflated row
     * view's id, which roomClickListener uses to find it again.
     */
    private ArrayList<Room> lstRooms = new ArrayList<>();
    private SearchRequest sr;

    //The suggestion source url
    private String suggestionUrl = "https://booking.hotels-portal.example/tn/cr.resa/common/Ajax/Ajax.aspx?m=keyword&ilng=1&q=";

    SharedPreferences sp;

    /**
     * Written by buildSearchRequest and cityOrHotel by onSuggestionClick; all three are read for
     * the Bundle passed to the results fragment.
     */
    private String totalAdults = "0", totalChildren = "0", cityOrHotel = "";
    private String arrivalDate, departureDate;

    /**
     * Labels of the last successful fetch, in the same order as spl; populateAdapter filters them.
     */
    private String[] SUGGESTIONS;

    private View positiveAction;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the host to be an AppCompatActivity with a support action bar set,
        // otherwise this line throws.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("Recherche");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the SearchView with its
        // suggestion listeners would not exist.
        this.setHasOptionsMenu(true);

        spl = new ArrayList<String>();
        idh = new ArrayList<String>();
        idc = new ArrayList<String>();

        final String[] from = new String[]{"suggestion"};
        final int[] to = new int[]{R.id.suggest_text};
        // Starts with no cursor; populateAdapter supplies one after the first successful fetch,
        // mapping its "suggestion" column to R.id.suggest_text.
        mAdapter = new SimpleCursorAdapter(getContext(), R.layout.simple_list_item_3, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   
        View rootView = inflater.inflate(R.layout.hotel_se_main, container, false);
        // Binds spnCategories; this must happen before the spinner is configured further down.
        ButterKnife.bind(this, rootView);

        //Connection detector
        cd = new ConnectionDetector(getActivity());

        //Get request parameters from shared preferences
        sp = getActivity().getApplication().getSharedPreferences("AppParams", Context.MODE_PRIVATE);
        // Each key falls back to "" when absent, and the empty value then goes into the XML
        // request as it is.
        rqLogin = sp.getString("ReqLogin", "");
        rqPass = sp.getString("ReqPass", "");
        rqLng = sp.getString("Language", "");
        rqUser = sp.getString("Affiliate", "");
        rqCurrency = sp.getString("Currency", "");
        rqDestId = sp.getString("DestinationId", "");
        locale = this.getResources().getConfiguration().locale;

        containerLayout = (FrameLayout) rootView.findViewById(R.id.container_body);
        //The rooms holder
        mainScroll = (ScrollView) rootView.findViewById(R.id.mainScroll);
        lytRoomsHolder = (LinearLayout) rootView.findViewById(R.id.roomsHolder);

        //Get the date controls holders
        lytArrival = (LinearLayout) rootView.findViewById(R.id.lytArrival);
        lytDeparture = (LinearLayout) rootView.findViewById(R.id.lytDeparture);

        //The add room button
        this.lytAddRoom = (LinearLayout) rootView.findViewById(R.id.lytAddRoom);
        // Inflates the next free room row, registers a default Room for it, and wires that row's
        // edit and remove actions; once rows 2 to 5 are all shown, a click only shows a warning.
        lytAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The else-if chain picks the lowest-numbered stub whose flag is false, so after
                // room 3 is removed the next click targets room 3 again before room 4 or 5.
                if (!r2inflated) {
                    // inflate() fires the OnInflateListener registered below, which sets
                    // r2inflated to true before the next statement runs.
                    View r2 = room2.inflate();
                    //Add room 2 to the manager
                    Room r = new Room(r2.getId(), 2, 0, new ArrayList<Integer>(), 0, "", getActivity());
                    lstRooms.add(r);
                    ((TextView) r2.findViewById(R.id.tvRoomType)).setText(r.getRoomType());
                    lytRoomsHolder.addView(room2);
                    r2.setOnClickListener(roomClickListener);
                    lytRemoveRoom = (LinearLayout) r2.findViewById(R.id.lytRemoveRoom);
                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Room is removed from lstRooms before the row is hidden, so
                            // buildSearchRequest no longer counts its guests.
                            removeRoom(r2.getId());//Remove room from the manager
                            room2.setVisibility(View.GONE);
                            r2inflated = false;
                            toggleAddRoomButton();
                        }
                    });
                } else if (!r3inflated) {
                    View r3 = room3.inflate();
                    //Add room 3 to the manager
                    Room r = new Room(r3.getId(), 2, 0, new ArrayList<Integer>(), 0, "", getActivity());
                    lstRooms.add(r);
                    ((TextView) r3.findViewById(R.id.tvRoomType)).setText(r.getRoomType());
                    lytRoomsHolder.addView(room3);
                    r3.setOnClickListener(roomClickListener);
                    lytRemoveRoom = (LinearLayout) r3.findViewById(R.id.lytRemoveRoom);
                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeRoom(r3.getId());//Remove room from the manager
                            room3.setVisibility(View.GONE);
                            r3inflated = false;
                            toggleAddRoomButton();
                        }
                    });
                } else if (!r4inflated) {
                    View r4 = room4.inflate();
                    //Add room 4 to the manager
                    Room r = new Room(r4.getId(), 2, 0, new ArrayList<Integer>(),0, "", getActivity());
                    lstRooms.add(r);
                    ((TextView) r4.findViewById(R.id.tvRoomType)).setText(r.getRoomType());
                    lytRoomsHolder.addView(room4);
                    r4.setOnClickListener(roomClickListener);
                    lytRemoveRoom = (LinearLayout) r4.findViewById(R.id.lytRemoveRoom);
                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeRoom(r4.getId());//Remove room from the manager
                            room4.setVisibility(View.GONE);
                            r4inflated = false;
                            toggleAddRoomButton();
                        }
                    });
                } else if (!r5inflated) {
                    View r5 = room5.inflate();
                    //Add room 5 to the manager
                    Room r = new Room(r5.getId(), 2, 0, new ArrayList<Integer>(), 0, "", getActivity());
                    lstRooms.add(r);
                    ((TextView) r5.findViewById(R.id.tvRoomType)).setText(r.getRoomType());
                    lytRoomsHolder.addView(room5);
                    r5.setOnClickListener(roomClickListener);
                    lytRemoveRoom = (LinearLayout) r5.findViewById(R.id.lytRemoveRoom);
                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeRoom(r5.getId());//Remove room from the manager
                            room5.setVisibility(View.GONE);
                            r5inflated = false;
                            toggleAddRoomButton();
                        }
                    });
                } else {
                    //Display warning message (Maximum of 5 rooms)
                    Snackbar snackbar = Snackbar.make(getView(), getString(R.string.warn_max_room), Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    snackbar.show();
                    sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
                // Runs after every click, including the maximum-room case, so the add row's
                // visibility matches the five flags and the form scrolls down.
                toggleAddRoomButton();
            }
        });

        //Date controls
        tvArrivalDayName = (RobotoTextView) rootView.findViewById(R.id.tvArrivalDayName);
        tvArrivalMonthName = (RobotoTextView) rootView.findViewById(R.id.tvArrivalMonthName);
        tvDepartureDayName = (RobotoTextView) rootView.findViewById(R.id.tvDepartureDayName);
        tvDepartureMonthName = (RobotoTextView) rootView.findViewById(R.id.tvDepartureMonthName);
        tvNbNights = (RobotoTextView) rootView.findViewById(R.id.tvNbNights);
        // Needs the five date text views above to be found first, because it writes today's and
        // tomorrow's labels into them.
        initializeDates();

        //Define the click listener of the Arrival picker linear layout
        lytArrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trigger must be set before the picker opens, because onDateSet reads it to
                // choose which date to update.
                dtTrigger = "A";
                DatePickerFragment datePickerFragment =
                        DatePickerFragment.newInstance(dtArrival.getTime(), HotelSearchFragment.this);
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePickerArrival");
            }
        });

        //Define the click listener of the Departure picker linear layout
        lytDeparture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dtTrigger = "D";
                DatePickerFragment datePickerFragment =
                        DatePickerFragment.newInstance(dtDeparture.getTime(), HotelSearchFragment.this);
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePickerDeparture");
            }
        });

        //Get the rooms layouts
        room1 = (ViewStub) rootView.findViewById(R.id.stub1);
        // The listeners are registered before room1.inflate() below, so r1inflated becomes true as
        // soon as the first room is created.
        room1.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r1inflated = true;
            }
        });

        room2 = (ViewStub) rootView.findViewById(R.id.stub2);
        room2.setOnInflateListener(new ViewStub.OnInflateListener() {
            LinearLayout.LayoutParams params;

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r2inflated = true;
            }
        });

        room3 = (ViewStub) rootView.findViewById(R.id.stub3);
        room3.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r3inflated = true;
            }
        });

        room4 = (ViewStub) rootView.findViewById(R.id.stub4);
        room4.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r4inflated = true;
            }
        });

        room5 = (ViewStub) rootView.findViewById(R.id.stub5);
        room5.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r5inflated = true;
            }
        });

        // Room 1 is always present; unlike rooms 2 to 5 it gets no remove listener, so lstRooms
        // never becomes empty through the UI.
        View r1 = room1.inflate();
        //Add room 1 to the manager
        Room r = new Room(r1.getId(), 2, 0, new ArrayList<Integer>(), 0, "", getActivity());
        lstRooms.add(r);
        ((TextView) r1.findViewById(R.id.tvRoomType)).setText(lstRooms.get(0).getRoomType());
        r1.setOnClickListener(roomClickListener);

        //Advanced search
        lytOptions = (LinearLayout) rootView.findViewById(R.id.lytOptions);
        lytAdvancedSearch = (LinearLayout) rootView.findViewById(R.id.lytMoreOptions);
        lytAdvancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE and INVISIBLE both count as hidden, so a click shows the options and the
                // next click hides them again.
                if (lytOptions.getVisibility() == View.GONE || lytOptions.getVisibility() == View.INVISIBLE) {
                    lytOptions.setVisibility(View.VISIBLE);
                    // Scrolls to the bottom so the options just revealed come into view.
                    sendScroll();
                } else
                    lytOptions.setVisibility(View.GONE);
            }
        });

        //Setting the categories picker
        final String[] categoryItems = getResources().getStringArray(R.array.array_categories);
        SpinnerAdapter spnCatAdapter = new SpinnerAdapter(getActivity(),android.R.layout.simple_dropdown_item_1line, Arrays.asList(categoryItems));
        spnCatAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnCategories.setAdapter(spnCatAdapter);
        spnCategories.setHint("Selectionnez une cat\u00e9gorie");
        spnCategories.setHintTextColor(ContextCompat.getColor(getActivity(),R.color.black));
        spnCategories.setTextSize(14);
        Typeface myCategoriesFont = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        spnCategories.setTypeface(myCategoriesFont);
        spnCategories.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
        spnCategories.setActivated(true);

        spnCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i in the spinner list maps to categories_indexes[i], so that array must
                // have the same order and at least as many entries as array_categories.
                int[] categoriesValues = getActivity().getResources().getIntArray(R.array.categories_indexes);
                idCategory = categoriesValues[i];
            }
        });

        btnSearch = (Button) rootView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //The button click event refers to the search results
                if (cd.isConnectingToInternet()) {
                    // Both a picked city and a non-empty query are needed; the toast only appears
                    // when no city is picked.
                    if (idCity != 0 && !keyword.equalsIgnoreCase("")) {
                        //Send the search request
                        searchRequest = buildSearchRequest();
                        Bundle args = new Bundle();
                        // Overrides the city id that buildSearchRequest copied from ssuggestion
                        // with the one from idc taken at click time.
                        sr.setIdcity(String.valueOf(idCity));
                        args.putString("searchRequest", searchRequest);
                        args.putString("cityOrHotel", cityOrHotel);
                        args.putString("adults", totalAdults);
                        args.putString("children", totalChildren);
                        args.putString("arr", arrivalDate);
                        args.putString("dep", departureDate);
                        args.putSerializable("SRequest",sr);

                        FragmentTransaction ftransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment tabHotelResultsFragment = new HotelSearchResultsFragment();
                        tabHotelResultsFragment.setArguments(args);

                        //replace the fragmentContainer layout view with the newly opened fragment
                        ftransaction.replace(R.id.container_body, tabHotelResultsFragment);
                        ftransaction.commit();
                        //Auto Reset cities and hotels to null
                        idCity = 0;
                        idHotel = 0;
                        keyword = "";
                        searchRequest = "";
                    } else {
                        if (idCity == 0) {
                            Toast.makeText(getActivity(), getString(R.string.warn_set_city), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    private void sendScroll() {
        // The Handler is bound to the thread that calls sendScroll; every caller here is a UI
        // click callback, so the posted scroll runs on the main thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // The 100 ms pause on a worker thread gives newly shown views a layout pass
                    // before fullScroll measures the content; an interrupt only shortens the wait.
                    Thread.sleep(100);
                } catch(InterruptedException ie)
                {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Inflates through the activity's MenuInflater; the menu must contain R.id.action_search
        // with a SearchView as its action view.
        getActivity().getMenuInflater().inflate(R.menu.main, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        mSearchView.setIconifiedByDefault(true);
        mSearchView.setQueryHint(getString(R.string.lblSearch));
        EditText searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        // The hint text is white, for contrast against the action bar.
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        // Suggestions shown under the SearchView come from mAdapter, whose cursor populateAdapter
        // replaces.
        mSearchView.setSuggestionsAdapter(mAdapter);
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears the pick and the query, so the search button reports
                // that no city is set; returning false keeps SearchView's default close behaviour.
                idCity = 0;
                idHotel = 0;
                keyword = "";
                return false;
            }
        });

        // Getting selected (clicked) item suggestion
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionClick(int position) {
                try {
                    ssuggestion = new SearchSuggestion();
                    //The row's id is the index of its suggestion in the lists (rows are filtered and trimmed)
                    int index = (int) mSearchView.getSuggestionsAdapter().getItemId(position);
                    // searchSuggestions, idc and idh are all read with this same index; any
                    // failure, such as a non-numeric id, falls into the catch and returns false so
                    // SearchView handles the click itself.
                    ssuggestion = searchSuggestions.get(index);

                    String txt = getSuggestion(position);
                    // idCity is assigned after ssuggestion, so when idCity is non-zero at search
                    // time, buildSearchRequest can read ssuggestion.
                    idCity = Integer.valueOf(idc.get(index));
                    cityOrHotel = txt;
                    //If the selected suggestion is a hotel
                    idHotel = Integer.valueOf(idh.get(index));
                    // Setting the text also goes through onQueryTextChange, so keyword becomes the
                    // label; submitting then runs onQueryTextSubmit, which cancels the pending
                    // fetch and hides the keyboard.
                    mSearchView.setQuery(txt, true);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }

            @Override
            public boolean onSuggestionSelect(int position) {
                // Only fills the text field; unlike a click it leaves idCity, idHotel and
                // ssuggestion unchanged.
                String txt = getSuggestion(position);
                mSearchView.setQuery(txt, true);
                return true;
            }
        });

        // Attaching query change listener
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (cd.isConnectingToInternet()) {
                    if (atLoadSuggestions != null)
                        atLoadSuggestions.cancel(true);
                    mSearchView.clearFocus();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Stored before the network check, so the query is kept even when offline.
                    keyword = newText;
                    // If UTF-8 encoding throws, the previous URL stays in place and that query
                    // fetches the old text.
                    suggestionUrl = "https://booking.hotels-portal.example/tn/cr.resa/common/Ajax/Ajax.aspx?m=keyword&ilng=1&q=" + URLEncoder.encode(newText, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (cd.isConnectingToInternet()) {
                    // Each keystroke starts a new task; earlier ones keep running, and whichever
                    // finishes last sets the lists.
                    atLoadSuggestions = new LoadSuggestions(newText).execute();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void populateAdapter(String query) {
        // CursorAdapter needs a BaseColumns._ID column, and here it carries each label's index
        // into SUGGESTIONS.
        final MatrixCursor c = new MatrixCursor(new String[]{BaseColumns._ID, "suggestion"});
        for (int i = 0; i < SUGGESTIONS.length; i++) {
            // A case-insensitive substring match: the query "sou" keeps "Sousse" but drops
            // "Tunis"; an empty query keeps every label.
            if (SUGGESTIONS[i].toLowerCase().contains(query.toLowerCase())) {
                // Because SUGGESTIONS is built from spl, the row id i is also the index into idc
                // and idh that onSuggestionClick reads.
                c.addRow( new Object[] {i, SUGGESTIONS[i].trim()});
            }
        }
        // changeCursor swaps in the new cursor and closes the previous one.
        mAdapter.changeCursor(c);
    }

    // This is used to load the suggested item to the EditText
    // based on the selected suggestion.
    private String getSuggestion(int position) {
        // Reads the trimmed label from the "suggestion" column of the row at that list position.
        Cursor selectedRow = (Cursor) mSearchView.getSuggestionsAdapter().getItem(position);
        return selectedRow.getString(selectedRow.getColumnIndex("suggestion"));
    }

    //This event is triggered when the date is selected
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // getInstance() carries today's time of day, and set(y, m, d) changes only the date, so
        // the new date keeps the current hour.
        Calendar newDate = Calendar.getInstance();
        if (dtTrigger.equalsIgnoreCase("D")) {
            newDate.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("MMMM", Locale.getDefault());
            String dayName = simpleDateFormat.format(newDate.getTime());
            String monthName = simpleDateFormatMonth.format(newDate.getTime());
            tvDepartureDayName.setText(capsFirstLetter(dayName));
            tvDepartureMonthName.setText(String.valueOf(dayOfMonth) + " " + capsFirstLetter(monthName) + ", " + String.valueOf(year));
            //Save the new date to a global variable
            dtDeparture.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
            //Check if the departure date is later (or equals) than the arrival date
            //if it's equals the arrival day will go back one day
            if (dtDeparture.before(dtArrival) || toFrenchDate(dtDeparture).equals(toFrenchDate(dtArrival))) {
                Calendar cal = Calendar.getInstance();
                cal.set(dtDeparture.get(Calendar.YEAR), dtDeparture.get(Calendar.MONTH), dtDeparture.get(Calendar.DAY_OF_MONTH));
                // Subtracting through Calendar.add rolls over month and year boundaries: day 1 of
                // a month gives the last day of the previous month.
                cal.add(Calendar.DATE, -1);
                initArrivalDayBlock(cal);
            }

            Calendar currentDate = Calendar.getInstance();
            // A departure before now, today included because its time is not later than the
            // current one, resets the stay to arrival today and departure tomorrow.
            if (dtDeparture.before(currentDate)) {
                initArrivalDayBlock(currentDate);
                currentDate.add(Calendar.DATE,1);
                initDepartureDayBlock(currentDate);
            }
        } else {
            newDate.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("MMMM", Locale.getDefault());
            String dayName = simpleDateFormat.format(newDate.getTime());
            String monthName = simpleDateFormatMonth.format(newDate.getTime());
            tvArrivalDayName.setText(capsFirstLetter(dayName));
            tvArrivalMonthName.setText(String.valueOf(dayOfMonth) + " " + capsFirstLetter(monthName) + ", " + String.valueOf(year));
            //Save the new date to a global variable
            dtArrival.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
            //Check if the departure date is later than the arrival date
            //if it's equals the departure day will move forward one day
            if (dtArrival.after(dtDeparture) || toFrenchDate(dtArrival).equals(toFrenchDate(dtDeparture))) {
                Calendar cal = Calendar.getInstance();
                cal.set(dtArrival.get(Calendar.YEAR), dtArrival.get(Calendar.MONTH), dtArrival.get(Calendar.DAY_OF_MONTH));
                cal.add(Calendar.DATE, 1);
                initDepartureDayBlock(cal);
            }

            Calendar currentDate = Calendar.getInstance();
            //Today's arrival is not past, whatever its time of day
            if (dtArrival.before(currentDate) && !toFrenchDate(dtArrival).equals(toFrenchDate(currentDate))) {
                initArrivalDayBlock(currentDate);
                currentDate.add(Calendar.DATE,1);
                initDepartureDayBlock(currentDate);
            }
        }
        // Computed after both branches, so it reflects any shift made above.
        Long diff = dtDeparture.getTimeInMillis() - dtArrival.getTimeInMillis();
        // Rounding to whole days: 3 days is 259200000 ms, giving 3, and a 71-hour span across a
        // clock change gives 2.958, which rounds to 3.
        long nbNights = Math.round(diff / (24.0 * 60 * 60 * 1000));//a night may last 23 or 25 hours
        tvNbNights.setText(getString(R.string.lbl_for) + " " + String.valueOf(nbNights) + " " + getString(R.string.lbl_nights));
        // Cleared so that a later callback without a fresh trigger is handled as an arrival.
        dtTrigger = "";//Reset the dttrigger variable
    }

    /**
     * Reads 1024-byte chunks until read() returns -1 and collects them in memory; an IOException
     * goes to the caller, which here is doInBackground.
     */
    private String readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, length);
        }
        // toString() decodes the bytes with the platform default charset.
        return baos.toString();
    }

    private String capsFirstLetter(String value) {
        // value must be non-empty, because substring(0, 1) throws on "".
        return value.substring(0,1).toUpperCase() + value.substring(1);
    }

    /**
     * Sets arrival to today and departure to tomorrow in both the labels and
     * dtArrival/dtDeparture; the same Calendar is advanced one day between the two halves.
     */
    private void initializeDates() {
        Calendar cal = Calendar.getInstance();
        int arrivalDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int arrivalYear = cal.get(Calendar.YEAR);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayName = simpleDateFormat.format(cal.getTime());
        String monthName = simpleDateFormatMonth.format(cal.getTime());
        tvArrivalDayName.setText(capsFirstLetter(dayName));
        tvArrivalMonthName.setText(String.valueOf(arrivalDayOfMonth) + " " + capsFirstLetter(monthName) + ", " + String.valueOf(arrivalYear));
        dtArrival.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        cal.add(Calendar.DATE, 1);
        int departureDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int departureYear = cal.get(Calendar.YEAR);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat simpleDateFormatMonth1 = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayName1 = simpleDateFormat1.format(cal.getTime());
        String monthName1 = simpleDateFormatMonth1.format(cal.getTime());
        tvDepartureDayName.setText(capsFirstLetter(dayName1));
        tvDepartureMonthName.setText(String.valueOf(departureDayOfMonth) + " " + capsFirstLetter(monthName1) + ", " + String.valueOf(departureYear));
        dtDeparture.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
    //initialising the arrival date
    private void initArrivalDayBlock(Calendar cal) {
        int arrivalDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int arrivalYear = cal.get(Calendar.YEAR);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat simpleDateFormatMonth = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayName = simpleDateFormat.format(cal.getTime());
        String monthName = simpleDateFormatMonth.format(cal.getTime());
        tvArrivalDayName.setText(capsFirstLetter(dayName));
        tvArrivalMonthName.setText(String.valueOf(arrivalDayOfMonth) + " " + capsFirstLetter(monthName) + ", " + String.valueOf(arrivalYear));
        dtArrival.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The departure counterpart of initArrivalDayBlock, writing the departure labels and
     * dtDeparture.
     */
    private void initDepartureDayBlock(Calendar cal) {
        int departureDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int departureYear = cal.get(Calendar.YEAR);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat simpleDateFormatMonth1 = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayName1 = simpleDateFormat1.format(cal.getTime());
        String monthName1 = simpleDateFormatMonth1.format(cal.getTime());
        tvDepartureDayName.setText(capsFirstLetter(dayName1));
        tvDepartureMonthName.setText(String.valueOf(departureDayOfMonth) + " " + capsFirstLetter(monthName1) + ", " + String.valueOf(departureYear));
        dtDeparture.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    //The AsyncTask responsible of loading suggestions
    private class LoadSuggestions extends AsyncTask<String, String, Boolean> {
        /**
         * Works on its own lists and hands them to the fragment only in onPostExecute, so a failed
         * or cancelled fetch leaves the previous suggestions in place.
         */
        private String newText;
        private SearchSuggestion searchSuggestion;
        //This query's own url and lists, given to the fragment once loaded
        private String suggestionUrl = HotelSearchFragment.this.suggestionUrl;
        private ArrayList<SearchSuggestion> searchSuggestions;
        private ArrayList<String> spl = new ArrayList<String>(), idh = new ArrayList<String>(), idc = new ArrayList<String>();

        public LoadSuggestions(String newText) {
            this.newText = newText;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, giving each task a fresh suggestion
            // list.
            searchSuggestions = new ArrayList<>();

            spl.clear();
            idh.clear();
            idc.clear();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                // Uses this task's copy of the URL, not the fragment's current one.
                URL url = new URL(suggestionUrl);
                Log.v("HotelSearchFragment", suggestionUrl);
                urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    BufferedInputStream rs = new BufferedInputStream(urlConnection.getInputStream());
                    String results = readFully(rs);
                    // The body is a ';'-separated list of rows, each expected as "link//label"; a
                    // row without "//" makes split(...)[1] throw, and the catch turns the whole
                    // fetch into false.
                    String[] rows = results.split(";");

                    String[] filteredRows = rows.clone();
                    //Filtre des propositions
                    int i = 0;
                    // i counts rows kept so far, so filteredRows[i] is always the current row.
                    // Rows whose text contains "Maroc" after the first character are dropped; for
                    // example with rows A, xMaroc, B the array becomes A, B.
                    for (int ii = 0; ii < rows.length; ii++) {
                        if (rows[ii].indexOf("Maroc") > 0)
                            filteredRows = removeItem(filteredRows, i);
                        else
                            i++;
                    }
                    rows = filteredRows.clone();

                    for (int i1 = 0; i1 < rows.length; i1++) {
                        //Generate a suggestion object
                        searchSuggestion = new SearchSuggestion();
                        // The link holds the ids and the part after "//" is the label shown in the
                        // list.
                        String link = rows[i1].split("//")[0];
                        String label = rows[i1].split("//")[1];
                        //Identify the suggestion type (0 : City; 1 : Hotel)
                        if (link.indexOf("&keyword") > 0) { //It's a hotel suggestion
                            searchSuggestion.setType(1);
                            // For a link such as "x?idcity=12&keyword=Foo&idhotel=34", the city is
                            // "12" (between the first '=' and "&keyword"), the hotel is "34"
                            // (after the last '='), and the keyword is "Foo".
                            searchSuggestion.setIdCity(link.substring(link.indexOf("=") + 1, link.indexOf("&keyword")));
                            searchSuggestion.setIdHotel(link.substring(link.lastIndexOf("=") + 1, link.length()));
                            // Skips "&keyword="
                            String kw = link.substring(link.indexOf("&keyword") + 9, link.indexOf("&idhotel"));
                            searchSuggestion.setLabel(kw);
                        } else {
                            //It's a City suggestion
                            searchSuggestion.setType(0);
                            // A city link has no "&keyword", so everything after its first '=' is
                            // the city id and the hotel id is "0".
                            searchSuggestion.setIdCity(link.substring(link.indexOf("=") + 1, link.length()));
                            searchSuggestion.setIdHotel("0");
                            // Only the label text before any ';' is kept.
                            searchSuggestion.setLabel(label.split(";")[0]);
                        }
                        //Add only the new suggestion
                        boolean rst = false;
                        if (searchSuggestions.size() > 0) {
                            int j = 0;
                            //Search if the value exist in the list
                            while (i1 < searchSuggestions.size()) {
                                rst = (searchSuggestions.get(j).getType() == 1 && searchSuggestions.get(j).getIdHotel() == searchSuggestion.getIdHotel()) || (searchSuggestions.get(j).getType() == 0 && searchSuggestions.get(j).getIdCity() == searchSuggestion.getIdCity());
                                j++;
                            }
                        }
                        if (!rst)
                            searchSuggestions.add(searchSuggestion);
                        //Add suggestion to the existing lists
                        spl.add(rows[i1].split("//")[1]);
                        if (link.indexOf("&keyword") > 0)
                            idc.add(link.substring(link.indexOf("=") + 1, link.indexOf("&keyword")));
                        else
                            idc.add(link.substring(link.indexOf("=") + 1, link.length()));
                        // The hotel id is taken only when "idhotel=" appears after the link's
                        // first character; otherwise "0" is stored.
                        if (link.indexOf("idhotel=") > 0)
                            idh.add(link.substring(link.lastIndexOf("=") + 1, link.length()));
                        else
                            idh.add("0");
                    }

                    return true;
                } catch (Exception ex) {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Runs on the UI thread, so the fragment's lists are swapped together, away from
                // the listeners that read them.
                HotelSearchFragment.this.searchSuggestions = searchSuggestions;
                HotelSearchFragment.this.spl = spl;
                HotelSearchFragment.this.idh = idh;
                HotelSearchFragment.this.idc = idc;
                SUGGESTIONS = new String[spl.size()];
                // toArray fills the presized array, so SUGGESTIONS has the same order as spl.
                SUGGESTIONS = spl.toArray(SUGGESTIONS);
                // Filters using this task's own query text, which may differ from the SearchView
                // text when a later task is still running.
                populateAdapter(newText);
                mSearchView.invalidate();
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

    /**
     * Callers change a flag first and then call this, so the row is hidden only while rooms 2 to 5
     * are all inflated alongside room 1.
     */
    private void toggleAddRoomButton() {
        if (r1inflated && r2inflated && r3inflated && r4inflated && r5inflated)
            lytAddRoom.setVisibility(View.GONE);
        else
            lytAddRoom.setVisibility(View.VISIBLE);

        sendScroll();
    }

    /**
     * Matches on room id. An existing entry is updated in place and keeps its position, which
     * keeps the order of the Room elements in the XML; an unknown id is appended.
     */
    private void addOrUpdateRoom(Room r) {
        int index = -1;
        boolean match = false;

        for (int i = 0; i < lstRooms.size(); i++) {
            if (lstRooms.get(i).getRoomID() == r.getRoomID()) {
                index = i;
                match = true;
                break;
            }
        }

        if (match) {
            //Just update the values of the existing room
            lstRooms.get(index).setnAdults(r.getnAdults());
            lstRooms.get(index).setnChilds(r.getnChilds());
            lstRooms.get(index).setChildrenAges(r.getChildrenAges());
            lstRooms.get(index).setiBoarding(r.getiBoarding());
            lstRooms.get(index).settBoarding(r.gettBoarding());
            lstRooms.get(index).setRoomType(r.getRoomType());
        } else {
            //Just add the room to the manager ArrayList
            lstRooms.add(r);
        }
    }

    /**
     * rid must belong to a Room in lstRooms; if none matches, index stays -1 and remove(-1)
     * throws.
     */
    private void removeRoom(int rid) {
        int index = -1;

        for (int i = 0; i < lstRooms.size(); i++) {
            if (lstRooms.get(i).getRoomID() == rid) {
                index = i;
                break;
            }
        }

        lstRooms.remove(index);
    }

    /**
     * Linear search by id; returns null when no Room has that id.
     */
    private Room getRoomById(int rid) {
        for (int i = 0; i < lstRooms.size(); i++) {
            if (lstRooms.get(i).getRoomID() == rid) {
                return lstRooms.get(i);
            }
        }
        return null;
    }

    //The click listener of the room to handle details
    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row view's id is the Room id given at inflation, so this finds the Room added
            // for this row.
            final int roomID = view.getId();
            final Room room = getRoomById(roomID);
            tvRoomType = (TextView) view.findViewById(R.id.tvRoomType);
            tvRoomAdults = (TextView) view.findViewById(R.id.tvNbAdults);
            tvRoomChildren = (TextView) view.findViewById(R.id.tvNbChildren);
            tvRoomType.setText(room.getRoomType());
            tvRoomAdults.setText(String.valueOf(room.getnAdults()));
            tvRoomChildren.setText(String.valueOf(room.getnChilds()));

            //Instantiate the childrens ages list
            childrenAges = new ArrayList<>();

            MaterialDialog roomPicker = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.lbl_room_distribution))
                    .titleColor(ContextCompat.getColor(getActivity(),R.color.black))
                    .customView(R.layout.room_picker, true)
                    .positiveText(getString(R.string.lbl_positive_action))
                    .negativeText(getString(R.string.lbl_cancel_action))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Ages are read from the first N age pickers, where N is the child
                            // count, so a room with 2 children gets the values of snpChild1 and
                            // snpChild2 in that order.
                            switch (npChilds.getValue()) {
                                case 1:
                                    childrenAges.add(snpChild1.getValue());
                                    break;
                                case 2:
                                    childrenAges.add(snpChild1.getValue());
                                    childrenAges.add(snpChild2.getValue());
                                    break;
                                case 3:
                                    childrenAges.add(snpChild1.getValue());
                                    childrenAges.add(snpChild2.getValue());
                                    childrenAges.add(snpChild3.getValue());
                                    break;
                                case 4:
                                    childrenAges.add(snpChild1.getValue());
                                    childrenAges.add(snpChild2.getValue());
                                    childrenAges.add(snpChild3.getValue());
                                    childrenAges.add(snpChild4.getValue());
                                    break;
                                case 0:
                                    childrenAges = new ArrayList<>();
                                    break;
                            }
                            // Builds a new Room with the same id; addOrUpdateRoom copies its
                            // values onto the stored one, and the row labels are then refreshed
                            // from it.
                            Room r = new Room(roomID, npAdults.getValue(), npChilds.getValue(), childrenAges, 0, "", getActivity());
                            //Update the room manager
                            addOrUpdateRoom(r);

                            tvRoomType.setText(r.getRoomType());
                            tvRoomAdults.setText(String.valueOf(r.getnAdults()));
                            tvRoomChildren.setText(String.valueOf(r.getnChilds()));
                        }
                    }).show();

            positiveAction = roomPicker.getActionButton(DialogAction.POSITIVE);

            npAdults = (NumberPicker) roomPicker.getCustomView().findViewById(R.id.adultPicker);
            npChilds = (NumberPicker) roomPicker.getCustomView().findViewById(R.id.childPicker);
            tvNbAdults = (TextView) roomPicker.getCustomView().findViewById(R.id.lblNbAdults);
            tvNbChildren = (TextView) roomPicker.getCustomView().findViewById(R.id.lblNbChilds);
            lytCARow1 = (LinearLayout) roomPicker.getCustomView().findViewById(R.id.lytCARow1);
            lytCARow2 = (LinearLayout) roomPicker.getCustomView().findViewById(R.id.lytCARow2);
            lytCA1 = (LinearLayout) roomPicker.getCustomView().findViewById(R.id.lytCA1);
            lytCA2 = (LinearLayout) roomPicker.getCustomView().findViewById(R.id.lytCA2);
            lytCA3 = (LinearLayout) roomPicker.getCustomView().findViewById(R.id.lytCA3);
            lytCA4 = (LinearLayout) roomPicker.getCustomView().findViewById(R.id.lytCA4);
            snpChild1 = (ScrollableNumberPicker) roomPicker.getCustomView().findViewById(R.id.snpChild1);
            snpChild2 = (ScrollableNumberPicker) roomPicker.getCustomView().findViewById(R.id.snpChild2);
            snpChild3 = (ScrollableNumberPicker) roomPicker.getCustomView().findViewById(R.id.snpChild3);
            snpChild4 = (ScrollableNumberPicker) roomPicker.getCustomView().findViewById(R.id.snpChild4);

            //Initialize the selectors
            lytCA1.setVisibility(View.GONE);
            lytCA2.setVisibility(View.GONE);
            lytCA3.setVisibility(View.GONE);
            lytCA4.setVisibility(View.GONE);
            lytCARow1.setVisibility(View.GONE);
            lytCARow2.setVisibility(View.GONE);

            // Labels "0" to "4" for pickers whose range is 0 to 4.
            final String[] displayedValues = new String[5];
            for (int i = 0; i < 5; i++) {
                displayedValues[i] = Integer.toString(i);
            }

            // Adults range from 0 to 4 and the wheel does not wrap, so scrolling stops at the
            // ends.
            npAdults.setMinValue(0);
            npAdults.setMaxValue(4);
            npAdults.setWrapSelectorWheel(false);
            npAdults.setDisplayedValues(displayedValues);
            npAdults.setValue(room.getnAdults());
            //Set the number picker OnValueChange event of adults
            npAdults.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The two pickers together hold at most 4 guests: moving adults to 3 while
                    // children is 2 lowers children to 1.
                    if ((newVal + npChilds.getValue()) > 4)
                        npChilds.setValue(4 - newVal);
                    // A room cannot be empty; 0 adults with 0 children resets it to 2 adults and 0
                    // children.
                    if (npAdults.getValue() == 0 && npChilds.getValue() == 0) {
                        npAdults.setValue(2);
                        npChilds.setValue(0);
                    }
                    tvNbAdults.setText(String.valueOf(npAdults.getValue()) + " " + getString(R.string.lbl_adults));
                    tvNbChildren.setText(String.valueOf(npChilds.getValue()) + " " + getString(R.string.lbl_children));

                    // Each case only changes the slots next to the new count, which fits a count
                    // that moved by one step: going from 2 to 3 shows row 2 and slot 3, and going
                    // from 3 to 2 hides row 2.
                    switch (npChilds.getValue()) {
                        case 1:
                            lytCARow1.setVisibility(View.VISIBLE);
                            lytCA2.setVisibility(View.GONE);
                            lytCARow2.setVisibility(View.GONE);
                            lytCA1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            lytCA2.setVisibility(View.VISIBLE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                        case 3:
                            lytCARow2.setVisibility(View.VISIBLE);
                            lytCA3.setVisibility(View.VISIBLE);
                            lytCA4.setVisibility(View.GONE);
                            break;
                        case 4:
                            lytCA4.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            lytCA1.setVisibility(View.GONE);
                            lytCA2.setVisibility(View.GONE);
                            lytCA3.setVisibility(View.GONE);
                            lytCA4.setVisibility(View.GONE);
                            lytCARow1.setVisibility(View.GONE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                    }
                }
            });

            npChilds.setMinValue(0);
            npChilds.setMaxValue(4);
            npChilds.setWrapSelectorWheel(false);
            npChilds.setDisplayedValues(displayedValues);
            npChilds.setValue(room.getnChilds());

            //Important : Display according to number of children
            switch (room.getnChilds()) {
                case 1:
                    lytCARow1.setVisibility(View.VISIBLE);
                    lytCARow2.setVisibility(View.GONE);
                    lytCA2.setVisibility(View.GONE);
                    lytCA1.setVisibility(View.VISIBLE);
                    snpChild1.setValue(room.getChildrenAges().get(0));
                    break;
                case 2:
                    lytCARow1.setVisibility(View.VISIBLE);
                    lytCA1.setVisibility(View.VISIBLE);
                    snpChild1.setValue(room.getChildrenAges().get(0));
                    lytCA2.setVisibility(View.VISIBLE);
                    snpChild2.setValue(room.getChildrenAges().get(1));
                    lytCARow2.setVisibility(View.GONE);
                    break;
                case 3:
                    lytCARow1.setVisibility(View.VISIBLE);
                    lytCARow2.setVisibility(View.VISIBLE);
                    lytCA1.setVisibility(View.VISIBLE);
                    snpChild1.setValue(room.getChildrenAges().get(0));
                    lytCA2.setVisibility(View.VISIBLE);
                    snpChild2.setValue(room.getChildrenAges().get(1));
                    lytCA3.setVisibility(View.VISIBLE);
                    snpChild3.setValue(room.getChildrenAges().get(2));
                    lytCA4.setVisibility(View.GONE);
                    break;
                case 4:
                    lytCARow1.setVisibility(View.VISIBLE);
                    lytCARow2.setVisibility(View.VISIBLE);
                    lytCA1.setVisibility(View.VISIBLE);
                    snpChild1.setValue(room.getChildrenAges().get(0));
                    lytCA2.setVisibility(View.VISIBLE);
                    snpChild2.setValue(room.getChildrenAges().get(1));
                    lytCA3.setVisibility(View.VISIBLE);
                    snpChild3.setValue(room.getChildrenAges().get(2));
                    lytCA4.setVisibility(View.VISIBLE);
                    snpChild4.setValue(room.getChildrenAges().get(3));
                    break;
                case 0:
                    lytCA1.setVisibility(View.GONE);
                    lytCA2.setVisibility(View.GONE);
                    lytCA3.setVisibility(View.GONE);
                    lytCA4.setVisibility(View.GONE);
                    lytCARow1.setVisibility(View.GONE);
                    lytCARow2.setVisibility(View.GONE);
                    break;
            }

            npChilds.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The same 4-guest cap as the adults picker, applied the other way: children
                    // set to 3 with 2 adults lowers adults to 1.
                    if ((newVal + npAdults.getValue()) > 4) npAdults.setValue(4 - newVal);
                    if (npAdults.getValue() == 0 && npChilds.getValue() == 0) {
                        npAdults.setValue(2);
                        npChilds.setValue(0);
                    }
                    tvNbAdults.setText(String.valueOf(npAdults.getValue()) + " " + getString(R.string.lbl_adults));
                    tvNbChildren.setText(String.valueOf(npChilds.getValue()) + " " + getString(R.string.lbl_children));
                    switch (npChilds.getValue()) {
                        case 1:
                            lytCARow1.setVisibility(View.VISIBLE);
                            lytCARow2.setVisibility(View.GONE);
                            lytCA2.setVisibility(View.GONE);
                            lytCA1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            lytCA2.setVisibility(View.VISIBLE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                        case 3:
                            lytCARow2.setVisibility(View.VISIBLE);
                            lytCA3.setVisibility(View.VISIBLE);
                            lytCA4.setVisibility(View.GONE);
                            break;
                        case 4:
                            lytCA4.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            lytCA1.setVisibility(View.GONE);
                            lytCA2.setVisibility(View.GONE);
                            lytCA3.setVisibility(View.GONE);
                            lytCA4.setVisibility(View.GONE);
                            lytCARow1.setVisibility(View.GONE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }
    };
    /**
     * Formats as day/month/year without zero padding, with the month converted from Calendar's
     * 0-based value; day 5 and MONTH 2 give "5/3/" followed by the year.
     */
    private String toFrenchDate(Calendar cal) {
        return String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(cal.get(Calendar.MONTH) + 1) + "/" + String.valueOf(cal.get(Calendar.YEAR));
    }

    /**
     * Builds the XML request and sr from lstRooms, the two dates and the picked suggestion. It
     * also sets arrivalDate, departureDate, totalAdults and totalChildren for the caller, and it
     * reads ssuggestion, so a suggestion must have been clicked first.
     */
    private String buildSearchRequest() {
        ArrayList<SearchRoom> lstr = new ArrayList<>();
        SearchRoom br;
        arrivalDate = toFrenchDate(dtArrival);
        departureDate = toFrenchDate(dtDeparture);

        //Convert Budget to String
        String budgetMax;
        // A zero maximum becomes an empty string, so the request then carries no upper limit
        // value.
        budgetMax = maxBudget == 0 ? "" : String.valueOf(maxBudget);
        //Hotel suggestions carry a keyword, city suggestions don't
        String keywords;
        // Type 0 is a city pick and sends no keyword; type 1 is a hotel pick and sends the hotel
        // name parsed from its link.
        if (ssuggestion.getType() == 0)
            keywords = "";
        else
            keywords = ssuggestion.getLabel();

        String cityId = ssuggestion.getIdCity();

        // Category 0 means no choice and is sent as an empty Category element.
        String category = idCategory == 0 ? "" : String.valueOf(idCategory);

        String rooms = "";
        int totalAdults = 0;
        int totalChildren = 0;

        // Everything before the rooms is built here; the values are concatenated into the markup
        // as they are.
        String xml = "<HotelSearchREQ>\n\t<Credential>\n\t\t<Login>" + rqLogin + "</Login>\n\t\t<Password>" + rqPass + "</Password>\n\t</Credential>\n\t<SearchDetails>\n\t\t<BookingDetails>\n\t\t\t<User>" + rqUser + "</User>\n\t\t\t<Currency>" + rqCurrency + "</Currency>\n\t\t\t<Language>" + rqLng + "</Language>\n\t\t\t<FromDate>" + arrivalDate + "</FromDate>\n\t\t\t<ToDate>" + departureDate + "</ToDate>\n\t\t\t<IdCity>" + cityId + "</IdCity>\n";
        // Walks lstRooms in order, producing one Room element and one SearchRoom per entry and
        // summing the guest totals.
        for (int i = 0; i < lstRooms.size(); i++) {
            br = new SearchRoom();
            br.setiBoarding(lstRooms.get(i).getiBoarding());
            br.setnAdults(lstRooms.get(i).getnAdults());
            br.setnChilds(lstRooms.get(i).getnChilds());
            br.setRoomID(lstRooms.get(i).getRoomID());
            lstr.add(br);//Add room to the search collection
            //Update the totals values of children and adults
            totalAdults += lstRooms.get(i).getnAdults();
            totalChildren += lstRooms.get(i).getnChilds();

            String ages = "";
            // Ages are joined with '-': ages 3 and 7 give "3-7", and a room without children gets
            // an empty age attribute.
            for (int j = 0; j < lstRooms.get(i).getChildrenAges().size(); j++) {
                if (j == 0)
                    ages = String.valueOf(lstRooms.get(i).getChildrenAges().get(j));
                else
                    ages += "-" + String.valueOf(lstRooms.get(i).getChildrenAges().get(j));
            }
            rooms += "\t\t\t\t<Room>\n" +
                    "\t\t\t\t\t<Pax>\n" +
                    "\t\t\t\t\t\t<Adult>"+lstRooms.get(i).getnAdults()+"</Adult>\n" +
                    "\t\t\t\t\t\t<Child age=\""+ages+"\">"+lstRooms.get(i).getnChilds()+"</Child>\n" +
                    "\t\t\t\t\t</Pax>\n" +
                    "\t\t\t\t\t<Boarding></Boarding>\n" +
                    "\t\t\t\t</Room>\n";
        }
        //The total adults For only search mode
        this.totalAdults = String.valueOf(totalAdults);
        // Assigns the fields through this., since the local counters of the same name shadow them
        // here.
        this.totalChildren = String.valueOf(totalChildren);

        // The Rooms block is inserted once all rooms have been concatenated.
        xml += "\t\t\t<Rooms>\n"
                + rooms
                + "\t\t\t</Rooms>\n" +
                "\t\t</BookingDetails>\n" +
                "\t\t<Filters>\n" +
                "\t\t\t<PriceBreakDown>True</PriceBreakDown>\n";
        xml += "\t\t\t<Budget minimum=\"" + minBudget + "\" Maximum=\"" + budgetMax + "\"></Budget>\n";
        // Any '&' in the keyword is written as "&amp;" so the hotel name does not break the
        // markup.
        xml += "\t\t\t<Keywords>" + keywords.replace("&", "&amp;") + "</Keywords>\n" +
                "\t\t\t<Categories>\n" +
                "\t\t\t\t<Category>" + category + "</Category>\n" +
                "\t\t\t</Categories>\n" +
                "\t\t\t<Sort>\n" +
                "\t\t\t\t<By></By>\n"+
                "\t\t\t</Sort>\n"+
                "\t\t\t<OnlyAvailable>False</OnlyAvailable>\n" +
                "\t\t\t<ItemsPerPage>1000</ItemsPerPage>\n" +
                "\t\t\t<PageNumber>1</PageNumber>\n" +
                "\t\t</Filters>\n" +
                "\t</SearchDetails>\n" +
                "</HotelSearchREQ>";
        //initialize the sr
        sr = new SearchRequest();
        sr.setLogin(rqLogin);
        sr.setPassword(rqPass);
        sr.setCurrency(String.valueOf(rqCurrency));
        sr.setLanguage(String.valueOf(rqLng));
        sr.setUser(rqUser);
        sr.setIdcity(cityId);
        sr.setArrival(arrivalDate);
        sr.setDeparture(departureDate);
        sr.setRooms(lstr);//List of SearchRoom
        sr.setMinBudget(String.valueOf(minBudget));
        sr.setMaxBudget(String.valueOf(budgetMax));
        sr.setIdCategory(category);
        sr.setKeyword(keywords);

        return xml;
    }

    /**
     * Copies the array into a list, drops the element at posit, and copies the rest back, so the
     * result is one shorter and keeps its order; a posit outside the array throws.
     */
    private String[] removeItem(String[] input, int posit) {
        ArrayList<String> lst = new ArrayList<>();
        //input to Arraylist
        for (int i = 0; i < input.length; i++) {
            lst.add(input[i]);
        }
        lst.remove(posit);
        int i = 0;
        String[] result = new String[lst.size()];
        for (i = 0; i < lst.size(); i++) {
            result[i] = lst.get(i);
        }
        return result;
    }

    //Room summary controls
    private TextView tvRoomAdults, tvRoomChildren, tvRoomType;
    //Ages of the children of the room being edited
    private ArrayList<Integer> childrenAges;
}
