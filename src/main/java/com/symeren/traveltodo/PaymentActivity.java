/*
 * Runs the hotel booking payment screen through BasePaymentActivity's hooks. It recaps the chosen
 * hotel and boardings, and it totals the room rates plus a global supplement. It posts a hotel
 * booking creation request, saving the booking PDF for an offline booking. For a paid order it
 * saves the voucher and asks the back office to email it. The hotel, boardings and order rooms
 * come from intent extras. order and emailResult are set by the web calls and read later by
 * onBookedOffline and onIssued, and each outcome ends in a dialog whose OK closes the screen.
 */
package com.symeren.traveltodo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.devspark.robototextview.widget.RobotoTextView;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.Order;
import com.symeren.traveltodo.definitions.OrderRoom;
import com.symeren.traveltodo.definitions.OrderRoomPassenger;
import com.symeren.traveltodo.definitions.PaymentPoint;
import com.symeren.traveltodo.parsers.OrderParser;
import com.symeren.traveltodo.parsers.SendEmailParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PaymentActivity extends BasePaymentActivity
{
    /**
     * ButterKnife assigns these views, so they stay non-private.
     */
    RobotoTextView tvHotelTitle, tvRateForAndNights, tvDatesAndRooms, tvCancelDate, tvRateOfDay, tvRateAfterDiscount, lblIsOnRequest, tvSupplement;

    private Hotel hotel;
    private int[] selectedBoardings;
    private ArrayList<OrderRoom> orderRooms;
    private Order order;
    private String emailResult;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);

        hotel = (Hotel) getIntent().getSerializableExtra("selectedHotel");
        selectedBoardings = getIntent().getIntArrayExtra("selectedBoardings");
        // The extra must hold an ArrayList of OrderRoom; anything else fails on first use.
        orderRooms = (ArrayList<OrderRoom>) getIntent().getSerializableExtra("orderRooms");

        initPayment();
        // Switching rdOnline recomputes the amount to pay, passing the new checked state to
        // getAmountToPay.
        rdOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                tvRateAfterDiscount.setText(getString(R.string.lbl_amount_to_pay, money(getAmountToPay(isChecked))));
            }
        });
    }

    @Override
    protected void showSummary()
    {
        RoomingListActivity.showSummary(this, hotel, selectedBoardings);
        // Prefixing "0" lets an empty supplement parse as 0, and "25" becomes "025", which is 25.
        tvSupplement.setText(getString(R.string.lbl_supplement, money(Double.parseDouble("0" + hotel.getGlobalSupplement()))));
        // The first display uses the not-online amount, and the listener above updates it when
        // rdOnline changes.
        tvRateAfterDiscount.setText(getString(R.string.lbl_amount_to_pay, money(getAmountToPay(false))));
    }

    @Override
    protected double getAmount()
    {
        // The total is the room rate for the selected boardings plus the supplement, for example
        // 300 plus "15" gives 315.
        return RoomSelectionActivity.totalRate(hotel, selectedBoardings) + Double.parseDouble("0" + hotel.getGlobalSupplement());
    }

    @Override
    protected String createBooking(boolean online) throws Exception
    {
        // Dates use the d/M/yyyy pattern without zero padding, and the currency comes from the
        // "Currency" preference, empty when that preference is unset.
        StringBuilder rq = new StringBuilder("<HotelBookingCreationRQ><Credential><Login>" + rqLogin + "</Login><Password>" + rqPass
                + "</Password></Credential><BookingDetails><User>" + rqUser + "</User><Currency>" + prefs.getString("Currency", "")
                + "</Currency><Language>" + rqLng + "</Language><FromDate>" + hotel.getFromDate().toString("d/M/yyyy") + "</FromDate><ToDate>"
                + hotel.getToDate().toString("d/M/yyyy") + "</ToDate><HotelID>" + hotel.getId() + "</HotelID><Rooms>");
        for (OrderRoom room : orderRooms)
        {
            // Each room names its chosen boarding and then lists its passengers, whose text fields
            // are escaped with htmlEncode.
            rq.append("<Room id=\"").append(room.getRoomId()).append("\"><Boarding id=\"").append(room.getOrderRoomBoarding().getBoardingId())
                    .append("\"/><Passengers>");
            for (OrderRoomPassenger passenger : room.getOrderRoomPassengers())
            {
                rq.append("<Passenger><Civility>").append(TextUtils.htmlEncode(passenger.getCivility())).append("</Civility><FirstName>")
                        .append(TextUtils.htmlEncode(passenger.getFirstName())).append("</FirstName><LastName>")
                        .append(TextUtils.htmlEncode(passenger.getLastName())).append("</LastName><Age>").append(TextUtils.htmlEncode(passenger.getAge()))
                        .append("</Age></Passenger>");
            }
            rq.append("</Passengers></Room>");
        }
        // The contact email comes from the customer email field; Mobile is always sent empty.
        rq.append("</Rooms></BookingDetails><Contact><Email>").append(TextUtils.htmlEncode(tvCustomerEmail.getText().toString()))
                .append("</Email><Mobile></Mobile></Contact></HotelBookingCreationRQ>");
        // The whole request travels as the URL-encoded wsrq query parameter of the proxy URL.
        order = new OrderParser("https://backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(rq.toString(), "UTF-8")).parseBookingCreationResult();
        // An empty order id means the booking was refused; returning null with bookingError set
        // reports that failure.
        if (order.getOrderId().isEmpty())
        {
            bookingError = getString(R.string.err_booking_refused);
            return null;
        }
        // Only offline bookings download the booking PDF here; a paid order saves its voucher in
        // issuePaid instead.
        if (!online)
        {
            saveDocument(WS_URL + "get_booking/" + order.getOrderId(), "Booking-" + order.getOrderId() + ".pdf");
        }
        return order.getOrderId();
    }

    /** Saves the back office's document as traveltodo/<name> in the external storage, where my bookings and my vouchers look. */
    private void saveDocument(String url, String name) throws Exception
    {
        File directory = new File(Environment.getExternalStorageDirectory(), "traveltodo");
        // mkdirs also creates missing parent folders and changes nothing when the folder already
        // exists.
        directory.mkdirs();
        // try-with-resources closes both streams even when a read or write throws. An existing
        // file with the same name is overwritten.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(new File(directory, name)))
        {
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer))
            {
                out.write(buffer, 0, n);
            }
        }
    }

    private void showDone(String message)
    {
        // Because the dialog cannot be cancelled, only OK dismisses it, and OK also closes the
        // activity.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        }).show();
    }

    @Override
    protected void onBookedOffline(PaymentPoint point)
    {
        // The message is filled from the order id and state, the not-online amount, and the
        // payment point's title and address.
        showDone(getString(R.string.msg_booked_offline, order.getOrderId(), order.getState(), money(getAmountToPay(false)), point.getTitle(), point.getAddress()));
    }

    @Override
    protected boolean issuePaid(String orderId) throws Exception
    {
        // The voucher is saved before the email is requested, so a failed download throws and no
        // email is sent.
        saveDocument(WS_URL + "get_voucher/" + orderId, "Voucher-" + orderId + ".pdf");
        // The customer email is URL-encoded into the path, and the reply text is kept for
        // onIssued.
        emailResult = new SendEmailParser(WS_URL + "send_voucher/" + orderId + "/" + URLEncoder.encode(tvCustomerEmail.getText().toString(), "UTF-8")).SendEmail();
        // Returns true whenever both calls finish without an exception.
        return true;
    }

    @Override
    protected void onIssued(String orderId)
    {
        // Shows the "sent" message only when the reply is exactly "Email sent"; any other reply
        // shows the "saved" message.
        showDone(getString(emailResult.equals("Email sent") ? R.string.msg_voucher_sent : R.string.msg_voucher_saved, orderId, tvCustomerEmail.getText().toString()));
    }
}
