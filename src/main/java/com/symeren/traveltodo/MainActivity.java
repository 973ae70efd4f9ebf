/*
 * Hosts the app's navigation drawer and a single fragment container, fills the drawer header from
 * the saved session, stores the device's last known location in preferences, sends the push
 * messaging token to the backend, and opens a hotel details screen from an incoming view link.
 * onCreate reads the request credentials and settings before it handles the launch intent, because
 * the link path writes them into a hotel search XML. That XML and a matching SearchRequest are
 * kept in fields that the background search task reads later. The isLoading flag stops a second
 * link from starting a parallel search. Location updates follow the activity's start, resume,
 * pause and stop calls.
 */
package com.symeren.traveltodo;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.DeepLinkParams;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.LoginInfo;
import com.symeren.traveltodo.definitions.Room;
import com.symeren.traveltodo.definitions.SearchRequest;
import com.symeren.traveltodo.definitions.SearchRoom;
import com.symeren.traveltodo.parsers.HotelSearchResultsParser;
import com.devspark.robototextview.widget.RobotoTextView;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as its own drawer item listener, Play services client callback and location listener, so
 * the drawer and the fused location provider call the overrides below.
 */
public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Bound by ButterKnife in onCreate; these views are null until ButterKnife.bind runs there.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    /**
     * Inflated from nav_header_main in onCreate; the header labels, picture and login rows are
     * looked up inside it, not in the activity layout.
     */
    View headerView;

    /**
     * Built once in onCreate with auto-management and the location API; onStart connects it and
     * onStop disconnects it.
     */
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Balanced power request with a five minute interval and a two minute fastest interval. It is
     * set in onCreate and reused by each startLocationUpdates call.
     */
    private LocationRequest mLocationRequest;
    /**
     * locInfos is the "Loc" preferences file holding the last latitude and longitude as strings;
     * stiEd is reused as the editor for both that file and the "Login" file.
     */
    SharedPreferences locInfos;
    SharedPreferences.Editor stiEd;

    RobotoTextView lblConnect;
    CircleImageView ivProfile;
    RobotoTextView lblCustomer;
    RobotoTextView lblCustomerEmail;

    /**
     * The "Login" preferences mirrored into loginInfo; a non-empty "Id" value there marks a user
     * as signed in.
     */
    SharedPreferences storedinfo;
    LoginInfo loginInfo;

    /**
     * Request code matched in onActivityResult to pick out the result of LoginActivity.
     */
    static final int LOGIN_REQUEST = 600;

    RelativeLayout lytLogin;
    RelativeLayout lytConnected;

    /**
     * These click handlers are swapped onto lytLogin as the login state changes. loginOCL opens
     * the login screen and logoutOCL clears the stored session.
     */
    View.OnClickListener loginOCL;
    View.OnClickListener logoutOCL;
    SharedPreferences sp;

    /**
     * Request codes sent with permission prompts and switched on in onRequestPermissionsResult;
     * the two location codes share one branch there.
     */
    private final static int PERMISSIONS_REQUEST_COARSE_LOCATION = 1000;
    private final static int PERMISSIONS_REQUEST_FINE_LOCATION = 1001;
    private final static int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1002;

    /**
     * Credentials and defaults from the "AppParams" preferences, each empty when missing; they are
     * written into the hotel search XML and the SearchRequest built for a link.
     */
    String rqLogin;
    String rqPass;
    String rqLng;
    String rqUser;
    String rqCurrency;
    String rqDestId;
    ConnectionDetector cd;


    /**
     * Filled by the background search; onPostExecute scans it for the hotel id taken from the
     * link.
     */
    private ArrayList<Hotel> searchResults;
    private Hotel selectedHotel;
    /**
     * Joda pattern for today's date, applied before formatDate reorders it to day/month/year.
     */
    private static final String PROMO_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TAG = "MainActivity";
    /**
     * XML body of the pending link search. handleDynamicLink sets it before the task starts, and
     * onPreExecute URL-encodes it into url.
     */
    private String searchRequest = "";

    /**
     * True from the task's onPreExecute until its onPostExecute, so a link that arrives meanwhile
     * is parsed but not searched.
     */
    private boolean isLoading = false;
    private TraveltodoProgressDialog ttdProgress = null;
    /**
     * Proxy endpoint whose wsrq query parameter receives the URL-encoded search XML.
     */
    private String wsUrl = "https://backoffice.tripapp.example/proxyws/proxy.php?wsrq=";
    private String url = "";

    /**
     * Title, hotel id and city id from the last parsed link; the search task reads the same values
     * from its DeepLinkParams instead.
     */
    private String idxHotel = null;
    private String idxIdHotel = null;
    private String idxIdCity = null;

    /**
     * Image loader singleton, initialised in onCreate with its default configuration and used for
     * remote profile pictures.
     */
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Checked before startLocationUpdates is called in onResume and onConnected.
     */
    private boolean mRequestingLocationUpdates = false;

    /**
     * Durations in milliseconds: 60000, 120000 and 300000.
     */
    private static final long ONE_MIN = 1000 * 60;
    private static final long TWO_MIN = ONE_MIN * 2;
    private static final long FIVE_MIN = ONE_MIN * 5;

    /**
     * Search built alongside the link XML and passed to the hotel details screen under "SRequest".
     */
    private SearchRequest sr;

    /**
     * Folder named traveltodo at the root of external storage, created once storage permission is
     * granted.
     */
    private File traveltodoDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        cd = new ConnectionDetector(this);

        // Firebase
        FirebaseMessaging.getInstance().subscribeToTopic("General");

        // Fetches the current token only to log success or failure; refreshPushNotificationToken,
        // at the end of onCreate, is what sends the token to the backend.
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    } else {
                        Log.d("Firbase Token", "Refreshed token received");
                    }
                }
            });


        // These settings are read before the launch intent is handled, because a link search built
        // there embeds them. Missing keys become empty strings.
        sp = getSharedPreferences("AppParams", MODE_PRIVATE);
        rqLogin = sp.getString("ReqLogin", "");
        rqPass = sp.getString("ReqPass", "");
        rqLng = sp.getString("Language", "");
        rqUser = sp.getString("Affiliate", "");
        rqCurrency = sp.getString("Currency", "");
        rqDestId = sp.getString("DestinationId", "");

        // Sends the launch intent through the same link handling that intents delivered later to
        // this activity go through.
        onNewIntent(getIntent());

        // Restores the saved session; missing keys default to empty strings and the "Error" flag
        // defaults to true.
        storedinfo = getSharedPreferences("Login", MODE_PRIVATE);
        loginInfo = new LoginInfo();
        loginInfo.setLoginType(storedinfo.getString("LoginType", ""));
        loginInfo.setFbAccessToken(storedinfo.getString("FbAccessToken", ""));
        loginInfo.setFbId(storedinfo.getString("FbId", ""));
        loginInfo.setFbEmail(storedinfo.getString("FbEmail", ""));
        loginInfo.setFbFname(storedinfo.getString("FbFname", ""));
        loginInfo.setFbLname(storedinfo.getString("FbLname", ""));
        loginInfo.setFbGender(storedinfo.getString("FbGender", ""));
        loginInfo.setFbPicture(storedinfo.getString("FbPicture", ""));
        loginInfo.setFbBday(storedinfo.getString("FbBirthDay", ""));
        loginInfo.setId(storedinfo.getString("Id", ""));
        loginInfo.setFirstName(storedinfo.getString("FirstName", ""));
        loginInfo.setLastName(storedinfo.getString("LastName", ""));
        loginInfo.setEmail(storedinfo.getString("Email", ""));
        loginInfo.setPassword(storedinfo.getString("Password", ""));
        loginInfo.setError(storedinfo.getBoolean("Error", true));

        // The fused provider may deliver fixes more often than the interval, but not more often
        // than the fastest interval.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Set the interval ceiling to five minutes
        mLocationRequest.setInterval(FIVE_MIN);
        // Set the fastest update interval to two minutes
        mLocationRequest.setFastestInterval(TWO_MIN);

        if (mGoogleApiClient == null) {
            // enableAutoManage ties the client's connection to this activity's lifecycle and sends
            // unresolved connection failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .enableAutoManage(this, this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Shows the placeholder profile icon while loading, for an empty URI and on failure, and
        // caches on disk only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_profile)
                .showImageForEmptyUri(R.mipmap.ic_profile)
                .showImageOnFail(R.mipmap.ic_profile)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        // The singleton must be initialised before displayImage is called for the header picture.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(MainActivity.this));

        setSupportActionBar(toolbar);

        // Rebuilds the header from the "Login" preferences each time the drawer opens, so a
        // session saved or cleared by another screen shows without a restart. The header fields it
        // uses are assigned further down in onCreate, which works because this runs only when the
        // user opens the drawer.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                storedinfo = getSharedPreferences("Login", MODE_PRIVATE);
                // Same signed-in test as at startup: a stored Id that is not the empty string.
                if (!storedinfo.getString("Id", "").equalsIgnoreCase("")) {
                    lytConnected.setVisibility(View.VISIBLE);
                     storedinfo = getSharedPreferences("Login", MODE_PRIVATE);
                    loginInfo = new LoginInfo();
                    loginInfo.setLoginType(storedinfo.getString("LoginType", ""));
                    loginInfo.setFbAccessToken(storedinfo.getString("FbAccessToken", ""));
                    loginInfo.setFbId(storedinfo.getString("FbId", ""));
                    loginInfo.setFbEmail(storedinfo.getString("FbEmail", ""));
                    loginInfo.setFbFname(storedinfo.getString("FbFname", ""));
                    loginInfo.setFbLname(storedinfo.getString("FbLname", ""));
                    loginInfo.setFbGender(storedinfo.getString("FbGender", ""));
                    loginInfo.setFbPicture(storedinfo.getString("FbPicture", ""));
                    loginInfo.setFbBday(storedinfo.getString("FbBirthDay", ""));
                    loginInfo.setId(storedinfo.getString("Id", ""));
                    loginInfo.setFirstName(storedinfo.getString("FirstName", ""));
                    loginInfo.setLastName(storedinfo.getString("LastName", ""));
                    loginInfo.setEmail(storedinfo.getString("Email", ""));
                    loginInfo.setPassword(storedinfo.getString("Password", ""));
                    loginInfo.setError(storedinfo.getBoolean("Error", true));

                    // Looks up the picture view again before choosing how to fill it.
                    ivProfile = (CircleImageView) headerView.findViewById(R.id.ivProfile);

                    // "CL" sessions show the stored first and last name with the placeholder icon.
                    // "FB" sessions use the FB fields and load the stored picture URL. Any other
                    // type leaves the labels as they were.
                    if (loginInfo.getLoginType().equalsIgnoreCase("CL")) {
                        lblCustomer.setText(loginInfo.getFirstName() + " " + loginInfo.getLastName());
                        lblCustomerEmail.setText(loginInfo.getEmail());

                        ivProfile.setImageResource(R.mipmap.ic_profile);
                    } else if (loginInfo.getLoginType().equalsIgnoreCase("FB")) {
                        lblCustomer.setText(loginInfo.getFbFname() + " " + loginInfo.getFbLname());
                        lblCustomerEmail.setText(loginInfo.getFbEmail());

                        imageLoader.displayImage(loginInfo.getFbPicture(), ivProfile);
                    }

                    lblConnect.setText(getString(R.string.lbl_disconnect));
                    lytLogin.setOnClickListener(logoutOCL);
                } else {
                    lblConnect.setText(getString(R.string.lbl_connect));
                    lytLogin.setOnClickListener(loginOCL);
                    lytConnected.setVisibility(View.GONE);
                }
            }

            // The remaining drawer callbacks are required by the interface and do nothing here.
            public void onDrawerClosed(View view) {

            }

            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            public void onDrawerStateChanged(int newState) {

            }
        });

        // A second drawer listener: the toggle drives the toolbar's drawer icon, and syncState
        // matches the icon to the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // The header must be inflated before the lookups below, and those views must exist before
        // the login state is applied further down.
        headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        lblConnect = (RobotoTextView) headerView.findViewById(R.id.lblConnect);
        lblCustomer = (RobotoTextView) headerView.findViewById(R.id.lblCustomer);
        lblCustomerEmail = (RobotoTextView) headerView.findViewById(R.id.lblCustomerEmail);

        ivProfile = (CircleImageView) headerView.findViewById(R.id.ivProfile);

        lytLogin = (RelativeLayout) headerView.findViewById(R.id.lytLogin);
        lytConnected = (RelativeLayout) headerView.findViewById(R.id.lytConnected);

        loginOCL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen for a result, which onActivityResult handles under
                // LOGIN_REQUEST.
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivityForResult(intent, LOGIN_REQUEST);
            }
        };

        logoutOCL = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For FB sessions, ends the FB SDK login. Then every stored login key is
                // overwritten with an empty value, Error is set to true, and the header returns to
                // the signed-out state. commit writes synchronously, so the next drawer open reads
                // the cleared values.
                if (loginInfo.getLoginType().equalsIgnoreCase("FB")) {
                    LoginManager.getInstance().logOut();
                }

                loginInfo = new LoginInfo();

                storedinfo = getSharedPreferences("Login", MODE_PRIVATE);
                stiEd = storedinfo.edit();
                stiEd.putString("LoginType", "");
                stiEd.putString("FbAccessToken", "");
                stiEd.putString("FbId", "");
                stiEd.putString("FbEmail", "");
                stiEd.putString("FbFname", "");
                stiEd.putString("FbLname", "");
                stiEd.putString("FbGender", "");
                stiEd.putString("FbPicture", "");
                stiEd.putString("FbBirthDay", "");
                stiEd.putString("Id", "");
                stiEd.putString("FirstName", "");
                stiEd.putString("LastName", "");
                stiEd.putString("Email", "");
                stiEd.putString("Password", "");
                stiEd.putBoolean("Error", true);
                stiEd.commit();

                lblCustomer.setText("");
                lblConnect.setText(getString(R.string.lbl_connect));
                lytLogin.setOnClickListener(loginOCL);
                lytConnected.setVisibility(View.GONE);
            }
        };

        // Applies the restored session to the header once at startup, using the same rules as the
        // drawer listener.
        if (!loginInfo.getId().isEmpty()) {
            lytConnected.setVisibility(View.VISIBLE);
            lblConnect.setText(getString(R.string.lbl_disconnect));

            if (loginInfo.getLoginType().equalsIgnoreCase("CL")) {
                lblCustomer.setText(loginInfo.getFirstName() + " " + loginInfo.getLastName());
                lblCustomerEmail.setText(loginInfo.getEmail());

                ivProfile.setImageResource(R.mipmap.ic_profile);
            } else if (loginInfo.getLoginType().equalsIgnoreCase("FB")) {
                lblCustomer.setText(loginInfo.getFbFname() + " " + loginInfo.getFbLname());
                lblCustomerEmail.setText(loginInfo.getFbEmail());

                imageLoader.displayImage(loginInfo.getFbPicture(), ivProfile);
            }

            lytLogin.setOnClickListener(logoutOCL);
        } else {
            lytConnected.setVisibility(View.GONE);
            lblConnect.setText(getString(R.string.lbl_connect));
            lblCustomer.setText("");
            lblCustomerEmail.setText("");

            lytLogin.setOnClickListener(loginOCL);
        }

        // Prepares the app folder on external storage. When storage permission is missing,
        // isStoragePermissionGranted prompts for it, and onRequestPermissionsResult creates the
        // folder later.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        traveltodoDir = new File(root, "traveltodo");

        Boolean isSDPresent = isExternalStorageWritable();
        Boolean isSDSupportedDevice = isExternalStorageReadable();
        Boolean exists = traveltodoDir.exists();

        if (isStoragePermissionGranted() && !exists) {
            try {
                traveltodoDir.mkdir();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // The activity starts on the home screen inside container_body.
        HomeFragment fragment = new HomeFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();

        // Sends the push token to the backend once per onCreate.
        refreshPushNotificationToken();
    }

    /**
     * Fetches the current messaging token. On success it hands the token to a registerToken task,
     * which sends it to the backend off the main thread; on failure it only logs.
     */
    private void refreshPushNotificationToken() {
        // Get the current FCM registration token
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            } else {
                String token = task.getResult();
                Log.d("Firbase Token", "Registring token");

                // user token registration
                new registerToken(token).execute();
            }

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        String data = intent.getDataString();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                handleDynamicLink(data);
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Log.v(TAG, data);
        }
    }

    /**
     * Cuts the link down to the part starting at hotel-descriptif, strips that prefix, the fixed
     * .aspx suffix and any ?source query, then splits on hyphens. Part 0 is the encoded title,
     * part 1 the city id and part 3 the hotel id. Example:
     * hotel-descriptif-Grand%20Hotel-12-x-345-1063-1-1.aspx?source=app becomes
     * Grand%20Hotel-12-x-345, giving title Grand Hotel, city 12 and hotel 345. Without the marker,
     * indexOf returns -1 and substring throws. With fewer than four parts, the array access
     * throws. Either way the empty catch ends the method without a search.
     */
    private void handleDynamicLink(String data) throws UnsupportedEncodingException {
        int baseposition = data.indexOf("hotel-descriptif");
        int endposition = data.length();

        DeepLinkParams dlp = new DeepLinkParams();

        // Three encoded spaces become space, encoded ampersand, space, so the title decodes with "
        // & " at that point.
        data = data.replace("%20%20%20", "%20%26%20");

        try {
            data = data.substring(baseposition, endposition);
            data = data.replace("hotel-descriptif-", "");
            data = data.replace("-1063-1-1.aspx", "");

            int r = data.indexOf("?source");
            if (r != -1) {
                data = data.substring(0, r);
            }

            String[] resultat = data.split("-");

            // split always returns at least one element, so this test always passes; the index
            // reads below are what reject short links.
            if (resultat.length > 0) {
                // Title
                idxHotel = URLDecoder.decode(resultat[0], "UTF-8");
                // Id Hotel
                idxIdHotel = resultat[3];
                // IdCity
                idxIdCity = resultat[1];

                dlp.setHotelTitle(idxHotel);
                dlp.setIdCity(resultat[1]);
                dlp.setIdHotel(resultat[3]);

                // The XML and the sr field are set here, before the task starts, because the
                // task's onPreExecute encodes searchRequest and its onPostExecute passes sr on.
                searchRequest = buildSearchRequestForDeepLink(dlp);

                // A link that arrives while a search runs still overwrites searchRequest and sr,
                // but starts no second task.
                if (!isLoading) {
                    new makeHotelsSearch(dlp).execute();
                }
            }

            Log.v(TAG, data);
        } catch(Exception e) {

        }

    }

    @Override
    protected void onPause() {
        // Stops location delivery while the activity is not in the foreground; onResume restarts
        // it.
        super.onPause();

        if (mGoogleApiClient.isConnected()) {
            // remove location updates
            stopLocationUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only when already connected; otherwise onConnected starts the updates once the
        // connection is made.
        if (mGoogleApiClient.isConnected() && !mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        // Each start reconnects the client; onConnected then reads the last location and starts
        // updates.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnects only when connected; the next onStart reconnects.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After LoginActivity returns OK, reads its "loggedin" extra and either loads the freshly
        // saved session into the header or shows the signed-out state. Other requests and
        // cancelled logins skip this. The closing onBackPressed then closes the drawer if it is
        // open, or otherwise applies the fragment back rules.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
            // A missing extra counts as false, which shows the signed-out state.
            boolean loggedIn = data.getBooleanExtra("loggedin", false);

            if (loggedIn) {
                lytConnected.setVisibility(View.VISIBLE);

                storedinfo = getSharedPreferences("Login", MODE_PRIVATE);
                loginInfo = new LoginInfo();
                loginInfo.setLoginType(storedinfo.getString("LoginType", ""));
                loginInfo.setFbAccessToken(storedinfo.getString("FbAccessToken", ""));
                loginInfo.setFbId(storedinfo.getString("FbId", ""));
                loginInfo.setFbEmail(storedinfo.getString("FbEmail", ""));
                loginInfo.setFbFname(storedinfo.getString("FbFname", ""));
                loginInfo.setFbLname(storedinfo.getString("FbLname", ""));
                loginInfo.setFbGender(storedinfo.getString("FbGender", ""));
                loginInfo.setFbPicture(storedinfo.getString("FbPicture", ""));
                loginInfo.setFbBday(storedinfo.getString("FbBirthDay", ""));
                loginInfo.setId(storedinfo.getString("Id", ""));
                loginInfo.setFirstName(storedinfo.getString("FirstName", ""));
                loginInfo.setLastName(storedinfo.getString("LastName", ""));
                loginInfo.setEmail(storedinfo.getString("Email", ""));
                loginInfo.setPassword(storedinfo.getString("Password", ""));
                loginInfo.setError(storedinfo.getBoolean("Error", true));

                ivProfile = (CircleImageView) headerView.findViewById(R.id.ivProfile);

                if (loginInfo.getLoginType().equalsIgnoreCase("CL")) {
                    lblCustomer.setText(loginInfo.getFirstName() + " " + loginInfo.getLastName());
                    lblCustomerEmail.setText(loginInfo.getEmail());

                    ivProfile.setImageResource(R.mipmap.ic_profile);
                } else if (loginInfo.getLoginType().equalsIgnoreCase("FB")) {
                    lblCustomer.setText(loginInfo.getFbFname() + " " + loginInfo.getFbLname());
                    lblCustomerEmail.setText(loginInfo.getFbEmail());

                    imageLoader.displayImage(loginInfo.getFbPicture(), ivProfile);
                }

                lblConnect.setText(getString(R.string.lbl_disconnect));
                lytLogin.setOnClickListener(logoutOCL);
            } else {
                lblConnect.setText(getString(R.string.lbl_connect));
                lytLogin.setOnClickListener(loginOCL);
                lytConnected.setVisibility(View.GONE);
            }

            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes an open drawer first. Otherwise it compares the visible fragment's class name,
        // ignoring case, with names built from the package name. Search result fragments go back
        // to their search forms; the agencies, vouchers, flight vouchers and bookings sections go
        // back to home; anything else uses the default back action. A fragment class outside this
        // package never matches and takes the default.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (getVisibleFragment().getClass().getName().equalsIgnoreCase(this.getPackageName() + ".HotelSearchResultsFragment")) {
            HotelSearchFragment fragment = new HotelSearchFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (getVisibleFragment().getClass().getName().equalsIgnoreCase(this.getPackageName() + ".FlightSearchResultsFragment")) {
            FlightSearchFragment fragment = new FlightSearchFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (getVisibleFragment().getClass().getName().equalsIgnoreCase(this.getPackageName() + ".AgenciesFragment")) {
            HomeFragment fragment = new HomeFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (getVisibleFragment().getClass().getName().equalsIgnoreCase(this.getPackageName() + ".VouchersFragment")) {
            HomeFragment fragment = new HomeFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (getVisibleFragment().getClass().getName().equalsIgnoreCase(this.getPackageName() + ".FlightVouchersFragment")) {
            HomeFragment fragment = new HomeFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        } else if (getVisibleFragment().getClass().getName().equalsIgnoreCase(this.getPackageName() + ".BookingsFragment")) {
            HomeFragment fragment = new HomeFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the first fragment in the manager's list that is visible, or null when none is.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Builds the hotel search XML for a link: one default Room, arrival today and departure one
     * night later in day/month/year form, and the link's city id and title as city and keyword.
     * The filters are fixed: price breakdown on, OnlyAvailable False, 1000 results on page 1. It
     * also fills the sr field with the same values for the details screen. Credentials and
     * settings go in as stored, while city and keyword pass through escapeXml.
     */
    private String buildSearchRequestForDeepLink(DeepLinkParams dlp) {
        String wsrqBody;
        int adults = 0, kids = 0;

        List<Room> rooms = new ArrayList<>();

        // The single room whose counts and boarding fill the request; its constructor values are
        // the defaults for every link search.
        Room r = new Room(0, 2, 0, new ArrayList<>(), 0, "", this);

        rooms.add(r);

        String dep;
        String arr;

        ArrayList<SearchRoom> srooms = new ArrayList<>();

        DateTime jodaDateTime;
        DateTimeFormatter fmt;

        // Gestion des dates du dynamic link.

        // Start date
        jodaDateTime = new DateTime(DateTime.now());
        // Formats today as yyyy-MM-dd; formatDate then reorders it.
        fmt = DateTimeFormat.forPattern(PROMO_DATE_FORMAT);

        // Date sans décalage jour
        String dIsodate = jodaDateTime.toString(fmt);

        // Zero nights only reorders the parts, so arrival is today as dd/MM/yyyy.
        arr = formatDate(dIsodate, 0);

        String isodate = jodaDateTime.toString(fmt);

        // Traitement des jours
        int nights = 1;

        // One night takes the Calendar path, which rolls over month and year ends, so departure is
        // tomorrow.
        dep = formatDate(isodate, nights);

        String city = dlp.getIdCity();
        String keyword = dlp.getHotelTitle();

        wsrqBody = "<HotelSearchREQ>\n" +
            "\t<Credential>\n" +
            "\t\t<Login>" + rqLogin + "</Login>\n" +
            "\t\t<Password>" + rqPass + "</Password>\n" +
            "\t</Credential>\n" +
            "\t<SearchDetails>\n" +
            "\t\t<BookingDetails>\n" +
            "\t\t\t<User>" + rqUser + "</User>\n" +
            "\t\t\t<Currency>" + rqCurrency + "</Currency>\n" +
            "\t\t\t<Language>" + rqLng + "</Language>\n" +
            "\t\t\t<FromDate>" + arr + "</FromDate>\n" +
            "\t\t\t<ToDate>" + dep + "</ToDate>\n" +
            "\t\t\t<IdCity>" + escapeXml(city) + "</IdCity>\n";

        String roomsRQ = "";
        // Each room adds a SearchRoom to srooms for the SearchRequest and a Room element to the
        // XML. The local sr here shadows the sr field, which is assigned only after the loop.
        for (int i = 0; i < rooms.size(); i++) {
            SearchRoom sr = new SearchRoom();
            sr.setiBoarding(rooms.get(i).getiBoarding());
            sr.setnAdults(rooms.get(i).getnAdults());
            sr.setnChilds(rooms.get(i).getnChilds());
            sr.setRoomID(rooms.get(i).getRoomID());

            srooms.add(sr);

            adults += rooms.get(i).getnAdults();
            kids += rooms.get(i).getnChilds();

            roomsRQ += "\t\t\t\t<Room>\n" +
                "\t\t\t\t\t<Pax>\n" +
                "\t\t\t\t\t\t<Adult>" + rooms.get(i).getnAdults() + "</Adult>\n" +
                "\t\t\t\t\t\t<Child>" + rooms.get(i).getnChilds() + "</Child>\n";

            // Boarding is sent empty for every room, while the room's boarding value is still
            // copied into the SearchRoom above.
            String iBoarding = "";

            roomsRQ += "\t\t\t\t\t</Pax>\n" +
                "\t\t\t\t\t<Boarding>" + iBoarding + "</Boarding>\n" +
                "\t\t\t\t</Room>\n";
        }

        wsrqBody +=
            "\t\t\t<Rooms>\n" +
                roomsRQ +
                "\t\t\t</Rooms>\n" +
                "\t\t</BookingDetails>\n" +
                "\t\t<Filters>\n" +
                "\t\t\t<PriceBreakDown>True</PriceBreakDown>\n";

        // Budget, category and sort are sent empty; 1000 items per page on page 1 asks for all
        // results in a single page.
        wsrqBody +=
            "\t\t\t<Budget minimum=\"\" Maximum=\"\"></Budget>\n" +
                "\t\t\t<Keywords>" + escapeXml(keyword) + "</Keywords>\n" +
                "\t\t\t<Categories>\n" +
                "\t\t\t\t<Category></Category>\n" +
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

        // Mirrors the request into sr, with minimum and maximum budget and category left blank to
        // match the XML.
        sr = new SearchRequest();

        sr.setLogin(rqLogin);
        sr.setPassword(rqPass);
        sr.setCurrency(String.valueOf(rqCurrency));
        sr.setLanguage(String.valueOf(rqLng));
        sr.setUser(rqUser);
        sr.setIdcity(city);
        sr.setArrival(arr);
        sr.setDeparture(dep);
        sr.setRooms(srooms);
        sr.setMinBudget("");
        sr.setMaxBudget("");
        sr.setIdCategory("");
        sr.setKeyword(keyword);

        return wsrqBody;
    }

    // Escapes deep link values before they are placed in the request XML
    private String escapeXml(String value) {
        // A null value is returned unchanged; concatenating it into the XML then writes the text
        // null.
        if (value == null) {
            return value;
        }
        // Ampersands are replaced first so the entities added for < and > are not escaped again.
        // For example, A & B <x> becomes A &amp; B &lt;x&gt;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Takes yyyy-MM-dd and returns dd/MM/yyyy, moved forward by nights when nights is positive.
     * Zero or negative nights only reorder the split parts, with no padding or checking. A
     * positive count goes through Calendar, whose add rolls into the next month or year, and the
     * result is zero-padded using Locale.US digits. For example, day 31 of a 31-day month plus one
     * night gives day 01 of the following month.
     */
    private String formatDate(String isodate, int nights) {
        String[] resultat = isodate.split("-");
        isodate = resultat[2] + "/" + resultat[1] + "/" + resultat[0];

        if (nights > 0) {
            Calendar dte = Calendar.getInstance();
            // Calendar months are zero-based, hence the minus one here and the plus one when
            // formatting.
            dte.set(Integer.valueOf(resultat[0]), Integer.valueOf(resultat[1]) - 1, Integer.valueOf(resultat[2]));
            dte.add(Calendar.DATE, nights);

            isodate = String.format(Locale.US, "%02d/%02d/%d", dte.get(Calendar.DAY_OF_MONTH),
                dte.get(Calendar.MONTH) + 1, dte.get(Calendar.YEAR));
        }

        return isodate;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Replaces container_body with the fragment for the tapped item; an unknown id commits an
        // empty transaction. The drawer closes either way, and returning true marks the item as
        // selected.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            HomeFragment fragment = new HomeFragment();
            fragmentTransaction.replace(R.id.container_body, fragment);
        } else if (id == R.id.nav_hotel) {

            HotelSearchFragment hotelSearchFragment = new HotelSearchFragment();
            fragmentTransaction.replace(R.id.container_body, hotelSearchFragment);
        } else if (id == R.id.nav_flight) {

            FlightSearchFragment flightSearchFragment = new FlightSearchFragment();
            fragmentTransaction.replace(R.id.container_body, flightSearchFragment);
        } else if (id == R.id.nav_agencies) {

            AgenciesFragment agenciesFragment = new AgenciesFragment();
            fragmentTransaction.replace(R.id.container_body, agenciesFragment);
        } else if (id == R.id.nav_flights) {

            FlightVouchersFragment flightVouchersFragment = new FlightVouchersFragment();
            fragmentTransaction.replace(R.id.container_body, flightVouchersFragment);
        } else if (id == R.id.nav_vouchers) {

            VouchersFragment vouchersFragment = new VouchersFragment();
            fragmentTransaction.replace(R.id.container_body, vouchersFragment);
        } else if (id == R.id.nav_resas) {

            BookingsFragment bookingsFragment = new BookingsFragment();
            fragmentTransaction.replace(R.id.container_body, bookingsFragment);
        }

        fragmentTransaction.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without either location permission, it asks for both and stops; the grant callback then
        // reads the last location. With permission, it stores the last known fix, if any, in "Loc"
        // and starts periodic updates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
           ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_COARSE_LOCATION);
           ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_FINE_LOCATION);
           return;
        }

        // getLastLocation can return null when the provider has no fix yet; the stored coordinates
        // then keep their old values.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            locInfos = getSharedPreferences("Loc", MODE_PRIVATE);
            stiEd = locInfos.edit();
            stiEd.putString("lknLat", String.valueOf(mLastLocation.getLatitude()));
            stiEd.putString("lknLon", String.valueOf(mLastLocation.getLongitude()));
            stiEd.commit();
        }

        if (!mRequestingLocationUpdates) {
            // request location updates
            startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both location codes share one branch that reads the last location once granted; updates
        // themselves begin on the next onResume or onConnected. A storage grant rebuilds the
        // folder path and creates the folder if it is missing. An empty grantResults array, as on
        // a cancelled prompt, changes nothing.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_FINE_LOCATION:
                case PERMISSIONS_REQUEST_COARSE_LOCATION: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The requested permission is granted.
                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    }
                } break;
                case PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                        traveltodoDir = new File(root, "traveltodo");

                        Boolean isSDPresent = isExternalStorageWritable();
                        Boolean isSDSupportedDevice = isExternalStorageReadable();
                        Boolean exists = traveltodoDir.exists();

                        if (!exists) {
                            try {
                                traveltodoDir.mkdir();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }
            default: break;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Writes each fix to the same "Loc" keys as onConnected, as strings, so the stored
        // position is always the most recent one received. commit blocks until the write finishes.
        if (location != null) {
            String lknLat = String.valueOf(location.getLatitude());
            String lknLon = String.valueOf(location.getLongitude());

            locInfos = getSharedPreferences("Loc", MODE_PRIVATE);
            stiEd = locInfos.edit();
            stiEd.putString("lknLat", lknLat);
            stiEd.putString("lknLon", lknLon);
            stiEd.commit();
        }
    }

    protected void startLocationUpdates() {
        // When neither location permission is held, it requests coarse location and returns.
        // Otherwise it registers this activity with the fused provider under mLocationRequest, so
        // fixes arrive in onLocationChanged.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_COARSE_LOCATION);
            return;
        }

        Log.v("MainActivity", "Start location requests");

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopLocationUpdates() {
        // Removes this activity as a listener; onPause calls it only while the client is
        // connected.
        Log.v("MainActivity", "Stop location requests");

        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    public boolean isStoragePermissionGranted() {
        // On API 23 and above, it checks WRITE_EXTERNAL_STORAGE. When that is missing, it starts
        // the permission prompt as a side effect and returns false, and the answer arrives in
        // onRequestPermissionsResult. Below 23 the permission is granted at install, so it returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("MainActivity","Permission is granted");
                return true;
            } else {
                Log.v("MainActivity","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            
            Log.v("MainActivity","Permission is granted");
            return true;
        }
    }
    
    public boolean isExternalStorageWritable() {
        // True only in the mounted state; read-only media counts as not writable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        
        return false;
    }

    public boolean isExternalStorageReadable() {
        // True when the media is mounted either read-write or read-only.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        
        return false;
    }

    /**
     * Sends the device's ANDROID_ID, the messaging token and the OS release to the backend as path
     * segments of a GET request, off the main thread. Any HTTP response counts as success, since
     * OkHttp's execute throws only on transport failures; an IOException returns false.
     * onPostExecute only logs, so neither result changes any state.
     */
    private class registerToken extends AsyncTask<String, String, Boolean> {
        private String myToken;

        public registerToken(String myToken) {
            this.myToken = myToken;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Log.v(TAG, "Banners - doInBackground");

            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String osVersion = Build.VERSION.RELEASE;

            Log.v(TAG, android_id);

            String rqurl = "https://backoffice.tripapp.example/index.php/ws/fcmRegister/" + android_id + "/" + myToken + "/" + osVersion;

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                .url(rqurl)
                .build();

            try {
                Response response = client.newCall(request).execute();

                // Reads the whole response body so it can be logged.
                Log.v("RegisterToken", response.body().string());

                return true;
            } catch(IOException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.v(TAG, "Banners - onPostExecute");

            try {
                if (result) {
                }
            } catch(Exception e) {
                Log.v(TAG, "Banners - Error in onPostExecute");
            }
        }

    }

    /**
     * Runs the link search and opens the matching hotel. onPreExecute raises isLoading, shows a
     * progress dialog and builds url from searchRequest. doInBackground parses the results from
     * that url. onPostExecute looks up the link's hotel id and starts HotelDetailsActivity with
     * the hotel and the sr request. The dialog is dismissed and isLoading cleared whatever the
     * outcome.
     */
    private class makeHotelsSearch extends AsyncTask<String, String, Boolean> {
        private DeepLinkParams dlp;

        public makeHotelsSearch(DeepLinkParams dlp) {
            this.dlp = dlp;
        }

        @Override
        protected void onPreExecute() {
            isLoading = true;

            ttdProgress = new TraveltodoProgressDialog(MainActivity.this, "Chargement des informations de l'établissement", "", "", "");
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();

            try {
                // The search XML travels URL-encoded in the wsrq query parameter.
                url = wsUrl + URLEncoder.encode(searchRequest, "UTF-8");
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            HotelSearchResultsParser parser = new HotelSearchResultsParser(url);

                try {
                    // Empty results and any exception from parsing both end as false, so
                    // onPostExecute opens nothing.
                    searchResults = parser.parseResults();

                    if (searchResults.isEmpty()) {
                        return false;
                    }

                    return true;
                } catch(Exception e) {
                    e.printStackTrace();
                }

                return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (!searchResults.isEmpty()) {
                    selectedHotel = null;
                    for (int i = 0; i < searchResults.size(); i++) {
                        // Ids are compared ignoring case, and the first match wins. With no match
                        // the user stays on the current screen.
                        if (searchResults.get(i).getId().equalsIgnoreCase(dlp.getIdHotel())) {
                            selectedHotel = searchResults.get(i);
                            break;
                        }
                    }

                    if (selectedHotel != null) {
                        Intent intent = new Intent(MainActivity.this, HotelDetailsActivity.class);
                        // The details screen receives the hotel, the search used to find it, and
                        // "DynamicLink" as the product category.
                        intent.putExtra("FaProductCategory", "DynamicLink");
                        intent.putExtra("selectedHotel", selectedHotel);
                        intent.putExtra("SRequest", sr);
                        MainActivity.this.startActivity(intent);
                    }
                } else {
                    Log.v("", "");
                }

            }

            // Runs for both outcomes, so the next link can start a new search.
            ttdProgress.dismiss();
            isLoading = false;
        }
    }
}
