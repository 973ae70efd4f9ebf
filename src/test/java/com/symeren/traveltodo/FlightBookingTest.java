/*
 * Walks a one-way flight booking end to end under Robolectric: search, detail, passengers form,
 * payment and confirmation, plus the saved-documents list. Static helpers build each screen the
 * way the previous one launches it, replaying the Intent the earlier activity started into a new
 * activity. detail feeds passengers, passengers feeds passengersToPayment, and its Intent feeds
 * payment. Every test needs the local backend, started by the @Before hook. Login state lives in
 * the Login shared preferences, which logIn writes directly. The travel date is computed once per
 * run, so every price checked comes from the same cheapest flight.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.symeren.traveltodo.custom.FlightSegmentView;
import com.symeren.traveltodo.custom.FormErrorDialog;
import com.symeren.traveltodo.definitions.FlightOrder;
import com.symeren.traveltodo.definitions.FlightTicketStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest
{
    // a Tuesday at least ten days ahead: TU722 (Mon/Wed/Fri) would otherwise be the cheapest flight on some days
    private static final Calendar TUESDAY = FlightSearchTest.tuesday();
    /**
     * %1$ reuses the one Calendar argument three times, giving day/month/four-digit year with
     * leading zeros; Locale.ROOT keeps the digits independent of the default locale.
     */
    private static final String DEP = String.format(Locale.ROOT, "%1$td/%1$tm/%1$tY", TUESDAY);

    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    /** FlightDetailActivity as a user reaches it: a one-way Tunis-Paris search for those passengers, its first (cheapest) result opened. */
    static FlightDetailActivity detail(int adults, int children) throws Exception
    {
        FlightSearchFragment form = FlightSearchTest.form();
        // The passenger count is set in the picker activity the form launches; its Intent is
        // replayed and the picker's result handed back to the form.
        form.lytPassengers.performClick();
        Intent started = FlightSearchTest.started(form);
        FlightPassengersPickerActivity picker = Robolectric.buildActivity(FlightPassengersPickerActivity.class, started).setup().get();
        // The picker starts with one adult, so adults - 1 clicks are needed; detail(2, 1) clicks
        // the adult button once and the child button once.
        for (int i = 1; i < adults; i++)
        {
            picker.btnAddAdult.performClick();
        }
        for (int i = 0; i < children; i++)
        {
            picker.btnAddChildren.performClick();
        }
        shadowOf(picker).clickMenuItem(R.id.action_flight_options_done);
        FlightSearchTest.handBack(form, started, picker);
        form.getView().findViewById(R.id.tgOneWay).performClick();
        // Idling the main looper lets the one-way toggle's posted UI work run before the dates are
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        FlightSearchTest.pickDates(form, TUESDAY);
        FlightSearchTest.route(form, "TUN", "A", "PAR", "C");
        FlightSearchResultsFragment results = FlightSearchTest.search(form);
        results.lstFlightResults.getChildAt(0).findViewById(R.id.crdResultRow).performClick();
        // Opening a result shows a progress dialog while the detail loads; the detail activity has
        // been started once it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The detail Intent is started by the results fragment's host activity, so it is read from
        // that activity's shadow.
        return Robolectric.buildActivity(FlightDetailActivity.class, shadowOf(results.getActivity()).getNextStartedActivity()).setup().get();
    }

    /** FlightPassengersActivity as the detail screen's Réserver starts it. */
    static FlightPassengersActivity passengers(FlightDetailActivity detail)
    {
        detail.findViewById(R.id.btnBook).performClick();
        return Robolectric.buildActivity(FlightPassengersActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static void fill(View form, int id, String text)
    {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** The passengers form filled for one adult (the main passenger) and one child, then booked: the payment screen's Intent. */
    static Intent passengersToPayment() throws Exception
    {
        FlightPassengersActivity activity = passengers(detail(1, 1));
        LinearLayout forms = activity.lytFlightPassengers;
        // Only the first form gets email and phone; the child's form is accepted with names and a
        // birth date, the fields the error list in passengersFormIsCheckedBeforeGoingToPayment
        // reports as required for it.
        fill(forms.getChildAt(0), R.id.edtFName, "Sami");
        fill(forms.getChildAt(0), R.id.edtLName, "Ben Salah");
        fill(forms.getChildAt(0), R.id.edtEmail, "sami.bensalah@example.com");
        fill(forms.getChildAt(0), R.id.edtPhone, "22111333");
        // Birth dates must be dd/MM/yyyy; the other test's year-first date is refused as an
        // incorrect format.
        fill(forms.getChildAt(0), R.id.edtBirth, "12/03/1985");
        fill(forms.getChildAt(1), R.id.edtFName, "Yasmine");
        fill(forms.getChildAt(1), R.id.edtLName, "Ben Salah");
        fill(forms.getChildAt(1), R.id.edtBirth, "02/07/2016");
        // The book button sits inside the same container as the forms, so findViewById on it finds
        // the button.
        forms.findViewById(R.id.btnBookFlight).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes the Login preferences a successful login leaves, so the payment screen sees a member
     * without going through LoginActivity; commit writes synchronously, before the next screen
     * reads them.
     */
    static void logIn()
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("LoginType", "CL").putString("Id", "5001")
                .putString("FirstName", "Sami").putString("LastName", "Ben Salah").putString("Email", "sami.bensalah@example.com").commit();
    }

    /** The payment screen as FlightPassengersActivity starts it, once the affiliate's settings are shown. */
    private static FlightPaymentActivity payment(Intent intent) throws Exception
    {
        FlightPaymentActivity activity = Robolectric.buildActivity(FlightPaymentActivity.class, intent).setup().get();
        // The options layout only turns visible once the affiliate settings have arrived, so after
        // this wait the price labels can be read.
        waitFor(() -> activity.lytPaymentOptions.getVisibility() == View.VISIBLE);
        return activity;
    }

    static Intent startedAfterPay(Activity activity) throws Exception
    {
        // Stops on the first of three outcomes of a pay click: the activity finishes, a toast
        // appears, or a showing dialog holds a WebView; && binds tighter than ||, so the three
        // dialog conditions form one alternative.
        waitFor(() -> activity.isFinishing() || ShadowToast.shownToastCount() > 0 || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && webView(ShadowDialog.getLatestDialog()) != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static WebView webView(Dialog dialog)
    {
        // Looks only at the first child of the dialog's content frame and returns null when there
        // is none or it isn't a WebView, so startedAfterPay can poll it before the gateway page
        // loads.
        View content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        View child = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0 ? ((ViewGroup) content).getChildAt(0) : null;
        return child instanceof WebView ? (WebView) child : null;
    }

    @Test
    public void detailShowsTheTripAndPricesAndGoesOnToPassengers() throws Exception
    {
        FlightDetailActivity activity = detail(2, 1);

        LinearLayout trip = activity.findViewById(R.id.lytTrip);
        // Index 1 of the trip layout holds the first flight segment, whose first two rows are the
        // flight label and the departure.
        FlightSegmentView segment = (FlightSegmentView) trip.getChildAt(1);
        assertEquals("TU - Vol TU712", ((TextView) segment.getChildAt(0)).getText().toString());
        assertEquals("Départ : TUN " + DEP + " 08:10", ((TextView) segment.getChildAt(1)).getText().toString());
        LinearLayout prices = activity.findViewById(R.id.lytPrices);
        // adult 420 + 95 tax + 15 fee; child 75 % of the fare
        assertEquals("Adulte x 2 : 1060.000 TND", ((TextView) prices.getChildAt(0)).getText().toString());
        // The child pays 315 (75 % of 420) + 95 + 15 = 425, and the adults pay 2 × 530 = 1060, so
        // the total is 1060 + 425 = 1485, always shown with three decimals.
        assertEquals("Enfant x 1 : 425.000 TND", ((TextView) prices.getChildAt(1)).getText().toString());
        assertEquals("Total : 1485.000 TND", ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
        LinearLayout rules = activity.findViewById(R.id.lytRules);
        assertEquals("Bagages TU712 : 23 Kg", ((TextView) rules.getChildAt(0)).getText().toString());
        assertTrue(((TextView) rules.getChildAt(1)).getText().toString().startsWith("Annulation : Billet non remboursable après émission."));

        // Three passenger forms plus the child that holds btnBookFlight, which passengersToPayment
        // finds in the same layout.
        assertEquals(3 + 1, passengers(activity).lytFlightPassengers.getChildCount());
    }

    @Test
    public void passengersFormIsCheckedBeforeGoingToPayment() throws Exception
    {
        FlightPassengersActivity activity = passengers(detail(1, 1));
        LinearLayout forms = activity.lytFlightPassengers;
        fill(forms.getChildAt(0), R.id.edtFName, "Sami");
        fill(forms.getChildAt(0), R.id.edtLName, "Ben Salah");
        fill(forms.getChildAt(0), R.id.edtEmail, "sami.bensalah@");
        fill(forms.getChildAt(0), R.id.edtPhone, "22111333");
        // A year-first date and an email without a domain trigger the adult's two format errors;
        // the child's form has no first name and no birth date.
        fill(forms.getChildAt(0), R.id.edtBirth, "1985-03-12");
        fill(forms.getChildAt(1), R.id.edtLName, "Ben Salah");
        forms.findViewById(R.id.btnBookFlight).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FormErrorDialog);
        // The dialog's content root holds one TextView per error and a last child that isn't read,
        // hence the loop stops one short.
        ViewGroup errors = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < errors.getChildCount() - 1; i++)
        {
            shown.append(((TextView) errors.getChildAt(i)).getText()).append('|');
        }
        // Errors come form by form, the adult's before the child's, each in its fields' order.
        assertEquals("Email : Format incorrect|Naissance : Format incorrect|Prénom : Obligatoire|Naissance : Obligatoire|", shown.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same screen filled correctly goes on to the payment activity.
        Intent started = passengersToPayment();
        assertEquals(FlightPaymentActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void payOfflineAtAChosenPaymentPoint() throws Exception
    {
        logIn();
        // The Loc preferences give the position that payment-point distances are measured from;
        // from these coordinates the first listed point is 0.96 km away.
        RuntimeEnvironment.getApplication().getSharedPreferences("Loc", 0).edit().putString("lknLat", "35.83").putString("lknLon", "10.63").commit();
        FlightPaymentActivity activity = payment(passengersToPayment());
        assertEquals("TUN", activity.tvHeaderOrigin.getText().toString());
        // 530 for the adult + 425 for the child = 955; the agency price on the next line adds
        // 1.000 to it.
        assertEquals("Total TTC : 955.000 TND", activity.tvPriceTTC.getText().toString());
        assertEquals("Paiement en agence : 956.000 TND", activity.rdOffline.getText().toString());

        activity.tvCGV.performClick();
        Intent cgv = shadowOf(activity).getNextStartedActivity();
        assertEquals(CgvActivity.class.getName(), cgv.getComponent().getClassName());
        assertTrue(cgv.getStringExtra("CGV").startsWith("<h2>Conditions générales de vente</h2>"));

        activity.rdOffline.setChecked(true);
        activity.cbCGV.setChecked(true);
        // Payment is refused step by step: first for the missing payment point, then for the
        // unchecked terms box.
        activity.btnPay.performClick();
        assertEquals("Veuillez choisir un point de paiement", ShadowToast.getTextOfLatestToast());
        activity.tvPickPaymentPoint.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog points = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sousse (à 0.96 Km)", points.getListView().getAdapter().getItem(0));
        // performItemClick on position 0 picks the first point as a tap would.
        points.getListView().performItemClick(null, 0, 0);
        activity.cbCGV.setChecked(false);
        activity.btnPay.performClick();
        assertEquals("Veuillez accepter les conditions générales de vente", ShadowToast.getTextOfLatestToast());
        // Neither refused click started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.cbCGV.setChecked(true);
        activity.btnPay.performClick();
        waitFor(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("FBK", started.getStringExtra("Type"));
        // The order's reference is checked below on the confirmation title, the voucher page and
        // the saved file's name.
        String ref = ((FlightOrder) started.getSerializableExtra("Order")).getCyberesaRef();

        // a device's shared storage, writable by the app
        Environment.getExternalStorageDirectory().mkdirs();
        // The permission and the mounted state make shared storage usable, so the check further
        // down shows that the confirmation still writes only to its own files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FlightConfirmationActivity confirmation = Robolectric.buildActivity(FlightConfirmationActivity.class, started).setup().get();
        assertEquals("Réservation N° : " + ref, ((TextView) confirmation.findViewById(R.id.tvResaNum)).getText().toString());
        // The voucher page is loaded into the WebView by URL and fetched directly here to check
        // that it names the booking.
        String voucher = shadowOf((WebView) confirmation.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(voucher, voucher.startsWith("https://"));
        assertTrue(read(voucher).contains("Réservation N° " + ref + "</h1>"));
        // its confidential code is kept in the app's own storage, not in the shared one other apps read
        File saved = new File(confirmation.getFilesDir(), "traveltodo/Flight-Booking-" + ref + ".ttd");
        // Only the file's leading type prefix is checked.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("fbk;"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "traveltodo/Flight-Booking-" + ref + ".ttd").exists());
    }

    /**
     * Also used for its side effect: fetching the mark-paid URL changes the order's state on the
     * server.
     */
    static String read(String url) throws Exception
    {
        try (InputStream in = new URL(url).openStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the gateway's WebView does with its page: the stand-in's page answers a redirect, the WebView starts loading it. */
    static String followGateway(Dialog dialog) throws Exception
    {
        WebView webView = webView(dialog);
        String page = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read instead of
        // followed.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // Reporting the redirect target through onPageStarted replays what a real WebView would do
        // when the gateway sends the user back, which is how the payment screen learns the gateway
        // has returned.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, connection.getHeaderField("Location"), null);
        return android.net.Uri.parse(page).getQueryParameter("order_id");
    }

    @Test
    public void payOnlineIssuesTheTicketOnlyOnceTheOrderIsPaid() throws Exception
    {
        logIn();
        FlightPaymentActivity activity = payment(passengersToPayment());
        // 3 % off online, then the stamp duty
        assertEquals("Paiement en ligne : 927.350 TND (-3%)", activity.rdOnline.getText().toString());
        activity.rdOnline.setChecked(true);
        activity.cbCGV.setChecked(true);
        activity.btnPay.performClick();
        // A pay click with online payment opens the gateway dialog instead of starting an
        // activity.
        assertNull(startedAfterPay(activity));
        Dialog gateway = ShadowDialog.getLatestDialog();
        assertEquals("927.350", android.net.Uri.parse(shadowOf(webView(gateway)).getLastLoadedUrl()).getQueryParameter("amount"));
        String order = followGateway(gateway);
        // The first return finds the order unpaid, shows a toast and keeps the screen open.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Paiement non abouti : votre commande n'est pas payée", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A plain GET marks the order paid on the gateway server; the body is ignored.
        read("https://payment.gateway.example/test/mark-paid/" + order);
        activity.btnPay.performClick();
        startedAfterPay(activity);
        // The second pay click sends the same order id to the gateway, and this time the ticket is
        // issued.
        assertEquals(order, followGateway(ShadowDialog.getLatestDialog()));
        waitFor(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        FlightTicketStatus ticket = (FlightTicketStatus) started.getSerializableExtra("Ticket");
        assertEquals("ISSUED", ticket.getStatus());
        // One ticket for the adult and one for the child.
        assertEquals(2, ticket.getFlightTickets().size());
        FlightConfirmationActivity confirmation = Robolectric.buildActivity(FlightConfirmationActivity.class, started).setup().get();
        assertEquals("Billet N° : " + order + " - Réf : " + ticket.getSupplierReference(),
                ((TextView) confirmation.findViewById(R.id.tvResaNum)).getText().toString());
    }

    @Test
    public void memberLogsInFromThePaymentScreen() throws Exception
    {
        FlightPaymentActivity activity = payment(passengersToPayment());
        // With no saved login the connect button is shown and payment is refused.
        assertEquals(View.VISIBLE, activity.btnConnect.getVisibility());
        activity.btnPay.performClick();
        assertEquals("Veuillez vous connecter pour réserver", ShadowToast.getTextOfLatestToast());

        activity.btnConnect.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        login.edtEmail.setText("sami.bensalah@example.com");
        login.edtPassword.setText("azerty123");
        login.btnConnect.performClick();
        waitFor(login::isFinishing);
        // receiveResult delivers the login screen's result Intent to the payment screen's
        // onActivityResult, which fills in the member and hides the button.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals(View.GONE, activity.btnConnect.getVisibility());
        assertEquals("Sami Ben Salah", activity.tvCustomerName.getText().toString().trim());
        assertEquals("sami.bensalah@example.com", activity.tvCustomerEmail.getText().toString());
    }

    @Test
    public void myFlightsListsSavedDocumentsAndOpensOne() throws Exception
    {
        FlightVouchersFragment empty = (FlightVouchersFragment) MainTest.shown(MainTest.open(R.id.nav_flights));
        // No files in the app's traveltodo directory yet, so the list shows its empty view.
        assertEquals(View.VISIBLE, empty.rlEmpty.getVisibility());

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "traveltodo");
        dir.mkdirs();
        // The file name follows the pattern the confirmation uses when it saves a booking; the
        // screen is opened again so the fragment lists it.
        Files.write(new File(dir, "Flight-Booking-480777.ttd").toPath(), "fbk;F7300777;k2mnp3qr;480777".getBytes(StandardCharsets.UTF_8));
        MainActivity host = MainTest.open(R.id.nav_flights);
        FlightVouchersFragment fragment = (FlightVouchersFragment) MainTest.shown(host);
        assertEquals(View.GONE, fragment.rlEmpty.getVisibility());
        RecyclerView list = fragment.vouchersList;
        // RecyclerView creates its rows only during layout, so it is measured and laid out at
        // 480×800 before getChildAt(0) can return a row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView row = list.getChildAt(0).findViewById(R.id.tvFileName);
        assertEquals("Réservation N° : 480777", row.getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The click passes only the file name; the document screen reads the file itself.
        assertEquals("Flight-Booking-480777.ttd", started.getStringExtra("fileName"));
        FlightDocumentActivity document = Robolectric.buildActivity(FlightDocumentActivity.class, started).setup().get();
        // Values stored in the saved file reappear as query parameters of the voucher URL the
        // document screen loads.
        assertEquals("https://booking.travel-agency.example/tn/cr.resa/flight/flight_Voucher.aspx?ga=0&id=F7300777&p=k2mnp3qr&user=16118&ilng=1&curr=1",
                shadowOf((WebView) document.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Réservation N° : 480777", document.getSupportActionBar().getSubtitle());
    }
}
