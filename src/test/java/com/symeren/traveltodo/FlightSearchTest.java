package com.symeren.traveltodo;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.symeren.traveltodo.definitions.FlightOptions;
import com.symeren.traveltodo.definitions.FlightPassenger;
import com.symeren.traveltodo.definitions.FlightPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest
{
    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    interface Condition
    {
        boolean met();
    }

    /** Runs the main looper until the condition holds (AsyncTasks talk to the stand-in on their own threads). */
    static void waitFor(Condition condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.met(); i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.met());
    }

    /** The first view of that class under root. */
    static <T extends View> T find(View root, Class<T> type)
    {
        if (type.isInstance(root))
        {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
        {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Types into the airport search as a user does and waits for the stand-in's suggestions, laid out. */
    static AirportsSearchActivity typeAirport(Intent started, String typed) throws InterruptedException
    {
        AirportsSearchActivity activity = Robolectric.buildActivity(AirportsSearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);
        searchView.setQuery(typed, false);
        final RecyclerView list = activity.rvSuggestions;
        if (typed.length() >= 2)
        {
            waitFor(() -> list.getAdapter() != null && activity.loadMoreProgress.getVisibility() == View.GONE);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void airportSearchSuggestsFromTwoLettersAndHandsThePickBack() throws Exception
    {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), AirportsSearchActivity.class).putExtra("direction", "O");

        AirportsSearchActivity one = typeAirport(started, "p");
        assertEquals(View.VISIBLE, one.lblInfo.getVisibility());
        assertEquals(null, one.rvSuggestions.getAdapter());

        AirportsSearchActivity activity = typeAirport(started, "par");
        RecyclerView list = activity.rvSuggestions;
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Paris, Tous les aéroports", text(list.getChildAt(0), R.id.tvLabel));
        assertEquals("PAR", text(list.getChildAt(0), R.id.tvAirportCode));
        assertEquals("Paris, Charles-de-Gaulle", text(list.getChildAt(1), R.id.tvLabel));
        assertEquals("France", text(list.getChildAt(1), R.id.tvCountry));

        list.getChildAt(1).findViewById(R.id.lytSuggestion).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        FlightPoint picked = (FlightPoint) shadowOf(activity).getResultIntent().getSerializableExtra("flightPointResult");
        assertEquals("CDG", picked.getCode());
        assertEquals("A", picked.getType());
        assertEquals("Paris", picked.getCity());
    }

    @Test
    public void passengersStayWithinOneToNine() throws Exception
    {
        FlightPassenger passenger = new FlightPassenger();
        passenger.setAdults(1);
        Intent started = new Intent(RuntimeEnvironment.getApplication(), FlightPassengersPickerActivity.class).putExtra("passenger", passenger);
        FlightPassengersPickerActivity activity = Robolectric.buildActivity(FlightPassengersPickerActivity.class, started).setup().get();

        activity.btnSubAdult.performClick();
        assertEquals("1", activity.tvFlPaAdults.getText().toString());

        for (int i = 0; i < 5; i++)
        {
            activity.btnAddAdult.performClick();
        }
        activity.btnAddChildren.performClick();
        activity.btnAddChildren.performClick();
        activity.btnAddInfants.performClick();
        activity.btnSubChildren.performClick();
        activity.btnAddInfants.performClick();
        assertEquals("6", activity.tvFlPaAdults.getText().toString());
        assertEquals("1", activity.tvFlPaChildren.getText().toString());
        assertEquals("2", activity.tvFlPaInfants.getText().toString());
        assertFalse(activity.btnAddAdult.isEnabled());
        activity.btnAddAdult.performClick();
        activity.btnAddChildren.performClick();
        assertEquals("6", activity.tvFlPaAdults.getText().toString());
        assertEquals("1", activity.tvFlPaChildren.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_flight_options_done);
        FlightPassenger result = (FlightPassenger) shadowOf(activity).getResultIntent().getSerializableExtra("flightPassengers");
        assertEquals(9, result.getTotalPassengers());
        assertEquals(2, result.getInfants());
    }

    @Test
    public void optionsSetCabinDatesAndAirline() throws Exception
    {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), FlightOptionsActivity.class);
        FlightOptionsActivity activity = Robolectric.buildActivity(FlightOptionsActivity.class, started).setup().get();
        activity.spnFlightCompagnies.setSelection(2);
        activity.spnFlightDepDate.setSelection(1);
        activity.swAirportOnly.setChecked(false);

        shadowOf(activity).clickMenuItem(R.id.action_flight_options_done);
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        FlightOptions options = (FlightOptions) shadowOf(activity).getResultIntent().getSerializableExtra("flightOptions");
        assertEquals("AF", options.getPreferredAirline());
        assertEquals("X1", options.getDepartureDate());
        assertEquals("0", options.getReturnDate());
        assertTrue(options.isAirportOnly());
    }
}
