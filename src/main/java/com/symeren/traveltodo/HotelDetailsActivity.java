/*
 * Shows one hotel picked from search results and lets the user change the stay dates, which
 * re-prices the hotel through the booking web service. onCreate reads the hotel and the
 * SearchRequest from the intent, indexes rooms and boardings, sets up sharing and analytics, and
 * calls initDisplay. initDisplay fills the views and starts the gallery and map loads. Date picks
 * go through onDateSet, which writes the new dates into the shared SearchRequest and starts
 * makeHotelsSearch; that task rebuilds the XML request and calls initDisplay again with the
 * matching result. The two info tasks fill the description, facilities and themes sections, and
 * the flag isLoading stops a second price search from starting while one is running.
 */
package com.symeren.traveltodo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.Boarding;
import com.symeren.traveltodo.definitions.GalleryItem;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.HotelAInfos;
import com.symeren.traveltodo.definitions.HotelGInfos;
import com.symeren.traveltodo.definitions.Location;
import com.symeren.traveltodo.definitions.RoomResult;
import com.symeren.traveltodo.definitions.SearchRequest;
import com.symeren.traveltodo.definitions.SearchRoom;
import com.symeren.traveltodo.parsers.GalleryItemsParser;
import com.symeren.traveltodo.parsers.HotelAInfosParser;
import com.symeren.traveltodo.parsers.HotelGInfosParser;
import com.symeren.traveltodo.parsers.HotelSearchResultsParser;
import com.devspark.robototextview.widget.RobotoTextView;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Registered as the map callback through getMapAsync and as the date listener through
 * DatePickerFragment.newInstance, so both results come back to this activity.
 */
public class HotelDetailsActivity extends AppCompatActivity implements OnMapReadyCallback, DatePickerDialog.OnDateSetListener
{
    private static final String TAG = "HotelDetailsActivity";
    /**
     * Endpoint for price searches; makeHotelsSearch appends the URL-encoded XML from
     * rebuildSearchRequest after the wsrq= parameter.
     */
    private static String wsUrl = "https://proxy.hotels-app.example/proxyws/proxy.php?wsrq=";

