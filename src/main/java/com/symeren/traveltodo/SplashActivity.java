/*
 * Decides which screen follows the splash: a hotel page reached through an App Invite deep link,
 * an advert screen, or the main screen. onCreate reads request settings from the AppParams
 * preferences and asks for an invitation. A deep link is parsed by handleDynamicLink, which builds
 * an XML hotel search and runs makeHotelsSearch; with no invitation, loadAdParams runs and then
 * launchNextScreen. The fields sr, searchRequest, url, ad, dialog and isLoading carry data between
 * these steps, so each must be set before a later step reads it. Every dead end falls back to
 * launchNextScreen(null), which opens MainActivity after a delay.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.symeren.traveltodo.custom.MyProgressDialog;
import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.AdItem;
import com.symeren.traveltodo.definitions.DeepLinkParams;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.Room;
import com.symeren.traveltodo.definitions.SearchRequest;
import com.symeren.traveltodo.definitions.SearchRoom;
import com.symeren.traveltodo.parsers.AdParser;
import com.symeren.traveltodo.parsers.HotelSearchResultsParser;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "SplashActivity";

    private GoogleApiClient mGoogleApiClient;

    /**
     * Minimum splash time in milliseconds. loadAdParams pads its wait up to this value, and
     * launchNextScreen(null) waits it again before leaving.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000;

    private Hotel selectedHotel;

    private ArrayList<Hotel> searchResults;

    SharedPreferences sp;
    String rqLogin, rqPass, rqUser, rqLng, rqCurrency;

    ConnectionDetector cd;
    boolean connected = false;
    AdItem ad;
    ImageLoader imageLoader = ImageLoader.getInstance();
    long startTime, endTime;
    MyProgressDialog dialog = null;
    private SearchRequest sr;
    String rqDestId;
    /**
     * Holds the XML built by buildSearchRequestForDeepLink. makeHotelsSearch URL-encodes it in
     * onPreExecute, so it must be set before execute is called.
     */
    private String searchRequest = "";
    /**
     * True while makeHotelsSearch runs, so handleDynamicLink does not start a second search.
     */
    private boolean isLoading = false;
    private TraveltodoProgressDialog ttdProgress = null;
    /**
     * The URL-encoded search XML is appended to this prefix as the wsrq query value.
     */
    private String wsUrl = "https://backend.example/proxyws/proxy.php?wsrq=";
    private String url = "";


    private static final String PROMO_DATE_FORMAT = "yyyy-MM-dd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call and the
        // fullscreen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // These keys are the ones Traveltodo.onCreate writes at startup. A missing key reads as an
        // empty string.
        sp = getSharedPreferences("AppParams", MODE_PRIVATE);
        rqLogin = sp.getString("ReqLogin", "");
        rqPass = sp.getString("ReqPass", "");
        rqUser = sp.getString("Affiliate", "");
        rqLng = sp.getString("Language", "");
        rqCurrency = sp.getString("Currency", "");
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        cd = new ConnectionDetector(getApplicationContext());
        // Checked only once, here. The invitation callback later uses this value to choose between
        // fetching an advert and going straight to the main screen.
        connected = cd.isConnectingToInternet();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addOnConnectionFailedListener(this)
                    .enableAutoManage(this, this)
                    .addApi(AppInvite.API)
                    .build();
        }

        // Check for an App Invite invitation and handle its deep link if there is one.
        boolean autoLaunchDeepLink = false;
        AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, this, autoLaunchDeepLink)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>() {
                            @Override
                            public void onResult(AppInviteInvitationResult result) {
                                if (result.getStatus().isSuccess()) {
                                    // Extract deep link from Intent
                                    Intent intent = result.getInvitationIntent();
                                    String deepLink = AppInviteReferral.getDeepLink(intent);
                                    Log.v(TAG, deepLink);
                                    try {
                                        handleDynamicLink(deepLink);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Log.d(TAG, "getInvitation: no deep link found.");
                                    // The progress dialog is created only on this branch. It stays
                                    // up until launchNextScreen or its image callback dismisses
                                    // it, which is why launchNextScreen checks it for null.
                                    dialog = MyProgressDialog.show(SplashActivity.this, null, null);
                                    if (connected) {
                                        new loadAdParams().execute();
                                    } else {
                                        launchNextScreen(null);
                                    }
                                }
                            }
                        });
    }

    /**
     * Pulls the hotel title, city ID and hotel ID out of a hotel-descriptif link. Example: a link
     * ending in hotel-descriptif-Palm-12-x-345-1063-1-1.aspx?source=app is cut down to
     * Palm-12-x-345 and split on hyphens. That gives title Palm, city 12 and hotel 345; the third
     * segment is skipped. Links without the marker, or with fewer than four segments, go to the
     * main screen.
     */
    private void handleDynamicLink(String dynamicLink) throws UnsupportedEncodingException {
        int j = dynamicLink.indexOf("hotel-descriptif");
        if (j < 0) {
            launchNextScreen(null);
            return;
        }
        DeepLinkParams dlp = new DeepLinkParams();
        // Turns three encoded spaces into an encoded space, ampersand, space, before the title is
        // decoded.
        dynamicLink = dynamicLink.replace("%20%20%20", "%20%26%20");
        j = dynamicLink.indexOf("hotel-descriptif");
        if (j < 0) {
            launchNextScreen(null);
            return;
        }
        // Drops everything before the marker, then removes the marker prefix and the fixed page
        // suffix.
        dynamicLink = dynamicLink.substring(j).replace("hotel-descriptif-", "").replace("-1063-1-1.aspx", "");
        j = dynamicLink.indexOf("?source");
        if (j > -1)
            dynamicLink = dynamicLink.substring(0, j);
        String[] splits = dynamicLink.split("-");
        if (splits.length > 3) {
            try {
                // URLDecoder throws IllegalArgumentException on a bad percent escape. That case
                // ends here on the main screen instead of in a search.
                dlp.setHotelTitle(URLDecoder.decode(splits[0], "UTF-8"));
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Malformed hotel title in deep link.");
                launchNextScreen(null);
                return;
            }
            dlp.setIdCity(splits[1]);
            dlp.setIdHotel(splits[3]);
            searchRequest = buildSearchRequestForDeepLink(dlp);
            // searchRequest and sr are set on the line above, and makeHotelsSearch reads both.
            if (!isLoading)
                new makeHotelsSearch(dlp).execute();
        } else {
            launchNextScreen(null);
        }

        Log.v(TAG, dynamicLink);
    }

    /**
     * Builds the search XML for a one-night stay starting today, with one default room. It also
     * fills sr with the same values, so HotelDetailsActivity gets a matching request object.
     */
    private String buildSearchRequestForDeepLink(DeepLinkParams dlp) {
        String searchRequest = "";

        ArrayList<Room> rooms = new ArrayList<Room>();
        rooms.add(new Room(0, 2, 0, new ArrayList<>(), 0, "", SplashActivity.this));
        ArrayList<SearchRoom> srRooms = new ArrayList<SearchRoom>();

        DateTime dt = new DateTime(DateTime.now());
        DateTimeFormatter fmt = DateTimeFormat.forPattern(PROMO_DATE_FORMAT);

        // Both dates come from today's yyyy-MM-dd string. Arrival is only reformatted as
        // dd/MM/yyyy; departure is first moved on by one day.
        String departure = formatDate(dt.toString(fmt), 1);
        String arrival = formatDate(dt.toString(fmt), 0);
        String title = dlp.getHotelTitle();
        String city = dlp.getIdCity();

        searchRequest =
                "<HotelSearchREQ>\n" +
                        "	<Credential>\n" +
                        "		<Login>" + rqLogin + "</Login>\n" +
                        "		<Password>" + rqPass + "</Password>\n" +
                        "	</Credential>\n" +
                        "	<SearchDetails>\n" +
                        "		<BookingDetails>\n" +
                        "			<User>" + rqUser + "</User>\n" +
                        "			<Currency>" + rqCurrency + "</Currency>\n" +
                        "			<Language>" + rqLng + "</Language>\n" +
                        "			<FromDate>" + arrival + "</FromDate>\n" +
                        "			<ToDate>" + departure + "</ToDate>\n" +
                        "			<IdCity>" + escapeXml(city) + "</IdCity>\n";
        searchRequest += "			<Rooms>\n";
        String roomsRQ = "";
        // Each Room is copied into a SearchRoom for sr and written out as a Room element. Only the
        // adult and child counts reach the XML.
        for (int i = 0; i < rooms.size(); i++) {
            SearchRoom r = new SearchRoom();
            r.setiBoarding(rooms.get(i).getiBoarding());
            r.setnAdults(rooms.get(i).getnAdults());
            r.setnChilds(rooms.get(i).getnChilds());
            r.setRoomID(rooms.get(i).getRoomID());
            srRooms.add(r);

            roomsRQ +=
                    "				<Room>\n" +
                            "					<Pax>\n" +
                            "						<Adult>" + rooms.get(i).getnAdults() + "</Adult>\n" +
                            "						<Child>" + rooms.get(i).getnChilds() + "</Child>\n" +
                            "					</Pax>\n" +
                            "					<Boarding></Boarding>\n" +
                            "				</Room>\n";
        }

        searchRequest += roomsRQ;
        searchRequest += "			</Rooms>\n" +
                "		</BookingDetails>\n" +
                "		<Filters>\n" +
                "			<PriceBreakDown>True</PriceBreakDown>\n" +
                "			<Budget minimum=\"\" Maximum=\"\"></Budget>\n";

        // The title is escaped inline for &, < and >, and the city through escapeXml. A decoded
        // title that contains & therefore still gives well-formed XML.
        searchRequest += "			<Keywords>" + title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Keywords>\n";

        //default values

        searchRequest += "			<Categories>\n" +
                "				<Category></Category>\n" +
                "			</Categories>\n" +
                "			<Sort>\n" +
                "				<By></By>\n" +
                "			</Sort>\n" +
                "			<OnlyAvailable>False</OnlyAvailable>\n" +
                "			<ItemsPerPage>1000</ItemsPerPage>\n" +
                "			<PageNumber>1</PageNumber>\n" +
                "		</Filters>\n" +
                "	</SearchDetails>\n" +
                "</HotelSearchREQ>";

        //initializing search request object
        sr = new SearchRequest();
        // sr mirrors the fields written into the XML, so the detail screen receives the same
        // search parameters.
        sr.setLogin(rqLogin);
        sr.setPassword(rqPass);
        sr.setCurrency(rqCurrency + "");
        sr.setLanguage(rqLng + "");
        sr.setUser(rqUser);
        sr.setIdcity(city);
        sr.setArrival(arrival);
        sr.setDeparture(departure);
        sr.setRooms(srRooms);
        sr.setMinBudget("");
        sr.setMaxBudget("");
        sr.setIdCategory("");
        sr.setKeyword(title);

        return searchRequest;
    }

    /**
     * Returns null for null. & is replaced first so that the ampersands of the entities added
     * afterwards are not escaped again; A&B<C becomes A&amp;B&lt;C.
     */
    private static String escapeXml(String value) {
        if (value == null)
            return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Turns yyyy-MM-dd into dd/MM/yyyy and can shift the date by a number of days. With nights at
     * 0 or below, the parts are only reordered. Above 0, Calendar.add moves the date, rolling over
     * month and year ends, and the result is rebuilt with day and month zero-padded.
     */
    private String formatDate(String date, int nights) {
        String newDate = "";
        String[] splits = date.split("-");
        newDate = splits[2] + "/" + splits[1] + "/" + splits[0];

        if (nights > 0) {
            Calendar cal = Calendar.getInstance();
            // Calendar months count from zero, hence the minus one here and the plus one when
            // formatting.
            cal.set(Integer.valueOf(splits[0]), Integer.valueOf(splits[1]) - 1, Integer.valueOf(splits[2]));
            cal.add(Calendar.DATE, nights);
            newDate = String.format(Locale.US, "%02d/%02d/%d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
        }
        return newDate;
    }

    /**
     * Left empty, so a connection failure causes no screen change here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * With no advert, waits SPLASH_DISPLAY_LENGHT and then opens MainActivity. With an advert, it
     * first loads the advert's image and then opens AdActivity. If loading fails or is cancelled,
     * it falls back to the no-advert path.
     */
    private void launchNextScreen(final AdItem ad) {
        if (ad == null)
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //close this activity
                    if (dialog != null)
                        dialog.dismiss();
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                    // Called after startActivity and finish, so that the switch uses the fade
                    // animations.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }, SPLASH_DISPLAY_LENGHT);
        else {
            imageLoader.loadImage(ad.getImage(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    // The bitmap travels as PNG bytes in the byteArray extra, next to a bundle
                    // holding the image link and the click link.
                    loadedImage.compress(Bitmap.CompressFormat.PNG, 50, bs);
                    //close this activity
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("imageLink", ad.getImage());
                    bundle.putString("link", ad.getLink());
                    Intent mainIntent = new Intent(SplashActivity.this, AdActivity.class);
                    mainIntent.putExtra("adItem", bundle);
                    mainIntent.putExtra("byteArray", bs.toByteArray());
                    startActivity(mainIntent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    launchNextScreen(null);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    launchNextScreen(null);
                }
            });
        }

    }

    /**
     * Fetches the advert off the main thread and keeps the splash visible for at least
     * SPLASH_DISPLAY_LENGHT. Example: a fetch taking 500 ms posts launchNextScreen after 1500 ms
     * more, while one taking 2500 ms launches at once. An exception leaves ad null, and routing
     * depends only on ad, not on the returned flag.
     */
    private class loadAdParams extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                AdParser adParser = new AdParser("http://backend.example/index.php/ws/get_ads");
                ad = adParser.ParseAd();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            endTime = System.currentTimeMillis();
            // When ad is null, launchNextScreen adds its own delay on top of this one.
            if ((endTime - startTime) >= SPLASH_DISPLAY_LENGHT)
                launchNextScreen(ad);
            else
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        launchNextScreen(ad);
                    }
                }, SPLASH_DISPLAY_LENGHT - (endTime - startTime));
        }
    }

    /**
     * Runs the deep-link hotel search and opens the matching hotel's detail screen. If the search
     * fails, returns nothing or lacks the hotel, it opens the main screen instead.
     */
    private class makeHotelsSearch extends AsyncTask<String, String, Boolean> {

        private DeepLinkParams dlp;

        public makeHotelsSearch(DeepLinkParams dlp) {
            this.dlp = dlp;
        }

        @Override
        protected void onPreExecute() {
            isLoading = true;
            ttdProgress = new TraveltodoProgressDialog(SplashActivity.this, "Chargement des informations de l'établissement", "", "", "");
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();
            try {
                // If encoding throws, url keeps its earlier value and the search runs against that
                // value.
                url = wsUrl + URLEncoder.encode(searchRequest, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... args) {
            HotelSearchResultsParser parser = new HotelSearchResultsParser(url);
            try {
                // An empty list counts as a failure, so onPostExecute only walks a non-empty list.
                searchResults = parser.parseResults();
                if (searchResults.isEmpty()) {
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {

                e.printStackTrace();
                return false;
            }


        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                if (!searchResults.isEmpty()) {
                    for (int i = 0; i < searchResults.size(); i++) {
                        // Hotels are matched by ID, ignoring case, against the fourth segment of
                        // the link; the first match wins.
                        if (searchResults.get(i).getId().equalsIgnoreCase(dlp.getIdHotel())) {
                            selectedHotel = searchResults.get(i);
                            break;
                        }
                    }
                    if (selectedHotel != null) {
                        Intent mainIntent = new Intent(SplashActivity.this, HotelDetailsActivity.class);
                        mainIntent.putExtra("FaProductCategory", "DynamicLink");
                        mainIntent.putExtra("selectedHotel", selectedHotel);
                        mainIntent.putExtra("SRequest", sr);
                        // The detail screen receives the extras FaProductCategory, selectedHotel
                        // and SRequest; sr was filled by buildSearchRequestForDeepLink.
                        startActivity(mainIntent);
                        finish();
                    }
                } else {
                    Log.v("", "");
                }
            }
            // Dismissed on every path. launchNextScreen is skipped once a hotel was found, because
            // the detail screen has already been started.
            ttdProgress.dismiss();
            isLoading = false;
            if (selectedHotel == null)
                launchNextScreen(null);
        }

    }
}
