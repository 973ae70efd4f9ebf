/*
 * Exercises the drawer's bookings, vouchers and agencies screens. Each test opens MainActivity on
 * a drawer item through MainTest.open and lays the list out with shown so its rows exist as child
 * views. It then checks each row's text and the Intent that tapping the row, or one of its
 * buttons, starts. saved writes files into external storage before a screen opens, so the bookings
 * and vouchers lists have something to find. Backend is started before every test.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symeren.traveltodo.adapters.PaymentPointAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** My bookings, my vouchers and the agencies, as the drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyDocumentsTest
{
    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    /**
     * Creates the traveltodo folder under external storage when it is missing, then writes the
     * named file with only a PDF header as content. Files.write creates the file or truncates an
     * existing one. Returns the file.
     */
    static File saved(String name) throws Exception
    {
        File dir = new File(Environment.getExternalStorageDirectory(), "traveltodo");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        return file;
    }

    /** The list's rows once laid out. */
    private static RecyclerView shown(MainActivity activity, int list)
    {
        RecyclerView view = activity.findViewById(list);
        // Runs the work posted to the main looper, such as setting the adapter, before the list is
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // A 480 by 800 measure and layout pass makes the RecyclerView create its row views.
        // Without it, getChildAt(0) returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /**
     * Taps the first row and expects a view Intent for a PDF. Its content URI is under the
     * traveltodo path of the app's authority, and it grants read permission so another app can
     * open a URI it doesn't own.
     */
    private static void opensPdf(MainActivity activity, RecyclerView list, String file)
    {
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertEquals("content://com.symeren.traveltodo/traveltodo/" + file, started.getData().toString());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void emptyListsShowTheirEmptyView() throws Exception
    {
        // Both screens share the same empty view and list ids. They are checked with no saved
        // files.
        for (int item : new int[] {R.id.nav_resas, R.id.nav_vouchers})
        {
            MainActivity activity = MainTest.open(item);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rlEmpty).getVisibility());
            // With nothing to show, no adapter is set on the list.
            assertNull(((RecyclerView) activity.findViewById(R.id.vouchersList)).getAdapter());
        }
    }

    @Test
    public void myBookingsAndMyVouchersListTheSavedFilesAndOpenThem() throws Exception
    {
        // FileProvider keeps its roots for the whole JVM, while each test has its own storage: one test opens files
        saved("Booking-500001.pdf");
        saved("Voucher-500002.pdf");
        // Only the Booking- file should appear under bookings, and only the Voucher- file under
        // vouchers. The .ttd file shows in neither list, so each count stays 1.
        saved("Flight-Booking-TT123.ttd");
        MainActivity activity = MainTest.open(R.id.nav_resas);
        assertEquals("Mes Réservations", activity.getSupportActionBar().getSubtitle());
        assertEquals(View.GONE, activity.findViewById(R.id.rlEmpty).getVisibility());
        RecyclerView list = shown(activity, R.id.vouchersList);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row label comes from the number in the file name, 500001.
        assertEquals("Réservation N° : 500001", ((TextView) list.getChildAt(0).findViewById(R.id.tvFileName)).getText().toString());
        opensPdf(activity, list, "Booking-500001.pdf");

        activity = MainTest.open(R.id.nav_vouchers);
        assertEquals("Mes Vouchers", activity.getSupportActionBar().getSubtitle());
        list = shown(activity, R.id.vouchersList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Voucher N° : 500002", ((TextView) list.getChildAt(0).findViewById(R.id.tvFileName)).getText().toString());
        opensPdf(activity, list, "Voucher-500002.pdf");
    }

    @Test
    public void agenciesAreListedNearestFirstWithCallAndMap() throws Exception
    {
        // the position MainActivity keeps: Sousse's medina
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Loc", 0).edit().putString("lknLat", "35.8256").putString("lknLon", "10.6370").commit();
        MainActivity activity = MainTest.open(R.id.nav_agencies);
        // The agencies adapter is set asynchronously. waitFor polls until it exists.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.agenciesList)).getAdapter() != null);
        RecyclerView list = shown(activity, R.id.agenciesList);
        assertTrue(list.getAdapter() instanceof PaymentPointAdapter);
        // Five agencies are expected. The one nearest the stored point comes first.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Sousse", ((TextView) first.findViewById(R.id.tvPP)).getText().toString());
        assertEquals("Hammamet", ((TextView) list.getChildAt(1).findViewById(R.id.tvPP)).getText().toString());
        String distance = ((TextView) first.findViewById(R.id.tvDistance)).getText().toString();
        // The Sousse agency is at 35.8288,10.6405, about 0.36 km north and 0.32 km east of the
        // stored point. That is roughly 0.48 km, which matches the "à 0.dd Km" form with two
        // decimals.
        assertTrue(distance, distance.matches("à 0\\.\\d\\d Km"));

        first.findViewById(R.id.ibCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        first.findViewById(R.id.ibLocation).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map Intent is a geo URI with the agency's coordinates, repeated as the query with
        // its label in parentheses.
        assertEquals("geo:35.8288,10.6405?q=35.8288,10.6405(Traveltodo Sousse)", map.getData().toString());
    }
}
