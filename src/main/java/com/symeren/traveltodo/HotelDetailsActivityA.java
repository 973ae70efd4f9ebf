/*
 * Displays one hotel offer from a promotion and lets the user change the stay dates and the rooms'
 * occupancy, then searches again to refresh the price. onCreate reads the promotion, the hotel and
 * the SearchRequest from the Intent extras. It sets up the share link, the analytics event and the
 * first room row. It then starts three AsyncTasks: a price search plus general and advanced info
 * lookups. initDisplay fills the views, fetches the gallery and attaches the map. Room edits and
 * date picks write into lstRooms, dtArrival, dtDeparture and sr, and makeHotelsSearch turns these
 * into an XML request; on success it calls initDisplay again. The isLoading flag keeps a new batch
 * of tasks from starting while a search is still running.
 */
package com.symeren.traveltodo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.GalleryItem;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.HotelAInfos;
import com.symeren.traveltodo.definitions.HotelGInfos;
import com.symeren.traveltodo.definitions.Location;
import com.symeren.traveltodo.definitions.Promotion;
import com.symeren.traveltodo.definitions.Room;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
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
 * Implements OnMapReadyCallback so that getMapAsync(this) in initDisplay hands the map to
 * onMapReady. Implements OnDateSetListener so that DatePickerFragment reports each picked date to
 * onDateSet, which checks dtTrigger to tell an arrival pick from a departure pick.
 */
public class HotelDetailsActivityA extends AppCompatActivity implements OnMapReadyCallback, DatePickerDialog.OnDateSetListener {
    private static final String TAG = "HotelDetailsActivityA";
    /**
     * Prefix of the search endpoint. makeHotelsSearch appends the URL-encoded XML request to it as
     * the value of the query parameter.
     */
    private static String wsUrl = "https://andbo.traveltodo.com/proxyws/proxy.php?wsrq=";

