/*
 * Shows one flight offer taken from the "params" bundle: each itinerary's segments,
 * per-passenger-type prices with the total, luggage allowances and ticket rules. All of these are
 * views added at run time. The Book button forwards the same bundle unchanged to
 * FlightPassengersActivity.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.symeren.traveltodo.custom.FlightSegmentView;
import com.symeren.traveltodo.definitions.Flight;
import com.symeren.traveltodo.definitions.FlightDetail;
import com.symeren.traveltodo.definitions.FlightItiniraryDetail;
import com.symeren.traveltodo.definitions.FlightPricingDetail;
import com.symeren.traveltodo.definitions.FlightSegment;
import com.symeren.traveltodo.definitions.FlightTicketRule;

public class FlightDetailActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);

        // These action-bar calls assume the theme provides a support action bar. Up is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Réservation de vol");
        getSupportActionBar().setSubtitle("Détails du vol");

        final Bundle params = getIntent().getBundleExtra("params");
        // Both objects must be in the bundle as serializables of these exact types, since they are
        // cast and used without a null check.
        Flight flight = (Flight) params.getSerializable("flightRearchResult");
        FlightDetail flightDetail = (FlightDetail) params.getSerializable("flightDetail");

        LinearLayout lytTrip = (LinearLayout) findViewById(R.id.lytTrip);
        for (int i = 0; i < flight.getItiniraries().size(); i++)
        {
            TextView tvDirection = new TextView(this);
            // The first itinerary is labelled "Aller" and every later one "Retour", each followed
            // by its duration.
            tvDirection.setText((i == 0 ? "Aller" : "Retour") + " - " + flight.getItiniraries().get(i).getDuration());
            lytTrip.addView(tvDirection);
            for (FlightSegment segment : flight.getItiniraries().get(i).getSegments())
            {
                FlightSegmentView viewFlightSegment = new FlightSegmentView(this);
                // The displayed flight number is the operator code followed directly by the flight
                // id.
                viewFlightSegment.setFlightSegment(segment.getOperator(), segment.getOperator() + segment.getFlightId(),
                        segment.getDepartDate(), segment.getDepartTime(), segment.getArrivalDate(), segment.getArrivalTime(),
                        segment.getOrigin(), segment.getDestination(), segment.getAvailableSeats());
                lytTrip.addView(viewFlightSegment);
            }
        }

        LinearLayout lytPrices = (LinearLayout) findViewById(R.id.lytPrices);
        for (FlightPricingDetail pricing : flightDetail.getFlightPrice().getFlightPricingDetails())
        {
            TextView tvPrice = new TextView(this);
            // Each pricing line reads like "Enfant x 1 : total currency" for a CHD entry with one
            // passenger.
            tvPrice.setText(passengerType(pricing.getKind()) + " x " + pricing.getPax() + " : " + pricing.getTotal() + " " + pricing.getCurrency());
            lytPrices.addView(tvPrice);
        }
        ((TextView) findViewById(R.id.tvTotal)).setText("Total : " + flightDetail.getFlightPrice().getAmount() + " "
                + flightDetail.getFlightPrice().getCurrency());

        LinearLayout lytRules = (LinearLayout) findViewById(R.id.lytRules);
        for (FlightItiniraryDetail itinirary : flightDetail.getFlightItinirariesDetails())
        {
            TextView tvLuggage = new TextView(this);
            // Luggage lines are built per itinerary detail, with company code and flight number
            // joined the same way as for the segments.
            tvLuggage.setText("Bagages " + itinirary.getCompanyCode() + itinirary.getFlightNumber() + " : " + itinirary.getAuthorizedLuggage());
            lytRules.addView(tvLuggage);
        }
        for (FlightTicketRule rule : flightDetail.getTicketRules())
        {
            TextView tvRule = new TextView(this);
            // Only the rule value is trimmed; the title is shown as received.
            tvRule.setText(rule.getRuleTitle() + " : " + rule.getRuleValue().trim());
            lytRules.addView(tvRule);
        }

        ((Button) findViewById(R.id.btnBook)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FlightDetailActivity.this, FlightPassengersActivity.class);
                // The whole bundle is passed on, so the next screen receives the same flight and
                // detail objects.
                intent.putExtra("params", params);
                startActivity(intent);
            }
        });
    }

    private static String passengerType(String kind)
    {
        // The match ignores case. Any kind other than ADT or CHD, unknown codes included, shows as
        // "Bébé".
        return kind.equalsIgnoreCase("ADT") ? "Adulte" : kind.equalsIgnoreCase("CHD") ? "Enfant" : "Bébé";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up simply closes this screen. The call still falls through to super for the return
            // value.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
