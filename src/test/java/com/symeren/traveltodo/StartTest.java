/*
 * Launches SplashActivity with the launcher Intent and follows where it goes. Online with no link,
 * it opens AdActivity, whose image opens the ad's link and whose close button opens MainActivity.
 * Offline, it opens MainActivity after a fixed delay. With a hotel link as data, it opens
 * HotelDetailsActivity, or MainActivity when the link names no hotel the search finds. waitFor
 * polls until the splash has started its next activity. Backend is started before each test.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    /** SplashActivity as the launcher starts it. */
    static SplashActivity launch(Uri data)
    {
        // A null data Uri leaves the Intent with no data, as a plain launcher start.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setData(data)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void splashShowsTheCurrentAdThenMain() throws Exception
    {
        SplashActivity splash = launch(null);
        // A one-element array lets the waitFor lambda store the Intent it finds, since a lambda
        // can't assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(AdActivity.class.getName(), next[0].getComponent().getClassName());
        // The ad travels as a Bundle extra named adItem, with its link.
        assertEquals("https://www.traveltodo.com/thalasso", next[0].getBundleExtra("adItem").getString("link"));
        assertTrue(splash.isFinishing());

        AdActivity ad = Robolectric.buildActivity(AdActivity.class, next[0]).setup().get();
        ImageView image = ad.findViewById(R.id.ivAd);
        // The ad image must have loaded before it is tapped.
        assertNotNull(image.getDrawable());
        image.performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.traveltodo.com/thalasso", link.getDataString());
        ad.findViewById(R.id.btnClose).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void offlineSplashOpensMainAfterItsDelay() throws Exception
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch(null);
        // At 1900 ms nothing has started yet, and by 2000 ms MainActivity has, so the splash delay
        // lies between those two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Home, offline, says so in its empty view
        HomeFragment home = (HomeFragment) MainTest.shown(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        assertEquals(View.VISIBLE, home.rlEmpty.getVisibility());
        assertEquals("Aucune connexion internet, veuillez réessayer", home.tvEmpty.getText().toString());
    }

    /**
     * The hotel's id, 1001, is one of the dash-separated numbers in the page name.
     */
    static final String HOTEL_LINK = "http://booking.traveltodo.com/tn/cr.resa/ui/aba/hotel-descriptif-Royal%20Azur%20Thalasso-10-tunisie-1001-1063-1-1.aspx";

    @Test
    public void invitationLinkOpensItsHotelFromSplash() throws Exception
    {
        if (ImageLoader.getInstance().isInited())
        {
            // Destroying the image loader makes the splash path work without setup that
            // MainActivity would have done.
            ImageLoader.getInstance().destroy(); // a fresh process: MainActivity never ran
        }
        SplashActivity splash = launch(Uri.parse(HOTEL_LINK));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HotelDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        // The hotel in the extra is the one whose id appears in the link.
        assertEquals("1001", ((com.symeren.traveltodo.definitions.Hotel) next[0].getSerializableExtra("selectedHotel")).getId());
        assertTrue(splash.isFinishing());
        // the search ran with the app's request credentials
        com.symeren.traveltodo.definitions.SearchRequest sr = (com.symeren.traveltodo.definitions.SearchRequest) next[0].getSerializableExtra("SRequest");
        // Checks the login and user carried in the SearchRequest extra that the hotel page
        // receives.
        assertEquals("YZ2BeZwtZPM7wezvANZnew==", sr.getLogin());
        assertEquals("16118", sr.getUser());
        HotelDetailsActivity page = Robolectric.buildActivity(HotelDetailsActivity.class, next[0]).setup().get();
        // The details page counts as loaded once tbPicNum becomes visible.
        waitFor(() -> page.tbPicNum.getVisibility() == View.VISIBLE);
    }

    @Test
    public void linkWithoutItsHotelOpensMainFromSplash() throws Exception
    {
        // a link to no hotel's page, then a hotel link whose hotel the search doesn't find
        for (String link : new String[]{"http://booking.traveltodo.com/tn/hotels.aspx", HOTEL_LINK.replace("-1001-", "-9999-")})
        {
            SplashActivity splash = launch(Uri.parse(link));
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void dynamicLinksPageReadsTheInvitationLink()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HOTEL_LINK)).setClass(RuntimeEnvironment.getApplication(), TraveltodoDynamicLinks.class);
        Robolectric.buildActivity(TraveltodoDynamicLinks.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity logs the link it received under its own tag, and the first log entry must
        // be the link exactly.
        assertEquals(HOTEL_LINK, org.robolectric.shadows.ShadowLog.getLogsForTag("TraveltodoDynamicLinks").get(0).msg);
    }
}