    /**
     * The hotel shown on screen. It starts as the indexed selectedHotel and is replaced by the
     * matching search result after each successful search. The info and gallery tasks build their
     * request paths from its id.
     */
    Hotel hotel;
    @BindView(R.id.tvHotelName)
    RobotoTextView tvHotelName;
    @BindView(R.id.ivCategory)
    ImageView ivCategory;
    @BindView(R.id.tvHotelPromo)
    RobotoTextView tvHotelPromo;
    @BindView(R.id.tvHotelCity)
    RobotoTextView tvHotelCity;
    @BindView(R.id.galleryPager)
    ViewPager galleryPager;
    @BindView(R.id.tvPromoDates)
    RobotoTextView tvPromoDates;
    @BindView(R.id.tvDayArr)
    RobotoTextView tvDayArr;
    @BindView(R.id.tvArrivalDayName)
    RobotoTextView tvArrivalDayName;
    @BindView(R.id.tvArrivalMonthName)
    RobotoTextView tvArrivalMonthName;
    @BindView(R.id.tvDayDep)
    RobotoTextView tvDayDep;
    @BindView(R.id.tvDepartureDayName)
    RobotoTextView tvDepartureDayName;
    @BindView(R.id.tvDepartureMonthName)
    RobotoTextView tvDepartureMonthName;
    @BindView(R.id.tvRateForAndNights)
    RobotoTextView tvRateForAndNights;
    @BindView(R.id.tvRateOfDay)
    RobotoTextView tvRateOfDay;
    @BindView(R.id.lblIsOnRequest)
    RobotoTextView lblIsOnRequest;
    @BindView(R.id.ivInfo)
    ImageView ivInfo;
    @BindView(R.id.lytHotelInfo)
    RelativeLayout lytHotelInfo;
    @BindView(R.id.scrollinfo)
    NestedScrollView scrollInfo;
    @BindView(R.id.roomsHolder)
    LinearLayout lytRoomsHolder;
    @BindView(R.id.btn_select_rooms)
    Button btnSelectRooms;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tbTitle)
    TextView tbTitle;
    @BindView(R.id.scroll)
    NestedScrollView mainScroll;
    @BindView(R.id.tvHotelMention)
    RobotoTextView tvHotelMention;
    @BindView(R.id.tvHotelReview)
    RobotoTextView tvHotelReview;
    @BindView(R.id.tvShowReviews)
    RobotoTextView tvShowReviews;
    @BindView(R.id.tvPicNum)
    TextView tbPicNum;
    @BindView(R.id.lytReview)
    RelativeLayout lytReview;
    @BindView(R.id.ivIco1)
    ImageView ivIco1;
    @BindView(R.id.ivIco2)
    ImageView ivIco2;
    @BindView(R.id.ivIco3)
    ImageView ivIco3;
    @BindView(R.id.ivIco4)
    ImageView ivIco4;
    @BindView(R.id.ivIco5)
    ImageView ivIco5;
    @BindView(R.id.ivIco6)
    ImageView ivIco6;
    @BindView(R.id.tvFacilities)
    RobotoTextView tvFacilities;
    @BindView(R.id.tvThemes)
    RobotoTextView tvThemes;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.lytAddRoom)
    LinearLayout lytAddRoom;
    @BindView(R.id.lytCoord)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tvDescription)
    RobotoTextView tvDescription;
    @BindView(R.id.tvDatesAndRooms)
    RobotoTextView tvDatesAndRooms;
    @BindView(R.id.tvCancelDate)
    RobotoTextView tvCancelDate;
    @BindView(R.id.lytArrival)
    LinearLayout lytArrival;
    @BindView(R.id.lytDeparture)
    LinearLayout lytDeparture;
    /**
     * Filled from the advanced infos and then stored on hotel, so RoomSelectionActivity receives
     * the options with the hotel.
     */
    ArrayList<String> hoteloptions;
    /**
     * Written by getHotelGallery on its worker thread and read by the pager adapter and the
     * page-change listener for the "n/N" counter.
     */
    ArrayList<GalleryItem> galleryItems;
    /**
     * Rebuilt by every call to GalleryPagerAdapter.instantiateItem, so it holds the options of the
     * most recently created gallery page.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Carries the search criteria. Its keyword, dates and rooms are overwritten here, and
     * rebuildSearchRequest and initDisplay read it back.
     */
    private SearchRequest sr;
    /**
     * Assigned on the background thread and read in onPostExecute. It is set to null when parsing
     * throws, which the failure branch checks for.
     */
    private ArrayList<Hotel> searchResults;
    private String searchRequest;
    private TraveltodoProgressDialog ttdProgress;
    /**
     * Set to true in makeHotelsSearch.onPreExecute and back to false in its onPostExecute.
     * AsyncTask.execute runs onPreExecute synchronously, so the flag is already true by the time
     * the two info tasks are launched, and every launch site checks it first.
     */
    private Boolean isLoading = false;
    private ConnectionDetector cd;
    /**
     * The hotel as received. indexRoomAndBoardings mutates and returns this same object, so hotel
     * and selectedHotel start as one instance. The analytics event and the review screen read
     * selectedHotel even after hotel has been replaced.
     */
    Hotel selectedHotel;
    /**
     * Overwritten with hotel.getLocation() in initDisplay and read by setupMap once the map is
     * ready.
     */
    private Location location = new Location();
    HotelGInfos hotelGInfos;
    HotelAInfos hotelAInfos;
    @BindView(R.id.fbShareButton)
    ShareButton fbShareButton;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    /**
     * Full request URL built in onPreExecute and read by doInBackground. If encoding fails, it
     * keeps the value from the previous search.
     */
    private String url = "";
    private Promotion promotion;
    /**
     * The stay dates shown in the arrival and departure blocks. Both come from
     * Calendar.getInstance, so set(year, month, day) changes only the date fields and keeps the
     * time of day. That is why dividing their millisecond difference by DAY_IN_MILLIS gives a
     * whole number of nights.
     */
    private Calendar dtArrival = Calendar.getInstance(),
            dtDeparture = Calendar.getInstance();
    /**
     * Set to "A" or "D" by the tapped date block before the picker opens. onDateSet treats "D" as
     * a departure pick and any other value as an arrival pick, then resets it to "".
     */
    private String dtTrigger = "";
    /**
     * initDisplay fills numRooms, numAdults and numChild from sr's rooms, and rebuildSearchRequest
     * recounts numAdults and numChild from lstRooms. numNights and totalPassengers feed the rate
     * label.
     */
    private int numAdults = 0, numChild = 0, numRooms = 0, numNights = 0, totalPassengers = 0;
    /**
     * Result of the availability loop in initDisplay. availStatus holds the label text shown when
     * isAvailable is false.
     */
    private boolean isAvailable = false;
    private String availStatus = "";
    /**
     * Ages collected by the room dialog's positive button. A fresh list is created each time a
     * room row is tapped.
     */
    private ArrayList<Integer> childrenAges;
    /**
     * These references point at views inside the room dialog. They are reassigned every time a
     * room row is tapped, and both picker listeners and the positive callback read them.
     */
    private ScrollableNumberPicker snpChild1, snpChild2, snpChild3, snpChild4;
    private TextView tvNbChildren, tvNbAdults, tvRoomType, tvRoomAdults, tvRoomChildren;
    private NumberPicker npAdults, npChilds;
    private View positiveAction;
    private LinearLayout lytCA1, lytCA2, lytCA3, lytCA4, lytCARow1, lytCARow2, lytRemoveRoom;
    /**
     * Five room slots. Each flag is set to true by its stub's inflate listener and set back to
     * false by that room's remove handler, and toggleAddRoomButton hides the add control once all
     * five are true.
     */
    private ViewStub room1, room2, room3, room4, room5;
    private boolean r1inflated = false, r2inflated = false, r3inflated = false, r4inflated = false, r5inflated = false;
    /**
     * The rooms the user has configured, in the order they were added. Each Room's id is the id of
     * its inflated row view, which is how click and remove handlers find their entry.
     * rebuildSearchRequest turns this list into the request rooms.
     */
    private ArrayList<Room> lstRooms = new ArrayList<>();
    private String prodUrl = "";
    /**
     * Received from the Intent and forwarded unchanged to RoomSelectionActivity.
     */
    String faProductCategory = "";

    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle bAnalyticsParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details_a);
        // ButterKnife.bind must follow setContentView, because it resolves every @BindView field
        // from the layout that setContentView inflated.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        cd = new ConnectionDetector(this);

        mainScroll.setFillViewport(true);
        mainScroll.setNestedScrollingEnabled(true);

        // sr is dereferenced right below and the promotion is read by onDateSet and initDisplay,
        // so the Intent must carry the "Promo", "selectedHotel" and "SRequest" extras.
        promotion = (Promotion) getIntent().getSerializableExtra("Promo");
        selectedHotel = (Hotel) getIntent().getSerializableExtra("selectedHotel");
        // Numbers the rooms and boardings before anything reads those indices.
        hotel = indexRoomAndBoardings(selectedHotel);
        sr = (SearchRequest) getIntent().getSerializableExtra("SRequest");
        faProductCategory = getIntent().getStringExtra("FaProductCategory");

        // Setting the keyword to the hotel title does two things: the search is narrowed to this
        // hotel, and makeHotelsSearch.onPostExecute can find the hotel again by matching titles.
        sr.setKeyword(hotel.getTitle());

        // The product link embeds the URI-encoded title, the city id and the hotel id. Uri.encode
        // writes a space as %20 and "&" as %26, so a title "A & B" becomes "A%20%26%20B". The
        // replace call on the next line then turns it into "A%20%20%20B".
        prodUrl = "http://booking.traveltodo.com/tn/cr.resa/ui/aba/hotel-descriptif-"+Uri.encode(hotel.getTitle()).toString()+"-"+hotel.getCityId()+"-tunisie-"+hotel.getId()+"-1063-1-1.aspx";
        prodUrl = prodUrl.replace("%20%26%20","%20%20%20");
        // The description shows half the total rate, so a rate of "300" gives "150.0 TND /
        // Personne en", followed by the first boarding title of the first room. This line
        // therefore requires at least one room with at least one boarding.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(hotel.getTitle())
                .setContentDescription(String.valueOf(Double.valueOf(hotel.getTotalRate())/2)+" TND / Personne en "
                +hotel.getRooms().get(0).getBordings().get(0).getTitle())
                .setContentUrl(Uri.parse(prodUrl))
                .setImageUrl(Uri.parse(hotel.getThumbUrl()))
                .build();
        fbShareButton.setShareContent(linkContent);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a SELECT_CONTENT analytics event carrying the hotel id, the hotel title and its
        // city as "destination".
        bAnalyticsParams = new Bundle();
        bAnalyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, selectedHotel.getId());
        bAnalyticsParams.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedHotel.getTitle());
        bAnalyticsParams.putString("destination", selectedHotel.getCity());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bAnalyticsParams);

        // Each inflate listener must be registered before its stub is inflated, otherwise the
        // matching rNinflated flag would stay false.
        room1 = findViewById(R.id.stub1);
        room1.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r1inflated = true;
            }
        });

        room2 = findViewById(R.id.stub2);
        room2.setOnInflateListener(new ViewStub.OnInflateListener() {
            LinearLayout.LayoutParams params;

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r2inflated = true;
            }
        });

        room3 = findViewById(R.id.stub3);
        room3.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r3inflated = true;
            }
        });

        room4 = findViewById(R.id.stub4);
        room4.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r4inflated = true;
            }
        });

        room5 = findViewById(R.id.stub5);
        room5.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub stub, View inflated) {
                r5inflated = true;
            }
        });

        // The first room row is inflated right away with 2 adults, 0 children and no ages, and
        // added to lstRooms. No remove handler is attached to this row, so r1inflated stays true.
        View inflated1 = room1.inflate();
        final Room ro1 = new Room(inflated1.getId(), 2, 0, new ArrayList<Integer>(), 0, "", HotelDetailsActivityA.this);
        lstRooms.add(ro1);
        TextView tvType1 = inflated1.findViewById(R.id.tvRoomType);
        tvType1.setText(lstRooms.get(0).getRoomType());
        inflated1.setOnClickListener(roomClickListener);

        // Each tap fills the first free slot among rooms 2 to 5, checked in that order. Once all
        // four are in use, it shows a snackbar instead of adding a room.
        lytAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new Room is appended to lstRooms here. addOrUpdateRoom below then finds it
                // by id and updates it in place instead of adding it twice, and its main effect is
                // to relabel the button to "Mettre à jour".
                if (!r2inflated) {
                    View inflated2 = room2.inflate();
                    final Room ro2 = new Room(inflated2.getId(), 2, 0, new ArrayList<Integer>(), 0, "", HotelDetailsActivityA.this);
                    lstRooms.add(ro2);
                    TextView tvType2 = inflated2.findViewById(R.id.tvRoomType);
                    tvType2.setText(ro2.getRoomType());
                    lytRoomsHolder.addView(room2);
                    inflated2.setOnClickListener(roomClickListener);
                    // lytRemoveRoom is a shared field that is reassigned for each new row. Each
                    // remove handler captures its own final Room, so it removes the correct id.
                    lytRemoveRoom = inflated2.findViewById(R.id.lytRemoveRoom);

                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing drops the room from lstRooms, hides its row and clears the
                            // slot flag, so the add control can offer that slot again.
                            removeRoom(ro2.getRoomID());
                            room2.setVisibility(View.GONE);
                            r2inflated = false;
                            toggleAddRoomButton();
                        }
                    });

                    addOrUpdateRoom(ro2);
                } else if (!r3inflated) {
                    View inflated3 = room3.inflate();
                    final Room ro3 = new Room(inflated3.getId(), 2, 0, new ArrayList<Integer>(), 0, "", HotelDetailsActivityA.this);
                    lstRooms.add(ro3);
                    TextView tvType3 = inflated3.findViewById(R.id.tvRoomType);
                    tvType3.setText(ro3.getRoomType());
                    lytRoomsHolder.addView(room3);
                    inflated3.setOnClickListener(roomClickListener);
                    lytRemoveRoom = inflated3.findViewById(R.id.lytRemoveRoom);
                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeRoom(ro3.getRoomID());
                            room3.setVisibility(View.GONE);
                            r3inflated = false;
                            toggleAddRoomButton();
                        }
                    });
                    addOrUpdateRoom(ro3);
                } else if (!r4inflated) {
                    View inflated4 = room4.inflate();
                    final Room ro4 = new Room(inflated4.getId(), 2, 0, new ArrayList<Integer>(), 0, "", HotelDetailsActivityA.this);
                    lstRooms.add(ro4);
                    TextView tvType4 = inflated4.findViewById(R.id.tvRoomType);
                    tvType4.setText(ro4.getRoomType());
                    lytRoomsHolder.addView(room4);
                    inflated4.setOnClickListener(roomClickListener);
                    lytRemoveRoom = inflated4.findViewById(R.id.lytRemoveRoom);
                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeRoom(ro4.getRoomID());
                            room4.setVisibility(View.GONE);
                            r4inflated = false;
                            toggleAddRoomButton();
                        }
                    });
                    addOrUpdateRoom(ro4);
                } else if (!r5inflated) {
                    View inflated5 = room5.inflate();
                    final Room ro5 = new Room(inflated5.getId(), 2, 0, new ArrayList<Integer>(), 0, "", HotelDetailsActivityA.this);
                    lstRooms.add(ro5);
                    TextView tvType5 = inflated5.findViewById(R.id.tvRoomType);
                    tvType5.setText(ro5.getRoomType());
                    lytRoomsHolder.addView(room5);
                    inflated5.setOnClickListener(roomClickListener);
                    lytRemoveRoom = inflated5.findViewById(R.id.lytRemoveRoom);
                    lytRemoveRoom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeRoom(ro5.getRoomID());
                            room5.setVisibility(View.GONE);
                            r5inflated = false;
                            toggleAddRoomButton();
                        }
                    });
                    addOrUpdateRoom(ro5);
                } else {
                    // The background is recoloured through the snackbar's view after show(). The
                    // view object already exists at that point.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.warn_max_room), Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    snackbar.show();
                    sbView.setBackgroundColor(ContextCompat.getColor(HotelDetailsActivityA.this, R.color.colorPrimary));
                }
                // Runs after every add attempt, so the add control disappears once all five slots
                // are in use and the page scrolls down to the new row.
                toggleAddRoomButton();
            }
        });

        // The first price search and both info lookups start only when a connection is reported.
        // Otherwise only a toast is shown, and initDisplay still renders the Intent data.
        if (cd.isConnectingToInternet()) {
            if (!isLoading) {
                new HotelDetailsActivityA.makeHotelsSearch().execute();
                new HotelDetailsActivityA.GetHotelGInfos().execute();
                new HotelDetailsActivityA.GetHotelAInfos().execute();
            }
        } else {
            Toast.makeText(HotelDetailsActivityA.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tapping the info header toggles the facilities and themes panel and swaps the icon.
        // Nothing happens when there is no connection.
        lytHotelInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    if (scrollInfo.getVisibility() == View.VISIBLE) {
                        ivInfo.setImageResource(R.drawable.ic_info_outline_black_48dp);
                        scrollInfo.setVisibility(View.GONE);
                    } else {
                        ivInfo.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48dp);
                        scrollInfo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        lytArrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dtTrigger must be set before the picker opens, because onDateSet reads it to
                // know which date was picked. The picker opens on the currently shown date.
                dtTrigger = "A";
                DialogFragment newFragment = DatePickerFragment.newInstance(dtArrival.getTime(), HotelDetailsActivityA.this);
                newFragment.show(getSupportFragmentManager(), "datePickerArrival");
            }
        });

        lytDeparture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dtTrigger = "D";
                DialogFragment newFragment = DatePickerFragment.newInstance(dtDeparture.getTime(), HotelDetailsActivityA.this);
                newFragment.show(getSupportFragmentManager(), "datePickerDeparture");
            }
        });

        // The button has two roles, chosen by its label. After a room change its text is "Mettre à
        // jour", and a tap reruns the search. After a successful search the label is reset, and a
        // tap opens RoomSelectionActivity with the current hotel.
        btnSelectRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    if (btnSelectRooms.getText().toString().equalsIgnoreCase("Mettre à jour")) {
                        if (!isLoading) {
                            new HotelDetailsActivityA.makeHotelsSearch().execute();
                            new HotelDetailsActivityA.GetHotelGInfos().execute();
                            new HotelDetailsActivityA.GetHotelAInfos().execute();
                        }
                        Log.v(TAG, "Recalculate");
                    } else {
                        Intent rsaIntent = new Intent(HotelDetailsActivityA.this, RoomSelectionActivity.class);
                        rsaIntent.putExtra("FaProductCategory", faProductCategory);
                        rsaIntent.putExtra("selectedHotel", hotel);
                        startActivity(rsaIntent);
                    }
                } else {
                    Toast.makeText(HotelDetailsActivityA.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Renders straight away from the Intent data. A successful search later calls initDisplay
        // again with the fresh result.
        initDisplay();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The toolbar home item closes the screen. The switch has no break, so the call still falls
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Waits 100 ms on a worker thread, then posts fullScroll to the Handler created here on the
     * main thread. The delay is so that scrolling to the bottom happens after the added or removed
     * room row has been laid out.
     */
    private void sendScroll() {
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                handler.post(new Runnable() {
                    public void run() {
                        mainScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the add-room control when all five slots are inflated and shows it otherwise. It then
     * scrolls to the bottom in both cases.
     */
    private void toggleAddRoomButton() {
        if ((r1inflated) && (r2inflated) && (r3inflated) && (r4inflated) && (r5inflated)) {
            lytAddRoom.setVisibility(View.GONE);
        } else {
            lytAddRoom.setVisibility(View.VISIBLE);
        }
        sendScroll();
    }

    /**
     * Looks up a room by id with a linear scan. On a match it copies the counts, ages, boarding
     * fields and type into the stored room. Otherwise it appends the room. Either way it marks the
     * price as stale by relabelling the button.
     */
    private void addOrUpdateRoom(Room room) {
        int roomIndex = -1;
        boolean roomExists = false;
        for (int i = 0; i < lstRooms.size(); i++) {
            if (lstRooms.get(i).getRoomID() == room.getRoomID()) {
                roomExists = true;
                roomIndex = i;
                break;
            } else {
                roomExists = false;
            }
        }
        if (roomExists) {
            lstRooms.get(roomIndex).setnAdults(room.getnAdults());
            lstRooms.get(roomIndex).setnChilds(room.getnChilds());
            lstRooms.get(roomIndex).setChildrenAges(room.getChildrenAges());
            lstRooms.get(roomIndex).setiBoarding(room.getiBoarding());
            lstRooms.get(roomIndex).settBoarding(room.gettBoarding());
            lstRooms.get(roomIndex).setRoomType(room.getRoomType());
        } else {
            lstRooms.add(room);
        }
        btnSelectRooms.setText("Mettre à jour");
    }

    /**
     * The id must exist in lstRooms. If it is missing, roomIndex stays -1 and ArrayList.remove(-1)
     * throws IndexOutOfBoundsException.
     */
    private void removeRoom(int roomID) {
        int roomIndex = -1;
        for (int i = 0; i < lstRooms.size(); i++) {
            if (lstRooms.get(i).getRoomID() == roomID) {
                roomIndex = i;
                break;
            }
        }
        lstRooms.remove(roomIndex);
        btnSelectRooms.setText("Mettre à jour");
    }

    /**
     * Returns the first room with the given id, or null when no room has it.
     */
    private Room getRoomById(int roomID) {
        Room result = null;
        for (int i = 0; i < lstRooms.size(); i++) {
            if (lstRooms.get(i).getRoomID() == roomID) {
                result = lstRooms.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * One listener is shared by every room row. The clicked view's id is the Room id, and it is
     * kept in the id field so the dialog's positive callback can write back to the same room.
     */
    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        private int id;

        @Override
        public void onClick(View v) {
            id = v.getId();
            // ro must not be null, so every clickable row must have a matching entry in lstRooms.
            // The row's labels are refreshed from the stored room before the dialog opens.
            final Room ro = getRoomById(id);
            tvRoomType = v.findViewById(R.id.tvRoomType);
            tvRoomAdults = v.findViewById(R.id.tvNbAdults);
            tvRoomChildren = v.findViewById(R.id.tvNbChildren);
            tvRoomType.setText(ro.getRoomType());
            tvRoomAdults.setText(String.valueOf(ro.getnAdults()));
            tvRoomChildren.setText(String.valueOf(ro.getnChilds()));
            childrenAges = new ArrayList<>();

            MaterialDialog dialog = new MaterialDialog.Builder(HotelDetailsActivityA.this)
                    .title(getString(R.string.lbl_room_distribution))
                    .titleColor(ContextCompat.getColor(HotelDetailsActivityA.this, R.color.black))
                    .customView(R.layout.room_picker, true)
                    .positiveText(getString(R.string.lbl_positive_action))
                    .negativeText(getString(R.string.lbl_cancel_action))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        // Collects the ages of the first N child pickers, where N is the selected
                        // child count. Then it builds a Room with the same id, stores it through
                        // addOrUpdateRoom, and redraws the row labels from it.
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            switch (npChilds.getValue()) {
                                case 1: {
                                    childrenAges.add(snpChild1.getValue());
                                    break;
                                }
                                case 2: {
                                    childrenAges.add(snpChild1.getValue());
                                    childrenAges.add(snpChild2.getValue());
                                    break;
                                }
                                case 3: {
                                    childrenAges.add(snpChild1.getValue());
                                    childrenAges.add(snpChild2.getValue());
                                    childrenAges.add(snpChild3.getValue());
                                    break;
                                }
                                case 4: {
                                    childrenAges.add(snpChild1.getValue());
                                    childrenAges.add(snpChild2.getValue());
                                    childrenAges.add(snpChild3.getValue());
                                    childrenAges.add(snpChild4.getValue());
                                    break;
                                }
                                default: {
                                    childrenAges = new ArrayList<>();
                                    break;
                                }
                            }
                            // The boarding is passed as 0 and "". addOrUpdateRoom copies these
                            // values onto the stored room along with the new counts.
                            Room newRoom = new Room(id, npAdults.getValue(), npChilds.getValue(), childrenAges, 0, "", HotelDetailsActivityA.this);
                            addOrUpdateRoom(newRoom);
                            tvRoomType.setText(newRoom.getRoomType());
                            tvRoomAdults.setText(String.valueOf(newRoom.getnAdults()));
                            tvRoomChildren.setText(String.valueOf(newRoom.getnChilds()));

                        }
                    })
                    .show();
            // The onPositive callback reads npAdults, npChilds and the snpChild fields. They are
            // all assigned here, from the shown dialog's custom view, before the user can press
            // the button.
            positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            npAdults = (NumberPicker) dialog.getCustomView().findViewById(R.id.adultPicker);
            npChilds = (NumberPicker) dialog.getCustomView().findViewById(R.id.childPicker);
            tvNbAdults = (TextView) dialog.getCustomView().findViewById(R.id.lblNbAdults);
            tvNbChildren = (TextView) dialog.getCustomView().findViewById(R.id.lblNbChilds);
            lytCARow1 = (LinearLayout) dialog.getCustomView().findViewById(R.id.lytCARow1);
            lytCARow2 = (LinearLayout) dialog.getCustomView().findViewById(R.id.lytCARow2);
            lytCA1 = (LinearLayout) dialog.getCustomView().findViewById(R.id.lytCA1);
            lytCA2 = (LinearLayout) dialog.getCustomView().findViewById(R.id.lytCA2);
            lytCA3 = (LinearLayout) dialog.getCustomView().findViewById(R.id.lytCA3);
            lytCA4 = (LinearLayout) dialog.getCustomView().findViewById(R.id.lytCA4);
            snpChild1 = (ScrollableNumberPicker) dialog.getCustomView().findViewById(R.id.snpChild1);
            snpChild2 = (ScrollableNumberPicker) dialog.getCustomView().findViewById(R.id.snpChild2);
            snpChild3 = (ScrollableNumberPicker) dialog.getCustomView().findViewById(R.id.snpChild3);
            snpChild4 = (ScrollableNumberPicker) dialog.getCustomView().findViewById(R.id.snpChild4);

            // Show or hide fields as per children Count
            lytCA1.setVisibility(View.GONE);
            // Every age slot starts hidden. The switch on the room's current child count below
            // shows only the slots that count needs.
            lytCA2.setVisibility(View.GONE);
            lytCA3.setVisibility(View.GONE);
            lytCA4.setVisibility(View.GONE);
            lytCARow1.setVisibility(View.GONE);
            lytCARow2.setVisibility(View.GONE);

            // The displayed labels "0" to "4" match the pickers' range of 0 to 4, so each position
            // shows its own number.
            final String[] values = new String[5];
            for (int i = 0; i < 5; i++) {
                values[i] = Integer.toString(i);
            }

            // Adults range from 0 to 4 without wrapping, and the picker starts at the room's
            // stored count.
            npAdults.setMinValue(0);
            npAdults.setMaxValue(4);
            npAdults.setWrapSelectorWheel(false);
            npAdults.setDisplayedValues(values);
            npAdults.setValue(ro.getnAdults());
            // Keeps adults plus children at 4 or fewer by lowering the child count. For example, 3
            // children with adults moved to 2 gives 5, so children become 2. If both counts reach
            // 0, the picker resets to 2 adults. NumberPicker.setValue does not fire the change
            // listener, so these corrections do not loop.
            npAdults.setOnValueChangedListener((new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (npChilds.getValue() + newVal > 4) {
                        npChilds.setValue(4 - newVal);
                    }
                    if ((npAdults.getValue() == 0) && (npChilds.getValue() == 0)) {
                        npAdults.setValue(2);
                        npChilds.setValue(0);
                    }
                    tvNbAdults.setText(String.valueOf(npAdults.getValue()) + " " + getString(R.string.lbl_adults));
                    tvNbChildren.setText(String.valueOf(npChilds.getValue()) + " " + getString(R.string.lbl_children));

                    // Case 1 shows only the first age slot. Cases 2 to 4 switch on the slot they
                    // newly need and switch off the next one, leaving the lower slots as the
                    // previous count set them.
                    switch (npChilds.getValue()) {
                        case 1: {
                            lytCARow1.setVisibility(View.VISIBLE);
                            lytCA2.setVisibility(View.GONE);
                            lytCARow2.setVisibility(View.GONE);
                            lytCA1.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {
                            lytCA2.setVisibility(View.VISIBLE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                        }
                        case 3: {
                            lytCARow2.setVisibility(View.VISIBLE);
                            lytCA3.setVisibility(View.VISIBLE);
                            lytCA4.setVisibility(View.GONE);
                            break;
                        }
                        case 4: {
                            lytCA4.setVisibility(View.VISIBLE);
                            break;
                        }
                        default: {
                            lytCA1.setVisibility(View.GONE);
                            lytCA2.setVisibility(View.GONE);
                            lytCA3.setVisibility(View.GONE);
                            lytCA4.setVisibility(View.GONE);
                            lytCARow1.setVisibility(View.GONE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }));

            // The room's age list must hold at least nChilds entries, because each case reads that
            // many ages into the age pickers.
            int currentChildCount = ro.getnChilds();
            if (currentChildCount > 0) {
                switch (currentChildCount) {
                    case 1: {
                        lytCARow1.setVisibility(View.VISIBLE);
                        lytCARow2.setVisibility(View.GONE);
                        lytCA2.setVisibility(View.GONE);
                        lytCA1.setVisibility(View.VISIBLE);
                        snpChild1.setValue(ro.getChildrenAges().get(0));
                        break;
                    }
                    case 2: {
                        lytCARow1.setVisibility(View.VISIBLE);
                        lytCA1.setVisibility(View.VISIBLE);
                        snpChild1.setValue(ro.getChildrenAges().get(0));
                        lytCA2.setVisibility(View.VISIBLE);
                        snpChild2.setValue(ro.getChildrenAges().get(1));
                        lytCARow2.setVisibility(View.GONE);
                        break;
                    }
                    case 3: {
                        lytCARow1.setVisibility(View.VISIBLE);
                        lytCARow2.setVisibility(View.VISIBLE);
                        lytCA1.setVisibility(View.VISIBLE);
                        snpChild1.setValue(ro.getChildrenAges().get(0));
                        lytCA2.setVisibility(View.VISIBLE);
                        snpChild2.setValue(ro.getChildrenAges().get(1));
                        lytCA3.setVisibility(View.VISIBLE);
                        snpChild3.setValue(ro.getChildrenAges().get(2));
                        lytCA4.setVisibility(View.GONE);
                        break;
                    }
                    case 4: {
                        lytCARow1.setVisibility(View.VISIBLE);
                        lytCARow2.setVisibility(View.VISIBLE);
                        lytCA1.setVisibility(View.VISIBLE);
                        snpChild1.setValue(ro.getChildrenAges().get(0));
                        lytCA2.setVisibility(View.VISIBLE);
                        snpChild2.setValue(ro.getChildrenAges().get(1));
                        lytCA3.setVisibility(View.VISIBLE);
                        snpChild3.setValue(ro.getChildrenAges().get(2));
                        lytCA4.setVisibility(View.VISIBLE);
                        snpChild4.setValue(ro.getChildrenAges().get(3));
                        break;
                    }
                    default: {
                        lytCA1.setVisibility(View.GONE);
                        lytCA2.setVisibility(View.GONE);
                        lytCA3.setVisibility(View.GONE);
                        lytCA4.setVisibility(View.GONE);
                        lytCARow1.setVisibility(View.GONE);
                        lytCARow2.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            // The child picker uses the same 0-to-4 range. Its listener mirrors the adult one but
            // lowers adults instead: with 4 adults, raising children to 1 brings adults to 3.
            npChilds.setMinValue(0);
            npChilds.setMaxValue(4);
            npChilds.setWrapSelectorWheel(false);
            npChilds.setDisplayedValues(values);
            npChilds.setValue(ro.getnChilds());
            npChilds.setOnValueChangedListener((new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (npAdults.getValue() + newVal > 4) {
                        npAdults.setValue(4 - newVal);
                    }
                    if ((npAdults.getValue() == 0) && (npChilds.getValue() == 0)) {
                        npAdults.setValue(2);
                        npChilds.setValue(0);
                    }
                    tvNbAdults.setText(String.valueOf(npAdults.getValue()) + " " + getString(R.string.lbl_adults));
                    tvNbChildren.setText(String.valueOf(npChilds.getValue()) + " " + getString(R.string.lbl_children));

                    switch (npChilds.getValue()) {
                        case 1: {
                            lytCARow1.setVisibility(View.VISIBLE);
                            lytCARow2.setVisibility(View.GONE);
                            lytCA2.setVisibility(View.GONE);
                            lytCA1.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {
                            lytCA2.setVisibility(View.VISIBLE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                        }
                        case 3: {
                            lytCARow2.setVisibility(View.VISIBLE);
                            lytCA3.setVisibility(View.VISIBLE);
                            lytCA4.setVisibility(View.GONE);
                            break;
                        }
                        case 4: {
                            lytCA4.setVisibility(View.VISIBLE);
                            break;
                        }
                        default: {
                            lytCA1.setVisibility(View.GONE);
                            lytCA2.setVisibility(View.GONE);
                            lytCA3.setVisibility(View.GONE);
                            lytCA4.setVisibility(View.GONE);
                            lytCARow1.setVisibility(View.GONE);
                            lytCARow2.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }));
        }
    };

    /**
     * Gives each room its position and each boarding a running index counted across all rooms.
     * With two rooms holding 2 and 3 boardings, the rooms get 0 and 1 and the boardings get 0, 1,
     * then 2, 3, 4. rIndex equals r on every pass, and the same hotel object is returned.
     */
    private Hotel indexRoomAndBoardings(Hotel h) {
        int rIndex = 0, bIndex = 0;
        // Rooms' boardings indexing
        for (int r = 0; r < h.getRooms().size(); r++) {
            h.getRooms().get(rIndex).setRoomIndex(rIndex);
            for (int b = 0; b < h.getRooms().get(r).getBordings().size(); b++) {
                h.getRooms().get(rIndex).getBordings().get(b).setBoardingIndex(bIndex);
                bIndex++;
            }
            rIndex++;
        }
        return h;
    }

    /**
     * Centres the camera on the hotel location at zoom 15 and drops a marker there. It disables
     * scroll gestures and keeps zoom controls and zoom gestures. It is only called from
     * onMapReady, right after map is assigned.
     */
    private void setupMap() {
        // Add a marker in localization
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));

            map.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        map.setPadding(3, 3, 3, 3);
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        setupMap();
    }

    /**
     * The promotion's from and to dates are split on "-" into year, month and day, and one is
     * subtracted from the month because Calendar months are zero-based. Each branch updates the
     * picked date, then moves the other date and the promotion limits into line. Finally it writes
     * both dates into sr as day/month/year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar refFrom = Calendar.getInstance();
        String[] frenchFrom = promotion.getFromDate().split("-");
        refFrom.set(Integer.valueOf(frenchFrom[0]), Integer.valueOf(frenchFrom[1]) - 1, Integer.valueOf(frenchFrom[2]));
        Calendar refTo = Calendar.getInstance();
        String[] frenchTo = promotion.getToDate().split("-");
        refTo.set(Integer.valueOf(frenchTo[0]), Integer.valueOf(frenchTo[1]) - 1, Integer.valueOf(frenchTo[2]));
        Calendar picDT = Calendar.getInstance();
        // For a departure on or before the arrival day, arrival moves to the day before. A
        // departure earlier than now resets the stay to today and tomorrow. The promotion checks
        // then move departure and arrival back inside the promotion's window.
        if (dtTrigger.equalsIgnoreCase("D")) {
            picDT.set(year, month, dayOfMonth);
            SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.getDefault());
            SimpleDateFormat mf = new SimpleDateFormat("MMMM", Locale.getDefault());
            String dayNameString = df.format(picDT.getTime());
            String monthString = mf.format(picDT.getTime());
            tvDepartureDayName.setText(capsFirstLetter(dayNameString));
            tvDepartureMonthName.setText(capsFirstLetter(monthString) + ", " + String.valueOf(year));
            tvDayDep.setText(String.valueOf(dayOfMonth));
            dtDeparture.set(picDT.get(Calendar.YEAR), picDT.get(Calendar.MONTH), picDT.get(Calendar.DAY_OF_MONTH));

            // Comparing toFrenchDate strings tests for the same calendar day regardless of time of
            // day, which Calendar.before alone does not do.
            if (dtDeparture.before(dtArrival) || toFrenchDate(dtDeparture).equals(toFrenchDate(dtArrival))) {
                Calendar cal1 = Calendar.getInstance();
                cal1.set(dtDeparture.get(Calendar.YEAR), dtDeparture.get(Calendar.MONTH), dtDeparture.get(Calendar.DAY_OF_MONTH));
                cal1.add(Calendar.DAY_OF_MONTH, -1);
                initArrivalDayBlock(cal1);
            }

            Calendar newFrom = Calendar.getInstance();
            if (dtDeparture.before(newFrom)) {
                initArrivalDayBlock(newFrom);
                newFrom.add(Calendar.DAY_OF_MONTH, 1);
                initDepartureDayBlock(newFrom);
            }

            // Check for interferences with given promotion
            if (dtDeparture.after(refTo)) {
                initDepartureDayBlock(refTo);
                dtDeparture = refTo;
            }
            if (dtDeparture.before(refFrom)) {
                initDepartureDayBlock(refTo);
                dtDeparture = refTo;
            }
            if (dtArrival.before(refFrom)) {
                initArrivalDayBlock(refFrom);
                dtArrival = refFrom;
            }

            sr.setArrival(toFrenchDate(dtArrival));
            sr.setDeparture(toFrenchDate(dtDeparture));
        } else {
            // For an arrival on or after the departure day, departure moves to the day after. A
            // past arrival day resets the stay to today and tomorrow. Today itself is accepted
            // because the day strings are compared.
            picDT.set(year, month, dayOfMonth);
            SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.getDefault());
            SimpleDateFormat mf = new SimpleDateFormat("MMMM", Locale.getDefault());
            String dayNameString = df.format(picDT.getTime());
            String monthString = mf.format(picDT.getTime());
            tvArrivalDayName.setText(capsFirstLetter(dayNameString));
            tvArrivalMonthName.setText(capsFirstLetter(monthString) + ", " + String.valueOf(year));
            tvDayArr.setText(String.valueOf(dayOfMonth));
            dtArrival.set(picDT.get(Calendar.YEAR), picDT.get(Calendar.MONTH), picDT.get(Calendar.DAY_OF_MONTH));

            if (dtArrival.after(dtDeparture) || toFrenchDate(dtArrival).equals(toFrenchDate(dtDeparture))) {
                Calendar cal1 = Calendar.getInstance();
                cal1.set(dtArrival.get(Calendar.YEAR), dtArrival.get(Calendar.MONTH), dtArrival.get(Calendar.DAY_OF_MONTH));
                cal1.add(Calendar.DAY_OF_MONTH, 1);
                initDepartureDayBlock(cal1);
            }
            Calendar newFrom = Calendar.getInstance();
            if (dtArrival.before(newFrom) && !toFrenchDate(dtArrival).equals(toFrenchDate(newFrom))) {
                initArrivalDayBlock(newFrom);
                newFrom.add(Calendar.DAY_OF_MONTH, 1);
                initDepartureDayBlock(newFrom);
            }

            // Check for interferences with given promotion
            if (dtArrival.after(refTo)) {
                initArrivalDayBlock(refFrom);
                dtArrival = refFrom;
            }
            if (dtArrival.before(refFrom)) {
                initArrivalDayBlock(refFrom);
                dtArrival = refFrom;
            }
            if (dtDeparture.after(refTo)) {
                initDepartureDayBlock(refTo);
                dtDeparture = refTo;
            }

            sr.setArrival(toFrenchDate(dtArrival));
            sr.setDeparture(toFrenchDate(dtDeparture));
        }
        long diff = Long.valueOf(dtDeparture.getTimeInMillis() - dtArrival.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS;
        // Clearing the trigger means a stray callback would be handled as an arrival pick.
        dtTrigger = "";
        // The new dates are already stored in sr. If a search is still running they are not lost:
        // the next search run reads them through rebuildSearchRequest.
        if (!isLoading) {
            new HotelDetailsActivityA.makeHotelsSearch().execute();
            new HotelDetailsActivityA.GetHotelGInfos().execute();
            new HotelDetailsActivityA.GetHotelAInfos().execute();
        }
    }

    /**
     * Formats as day/month/year with no zero padding, adding 1 because Calendar.MONTH is
     * zero-based; month index 2 is written as 3. The same string goes into the request and into
     * the same-day comparisons.
     */
    private String toFrenchDate(Calendar cal) {
        return String.valueOf(cal.get(Calendar.DAY_OF_MONTH))
                + "/" + String.valueOf(cal.get(Calendar.MONTH)+1)
                + "/" + String.valueOf(cal.get(Calendar.YEAR));
    }

    /**
     * Renders the hotel and the search counts into the views, then starts the gallery fetch and
     * attaches the map. It runs once from onCreate and again after every successful search.
     */
    private void initDisplay() {
        tvHotelName.setText(hotel.getTitle());

        // The star drawable is looked up by name, "l" plus the category id plus "_stars", so
        // category 4 looks for l4_stars. A failure is only logged.
        String ivCatString = "l" + hotel.getCategoryId() + "_stars";
        try {
            int resID = getResources().getIdentifier("com.symeren.traveltodo:drawable/" + ivCatString, null, null);
            ivCategory.setImageResource(resID);
        } catch (Exception e) {
            Log.v("Error hotel category", ivCatString);
        }
        if (cd.isConnectingToInternet()) {
            new HotelDetailsActivityA.getHotelGallery().execute();
        } else {
            Toast.makeText(HotelDetailsActivityA.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
        }
        tvHotelCity.setText(hotel.getCity());
        tvHotelPromo.setText(hotel.getPromotionTitle());
        tbTitle.setText(hotel.getTitle());

        location = hotel.getLocation();

        // Counts come from sr's rooms. After a search has run, rebuildSearchRequest has already
        // replaced these with the rooms from lstRooms.
        totalPassengers = 0;
        numChild = 0;
        numAdults = 0;
        numNights = 0;
        numRooms = 0;
        numRooms = sr.getRooms().size();
        for (int i = 0; i < numRooms; i++) {
            numAdults += Integer.valueOf(sr.getRooms().get(i).getnAdults());
            numChild += Integer.valueOf(sr.getRooms().get(i).getnChilds());
        }
        totalPassengers = numAdults + numChild;

        // hotel must have at least numRooms rooms. The first room whose code is neither "200" nor
        // "0" decides the status and ends the loop: "489" shows "Epuisé !" and any other code
        // shows "Sur Demande !". With codes "200" then "489" the hotel is shown as unavailable.
        // With zero rooms the previous isAvailable value remains.
        for (int i = 0; i < numRooms; i++) {
            if ((hotel.getRooms().get(i).getAvailabilityCode().equalsIgnoreCase("200"))||(hotel.getRooms().get(i).getAvailabilityCode().equalsIgnoreCase("0"))) {
                isAvailable = true;
            } else if (hotel.getRooms().get(i).getAvailabilityCode().equalsIgnoreCase("489")) {
                isAvailable = false;
                availStatus = "Epuisé !";
                break;
            } else {
                isAvailable = false;
                availStatus = "Sur Demande !";
                break;
            }

        }

        // An unavailable offer shows its status label and hides the cancellation date; an
        // available one does the reverse.
        if (!isAvailable) {
            lblIsOnRequest.setVisibility(View.VISIBLE);
            lblIsOnRequest.setText(availStatus);
            tvCancelDate.setVisibility(View.GONE);
        } else {
            lblIsOnRequest.setVisibility(View.GONE);
            tvCancelDate.setVisibility(View.VISIBLE);
        }

        // Promotion dates come as year-month-day, so parts [2] and [1] are shown as day/month.
        String fDate = promotion.getFromDate();
        String tDate = promotion.getToDate();
        String[] fParts = fDate.split("-");
        String[] tParts = tDate.split("-");
        tvPromoDates.setText("Promo valable du : " + fParts[2] + "/" + fParts[1]
                + " Au " + tParts[2] + "/" + tParts[1]);
        // The hotel's dates are printed as dd/MM/yyyy, which initializeDates splits back into day,
        // month and year.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
        initializeDates(fmt.print(hotel.getFromDate()), fmt.print(hotel.getToDate()));

        // Nights are the whole days between the two calendars, so an arrival on day n and a
        // departure on day n+3 give 3.
        numNights = Integer.valueOf(String.valueOf(Long.valueOf(dtDeparture.getTimeInMillis() - dtArrival.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS));
        tvRateForAndNights.setText(totalPassengers + " personne(s) et " + numNights + " nuit(s)");
        // English number format with exactly three decimals and grouping, so a total rate of
        // "1234.5" is shown as "1,234.500 DT".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        nf.setMinimumFractionDigits(3);
        nf.setMaximumFractionDigits(3);
        String priceText = nf.format(Float.valueOf(hotel.getTotalRate()));

        tvRateOfDay.setText(priceText + " DT");

        // Reviews are shown only when both the note and the reviewer count differ from "0". The
        // note must be an integer string. It maps 1–5 to "Médiocre", 6–10 to "Moyen", 11–15 to
        // "Bien", 16–17 to "Très bien" and 18–20 to "Excellent". Any other value leaves the
        // mention text unchanged.
        if ((!hotel.getReview().getNote().equalsIgnoreCase("0")) && (!hotel.getReview().getReviewer().equalsIgnoreCase("0"))) {
            lytReview.setVisibility(View.VISIBLE);
            tvHotelReview.setText(hotel.getReview().getNote());

            int notes = Integer.valueOf(hotel.getReview().getNote());
            if ((notes >= 1) && (notes <= 5)) {
                tvHotelMention.setText("Médiocre");
            } else if ((notes >= 6) && (notes <= 10)) {
                tvHotelMention.setText("Moyen");
            } else if ((notes >= 11) && (notes <= 15)) {
                tvHotelMention.setText("Bien");
            } else if ((notes >= 16) && (notes <= 17)) {
                tvHotelMention.setText("Très bien");
            } else if ((notes >= 18) && (notes <= 20)) {
                tvHotelMention.setText("Excellent");
            }

            tvShowReviews.setText("Afficher " + hotel.getReview().getReviewer() + " avis");

        } else {
            lytReview.setVisibility(View.GONE);
        }
        // The review screen gets the id and review data of selectedHotel, not of the hotel from
        // the latest search.
        lytReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hraActivity = new Intent(HotelDetailsActivityA.this, HotelReviewActivity.class);
                hraActivity.putExtra("Id", selectedHotel.getId());
                hraActivity.putExtra("Mark", selectedHotel.getReview().getNote());
                hraActivity.putExtra("Reviewers", selectedHotel.getReview().getReviewer());
                startActivity(hraActivity);
            }
        });

        // initDisplay runs again after each search. Reusing the fragment already in mapContainer
        // avoids adding a second map, and getMapAsync then calls onMapReady.
        FragmentManager fm = getSupportFragmentManager();
        mapFragment = ((SupportMapFragment) fm.findFragmentById(R.id.mapContainer));
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.mapContainer, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * Expects two dd/MM/yyyy strings. It builds the "(dd/MM - dd/MM), N chambre(s)" summary using
     * numRooms, so initDisplay must count the rooms before calling it.
     */
    private void initializeDates(String frenchFrom, String frenchTo) {
        // Arrival/Departure dates block
        String[] fFParts = frenchFrom.split("/");
        String[] fTParts = frenchTo.split("/");

        String arrDay = fFParts[0];
        String arrMonth = fFParts[1];
        String arrYear = fFParts[2];

        String depDay = fTParts[0];
        String depMonth = fTParts[1];
        String depYear = fTParts[2];

        tvDatesAndRooms.setText("(" + arrDay + "/" + arrMonth
                + " - " + depDay + "/" + depMonth + "), "
                + numRooms + " chambre(s)");

        // Default dates on screen are the hotel's search dates
        Calendar calA = Calendar.getInstance();
        // New Calendar objects replace dtArrival and dtDeparture here. Later set calls therefore
        // write into these instances.
        calA.set(Integer.valueOf(arrYear), Integer.valueOf(arrMonth) - 1, Integer.valueOf(arrDay));
        dtArrival = calA;
        Calendar calD = Calendar.getInstance();
        calD.set(Integer.valueOf(depYear), Integer.valueOf(depMonth) - 1, Integer.valueOf(depDay));
        dtDeparture = calD;

        // Arrival block
        int day = calA.get(Calendar.DAY_OF_MONTH);
        int year = calA.get(Calendar.YEAR);

        SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat mf = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayNameString = df.format(calA.getTime());
        String monthString = mf.format(calA.getTime());
        tvArrivalDayName.setText(capsFirstLetter(dayNameString));
        tvArrivalMonthName.setText(capsFirstLetter(monthString) + ", " + String.valueOf(year));
        tvDayArr.setText(String.valueOf(day));
        dtArrival.set(calA.get(Calendar.YEAR), calA.get(Calendar.MONTH), calA.get(Calendar.DAY_OF_MONTH));

        // Departure block
        day = calD.get(Calendar.DAY_OF_MONTH);
        year = calD.get(Calendar.YEAR);

        df = new SimpleDateFormat("EEEE", Locale.getDefault());
        mf = new SimpleDateFormat("MMMM", Locale.getDefault());
        dayNameString = df.format(calD.getTime());
        monthString = mf.format(calD.getTime());
        tvDepartureDayName.setText(capsFirstLetter(dayNameString));
        tvDepartureMonthName.setText(capsFirstLetter(monthString) + ", " + String.valueOf(year));
        tvDayDep.setText(String.valueOf(day));
        dtDeparture.set(calD.get(Calendar.YEAR), calD.get(Calendar.MONTH), calD.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Writes the arrival into the existing dtArrival and refreshes its block. A date earlier than
     * the current moment is replaced by now, so the arrival is never before today.
     */
    private void initArrivalDayBlock(Calendar cal) {
        Calendar newFrom = Calendar.getInstance();
        if (cal.before(newFrom)) {
            cal = newFrom;
        }
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);

        SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat mf = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayNameString = df.format(cal.getTime());
        String monthString = mf.format(cal.getTime());
        tvArrivalDayName.setText(capsFirstLetter(dayNameString));
        tvArrivalMonthName.setText(capsFirstLetter(monthString) + ", " + String.valueOf(year));
        tvDayArr.setText(String.valueOf(day));
        dtArrival.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same as the arrival block but with no clamp to today. The callers are responsible for
     * keeping departure after arrival.
     */
    private void initDepartureDayBlock(Calendar cal) {
        // Departure block
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);

        SimpleDateFormat df = new SimpleDateFormat("EEEE", Locale.getDefault());
        SimpleDateFormat mf = new SimpleDateFormat("MMMM", Locale.getDefault());
        String dayNameString = df.format(cal.getTime());
        String monthString = mf.format(cal.getTime());
        tvDepartureDayName.setText(capsFirstLetter(dayNameString));
        tvDepartureMonthName.setText(capsFirstLetter(monthString) + ", " + String.valueOf(year));
        tvDayDep.setText(String.valueOf(day));
        dtDeparture.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds the XML search request from sr and lstRooms. As side effects it updates numAdults and
     * numChild and replaces sr's rooms with SearchRoom copies, which initDisplay counts
     * afterwards. The local list lstRooms shadows the field, so this.lstRooms refers to the
     * configured rooms.
     */
    private String rebuildSearchRequest() {
        /*======== Build ROOMS =========*/
        ArrayList lstRooms = new ArrayList<SearchRoom>();
        int numAdults = 0;
        int numChild = 0;
        for (int i = 0; i < this.lstRooms.size(); i++) {
            SearchRoom sRoom = new SearchRoom();
            sRoom.setiBoarding(this.lstRooms.get(i).getiBoarding());
            sRoom.setnAdults(this.lstRooms.get(i).getnAdults());
            sRoom.setnChilds(this.lstRooms.get(i).getnChilds());
            sRoom.setRoomID(this.lstRooms.get(i).getRoomID());
            lstRooms.add(sRoom);
            numAdults += this.lstRooms.get(i).getnAdults();
            numChild += this.lstRooms.get(i).getnChilds();
        }

        this.numAdults = numAdults;
        this.numChild = numChild;

        String idCategory = "";
        // A category of "0" becomes an empty Category element, and any other value is sent as is.
        // A non-empty value must be an integer string, or Integer.valueOf throws.
        if (!sr.getIdCategory().isEmpty() && Integer.valueOf(sr.getIdCategory()) == 0) {
            idCategory = "";
        } else {
            idCategory = String.valueOf(sr.getIdCategory());
        }

        // Credentials, currency, language, dates and city are inserted without XML escaping. Only
        // the keyword below has "&" escaped.
        String mainStrRequest = "<HotelSearchREQ>\n" +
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

        String roomsString = "";
        // Each room's child ages are joined with "-", so ages 4 and 9 give age="4-9" and a room
        // without children gives age="". The Boarding element is left empty.
        for (int i = 0; i < this.lstRooms.size(); i++) {
            int adultCount = this.lstRooms.get(i).getnAdults();
            int childCount = this.lstRooms.get(i).getnChilds();
            String childAgeString = "";
            for (int j = 0; j < this.lstRooms.get(i).getChildrenAges().size(); j++) {
                if (j == 0) {
                    childAgeString = String.valueOf(this.lstRooms.get(i).getChildrenAges().get(j));
                } else {
                    childAgeString = childAgeString + "-" + String.valueOf(this.lstRooms.get(i).getChildrenAges().get(j));
                }
            }


            String singleRoom = "\t\t\t\t<Room>\n" +
                    "\t\t\t\t\t<Pax>\n" +
                    "\t\t\t\t\t\t<Adult>" + this.lstRooms.get(i).getnAdults() + "</Adult>\n" +
                    "\t\t\t\t\t\t<Child age=\""+childAgeString+"\">" + this.lstRooms.get(i).getnChilds() + "</Child>\n" +
                    "\t\t\t\t\t</Pax>\n" +
                    "\t\t\t\t\t<Boarding></Boarding>\n" +
                    "\t\t\t\t</Room>\n";
            roomsString = roomsString + singleRoom;
        }
        roomsString = "\t\t\t<Rooms>\n"+roomsString+"\t\t\t</Rooms>\n";
        mainStrRequest = mainStrRequest + roomsString;

        // The filters are fixed: price breakdown on, unavailable hotels included, one page of up
        // to 1000 results. The keyword is the hotel title, with "&" escaped as "&amp;".
        String filtersString = "\t\t</BookingDetails>\n" +
                "\t\t<Filters>\n" +
                "\t\t\t<PriceBreakDown>True</PriceBreakDown>\n" +
                "\t\t\t<Budget minimum=\"" + sr.getMinBudget() + "\" Maximum=\"" + sr.getMaxBudget() + "\"></Budget>\n" +
                "\t\t\t<Keywords>" + sr.getKeyword().replace("&", "&amp;") + "</Keywords>\n" +
                "\t\t\t<Categories>\n" +
                "\t\t\t\t<Category>" + idCategory + "</Category>\n" +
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

        mainStrRequest = mainStrRequest + filtersString;

        // Storing the rebuilt rooms in sr keeps the counts that initDisplay reads in step with
        // what was actually searched.
        sr.setRooms(lstRooms);
        return mainStrRequest;
    }

    /**
     * Upper-cases the first character only, so "mardi" becomes "Mardi". An empty string makes
     * substring throw.
     */
    private String capsFirstLetter(String yourString) {
        return yourString.substring(0, 1).toUpperCase() + yourString.substring(1);
    }

    /**
     * Background Async Task to get hotels search results
     */
    private class makeHotelsSearch extends AsyncTask<String, String, Boolean> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the worker starts. The request must be rebuilt first,
            // because it refreshes numAdults and numChild, which the progress dialog text reads.
            // The dialog cannot be dismissed by tapping outside it.
            searchRequest = rebuildSearchRequest();
            isLoading = true;
            ttdProgress = new TraveltodoProgressDialog(HotelDetailsActivityA.this,
                    "Calcul des tarifs",
                    sr.getKeyword(),
                    String.valueOf(numAdults) + " Adultes, " + String.valueOf(numChild) + " Enfants",
                    "Du " + sr.getArrival() + " Au " + sr.getDeparture());
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();

            try {
                // If UTF-8 encoding throws, url keeps its earlier value and doInBackground queries
                // that instead.
                url = wsUrl + URLEncoder.encode(searchRequest, "UTF-8");
                // The request carries credentials, so only the endpoint is logged
                Log.v(TAG, wsUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Get all hotels search result
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // Succeeds only when the parser returns at least one hotel. An exception is reported
            // as failure with searchResults set to null, which onPostExecute checks.
            HotelSearchResultsParser sjParser = new HotelSearchResultsParser(url);
            try {
                searchResults = sjParser.parseResults();
                if (searchResults.isEmpty()) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                searchResults = null;
                return false;
            }
        }

        /**
         * On success it takes the first result whose title equals the keyword, ignoring case. If
         * there is none, the current hotel is kept. It then resets the button label and
         * re-renders. On failure it shows the no-result toast. In every case the dialog is
         * dismissed and isLoading is cleared so new searches can start.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (!searchResults.isEmpty()) {
                    for (int i = 0; i < searchResults.size(); i++) {
                        if (searchResults.get(i).getTitle().equalsIgnoreCase(sr.getKeyword())) {
                            hotel = searchResults.get(i);
                            break;
                        }
                    }
                    btnSelectRooms.setText(getString(R.string.lbl_select_rooms));
                    initDisplay();
                } else {
                    Toast.makeText(HotelDetailsActivityA.this, "Erreur recherche !", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (searchResults == null || searchResults.isEmpty()) {
                    Toast.makeText(HotelDetailsActivityA.this, "Aucun résultat trouvé, veuillez modifier votre recherche !", Toast.LENGTH_SHORT).show();
                }
            }
            ttdProgress.dismiss();
            isLoading = false;
        }
    }

    /**
     * Background Async Task to get the hotel's general infos
     */
    private class GetHotelGInfos extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Get the hotel's general infos
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // The general data is requested by the current hotel's id. A parse exception or an
            // empty title counts as failure.
            try {
                HotelGInfosParser hgiParser = new HotelGInfosParser(
                        "https://htls.traveltodo.com/index.php/SaveData/get_hotel_general_data/" + hotel.getId()
                );
                hotelGInfos = hgiParser.parseHotelGInfos();
                if (!hotelGInfos.getTitle().equalsIgnoreCase(""))
                    return true;
                else
                    return false;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * The description goes through Html.fromHtml twice. The first pass turns entity-escaped
         * markup such as "&lt;b&gt;" into tags, and the second renders those tags. "..." is
         * appended. On failure it only logs, and the view is left untouched.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Log.v("HotelGInfosParser", "Success");
                tvDescription.setText(Html.fromHtml(Html.fromHtml(hotelGInfos.getDescription()).toString()) + "...");
            } else {
                Log.v("HotelGInfosParser", "Error");
            }
        }
    }

    /**
     * Background Async Task to get the hotel's advanced infos
     */
    private class GetHotelAInfos extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Get the hotel's advanced infos
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // Counts as a success when at least one of facilities, themes or options is non-empty.
            // Exceptions count as failure.
            try {
                HotelAInfosParser haiParser = new HotelAInfosParser(
                        "https://htls.traveltodo.com/index.php/SaveData/get_hotel_advanced_details/" + hotel.getId()
                );
                hotelAInfos = haiParser.parseHotelAInfos();
                if (hotelAInfos.getFacilities().size() > 0 || hotelAInfos.getThemes().size() > 0 || hotelAInfos.getOptions().size() > 0)
                    return true;
                else
                    return false;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Stores the options on hotel, lists every facility one per line, and lists the themes the
         * same way.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                hoteloptions = new ArrayList<String>();
                hoteloptions = hotelAInfos.getOptions();
                hotel.setOptions(hoteloptions);
                String facString = "";
                String themeString = "";
                int i = 0, nbIco = 0;
                while (i < hotelAInfos.getFacilities().size()) {
                    facString = facString + hotelAInfos.getFacilities().get(i) + "\n";
                    // Only the first six known facilities get an icon
                    if (nbIco < 6) {
                        // Only recognised facility names use up an icon slot; other names are
                        // listed but skipped here. With "Bar", "Parking", "Piscine", the bar icon
                        // goes to ivIco1, "Parking" is skipped, and the pool icon goes to ivIco2.
                        // The target view is found by the resource name "ivIco" plus the slot
                        // number.
                        switch (hotelAInfos.getFacilities().get(i)) {
                            // In each case the slot counter is incremented before the view name is
                            // built, so slots are numbered 1 to 6. A failed lookup is only logged,
                            // and the slot stays used.
                            case "Massage" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_spa", null, null);
                                    String idTxt = "ivIco" + String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Service de blanchisserie" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_laundry", null, null);
                                    String idTxt = "ivIco" + String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Garderie d'enfants" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_kids", null, null);
                                    String idTxt = "ivIco" + String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Télévision" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_tv", null, null);
                                    String idTxt = "ivIco" + String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Bar" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_bar", null, null);
                                    String idTxt = "ivIco"+String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Piscine" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_pool", null, null);
                                    String idTxt = "ivIco"+String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Sauna" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_sauna", null, null);
                                    String idTxt = "ivIco"+String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Tennis" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_tennis", null, null);
                                    String idTxt = "ivIco"+String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Sèche-cheveux" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_sechoir", null, null);
                                    String idTxt = "ivIco"+String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Golf" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_golf", null, null);
                                    String idTxt = "ivIco"+String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Sports nautiques" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_water_sports", null, null);
                                    String idTxt = "ivIco"+String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                break;
                            case "Chambre avec connexion PC" : nbIco++;
                                try {
                                    int imgId = getResources().getIdentifier("com.symeren.traveltodo:drawable/ico_wifi", null, null);
                                    String idTxt = "ivIco" + String.valueOf(nbIco);
                                    int idIco = getResources().getIdentifier(idTxt, "id", "com.symeren.traveltodo");
                                    ImageView iv = (ImageView) findViewById(idIco);
                                    iv.setImageResource(imgId);
                                } catch (Exception e) {
                                    Log.v("Error hotel category", "Error");
                                }
                                    break;
                            default: break;
                        }
                    }
                    i++;
                }
                tvFacilities.setText(facString);

                i = 0;
                while (i < hotelAInfos.getThemes().size()) {
                    themeString = themeString + hotelAInfos.getThemes().get(i)+"\n";
                    i++;
                }
                tvThemes.setText(themeString);

                scrollInfo.setFillViewport(true);
                scrollInfo.setNestedScrollingEnabled(true);
                Log.v("HotelGInfosParser", "Success");
            } else {
                Log.v("HotelGInfosParser", "Error");
            }

        }
    }

    /**
     * Serves one gallery page per item link. Its pages are added to and removed from galleryPager
     * directly.
     */
    private class GalleryPagerAdapter extends PagerAdapter {

        Context context = HotelDetailsActivityA.this;
        String[] urls;
        LayoutInflater mLayoutInflater;

        /**
         * Copies each gallery item's link into urls, so getCount equals the number of items passed
         * in.
         */
        public GalleryPagerAdapter(ArrayList<GalleryItem> items) {
            mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            urls = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                urls[i] = items.get(i).getLink();
            }
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        /**
         * The page root in gallery_item must be a LinearLayout, since both this method and
         * destroyItem cast the page object to one.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.gallery_item, container,false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // Images are cached on disk only and stretched to the view size. The empty picto is
            // shown for an empty link and when loading fails.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.empty_picto)
                    .showImageOnFail(R.mipmap.empty_picto)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();

            imageLoader.displayImage(urls[position], imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            Log.v("UIL", "Loading : "+ urls[position]);
                        }

                        @Override
                          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            String message = null;
                            // Maps the loader's failure type to a log message. The message is only
                            // logged, and the image view keeps the failure placeholder.
                            switch (failReason.getType()) {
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
                            Log.v("UIL", message);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Log.v("UIL", "Load complete : "+ imageUri);
                        }
                    }
            );

            // The page is added to galleryPager, which is the container this adapter is attached
            // to, and returned as its own key for isViewFromObject.
            galleryPager.addView(itemView, 0);


            return itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            galleryPager.removeView((LinearLayout) object);
        }
    }

    /**
     * Background Async Task to get the hotel's gallery
     */
    private class getHotelGallery extends AsyncTask<String, String, Boolean> {
        /**
         * Hides the picture counter until a gallery with at least one item has loaded.
         */
        @Override
        protected void onPreExecute() {
            //-------------------------- GALLERY MANAGEMENT ------------------
            tbPicNum.setVisibility(View.GONE);
        }

        /**
         * Get the hotel's gallery items
         */
        @Override
        protected Boolean doInBackground(String... args) {
            // The gallery is requested by the current hotel's id. An empty list or an exception
            // means the counter stays hidden and the pager is left unchanged.
            try {
                GalleryItemsParser giParser = new GalleryItemsParser(
                        "https://htls.traveltodo.com/index.php/SaveData/get_hotel_gallery/" + hotel.getId()
                );
                galleryItems = giParser.parseGallery();
                if (galleryItems.size() > 0)
                    return true;
                else
                    return false;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Installs a new adapter and starts the counter at "1/N". Old page listeners are cleared
         * first because initDisplay, and with it this task, runs again after every search;
         * otherwise listeners would stack up.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                GalleryPagerAdapter gpAdapter = new GalleryPagerAdapter(galleryItems);
                galleryPager.setAdapter(gpAdapter);
                tbPicNum.setVisibility(View.VISIBLE);
                tbPicNum.setText("1/" + String.valueOf(galleryItems.size()));
                galleryPager.clearOnPageChangeListeners();
                galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    // Pages are zero-based, so page 0 of 5 shows "1/5".
                    @Override
                    public void onPageSelected(int position) {
                        tbPicNum.setText(String.valueOf(position + 1) + "/" + String.valueOf(galleryItems.size()));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }
}
