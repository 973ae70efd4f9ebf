/*
 * Robolectric tests of MainActivity: Home and its promotions, the navigation drawer, the
 * rate-the-app dialog, member login and logout, and hotel links. main() starts the activity with a
 * given Intent and waits for Home, and open() then picks a drawer item. Both are shared with the
 * other test classes, along with waitFor, which polls a condition while moving the main looper's
 * clock forward. Robolectric only records the activities the app starts, so tests read the next
 * started Intent and build its activity by hand when they follow it.
 */
package com.symeren.traveltodo;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.symeren.traveltodo.definitions.Hotel;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    /** Runs the main looper and its clock as time goes by (AsyncTasks and image loads run on threads of their own) until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // Each round sleeps 50 ms of real time so the other threads can work, then moves the
        // looper clock 50 ms, which runs any delayed main-thread tasks that fall due.
        for (int i = 0; !done.getAsBoolean(); i++)
        {
            // The test fails after 300 rounds, about 15 s both in real time and on the looper
            // clock.
            assertTrue("timed out", i < 300);
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** MainActivity as the splash and the ad start it (or a link opens it), with Home and its promotions shown. */
    static MainActivity main(Intent intent) throws InterruptedException
    {
        // setClass keeps the Intent's action and data, so a link Intent still reaches MainActivity
        // with its URI.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Ready once Home is in container_body and its promotion list has an adapter.
        waitFor(() -> shown(main) instanceof HomeFragment && ((HomeFragment) shown(main)).promoList.getAdapter() != null);
        return main;
    }

    /** The screen a drawer item opens, as a user reaches it: MainActivity started, Home shown, the item chosen. */
    static MainActivity open(int item) throws InterruptedException
    {
        MainActivity main = main(new Intent());
        // Picks the item as the drawer would, and idling runs the work that the choice posted, so
        // the new screen is in place on return.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the drawer's slide as drawn frames would (Robolectric draws none). */
    static void frames(MainActivity main)
    {
        // Fifty steps of 20 ms give the drawer one second of clock, and each step calls
        // computeScroll to move its slide forward.
        for (int i = 0; i < 50; i++)
        {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            main.drawer.computeScroll();
        }
    }

    static Fragment shown(MainActivity main)
    {
        // The fragment now in container_body, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsPromotionsBannersAndOpensItsScreens() throws Exception
    {
        MainActivity main = main(new Intent());
        HomeFragment home = (HomeFragment) shown(main);
        assertEquals("Accueil", main.getSupportActionBar().getSubtitle());
        RecyclerView list = home.promoList;
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View row = list.getChildAt(0);
        assertEquals("Royal Azur Thalasso : l'été thalasso à -20% - Hammamet", text(row, R.id.tvPromotionTitle));
        assertEquals("-20%", text(row, R.id.tvPromotionDiscount));
        // 140 is the price per person per night; the page this promotion opens shows 280.000 DT
        // for two (see HotelPagesTest).
        assertEquals("140 DT", text(row, R.id.tvPromotionPrice));
        assertEquals(View.GONE, home.rlEmpty.getVisibility());

        // The slider turns visible later than the list, so it is polled for before its first
        // banner is clicked.
        waitFor(() -> home.sldrMain.getVisibility() == View.VISIBLE);
        home.sldrMain.getChildAt(0).performClick();
        // A banner opens its link as a started Intent, whose data string is checked.
        assertEquals("https://www.traveltodo.com/promotions-ete", shadowOf(main).getNextStartedActivity().getDataString());

        // pull to refresh: the list is searched again
        RecyclerView.Adapter<?> before = list.getAdapter();
        // setRefreshing(true) followed by onRefresh() acts as a pull, and the spinner turning off
        // marks the end of the new search.
        home.swipeContainer.setRefreshing(true);
        home.onRefresh();
        waitFor(() -> !home.swipeContainer.isRefreshing());
        // A new adapter instance shows that the list was rebuilt rather than kept.
        assertFalse(before == list.getAdapter());

        // its buttons open the hotel and flight searches and the agencies (a promotion's page: HotelPagesTest)
        int[] buttons = {R.id.ibHotels, R.id.ibFlights, R.id.ibAgencies};
        Class<?>[] screens = {HotelSearchFragment.class, FlightSearchFragment.class, AgenciesFragment.class};
        for (int i = 0; i < buttons.length; i++)
        {
            // Home is shown again before each click, since the three buttons live in Home's view.
            main.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shown(main).getView().findViewById(buttons[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    /** Home shown again from the drawer; the rate-the-app dialog when it comes. */
    private static AlertDialog homeAgain(MainActivity main)
    {
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is an AlertDialog still showing, so an earlier dialog that
        // was dismissed does not count.
        return latest instanceof AlertDialog && latest.isShowing() ? (AlertDialog) latest : null;
    }

    /** Gives the rating and presses Ok: the Intent it starts. */
    private static Intent rate(MainActivity main, AlertDialog dialog, int stars)
    {
        // The RatingBar is the first child of the AlertDialog's custom view frame.
        RatingBar bar = (RatingBar) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        bar.setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theRateDialogComesAtTheThirdHomeAndSendsAboveFourToTheStoreElseToMail() throws Exception
    {
        MainActivity main = main(new Intent());
        // Start showed Home once; this second showing brings no dialog.
        assertNull(homeAgain(main));
        // The third showing brings the dialog, and four stars lead to a mail Intent.
        Intent mail = rate(main, homeAgain(main), 4);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // Once the app is rated, a further Home brings no dialog.
        assertNull(homeAgain(main));

        // Clearing the FiveStars preferences resets the count, so the third Home after it brings
        // the dialog again, and five stars open the store page.
        main.getSharedPreferences("FiveStars", 0).edit().clear().commit();
        homeAgain(main);
        homeAgain(main);
        assertEquals("market://details?id=com.symeren.traveltodo", rate(main, homeAgain(main), 5).getDataString());
    }

    @Test
    public void drawerOpensEachScreenAndBackGoesHomeThenLeaves() throws Exception
    {
        MainActivity main = main(new Intent());
        int[] items = {R.id.nav_hotel, R.id.nav_flight, R.id.nav_agencies, R.id.nav_flights, R.id.nav_vouchers, R.id.nav_resas, R.id.nav_home};
        Class<?>[] screens = {HotelSearchFragment.class, FlightSearchFragment.class, AgenciesFragment.class, FlightVouchersFragment.class,
                VouchersFragment.class, BookingsFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++)
        {
            // The drawer opens without animation; choosing the item must close it, which frames()
            // plays out.
            main.drawer.openDrawer(GravityCompat.START, false);
            main.navigationView.getMenu().performIdentifierAction(items[i], 0);
            frames(main);
            assertEquals(screens[i], shown(main).getClass());
            assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));
        }
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_agencies, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and the agencies screen stays.
        main.onBackPressed();
        frames(main);
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(AgenciesFragment.class, shown(main).getClass());
        // From a screen other than Home, back returns to Home; from Home, back finishes the
        // activity.
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, shown(main).getClass());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void memberLogsInFromTheDrawerHeaderAndOut() throws Exception
    {
        MainActivity main = main(new Intent());
        View header = main.navigationView.getHeaderView(0);
        assertEquals("Se connecter", text(header, R.id.lblConnect));
        main.drawer.openDrawer(GravityCompat.START, false);
        header.findViewById(R.id.lytLogin).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // Login is started for a result under the request code checked here, which receiveResult
        // hands back below.
        assertEquals(600, login.requestCode);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        activity.edtEmail.setText("sami.bensalah@example.com");
        activity.edtPassword.setText("azerty123");
        activity.btnConnect.performClick();
        // Polled until LoginActivity finishes after the connect click.
        waitFor(activity::isFinishing);
        // Robolectric delivers no result by itself, so the login activity's result code and Intent
        // are passed to MainActivity by hand.
        shadowOf(main).receiveResult(login.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        frames(main);
        assertEquals("Sami Ben Salah", text(header, R.id.lblCustomer));
        assertEquals("sami.bensalah@example.com", text(header, R.id.lblCustomerEmail));
        assertEquals("Se déconnecter", text(header, R.id.lblConnect));
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));

        // While a member is connected, the same header row logs out.
        header.findViewById(R.id.lytLogin).performClick();
        // The default "x" tells an emptied Id apart from a missing one.
        assertEquals("", main.getSharedPreferences("Login", 0).getString("Id", "x"));
        assertEquals("", text(header, R.id.lblCustomer));
        assertEquals("Se connecter", text(header, R.id.lblConnect));
        assertEquals(View.GONE, header.findViewById(R.id.lytConnected).getVisibility());

        // a Facebook member: shown at start, logged out of Facebook too
        main.getSharedPreferences("Login", 0).edit().putString("LoginType", "FB").putString("Id", "5001")
                .putString("FbFname", "Sami").putString("FbLname", "Ben Salah").putString("FbEmail", "sami@fb.example").commit();
        // The preferences are written before a new MainActivity starts, so it shows the member at
        // start; the Facebook token set here must be cleared by logout.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "100000000000000", "42", null, null, null, null, null, null, null));
        main = main(new Intent());
        header = main.navigationView.getHeaderView(0);
        assertEquals("Sami Ben Salah", text(header, R.id.lblCustomer));
        header.findViewById(R.id.lytLogin).performClick();
        assertNull(AccessToken.getCurrentAccessToken());
        // The default "x" again shows that the login type was emptied rather than removed.
        assertEquals("", main.getSharedPreferences("Login", 0).getString("LoginType", "x"));
    }

    @Test
    public void hotelLinkOpensTheHotelAndAMalformedOneIsIgnored() throws Exception
    {
        // The link's path names the hotel, and a query string follows it.
        MainActivity main = main(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://booking.traveltodo.com/tn/cr.resa/ui/aba/hotel-descriptif-Royal%20Azur%20Thalasso-10-tunisie-1001-1063-1-1.aspx?source=fb")));
        Intent[] next = new Intent[1];
        // Polled, because the hotel page starts only after the link is handled.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(HotelDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        // The id from the link's path is handed on in the Hotel extra, and the category marks the
        // link as the source.
        assertEquals("1001", ((Hotel) next[0].getSerializableExtra("selectedHotel")).getId());
        assertEquals("DynamicLink", next[0].getStringExtra("FaProductCategory"));
        HotelDetailsActivity page = Robolectric.buildActivity(HotelDetailsActivity.class, next[0]).setup().get();
        assertEquals("Royal Azur Thalasso", page.tvHotelName.getText().toString());

        // A link without a hotel page path starts nothing, and MainActivity stays open.
        MainActivity other = main(new Intent(Intent.ACTION_VIEW, Uri.parse("http://booking.traveltodo.com/tn/hotels.aspx")));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }
}
