/*
 * Shows one flight segment as four stacked text rows made in the constructor; setFlightSegment
 * fills them with French-labelled text built from its arguments.
 */
package com.symeren.traveltodo.custom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlightSegmentView extends LinearLayout
{
    private TextView tvFlight, tvDeparture, tvArrival, tvSeats;

    public FlightSegmentView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 8, 16, 8);
        tvFlight = addText(context);
        tvDeparture = addText(context);
        tvArrival = addText(context);
        tvSeats = addText(context);
    }

    /**
     * Creates a TextView and appends it to this layout, so rows appear in the order the
     * constructor calls this.
     */
    private TextView addText(Context context)
    {
        TextView tv = new TextView(context);
        addView(tv);
        return tv;
    }

    /**
     * Arguments are concatenated as given, so a null argument shows as the text null.
     */
    public void setFlightSegment(String airline, String flightNumber, String departDate, String departTime, String arrivalDate,
                                 String arrivalTime, String origin, String destination, String seats)
    {
        tvFlight.setText(airline + " - Vol " + flightNumber);
        tvDeparture.setText("Départ : " + origin + " " + departDate + " " + departTime);
        tvArrival.setText("Arrivée : " + destination + " " + arrivalDate + " " + arrivalTime);
        tvSeats.setText(seats + " siège(s) disponible(s)");
    }
}
