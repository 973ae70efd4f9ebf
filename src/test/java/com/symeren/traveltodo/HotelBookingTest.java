/*
 * Walks a hotel booking from search to payment under Robolectric. rooms() searches fixed dates for
 * two rooms and opens the room choice, and roomingListIntent picks a boarding per room. The
 * rooming list then takes every guest's name, and payment() logs in and opens the payment screen.
 * Each helper builds the next activity from the Intent the previous one started, so they must run
 * in that order. Payment ends in an alert dialog whose message carries the booking or order
 * number, which is then used to read the PDF saved under external storage.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.FlightBookingTest.followGateway;
import static com.symeren.traveltodo.HotelSearchTest.pickDate;
import static com.symeren.traveltodo.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.symeren.traveltodo.definitions.OrderRoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest
{
    /**
     * Set once at class load: arrival 10 days ahead and departure 13, so every booking spans 3
     * nights. They stay the same for every test in one run.
     */
    private static final Calendar ARRIVAL = Calendar.getInstance();
    private static final Calendar DEPARTURE = Calendar.getInstance();
    static
    {
        ARRIVAL.add(Calendar.DATE, 10);
        DEPARTURE.add(Calendar.DATE, 13);
    }

    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    private static void pick(RoomSelectionActivity activity, int room, int boarding)
    {
        // The radio group for room r is child 2r+1 of lytRoomsChoice, e.g. room 1 is child 3.
        // Boarding is a button index inside that group, 0 or 1.
        RadioGroup group = (RadioGroup) activity.lytRoomsChoice.getChildAt(2 * room + 1);
        group.getChildAt(boarding).performClick();
    }

    /** RoomSelectionActivity as a user reaches it: Royal Azur Thalasso searched for 3 nights with a room for 2 adults and one for 2 adults
     *  and a 5-year-old, its result's page, then its rooms button. */
    static RoomSelectionActivity rooms() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        pickDate(host, R.id.lytArrival, "datePickerArrival", ARRIVAL);
        pickDate(host, R.id.lytDeparture, "datePickerDeparture", DEPARTURE);
        host.findViewById(R.id.lytAddRoom).performClick();
        host.findViewById(R.id.room2).performClick();
        // The second room gets one child aged 5 through the dialog's pickers before its positive
        // button is clicked.
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getCustomView().findViewById(R.id.childPicker)).setValue(1);
        ((ScrollableNumberPicker) picker.getCustomView().findViewById(R.id.snpChild1)).setValue(5);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        HotelDetailsActivity details = HotelPagesTest.details(host, "royal", 0);
        details.btnSelectRooms.performClick();
        // The Intent started by the details screen's rooms button is reused, so the room choice
        // gets the search's extras.
        return Robolectric.buildActivity(RoomSelectionActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** The rooms picked (all inclusive, then demi pension): the rooming list's Intent. */
    static Intent roomingListIntent() throws Exception
    {
        RoomSelectionActivity activity = rooms();
        // Room 0 takes boarding 1 and room 1 boarding 0, which matches the selectedBoardings extra
        // [1, 0].
        pick(activity, 0, 1);
        pick(activity, 1, 0);
        activity.btnContinue.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void roomsAndBoardingsArePickedForEachRequestedRoom() throws Exception
    {
        RoomSelectionActivity activity = rooms();
        assertEquals("Royal Azur Thalasso", activity.tvHotelTitle.getText().toString());

        // all inclusive for 2 adults, 3 nights: 6 x 185
        pick(activity, 0, 1);
        assertEquals("Total : 1110.000 TND", activity.tvTotalRate.getText().toString());
        activity.btnContinue.performClick();
        // Continuing with one room unpicked shows a toast and starts nothing.
        assertEquals("Veuillez choisir une pension pour chaque chambre", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // demi pension for 2 adults and a child at -50%: 3 x (2 x 140 + 70)
        pick(activity, 1, 0);
        // 3 x (2 x 140 + 70) = 1050, which added to the first room's 1110 gives 2160.
        assertEquals("Total : 2160.000 TND", activity.tvTotalRate.getText().toString());
        activity.btnContinue.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomingListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntArrayExtra("selectedBoardings")[0]);
        assertEquals(0, started.getIntArrayExtra("selectedBoardings")[1]);
        assertEquals("SearchResult", started.getStringExtra("FaProductCategory"));
    }

    private static String shown(Calendar date)
    {
        // Two-digit day and month, then a four-digit year, in Locale.ROOT so the result does not
        // depend on the default locale.
        return String.format(Locale.ROOT, "%1$td/%1$tm/%1$tY", date);
    }

    private static EditText field(RoomingListActivity activity, int index)
    {
        // Only EditText children are counted, so other views between fields do not shift the
        // index. Null is returned when fewer fields exist.
        int found = 0;
        for (int i = 0; i < activity.lytRoomsHolder.getChildCount(); i++)
        {
            View child = activity.lytRoomsHolder.getChildAt(i);
            // found++ compares before it increments, so the first EditText is index 0.
            if (child instanceof EditText && found++ == index)
            {
                return (EditText) child;
            }
        }
        return null;
    }

    @Test
    public void roomingListAsksEveryGuestsName() throws Exception
    {
        RoomingListActivity activity = Robolectric.buildActivity(RoomingListActivity.class, roomingListIntent()).setup().get();
        assertEquals("Royal Azur Thalasso", activity.tvHotelTitle.getText().toString());
        assertEquals("Du " + shown(ARRIVAL) + " au " + shown(DEPARTURE) + ", 2 chambre(s)", activity.tvDatesAndRooms.getText().toString());
        assertEquals("Tarif pour 3 nuit(s)", activity.tvRateForAndNights.getText().toString());
        assertEquals("2160.000 TND", activity.tvRateOfDay.getText().toString());
        // Free cancellation ends 7 days before arrival, i.e. 3 days from today with ARRIVAL 10
        // days ahead.
        Calendar cancel = (Calendar) ARRIVAL.clone();
        cancel.add(Calendar.DATE, -7);
        assertEquals("Annulation gratuite jusqu'au " + shown(cancel), activity.tvCancelDate.getText().toString());
        assertEquals(View.GONE, activity.lblIsOnRequest.getVisibility());

        // 2 adults (first, last name), then 2 adults and a child (first, last name, age)
        String[] values = {"Sami", "Ben Salah", "Leila", "Ben Salah", "Karim", "Trabelsi", "Amel", "Trabelsi", "Youssef", "Trabelsi", "5"};
        for (int i = 0; i < values.length; i++)
        {
            field(activity, i).setText(values[i]);
        }
        // A single space counts as empty: the field gets an error and no screen starts.
        field(activity, 8).setText(" ");
        activity.btnBookNow.performClick();
        assertEquals("Champ obligatoire", String.valueOf(field(activity, 8).getError()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        field(activity, 8).setText("Youssef");
        activity.btnBookNow.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());
        // orderRooms holds one entry per room. The first room's boarding id is 4, and the second
        // room carries all 3 of its passengers.
        ArrayList<OrderRoom> rooms = (ArrayList<OrderRoom>) started.getSerializableExtra("orderRooms");
        assertEquals(2, rooms.size());
        assertEquals("4", rooms.get(0).getOrderRoomBoarding().getBoardingId());
        assertEquals(3, rooms.get(1).getOrderRoomPassengers().size());
    }

    /** The payment screen as the rooming list starts it for a logged-in member, once the affiliate's settings are shown. */
    private static PaymentActivity payment() throws Exception
    {
        FlightBookingTest.logIn();
        RoomingListActivity rooming = Robolectric.buildActivity(RoomingListActivity.class, roomingListIntent()).setup().get();
        String[] values = {"Sami", "Ben Salah", "Leila", "Ben Salah", "Karim", "Trabelsi", "Amel", "Trabelsi", "Youssef", "Trabelsi", "5"};
        for (int i = 0; i < values.length; i++)
        {
            field(rooming, i).setText(values[i]);
        }
        rooming.btnBookNow.performClick();
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, shadowOf(rooming).getNextStartedActivity()).setup().get();
        // Payment options become visible only after the screen has loaded; the caller receives it
        // then.
        waitFor(() -> activity.lytPaymentOptions.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The message of the dialog that ends the payment, once shown. */
    private static String doneMessage() throws Exception
    {
        // Waits until the latest dialog is an AlertDialog whose message contains " N° ". The
        // payment point list is an AlertDialog too, but without such a message, hence the null
        // check.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()).contains(" N° "));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String saved(String name) throws Exception
    {
        // ISO-8859-1 maps each byte to one char, so the PDF's text operators can be searched as a
        // String.
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "traveltodo/" + name).toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void payOfflineAtAPaymentPointKeepsTheBookingAndSavesItsDocument() throws Exception
    {
        // commit writes synchronously, so the values are stored before payment() builds the
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("Loc", 0).edit().putString("lknLat", "36.40").putString("lknLon", "10.60").commit();
        PaymentActivity activity = payment();
        assertEquals("Royal Azur Thalasso", activity.tvHotelTitle.getText().toString());
        // taxe de séjour: 4 adults, 3 nights, 3 TND; then the stamp duty
        assertEquals("Taxe de séjour : 36.000 TND", activity.tvSupplement.getText().toString());
        // 2160 + 36 = 2196, yet the amount due is 2197.000, one more, while the saved document's
        // total stays 2196.000.
        assertEquals("Montant à payer : 2197.000 TND", activity.tvRateAfterDiscount.getText().toString());

        // Each missing step is refused by its own toast: first the payment point, then the terms
        // checkbox.
        activity.rdOffline.setChecked(true);
        activity.btnPay.performClick();
        assertEquals("Veuillez choisir un point de paiement", ShadowToast.getTextOfLatestToast());
        activity.tvPickPaymentPoint.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        activity.btnPay.performClick();
        assertEquals("Veuillez accepter les conditions générales de vente", ShadowToast.getTextOfLatestToast());

        activity.cbCGV.setChecked(true);
        activity.btnPay.performClick();
        String message = doneMessage();
        assertTrue(message, message.matches("Réservation N° \\d+ \\(Confirmée\\) enregistrée.\nMontant de 2197.000 TND à régler à l'agence Traveltodo Hammamet, .*"));
        // The message starts with "Réservation N° ", so element 2 of the space split is the
        // number.
        String ref = message.split(" ")[2];
        String pdf = saved("Booking-" + ref + ".pdf");
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(Traveltodo - Bon de réservation N° " + ref + " \\(Confirmée\\)) Tj"));
        assertTrue(pdf, pdf.contains("(    Mr Sami Ben Salah) Tj") && pdf.contains("(Total : 2196.000 TND, dont taxe de séjour 36.000 TND) Tj"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payOnlineSavesAndMailsTheVoucherOnlyOnceTheOrderIsPaid() throws Exception
    {
        PaymentActivity activity = payment();
        activity.rdOnline.setChecked(true);
        // 3 % off online
        assertEquals("Montant à payer : 2131.120 TND", activity.tvRateAfterDiscount.getText().toString());
        // 2131.120 is 2196 less 3 % (2130.120), plus the same 1.000 the offline amount adds.
        activity.cbCGV.setChecked(true);
        activity.btnPay.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && FlightBookingTest.webView(ShadowDialog.getLatestDialog()) != null);
        // The first pass through the gateway leaves the order unpaid: a toast says so and no
        // voucher file exists.
        String order = followGateway(ShadowDialog.getLatestDialog());
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Paiement non abouti : votre commande n'est pas payée", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "traveltodo/Voucher-" + order + ".pdf").exists());

        // Once the order is marked paid on the gateway's test side, paying again yields the same
        // order number, and the voucher is then saved and announced.
        FlightBookingTest.read("https://payment.gateway.example/test/mark-paid/" + order);
        activity.btnPay.performClick();
        Dialog gateway = ShadowDialog.getLatestDialog();
        assertEquals(order, followGateway(gateway));
        assertEquals("Paiement accepté : le voucher N° " + order + " est enregistré et envoyé à sami.bensalah@example.com.", doneMessage());
        assertTrue(saved("Voucher-" + order + ".pdf").contains("(Traveltodo - Voucher N° " + order + " \\(Confirmée\\)) Tj"));
    }
}
