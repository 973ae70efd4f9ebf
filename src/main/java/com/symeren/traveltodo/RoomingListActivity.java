/*
 * Collects civility, first name, last name and, for children, age for each guest of each booked
 * room, then passes the hotel, the chosen boardings and the filled OrderRoom list to
 * PaymentActivity. onCreate reads the selected hotel, per-room boarding indexes and product
 * category from the intent and fills the summary through showSummary. It then builds one block of
 * input views per room inside lytRoomsHolder and records them in guestsFields. The book button
 * runs readRooms, which validates and converts those views; payment opens only when it returns a
 * list. Room index r lines up across hotel.getRooms(), selectedBoardings and guestsFields.
 */
package com.symeren.traveltodo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devspark.robototextview.widget.RobotoTextView;
import com.symeren.traveltodo.definitions.Boarding;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.OrderRoom;
import com.symeren.traveltodo.definitions.OrderRoomBoarding;
import com.symeren.traveltodo.definitions.OrderRoomPassenger;
import com.symeren.traveltodo.definitions.RoomResult;

import org.joda.time.Days;

import java.util.ArrayList;

public class RoomingListActivity extends AppCompatActivity
{
    @BindView(R.id.tvHotelTitle)
    RobotoTextView tvHotelTitle;
    @BindView(R.id.tvRateForAndNights)
    RobotoTextView tvRateForAndNights;
    @BindView(R.id.tvDatesAndRooms)
    RobotoTextView tvDatesAndRooms;
    @BindView(R.id.tvCancelDate)
    RobotoTextView tvCancelDate;
    @BindView(R.id.tvRateOfDay)
    RobotoTextView tvRateOfDay;
    @BindView(R.id.lblIsOnRequest)
    RobotoTextView lblIsOnRequest;
    @BindView(R.id.btn_book_now)
    Button btnBookNow;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.lytRoomsHolder)
    LinearLayout lytRoomsHolder;

    private Hotel hotel;
    /**
     * Index into each room's boardings list, with one entry per room in the same order as
     * hotel.getRooms().
     */
    private int[] selectedBoardings;
    /**
     * Passed through unchanged to PaymentActivity.
     */
    private String faProductCategory;
    // for each room, for each guest: civility, first name, last name and, for a child, age
    private ArrayList<ArrayList<View[]>> guestsFields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooming_list);
        ButterKnife.bind(this);

        hotel = (Hotel) getIntent().getSerializableExtra("selectedHotel");
        selectedBoardings = getIntent().getIntArrayExtra("selectedBoardings");
        faProductCategory = getIntent().getStringExtra("FaProductCategory");

        // showSummary indexes the first room's boarding, so selectedBoardings needs at least one
        // entry.
        showSummary(this, hotel, selectedBoardings);

        for (int r = 0; r < hotel.getRooms().size(); r++)
        {
            RoomResult room = hotel.getRooms().get(r);
            RobotoTextView tvRoom = new RobotoTextView(this);
            tvRoom.setText(getString(R.string.lbl_room_n, r + 1, room.getTitle(), room.getAdults(), room.getChildren()));
            lytRoomsHolder.addView(tvRoom);
            ArrayList<View[]> roomFields = new ArrayList<>();
            // Counts arrive as strings; a non-numeric value makes parseInt throw
            // NumberFormatException, and onCreate fails with it.
            int adults = Integer.parseInt(room.getAdults());
            int children = Integer.parseInt(room.getChildren());
            // Adults come first. With adults "2" and children "1", guests 0 and 1 get adult
            // fields, and guest 2 gets the child civilities plus an age field.
            for (int g = 0; g < adults + children; g++)
            {
                roomFields.add(addGuestFields(g >= adults));
            }
            // Added in room order, so guestsFields.get(r) pairs with hotel.getRooms().get(r) in
            // readRooms.
            guestsFields.add(roomFields);
        }

        btnBookNow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<OrderRoom> orderRooms = readRooms();
                // null means a required field was empty and has already been flagged, so the user
                // stays on this screen.
                if (orderRooms != null)
                {
                    Intent intent = new Intent(RoomingListActivity.this, PaymentActivity.class);
                    intent.putExtra("FaProductCategory", faProductCategory);
                    intent.putExtra("selectedHotel", hotel);
                    intent.putExtra("selectedBoardings", selectedBoardings);
                    intent.putExtra("orderRooms", orderRooms);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Appends one guest's inputs to lytRoomsHolder and returns them in the fixed order readRooms
     * relies on: civility spinner, first name, last name, then age, or null for an adult.
     */
    private View[] addGuestFields(boolean child)
    {
        Spinner spCivility = new Spinner(this);
        spCivility.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(child ? R.array.child_civilities : R.array.civilities)));
        EditText edtFirstName = field(R.string.lbl_first_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        EditText edtLastName = field(R.string.lbl_last_name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        EditText edtAge = child ? field(R.string.lbl_child_age, InputType.TYPE_CLASS_NUMBER) : null;
        lytRoomsHolder.addView(spCivility);
        lytRoomsHolder.addView(edtFirstName);
        lytRoomsHolder.addView(edtLastName);
        if (child)
        {
            lytRoomsHolder.addView(edtAge);
        }
        return new View[] {spCivility, edtFirstName, edtLastName, edtAge};
    }

    private EditText field(int hint, int inputType)
    {
        EditText edt = new EditText(this);
        edt.setHint(hint);
        // Number fields keep TYPE_CLASS_NUMBER on its own. The name variation is combined with
        // TYPE_CLASS_TEXT because a variation flag only has meaning inside an input class.
        edt.setInputType(inputType == InputType.TYPE_CLASS_NUMBER ? inputType : InputType.TYPE_CLASS_TEXT | inputType);
        return edt;
    }

    /** The rooms with their boardings and guests, or null after showing the first empty field's error. */
    private ArrayList<OrderRoom> readRooms()
    {
        ArrayList<OrderRoom> orderRooms = new ArrayList<>();
        for (int r = 0; r < guestsFields.size(); r++)
        {
            RoomResult room = hotel.getRooms().get(r);
            // The boarding chosen for room r; selectedBoardings must hold a valid index for every
            // room.
            Boarding boarding = room.getBordings().get(selectedBoardings[r]);
            OrderRoom orderRoom = new OrderRoom();
            orderRoom.setRoomId(String.valueOf(room.getRoomId()));
            orderRoom.setRoomTitle(room.getTitle());
            orderRoom.setAdults(room.getAdults());
            orderRoom.setChildren(room.getChildren());
            OrderRoomBoarding orderRoomBoarding = new OrderRoomBoarding();
            orderRoomBoarding.setBoardingId(String.valueOf(boarding.getId()));
            orderRoomBoarding.setBoardingTitle(boarding.getTitle());
            orderRoomBoarding.setBoardingCurrency(room.getCurrencyId());
            orderRoomBoarding.setBoardingRate(boarding.getRate());
            orderRoom.setOrderRoomBoarding(orderRoomBoarding);
            ArrayList<OrderRoomPassenger> passengers = new ArrayList<>();
            for (View[] fields : guestsFields.get(r))
            {
                // Starts at 1 to skip the spinner, which has no text to check. Index 3 is null for
                // adults and is passed over by the null check.
                for (int f = 1; f < fields.length; f++)
                {
                    EditText edt = (EditText) fields[f];
                    if (edt != null && TextUtils.isEmpty(edt.getText().toString().trim()))
                    {
                        edt.setError(getString(R.string.err_required));
                        edt.requestFocus();
                        // Scrolls to the field's top offset so the flagged input comes into view
                        // before the partial list is dropped.
                        scroll.smoothScrollTo(0, edt.getTop());
                        return null;
                    }
                }
                OrderRoomPassenger passenger = new OrderRoomPassenger();
                passenger.setCivility(((Spinner) fields[0]).getSelectedItem().toString());
                passenger.setFirstName(((EditText) fields[1]).getText().toString().trim());
                passenger.setLastName(((EditText) fields[2]).getText().toString().trim());
                // Adults carry an empty age string rather than null.
                passenger.setAge(fields[3] == null ? "" : ((EditText) fields[3]).getText().toString().trim());
                passengers.add(passenger);
            }
            orderRoom.setOrderRoomPassengers(passengers);
            orderRooms.add(orderRoom);
        }
        return orderRooms;
    }

    /** The stay's summary shown by the rooming list and the payment: hotel, rate for the nights, dates and rooms, cancellation, on request. */
    static void showSummary(Activity activity, Hotel hotel, int[] selectedBoardings)
    {
        // Counts whole days between the dates: arrival on day 10 and departure on day 13 of the
        // same month give 3 nights.
        int nights = Days.daysBetween(hotel.getFromDate(), hotel.getToDate()).getDays();
        String total = RoomSelectionActivity.formatRate(RoomSelectionActivity.totalRate(hotel, selectedBoardings));
        boolean onRequest = false;
        // The stay counts as on request if any room's chosen boarding has an availability code
        // other than "200"; one such room is enough to show the label.
        for (int r = 0; r < selectedBoardings.length; r++)
        {
            onRequest |= !"200".equals(hotel.getRooms().get(r).getBordings().get(selectedBoardings[r]).getAvCode());
        }
        ((TextView) activity.findViewById(R.id.tvHotelTitle)).setText(hotel.getTitle());
        ((TextView) activity.findViewById(R.id.tvRateForAndNights)).setText(activity.getString(R.string.lbl_rate_for_nights, nights));
        ((TextView) activity.findViewById(R.id.tvDatesAndRooms)).setText(activity.getString(R.string.lbl_dates_and_rooms,
                hotel.getFromDate().toString("dd/MM/yyyy"), hotel.getToDate().toString("dd/MM/yyyy"), selectedBoardings.length));
        ((TextView) activity.findViewById(R.id.tvCancelDate)).setText(activity.getString(R.string.lbl_cancel_date,
                hotel.getRooms().get(0).getBordings().get(selectedBoardings[0]).getCancellationDate()));
        ((TextView) activity.findViewById(R.id.tvRateOfDay)).setText(total);
        // GONE rather than INVISIBLE, so the label takes no space when it is hidden. The
        // cancellation date set above comes from the first room's chosen boarding only.
        activity.findViewById(R.id.lblIsOnRequest).setVisibility(onRequest ? View.VISIBLE : View.GONE);
    }
}
