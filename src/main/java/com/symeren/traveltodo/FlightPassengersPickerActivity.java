/*
 * Lets the user choose how many adults, children and infants travel, within a total of 1 to 9
 * passengers with at least one adult, and returns the choice to the calling screen. onCreate reads
 * the starting counts from the "passenger" extra and shows them. Each tap on a plus or minus
 * button then changes one count and the total together, keeps the change only if checkCondition
 * accepts it, and refreshes which buttons are enabled. The done menu item packs the counts into a
 * new FlightPassenger under "flightPassengers" with RESULT_OK, while the up arrow returns
 * RESULT_CANCELED with no data.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.definitions.FlightPassenger;
import com.devspark.robototextview.widget.RobotoTextView;

public class FlightPassengersPickerActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tvFlPaAdults)
    RobotoTextView tvFlPaAdults;
    @BindView(R.id.tvFlPaChildren)
    RobotoTextView tvFlPaChildren;
    @BindView(R.id.tvFlPaInfants)
    RobotoTextView tvFlPaInfants;
    /**
     * Running sum of the three counts; onClick moves it in step with each count so checkCondition
     * can test the cap without adding them up again.
     */
    private int passengersTotal;
    private int adults;
    private int children;
    private int infants;
    @BindView(R.id.btn_fl_add_adult)
    AppCompatButton btnAddAdult;
    @BindView(R.id.btn_fl_add_children)
    AppCompatButton btnAddChildren;
    @BindView(R.id.btn_fl_add_infants)
    AppCompatButton btnAddInfants;
    @BindView(R.id.btn_fl_sub_adult)
    AppCompatButton btnSubAdult;
    @BindView(R.id.btn_fl_sub_children)
    AppCompatButton btnSubChildren;
    @BindView(R.id.btn_fl_sub_infants)
    AppCompatButton btnSubInfants;
    /**
     * Starting counts passed in by the caller; read only once, to seed the counters.
     */
    private FlightPassenger flightPassenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_passengers_picker);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.lbl_flight_passengers);
        flightPassenger = (FlightPassenger) getIntent().getSerializableExtra("passenger");
        // Runs after binding because it writes to the bound text views and buttons, and before the
        // click listeners are attached.
        initializePassengers();
        btnSubAdult.setOnClickListener(this);
        btnSubChildren.setOnClickListener(this);
        btnSubInfants.setOnClickListener(this);

        btnAddAdult.setOnClickListener(this);
        btnAddChildren.setOnClickListener(this);
        btnAddInfants.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.flight_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FlightPassenger passenger;
        Intent resultIntent;
        // Both handled cases finish the activity and then still reach the superclass call below;
        // other items go straight to it.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.action_flight_options_done:
                // A new object is built rather than editing the incoming one, so the caller gets
                // only the three counts set here.
                passenger = new FlightPassenger();
                resultIntent = new Intent();
                passenger.setAdults(adults);
                passenger.setChildren(children);
                passenger.setInfants(infants);
                resultIntent.putExtra("flightPassengers", passenger);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each case applies the change first and undoes it if checkCondition rejects the new
        // state, so the counts only stay in an accepted state and the label is rewritten only on
        // success. For example, with 9 passengers a tap on add adult makes the total 10, the check
        // fails, and both values go back to 9. With 1 adult and no one else, subtract adult leaves
        // adults at 0, which also fails and is undone.
        switch (v.getId()) {
            case R.id.btn_fl_sub_adult:
                adults -= 1;
                passengersTotal -= 1;
                if (checkCondition()) {
                    tvFlPaAdults.setText(String.valueOf(adults));
                } else {
                    adults += 1;
                    passengersTotal += 1;
                }
                updatePassengersViews();
                break;
            case R.id.btn_fl_sub_children:
                children -= 1;
                passengersTotal -= 1;
                if (checkCondition()) {
                    tvFlPaChildren.setText(String.valueOf(children));
                } else {
                    children += 1;
                    passengersTotal += 1;
                }
                updatePassengersViews();
                break;
            case R.id.btn_fl_sub_infants:
                infants -= 1;
                passengersTotal -= 1;
                if (checkCondition()) {
                    tvFlPaInfants.setText(String.valueOf(infants));
                } else {
                    infants += 1;
                    passengersTotal += 1;
                }
                updatePassengersViews();
                break;
            case R.id.btn_fl_add_adult:
                adults += 1;
                passengersTotal += 1;
                if (checkCondition()) {
                    tvFlPaAdults.setText(String.valueOf(adults));
                } else {
                    adults -= 1;
                    passengersTotal -= 1;
                }
                updatePassengersViews();
                break;
            case R.id.btn_fl_add_children:
                children += 1;
                passengersTotal += 1;
                if (checkCondition()) {
                    tvFlPaChildren.setText(String.valueOf(children));
                } else {
                    children -= 1;
                    passengersTotal -= 1;
                }
                updatePassengersViews();
                break;
            case R.id.btn_fl_add_infants:
                infants += 1;
                passengersTotal += 1;
                if (checkCondition()) {
                    tvFlPaInfants.setText(String.valueOf(infants));
                } else {
                    infants -= 1;
                    passengersTotal -= 1;
                }
                updatePassengersViews();
                break;
        }
    }


    /**
     * The accepted state is a total from 1 to 9 inclusive with at least one adult. Child and
     * infant counts are not checked here; updatePassengersViews disables their subtract buttons at
     * zero instead.
     */
    private boolean checkCondition() {
        return (passengersTotal >= 1 && passengersTotal <= 9 && adults >= 1);
    }

    /**
     * Sets the buttons' enabled states from the current counts. At a total of 1 all subtract
     * buttons are disabled, at 9 all add buttons are disabled, and from 2 to 8 all six are
     * enabled; at 1 the add buttons are left as they were. The per-count checks that follow then
     * override each subtract button.
     */
    private void updatePassengersViews() {
        if (passengersTotal == 1) {
            btnSubAdult.setEnabled(false);
            btnSubChildren.setEnabled(false);
            btnSubInfants.setEnabled(false);
        } else if (passengersTotal == 9) {
            btnAddAdult.setEnabled(false);
            btnAddChildren.setEnabled(false);
            btnAddInfants.setEnabled(false);
        } else if (passengersTotal > 1 && passengersTotal < 9) {
            btnAddAdult.setEnabled(true);
            btnAddChildren.setEnabled(true);
            btnAddInfants.setEnabled(true);
            btnSubAdult.setEnabled(true);
            btnSubChildren.setEnabled(true);
            btnSubInfants.setEnabled(true);

        }

        // Runs after the total-based block, so it wins for the subtract buttons: each one ends
        // enabled just when its own count is above zero. With a single adult, the adult subtract
        // button stays enabled and checkCondition refuses the tap.
        if (adults > 0)
            btnSubAdult.setEnabled(true);
        else
            btnSubAdult.setEnabled(false);
        if (children > 0)
            btnSubChildren.setEnabled(true);
        else
            btnSubChildren.setEnabled(false);
        if (infants > 0)
            btnSubInfants.setEnabled(true);
        else
            btnSubInfants.setEnabled(false);
    }

    /**
     * Copies the counts and total from the incoming FlightPassenger and shows them. Only the
     * subtract buttons are set here, enabled when their count is above zero; the add buttons keep
     * their layout state until the first tap calls updatePassengersViews.
     */
    private void initializePassengers() {
        adults = flightPassenger.getAdults();
        children = flightPassenger.getChildren();
        infants = flightPassenger.getInfants();
        passengersTotal = flightPassenger.getTotalPassengers();
        tvFlPaAdults.setText(String.valueOf(adults));
        tvFlPaChildren.setText(String.valueOf(children));
        tvFlPaInfants.setText(String.valueOf(infants));
        if (adults > 0)
            btnSubAdult.setEnabled(true);
        else
            btnSubAdult.setEnabled(false);
        if (children > 0)
            btnSubChildren.setEnabled(true);
        else
            btnSubChildren.setEnabled(false);
        if (infants > 0)
            btnSubInfants.setEnabled(true);
        else
            btnSubInfants.setEnabled(false);
    }
}