    @BindView(R.id.tbTitle) TextView tbTitle;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tvPicNum) TextView tbPicNum;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.galleryPager) ViewPager galleryPager;
    @BindView(R.id.scroll) NestedScrollView mainScroll;
    @BindView(R.id.scrollinfo) NestedScrollView scrollInfo;

    @BindView(R.id.ivCategory) ImageView ivCategory;
    @BindView(R.id.lytHotelInfo) RelativeLayout lytHotelInfo;
    @BindView(R.id.tvHotelName) RobotoTextView tvHotelName;
    @BindView(R.id.tvHotelCity) RobotoTextView tvHotelCity;
    @BindView(R.id.lblIsOnRequest) RobotoTextView lblIsOnRequest;
    @BindView(R.id.ivInfo) ImageView ivInfo;

    @BindView(R.id.lytArrival) LinearLayout lytArrival;
    @BindView(R.id.tvDayArr) RobotoTextView tvDayArr;
    @BindView(R.id.tvArrivalMonthName) RobotoTextView tvArrivalMonthName;
    @BindView(R.id.tvArrivalDayName) RobotoTextView tvArrivalDayName;
    @BindView(R.id.lytDeparture) LinearLayout lytDeparture;
    @BindView(R.id.tvDayDep) RobotoTextView tvDayDep;
    @BindView(R.id.tvDepartureMonthName) RobotoTextView tvDepartureMonthName;
    @BindView(R.id.tvDepartureDayName) RobotoTextView tvDepartureDayName;
    @BindView(R.id.tvRateOfDay) RobotoTextView tvRateOfDay;
    @BindView(R.id.lytReview) RelativeLayout lytReview;
    @BindView(R.id.tvHotelReview) RobotoTextView tvHotelReview;
    @BindView(R.id.tvHotelMention) RobotoTextView tvHotelMention;
    @BindView(R.id.tvShowReviews) RobotoTextView tvShowReviews;
    @BindView(R.id.tvHotelPromo) RobotoTextView tvHotelPromo;
    @BindView(R.id.tvDatesAndRooms) RobotoTextView tvDatesAndRooms;
    @BindView(R.id.tvRateForAndNights) RobotoTextView tvRateForAndNights;
    @BindView(R.id.btn_select_rooms) Button btnSelectRooms;

    @BindView(R.id.tvDescription) RobotoTextView tvDescription;
    @BindView(R.id.lytCoord) CoordinatorLayout coordinatorLayout;

    @BindView(R.id.ivIco1) ImageView ivIco1;
    @BindView(R.id.ivIco2) ImageView ivIco2;
    @BindView(R.id.ivIco3) ImageView ivIco3;
    @BindView(R.id.ivIco4) ImageView ivIco4;
    @BindView(R.id.ivIco5) ImageView ivIco5;
    @BindView(R.id.ivIco6) ImageView ivIco6;
    @BindView(R.id.tvFacilities) RobotoTextView tvFacilities;
    @BindView(R.id.tvThemes) RobotoTextView tvThemes;

    @BindView(R.id.fbShareButton) ShareButton fbShareButton;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle bAnalyticsParams;

    /**
     * Hotel exactly as received in the intent; the review screen is always opened with this
     * object's id and review, even after a new search has replaced hotel.
     */
    Hotel selectedHotel;
    /**
     * Hotel currently on screen. It starts as the same object as selectedHotel, because
     * indexRoomAndBoardings returns its argument, and makeHotelsSearch replaces it when a result's
     * title matches the keyword.
     */
    Hotel hotel;

    ImageLoader imageLoader = ImageLoader.getInstance();
    ArrayList<GalleryItem> galleryItems;
    DisplayImageOptions options;

    /**
     * Coordinates used by setupMap; initDisplay overwrites this with the current hotel's location
     * before it asks for the map.
     */
    private Location location = new Location();

    private ConnectionDetector cd;

    HotelGInfos hotelGInfos;
    HotelAInfos hotelAInfos;
    ArrayList<String> hoteloptions;

    /**
     * Search criteria shared by every request from this screen; onDateSet writes new dates into it
     * and rebuildSearchRequest reads it back.
     */
    private SearchRequest sr;
    private String searchRequest;
    private String url = "";
    private ArrayList<Hotel> searchResults;
    /**
     * Stay dates shown in the arrival and departure blocks; initializeDates replaces both objects
     * and the date pickers and onDateSet change them in place.
     */
    private Calendar dtArrival = Calendar.getInstance();
    private Calendar dtDeparture = Calendar.getInstance();
    /**
     * Tells onDateSet which block opened the picker: "A" for arrival, "D" for departure. It is
     * reset to an empty string after each pick.
     */
    private String dtTrigger = "";

    /**
     * Counts derived from the rooms in sr; initDisplay recomputes them and rebuildSearchRequest
     * sets the adult and child totals again.
     */
    private int numAdults = 0;
    private int numChild = 0;
    private int numRooms = 0;
    private int numNights = 0;
    private int totalPassengers = 0;
    /**
     * True from makeHotelsSearch.onPreExecute until its onPostExecute; while set, onDateSet starts
     * no new searches.
     */
    private Boolean isLoading = false;

    private TraveltodoProgressDialog ttdProgress = null;

    /**
     * Set by the room availability loop in initDisplay; when false, lblIsOnRequest shows
     * availStatus.
     */
    private boolean isAvailable = false;
    private String availStatus = "";

    private SupportMapFragment mapFragment;
    private GoogleMap map;

    /**
     * Public page link for the hotel, built in onCreate and used only as the share link.
     */
    private String prodUrl = "";

    /**
     * Passed to RoomSelectionActivity as the product category extra.
     */
    String faProductCategory = "SearchResult";

    @Override
    protected void onCreate(Bundle instance)
    {
        // The ButterKnife bind must run after setContentView, because every @BindView field stays
        // unset until then.
        super.onCreate(instance);
        setContentView(R.layout.activity_hotel_details);
        ButterKnife.bind(this);

        cd = new ConnectionDetector(HotelDetailsActivity.this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        mainScroll.setFillViewport(true);
        mainScroll.setNestedScrollingEnabled(true);

        Intent i = getIntent();

        // The intent must carry both extras; sr is read without a null check, and the share setup
        // below needs a first room with at least one boarding.
        selectedHotel = (Hotel) i.getSerializableExtra("selectedHotel");
        // Gives every room and boarding its position before anything else reads the hotel's rooms.
        hotel = indexRoomAndBoardings(selectedHotel);
        sr = (SearchRequest) i.getSerializableExtra("SRequest");

        // Using the hotel's own title as the keyword limits later price searches to this hotel,
        // and makeHotelsSearch uses the same title to pick it out of the results.
        sr.setKeyword(hotel.getTitle());

        // The title is percent-encoded with Uri.encode and joined with the city id and hotel id
        // into a page path.
        prodUrl = "http://booking.hotels-app.example/tn/cr.resa/ui/aba/hotel-descriptif-"+ Uri.encode(hotel.getTitle()).toString() + "-" + hotel.getCityId()  + "-tunisie-" + hotel.getId() + "-1063-1-1.aspx";
        // Uri.encode turns " & " into %20%26%20; this swaps it for three encoded spaces, so a
        // title such as "A & B" ends up as A%20%20%20B in the link.
        prodUrl = prodUrl.replace("%20%26%20","%20%20%20");
        // Counts adults and children over all requested rooms to get a per-person price for the
        // share text.
        int persons = 0;
        for (SearchRoom room : sr.getRooms())
            persons = persons + room.getnAdults() + room.getnChilds();
        // The description divides the total rate by the person count, for example 600 over 3
        // persons gives "200.0 TND / Personne en" and then the first room's first boarding title.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(hotel.getTitle())
                .setContentDescription(String.valueOf(Double.valueOf(hotel.getTotalRate())/persons) + " TND / Personne en " + hotel.getRooms().get(0).getBordings().get(0).getTitle())
                .setContentUrl(Uri.parse(prodUrl))
                .setImageUrl(Uri.parse(hotel.getThumbUrl()))
                .build();
        fbShareButton.setShareContent(content);

        //Capture FireBase event
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a select-content analytics event with the id, name and city of the hotel as
        // received.
        bAnalyticsParams = new Bundle();
        bAnalyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, selectedHotel.getId());
        bAnalyticsParams.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedHotel.getTitle());
        bAnalyticsParams.putString(FirebaseAnalytics.Param.DESTINATION, selectedHotel.getCity());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bAnalyticsParams);

        // The general and advanced info loads run only when connected; offline, a toast is shown
        // and both sections stay empty.
        if (cd.isConnectingToInternet())
        {
            new GetHotelGInfos().execute();
            new GetHotelAInfos().execute();
        }
        else
        {
            Toast.makeText(HotelDetailsActivity.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lytHotelInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The info panel opens or closes only when connected, and the icon switches
                // between an info outline and an up arrow to match the panel state.
                if(cd.isConnectingToInternet())
                {
                    if (scrollInfo.getVisibility() == View.VISIBLE)
                    {
                        ivInfo.setImageResource(R.drawable.ic_info_outline_black_48dp);
                        scrollInfo.setVisibility(View.GONE);
                    }
                    else
                    {
                        ivInfo.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48dp);
                        scrollInfo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        lytArrival.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The trigger has to be set before the picker is shown, because onDateSet reads it
                // to decide which date was picked.
                dtTrigger = "A";
                // The picker opens on the current arrival date and reports back through this
                // activity's onDateSet.
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(dtArrival.getTime(), HotelDetailsActivity.this);
                datePickerFragment.show(getSupportFragmentManager(), "datePickerArrival");
            }
        });

        lytDeparture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the arrival picker but for departure; onDateSet treats only "D" as
                // departure, so any other value counts as arrival.
                dtTrigger = "D";
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(dtDeparture.getTime(), HotelDetailsActivity.this);
                datePickerFragment.show(getSupportFragmentManager(), "datePickerDeparture");
            }
        });

        btnSelectRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes hotel rather than selectedHotel, so the room screen gets the latest
                // search result along with the options set by GetHotelAInfos.
                if(cd.isConnectingToInternet())
                {
                    Intent intent = new Intent(HotelDetailsActivity.this, RoomSelectionActivity.class);
                    intent.putExtra("FaProductCategory",faProductCategory);
                    intent.putExtra("selectedHotel",hotel);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(HotelDetailsActivity.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Runs after the listeners are set up; the same method runs again after every price search
        // to refresh the whole screen.
        initDisplay();

        // General and advanced information, shown by the info button
        Bundle infoArgs = new Bundle();
        // The info fragment gets only the hotel id and is placed in infoContainer, the panel
        // toggled by lytHotelInfo.
        infoArgs.putString("Id", hotel.getId());
        HotelInfoFragment infoFragment = new HotelInfoFragment();
        infoFragment.setArguments(infoArgs);
        getSupportFragmentManager().beginTransaction().replace(R.id.infoContainer, infoFragment).commit();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home item closes the screen before the call passes on to the default
        // handling.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives rooms their position as room index and gives boardings a single running index across
     * all rooms, not one per room. For example, rooms with 2 and 3 boardings get room indexes 0
     * and 1, with boarding indexes 0,1 and then 2,3,4. The hotel is changed in place and returned.
     */
    private Hotel indexRoomAndBoardings (Hotel h)
    {
        int roomIndex = 0;
        int boardingIndex = 0;
        // roomIndex always equals r here, so get(roomIndex) and get(r) refer to the same room.
        for(int r = 0; r < h.getRooms().size(); r++)
        {
            h.getRooms().get(roomIndex).setRoomIndex(roomIndex);
            for(int b = 0; b < h.getRooms().get(r).getBordings().size(); b++)
            {
                h.getRooms().get(roomIndex).getBordings().get(b).setBoardingIndex(boardingIndex);
                boardingIndex++;
            }
            roomIndex++;
        }
        return h;
    }

    /**
     * Runs from onMapReady after map has been assigned. It centres the camera at zoom 15 on
     * location, drops a marker there, turns off panning and turns on zoom controls and pinch zoom.
     */
    private void setupMap()
    {
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
            map.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        map.setPadding(3,3,3,3);
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
    }

    /**
     * Called once for each getMapAsync request, and initDisplay makes one such request per call,
     * so every refresh re-centres the map and adds one more marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        map = googleMap;
        setupMap();
    }

    /**
     * Handles a pick from either picker. It updates the chosen block, then moves the other date so
     * that departure stays at least one day after arrival and neither date falls before today. It
     * then stores both dates in sr as day/month/year strings and starts a price search plus both
     * info loads, unless a search is already running.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d)
    {
        SimpleDateFormat sDateFormat;
        String dayName;
        String monthName;
        Calendar calendar = Calendar.getInstance();

        if(dtTrigger.equalsIgnoreCase("D"))
        {
            // The month from the picker is zero-based, the same as Calendar, so it is passed
            // straight through; the day and month names come from the device locale.
            calendar.set(y, m, d);
            sDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
            dayName = sDateFormat.format(calendar.getTime());
            monthName = monthDateFormat.format(calendar.getTime());

            tvDepartureDayName.setText(capsFirstLetter(dayName));
            tvDepartureMonthName.setText(capsFirstLetter(monthName) + ", " + String.valueOf(y));
            tvDayDep.setText(String.valueOf(d));
            dtDeparture.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Dates are compared through toFrenchDate so that the time of day is ignored when
            // testing for the same day; a departure on or before the arrival pulls the arrival
            // back to the day before departure.
            if(dtDeparture.before(dtArrival) || toFrenchDate(dtDeparture).equals(toFrenchDate(dtArrival)))
            {
                // Set Arrival date to Departure date minus one day
                Calendar nextDay = Calendar.getInstance();
                nextDay.set(dtDeparture.get(Calendar.YEAR), dtDeparture.get(Calendar.MONTH), dtDeparture.get(Calendar.DAY_OF_MONTH));
                nextDay.add(Calendar.DAY_OF_MONTH, -1);

                initArrivalDayBlock(nextDay);
            }

            // If the departure falls before the current moment, the stay resets to arrive today
            // and leave tomorrow.
            Calendar dtEarliestMinDay = Calendar.getInstance();
            if (dtDeparture.before(dtEarliestMinDay))
            {
                initArrivalDayBlock(dtEarliestMinDay);
                dtEarliestMinDay.add(Calendar.DAY_OF_MONTH, 1);

                initDepartureDayBlock(dtEarliestMinDay);
            }

            // Both dates are written again even when only one changed, because either branch above
            // may have moved the other date.
            sr.setArrival(toFrenchDate(dtArrival));
            sr.setDeparture(toFrenchDate(dtDeparture));

        }
        else
        {
            calendar.set(y, m, d);
            sDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
            dayName = sDateFormat.format(calendar.getTime());
            monthName = monthDateFormat.format(calendar.getTime());

            tvArrivalDayName.setText(capsFirstLetter(dayName));
            tvArrivalMonthName.setText(capsFirstLetter(monthName) + ", " + String.valueOf(y));
            tvDayArr.setText(String.valueOf(d));
            dtArrival.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // An arrival on or after the departure pushes the departure to the day after the
            // arrival.
            if(dtArrival.after(dtDeparture) || toFrenchDate(dtArrival).equals(toFrenchDate(dtDeparture)))
            {
                // Set Departure date to Arrival date plus one day
                Calendar nextDay = Calendar.getInstance();
                nextDay.set(dtArrival.get(Calendar.YEAR), dtArrival.get(Calendar.MONTH), dtArrival.get(Calendar.DAY_OF_MONTH));
                nextDay.add(Calendar.DAY_OF_MONTH, 1);

                initDepartureDayBlock(nextDay);
            }

            Calendar dtEarliestMinDay = Calendar.getInstance();
            // Arrival on today's date is allowed: only a strictly earlier day resets the stay to
            // arrive today and leave tomorrow.
            if (dtArrival.before(dtEarliestMinDay) && !toFrenchDate(dtArrival).equals(toFrenchDate(dtEarliestMinDay)))
            {
                initArrivalDayBlock(dtEarliestMinDay);
                dtEarliestMinDay.add(Calendar.DAY_OF_MONTH, 1);

                initDepartureDayBlock(dtEarliestMinDay);
            }

            sr.setArrival(toFrenchDate(dtArrival));
            sr.setDeparture(toFrenchDate(dtDeparture));
        }

        long interval= Long.valueOf(dtDeparture.getTimeInMillis()-dtArrival.getTimeInMillis());
        long intervalDays=interval/(24*60*60*1000);
        // Clears the trigger so a later callback without a picker opening has to be reset
        // explicitly.
        dtTrigger = "";

        // Start hotels search
        if(cd.isConnectingToInternet())
        {
            // Searches and info loads start together; isLoading blocks only while a price search
            // is still in flight, and in that case the date change is stored in sr but not
            // searched.
            if(!isLoading)
            {
                new makeHotelsSearch().execute();
                new GetHotelGInfos().execute();
                new GetHotelAInfos().execute();
            }
        }
        else
        {
            Toast.makeText(HotelDetailsActivity.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds day/month/year without zero padding, adding 1 because Calendar months start at 0; day
     * 5 of month index 2 gives "5/3/" and then the year. The same format feeds the request's
     * FromDate and ToDate and the same-day checks.
     */
    private String toFrenchDate (Calendar c)
    {
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(c.get(Calendar.MONTH)+1) + "/" + String.valueOf(c.get(Calendar.YEAR));
    }

    /**
     * Fills every view from hotel and sr and starts the gallery load and the map request. It reads
     * hotel's rooms, review and dates, so it needs a complete hotel object, whether it came from
     * the intent or from a search result.
     */
    private void initDisplay()
    {
        //Initiate display
        tvHotelName.setText(hotel.getTitle());

        // Category
        String catName = "l" + hotel.getCategoryId() + "_stars";
        try
        {
            // Looks up a drawable named "l" plus the category id plus "_stars"; a failed lookup is
            // caught and logged, and the category icon is skipped.
            int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/" + catName, null, null);
            ivCategory.setImageResource(catResId);
        }
        catch(Exception e)
        {
            Log.v("Error hotel category",catName);
        }

        // Each call reloads the gallery, so the pager is rebuilt after every price search.
        if(cd.isConnectingToInternet())
        {
            new getHotelGallery().execute();
        }
        else
        {
            Toast.makeText(HotelDetailsActivity.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
        }

        tvHotelCity.setText(hotel.getCity());
        tvHotelPromo.setText(hotel.getPromotionTitle());

        tbTitle.setText(hotel.getTitle());

        // Taken now and read later by setupMap, once the map is ready.
        location = hotel.getLocation();

        totalPassengers = 0;
        numChild = 0;
        numAdults = 0;
        numNights = 0;
        numRooms = 0;

        // Adults and children are summed over all requested rooms; the totals feed the
        // persons-and-nights line and the progress dialog text.
        numRooms = sr.getRooms().size();
        for(int i = 0; i < numRooms; i++)
        {
            numAdults = numAdults + Integer.valueOf(sr.getRooms().get(i).getnAdults());
            numChild = numChild + Integer.valueOf(sr.getRooms().get(i).getnChilds());
        }
        totalPassengers = numAdults + numChild;

        // Checks the hotel's first numRooms rooms in order: codes "200" or "0" count as available
        // and move on, code "489" stops with the label "Epuisé !", and any other code stops with
        // "Sur Demande !". With no requested rooms the loop does not run and isAvailable keeps its
        // previous value.
        int r = 0;
        while(r < numRooms)
        {
            // Indexes the hotel's rooms by the number of requested rooms, so the hotel must have
            // at least as many rooms as sr has.
            if(hotel.getRooms().get(r).getAvailabilityCode().equalsIgnoreCase("200") || hotel.getRooms().get(r).getAvailabilityCode().equalsIgnoreCase("0"))
            {
                isAvailable = true;
                r++;
            }
            else if (hotel.getRooms().get(r).getAvailabilityCode().equalsIgnoreCase("489"))
            {
                isAvailable = false;
                availStatus = "Epuisé !";
                break;
            }
            else
            {
                isAvailable = false;
                availStatus = "Sur Demande !";
                break;
            }
        }

        if(!isAvailable)
        {
            lblIsOnRequest.setVisibility(View.VISIBLE);
            lblIsOnRequest.setText(availStatus);
        }
        else
        {
            lblIsOnRequest.setVisibility(View.GONE);
        }

        // The hotel's own from and to dates are printed as dd/MM/yyyy and parsed back by
        // initializeDates, so this pattern and that split on "/" must stay in step.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
        String dFrom = fmt.print(hotel.getFromDate());
        String dTo = fmt.print(hotel.getToDate());

        initializeDates(dFrom, dTo);

        // Night count is the millisecond difference divided by one day with the remainder dropped.
        // Both calendars in initializeDates pick up the current time of day, and the departure one
        // is created slightly later, so a three-day gap comes out as 3.
        numNights = Integer.valueOf(String.valueOf(Long.valueOf(dtDeparture.getTimeInMillis()-dtArrival.getTimeInMillis())/(24*60*60*1000)));
        tvRateForAndNights.setText(totalPassengers + " personne(s) et " + numNights + " nuit(s)");

        // English number format with exactly three decimals, so a total of 1234.5 shows as
        // "1,234.500 DT".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        nf.setMinimumFractionDigits(3);
        nf.setMaximumFractionDigits(3);
        String marketPrice = nf.format(Float.valueOf(hotel.getTotalRate()));
        tvRateOfDay.setText(marketPrice + " DT");

        // The review block shows only when both the note and the reviewer count differ from "0".
        if(!hotel.getReview().getNote().equalsIgnoreCase("0") && !hotel.getReview().getReviewer().equalsIgnoreCase("0"))
        {
            lytReview.setVisibility(View.VISIBLE);
            tvHotelReview.setText(hotel.getReview().getNote());

            // The note has to parse as an integer. Values 1 to 5, 6 to 10, 11 to 15, 16 to 17 and
            // 18 to 20 each get their own mention, and a value outside 1 to 20 leaves the mention
            // text unchanged.
            int mean = Integer.valueOf(hotel.getReview().getNote());

            if(mean >= 1 && mean <= 5)
                tvHotelMention.setText("Médiocre");
            else if(mean >= 6 && mean <= 10)
                tvHotelMention.setText("Moyen");
            else if(mean >= 11 && mean <= 15)
                tvHotelMention.setText("Bien");
            else if(mean >= 16 && mean <= 17)
                tvHotelMention.setText("Très bien");
            else if(mean >= 18 && mean <= 20)
                tvHotelMention.setText("Excellent");

            tvShowReviews.setText("Afficher " + hotel.getReview().getReviewer() + " avis");
        }
        else
        {
            lytReview.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every initDisplay call, so taps open the review
        // list only once.
        lytReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotelDetailsActivity.this, HotelReviewActivity.class);
                intent.putExtra("Id",selectedHotel.getId());
                intent.putExtra("Mark",selectedHotel.getReview().getNote());
                intent.putExtra("Reviewers",selectedHotel.getReview().getReviewer());
                startActivity(intent);
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // The map fragment already in mapContainer is reused, and a new one is added only the
        // first time, so refreshes do not stack fragments.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mapContainer);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.mapContainer, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * Splits both dd/MM/yyyy strings, writes the dates-and-rooms summary, and builds the two stay
     * calendars together with their day blocks. It replaces dtArrival and dtDeparture with new
     * objects, so it must run before numNights is computed in initDisplay.
     */
    private void initializeDates(String dFrom, String dTo)
    {
        String id;
        String im;
        String iy;
        String od;
        String om;
        String oy;

        // Index 0 is the day, 1 the month and 2 the year; a string without two slashes makes the
        // indexing fail.
        String [] tokensFrom = dFrom.split("/");
        String [] tokensTo = dTo.split("/");
        id = tokensFrom[0];
        im = tokensFrom[1];
        iy = tokensFrom[2];
        od = tokensTo[0];
        om = tokensTo[1];
        oy = tokensTo[2];

        tvDatesAndRooms.setText("("+ id + "/" + im + " - " + od + "/" + om + "), " + numRooms + " chambre(s)");

        Calendar c1 = Calendar.getInstance();
        // Subtracts 1 from the parsed month because Calendar months start at 0.
        c1.set(Integer.valueOf(iy), Integer.valueOf(im)-1, Integer.valueOf(id));

        Calendar c2 = Calendar.getInstance();
        c2.set(Integer.valueOf(oy), Integer.valueOf(om)-1, Integer.valueOf(od));

        dtArrival = c1;
        dtDeparture = c2;

        int dA = c1.get(Calendar.DAY_OF_MONTH);
        int yA = c1.get(Calendar.YEAR);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayNameA = sDateFormat.format(c1.getTime());
        String monthNameA = monthDateFormat.format(c1.getTime());
        tvArrivalDayName.setText(capsFirstLetter(dayNameA));
        tvArrivalMonthName.setText(capsFirstLetter(monthNameA) + ", " + String.valueOf(yA));
        tvDayArr.setText(String.valueOf(dA));
        // c1 and dtArrival are the same object here, so this set changes nothing; the block above
        // only fills the arrival text views.
        dtArrival.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));

        int dD = c2.get(Calendar.DAY_OF_MONTH);
        int yD = c2.get(Calendar.YEAR);
        SimpleDateFormat sDateFormat2 = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat monthDateFormat2 = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayNameD = sDateFormat2.format(c2.getTime());
        String monthNameD = monthDateFormat2.format(c2.getTime());
        tvDepartureDayName.setText(capsFirstLetter(dayNameD));
        tvDepartureMonthName.setText(capsFirstLetter(monthNameD) + ", " + String.valueOf(yD));
        tvDayDep.setText(String.valueOf(dD));
        dtDeparture.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Writes the calendar's day name, month name with year, and day number into the arrival block,
     * then copies its date into dtArrival. The time of day in dtArrival is kept.
     */
    private void initArrivalDayBlock (Calendar c)
    {
        int dA = c.get(Calendar.DAY_OF_MONTH);
        int yA = c.get(Calendar.YEAR);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayNameA = sDateFormat.format(c.getTime());
        String monthNameA = monthDateFormat.format(c.getTime());
        tvArrivalDayName.setText(capsFirstLetter(dayNameA));
        tvArrivalMonthName.setText(capsFirstLetter(monthNameA) + ", " + String.valueOf(yA));
        tvDayArr.setText(String.valueOf(dA));
        dtArrival.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same as initArrivalDayBlock, but for the departure block and dtDeparture.
     */
    private void initDepartureDayBlock (Calendar c)
    {
        int dD = c.get(Calendar.DAY_OF_MONTH);
        int yD = c.get(Calendar.YEAR);
        SimpleDateFormat sDateFormat2 = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat monthDateFormat2 = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayNameD = sDateFormat2.format(c.getTime());
        String monthNameD = monthDateFormat2.format(c.getTime());
        tvDepartureDayName.setText(capsFirstLetter(dayNameD));
        tvDepartureMonthName.setText(capsFirstLetter(monthNameD) + ", " + String.valueOf(yD));
        tvDayDep.setText(String.valueOf(dD));
        dtDeparture.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds the hotel search XML from sr: credentials, currency, language, dates, city, one Room
     * element per requested room, and filters. It also sets numAdults and numChild to the room
     * totals.
     */
    private String rebuildSearchRequest()
    {
        // Rebuild Request message
        int Adults = 0;
        int Childs = 0;
        String RoomsStr = "";
        String IdCategory = sr.getIdCategory();
        boolean isNumericIdCategory = !IdCategory.isEmpty();

        // A category id of "0" is sent as an empty Category element; a non-empty id must be
        // numeric or Integer.valueOf throws.
        if (isNumericIdCategory && Integer.valueOf(IdCategory) == 0)
        {
            IdCategory = "";
        }

        String BookingDetails = "<HotelSearchREQ>\n" +
                "\t<Credential>\n" +
                "\t\t<Login>" + sr.getLogin() + "</Login>\n" +
                "\t\t<Password>" + sr.getPassword() + "</Password>\n" +
                "\t</Credential>\n" +
                "\t<SearchDetails>\n" +
                "\t\t<BookingDetails>\n" +
                "\t\t\t<User>" + sr.getUser() + "</User>\n" +
                "\t\t\t<Currency>" + sr.getCurrency() + "</Currency>\n" +
                "\t\t\t<Language>" + sr.getLanguage() + "</Language>\n" +
                "\t\t\t<FromDate>" + sr.getArrival() + "</FromDate>\n" +
                "\t\t\t<ToDate>" + sr.getDeparture() + "</ToDate>\n" +
                "\t\t\t<IdCity>" + sr.getIdcity() + "</IdCity>\n";

        // Each requested room becomes a Pax block with its adult and child counts and an empty
        // Boarding element.
        for(int iRoom = 0; iRoom < sr.getRooms().size(); iRoom++)
        {
            Adults = Adults + sr.getRooms().get(iRoom).getnAdults();
            Childs = Childs + sr.getRooms().get(iRoom).getnChilds();
            RoomsStr = RoomsStr + "\t\t\t\t<Room>\n" +
                    "\t\t\t\t\t<Pax>\n" +
                    "\t\t\t\t\t\t<Adult>" + sr.getRooms().get(iRoom).getnAdults() + "</Adult>\n" +
                    "\t\t\t\t\t\t<Child>" + sr.getRooms().get(iRoom).getnChilds() + "</Child>\n" +
                    "\t\t\t\t\t</Pax>\n" +
                    "\t\t\t\t\t<Boarding></Boarding>\n" +
                    "\t\t\t\t</Room>\n" ;
        }
        numAdults = Adults;
        numChild = Childs;
        RoomsStr = "\t\t\t<Rooms>\n" + RoomsStr + "\t\t\t</Rooms>\n";
        BookingDetails = BookingDetails + RoomsStr + "\t\t</BookingDetails>\n";

        // Only '&' in the keyword is escaped as &amp;. Results are unsorted, include unavailable
        // hotels, and come back as a single page of up to 1000 items.
        String Filtres = "\t\t<Filters>\n" +
                "\t\t\t<PriceBreakDown>True</PriceBreakDown>\n" +
                "\t\t\t<Budget minimum=\"" + sr.getMinBudget() + "\" Maximum=\"" + sr.getMaxBudget() + "\"></Budget>\n" +
                "\t\t\t<Keywords>" + sr.getKeyword().replace("&","&amp;") + "</Keywords>\n" +
                "\t\t\t<Categories>\n" +
                "\t\t\t\t<Category>" + IdCategory + "</Category>\n" +
                "\t\t\t</Categories>\n" +
                "\t\t\t<Sort>\n" +
                "\t\t\t\t<By></By>\n" +
                "\t\t\t</Sort>\n" +
                "\t\t\t<OnlyAvailable>False</OnlyAvailable>\n" +
                "\t\t\t<ItemsPerPage>1000</ItemsPerPage>\n" +
                "\t\t\t<PageNumber>1</PageNumber>\n" +
                "\t\t</Filters>\n" +
                "\t</SearchDetails>\n" +
                "</HotelSearchREQ>";

        return BookingDetails + Filtres;
    }

    /**
     * Upper-cases the first character, for example "lundi" becomes "Lundi"; the string must not be
     * empty.
     */
    private String capsFirstLetter (String strToDo)
    {
        return strToDo.substring(0,1).toUpperCase() + strToDo.substring(1);
    }

    // Request Hotels prices
    private class makeHotelsSearch extends AsyncTask<String, String, Boolean>
    {
        /**
         * Runs on the UI thread before the download. It sets isLoading, shows a progress dialog
         * that a tap outside cannot dismiss, and builds url. The dialog uses the counts from the
         * last initDisplay, since it is built before rebuildSearchRequest runs.
         */
        @Override
        protected void onPreExecute()
        {
            isLoading = true;
            ttdProgress = new TraveltodoProgressDialog(HotelDetailsActivity.this,
                    "Calcul des tarifs",
                    sr.getKeyword(),
                    String.valueOf(numAdults) + " Adultes, " + String.valueOf(numChild) + " Enfants",
                    "Du " + sr.getArrival() + " Au " + sr.getDeparture());
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();

            // If encoding fails, url keeps its previous value and the background step requests
            // that instead.
            try {
                searchRequest = rebuildSearchRequest();
                url = wsUrl + URLEncoder.encode(searchRequest, "UTF-8");
                // The full url carries the credentials, so only the endpoint is logged
                Log.v(TAG,wsUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            // Runs off the UI thread, so it may set only searchResults; an empty list counts as
            // failure.
            HotelSearchResultsParser searchResultsParser = new HotelSearchResultsParser(url);
            try
            {
                searchResults = searchResultsParser.parseResults();
                if(searchResults.isEmpty())
                    return false;
                return true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Nulling the results on an error tells onPostExecute that the request itself
                // failed rather than returning nothing.
                searchResults = null;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            if(success)
            {
                if(!searchResults.isEmpty())
                {
                    // Search results are available
                    // Get the right hotel from results
                    for(int i=0; i < searchResults.size(); i++)
                    {
                        // Takes the first result whose title matches the keyword, ignoring case;
                        // with no match, hotel stays as it was and the screen is refreshed with
                        // the old data.
                        if(searchResults.get(i).getTitle().equalsIgnoreCase(sr.getKeyword()))
                        {
                            hotel = searchResults.get(i);
                            break;
                        }
                    }

                    initDisplay();
                }
                else
                {
                    Toast.makeText(HotelDetailsActivity.this,"Erreur recherche",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // On failure the screen is still refreshed with the current hotel, so the new
                // dates show in the date blocks.
                if(searchResults == null || searchResults.isEmpty())
                {
                    Toast.makeText(HotelDetailsActivity.this, "Aucun résultat trouvé", Toast.LENGTH_SHORT).show();
                    // Search request results are not available
                    initDisplay();
                }
            }
            // Dismissal and clearing isLoading run on every path, which lets onDateSet start the
            // next search.
            ttdProgress.dismiss();
            isLoading = false;
        }
    }

    /**
     * Loads the general hotel data by hotel id and puts its description in tvDescription; the load
     * counts as failed when the title is empty or parsing throws.
     */
    private class GetHotelGInfos extends AsyncTask<String, String, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params)
        {
            try
            {
                // Reads hotel at the time the task runs, so a search that replaced hotel changes
                // which id is fetched.
                HotelGInfosParser parser = new HotelGInfosParser("https://data.hotels-app.example/index.php/SaveData/get_hotel_general_data/" + hotel.getId());

                hotelGInfos = parser.parseHotelGInfos();


                if(hotelGInfos.getTitle().equalsIgnoreCase(""))
                    return false;
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            if(success)
            {
                Log.v("HotelGInfosParser", "Success");

                // The description is decoded twice: the first pass turns escaped markup such as
                // &lt;b&gt;x&lt;/b&gt; into <b>x</b>, and the second renders that. Joining the
                // result with "..." turns it into plain text.
                String strHtml = Html.fromHtml(hotelGInfos.getDescription()).toString();
                tvDescription.setText(Html.fromHtml(strHtml) + "...");
            }
            else
            {
                Log.v("HotelGInfosParser", "Error");
            }
        }

        @Override
        protected void onPreExecute()
        {

        }
    }

    /**
     * Loads the advanced hotel data: options are stored on hotel for the room screen, facilities
     * and themes are listed one per line, and up to six known facilities get icons.
     */
    private class GetHotelAInfos extends AsyncTask<String, String, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params)
        {
            try
            {
                HotelAInfosParser parser = new HotelAInfosParser("https://data.hotels-app.example/index.php/SaveData/get_hotel_advanced_details/" + hotel.getId());

                hotelAInfos = parser.parseHotelAInfos();

                // Succeeds when at least one of facilities, themes or options is non-empty.
                if(hotelAInfos.getFacilities().size() > 0 || hotelAInfos.getThemes().size() > 0 || hotelAInfos.getOptions().size() > 0)
                    return true;
                return false;
            }
            catch (Exception e)
            {
                return false;
            }
        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            if(success)
            {
                // The options list is attached to hotel so that RoomSelectionActivity receives it
                // through the hotel extra.
                hoteloptions = new ArrayList<String>();
                hoteloptions = hotelAInfos.getOptions();
                hotel.setOptions(hoteloptions);

                String tv = "";
                // iv counts icon slots already filled; sv gathers every facility, whether or not
                // it has an icon.
                int iv = 0;
                String sv = "";
                // Display advanced infos
                for (int i = 0; i < hotelAInfos.getFacilities().size(); i ++)
                {
                    sv = sv + hotelAInfos.getFacilities().get(i) + "\n";

                    // Only the first six facilities that match a case below get an icon, filling
                    // ivIco1 to ivIco6 in order; facilities with no matching case do not take a
                    // slot.
                    if (iv < 6)
                    {
                        // Matches exact, case-sensitive facility names as the service returns
                        // them.
                        switch (hotelAInfos.getFacilities().get(i))
                        {
                            case "Sports nautiques" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_water_sports", null, null);
                                    // iv was increased first, so the first match resolves the view
                                    // id named ivIco1 through its resource name.
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Tennis" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_tennis", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Golf" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_golf", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "T\u00e9l\u00e9vision" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_tv", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Chambre avec connexion PC" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_wifi", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "S\u00e8che-cheveux" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_sechoir", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Bar" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_bar", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Garderie d'enfants" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_kids", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Piscine" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_pool", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Service de blanchisserie" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_laundry", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Massage" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_spa", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                            case "Sauna" :
                                iv ++;
                                try
                                {
                                    int catResId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_sauna", null, null);
                                    String ivName = "ivIco"+iv;
                                    int ivId = getResources().getIdentifier(ivName, "id", "com.symeren.traveltodo");
                                    ((ImageView) findViewById(ivId)).setImageResource(catResId);
                                }
                                catch(Exception e)
                                {
                                    Log.v("Error hotel category","Error");
                                }
                                break;
                        }
                    }
                }

                // Every facility is listed here, including those that got an icon.
                tvFacilities.setText(sv);

                String sv2 = "";
                for (int i = 0; i < hotelAInfos.getThemes().size(); i ++)
                {
                    sv2 = sv2 + hotelAInfos.getThemes().get(i) + "\n";
                }

                tvThemes.setText(sv2);

                // Set when the content arrives, so the info panel scrolls its full height inside
                // the outer scroll.
                scrollInfo.setFillViewport(true);
                scrollInfo.setNestedScrollingEnabled(true);

                Log.v("HotelGInfosParser", "Success");
            }
            else
            {
                Log.v("HotelGInfosParser", "Error");
            }
        }
    }

    //Adapter slideshow
    private class GalleryPagerAdapter extends PagerAdapter
    {
        /**
         * The adapter keeps one URL per gallery item and inflates a gallery_item layout for each
         * page; its root must be a LinearLayout, because isViewFromObject and destroyItem cast to
         * one.
         */
        Context context = HotelDetailsActivity.this;
        String[] urls;
        LayoutInflater mLayoutInflater;

        /**
         * Copies each item's link into urls, in list order, so page positions follow the order the
         * parser returned.
         */
        public GalleryPagerAdapter( ArrayList<GalleryItem> galleryItems)
        {
            urls = new String[galleryItems.size()];
            for (int i = 0; i < galleryItems.size(); i++)
            {
                urls[i] = galleryItems.get(i).getLink();
            }
            mLayoutInflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

        @Override
        public int getCount()
        {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject( View view, Object object)
        {
            return view == (( LinearLayout ) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflates without attaching; the view is added to galleryPager below, which is the
            // container this adapter serves.
            View itemView = mLayoutInflater.inflate(R.layout.gallery_item, container, false);
            ImageView imageView = (ImageView ) itemView.findViewById(R.id.imageView);

            // Rebuilt for each page and stored in the activity's options field. Images are cached
            // on disk but not in memory, stretched to fill the view, and shown as empty_picto when
            // the URI is empty or the load fails.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.empty_picto)
                    .showImageOnFail(R.mipmap.empty_picto)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();

            // The listener only logs the start, the failure reason and the completion of each
            // load.
            imageLoader.displayImage(urls[position], imageView, options, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    Log.v("UIL","Loading : " + urls[position]);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Turns the loader's failure type into a short message for the log.
                    switch (failReason.getType())
                    {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Log.v("UIL",message);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.v("UIL","Load complete : " + imageUri);
                }
            });

            // Adding at index 0 puts each new page first among the pager's children; the pager
            // places pages by position, not by child order.
            galleryPager.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the page view the pager asks to drop, using the object returned by
            // instantiateItem.
            galleryPager.removeView((LinearLayout) object);
        }
    }

    //Hotel Gallery
    private class getHotelGallery extends AsyncTask<String, String, Boolean>
    {
        /**
         * Fetches the gallery for the current hotel id; an empty gallery or a parse error counts
         * as failure, and the counter then stays hidden.
         */
        @Override
        protected Boolean doInBackground(String... params)
        {
            try
            {
                GalleryItemsParser parser = new GalleryItemsParser("https://data.hotels-app.example/index.php/SaveData/get_hotel_gallery/" + hotel.getId());

                galleryItems = parser.parseGallery();

                if(galleryItems.size() > 0)
                    return true;
                else
                    return false;
            }
            catch (Exception e)
            {
                return false;
            }
        }
        @Override
        protected void onPostExecute(Boolean success)
        {
            if(success)
            {
                // A fresh adapter is set on each load, because initDisplay starts this task again
                // after every search.
                GalleryPagerAdapter myAdapter = new GalleryPagerAdapter(galleryItems);
                galleryPager.setAdapter(myAdapter);
                tbPicNum.setVisibility(View.VISIBLE);
                // The counter starts at the first of N pictures.
                tbPicNum.setText("1/" + String.valueOf(galleryItems.size()));
                // Old listeners are removed before adding one, so repeated loads do not stack
                // counter updates.
                galleryPager.clearOnPageChangeListeners();
                galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Positions start at 0, so the third page of seven shows "3/7".
                        tbPicNum.setText(String.valueOf(position+1) + "/" + String.valueOf(galleryItems.size()));
                    }

                });
            }
        }

        @Override
        protected void onPreExecute()
        {
            // Hides the counter while loading, so a failed load leaves no stale count on screen.
            tbPicNum.setVisibility(View.GONE);
        }

    }
}
