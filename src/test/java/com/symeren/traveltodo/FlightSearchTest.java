/*
 * Drives the flight search screens end to end under Robolectric. The form is opened from the
 * drawer, each picker is started as an Intent, and its answer is fed back through the host
 * activity's shadow. The search then runs until its progress dialog closes. The helpers share one
 * pattern: perform a click, drain the main looper, then measure and lay out any RecyclerView so
 * its rows exist as children that can be read. Helpers must run in the order a user would act,
 * because route and started read the next queued Intent, and the form starts the destination
 * picker by itself once an origin is chosen.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.MainTest.waitFor;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.symeren.traveltodo.definitions.FlightPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest
{
    /**
     * Backend.start runs before each test, ahead of any screen that loads suggestions or flights.
     */
    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    /** The first view of that class under root. */
    static <T extends View> T find(View root, Class<T> type)
    {
        // Depth-first and pre-order: the root itself is checked first, then each child subtree in
        // index order. The result is the first match in layout order, or null when no view under
        // root has that type.
        if (type.isInstance(root))
        {
            return type.cast(root);
        }
        // Leaf views skip the loop, because the instanceof test fails before any cast is made.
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
        // setup takes the activity through create, start and resume with the Intent the form
        // started, so it sees the same direction extra. Idling the looper runs work posted while
        // starting, before the SearchView is looked up.
        AirportsSearchActivity activity = Robolectric.buildActivity(AirportsSearchActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);
        // false leaves the query unsubmitted, so only text-change handling reacts, as it does
        // while a user types.
        searchView.setQuery(typed, false);
        final RecyclerView list = activity.rvSuggestions;
        // Below two letters nothing is awaited. With one letter the tests see an info label and no
        // adapter, so waiting for an adapter would never end.
        if (typed.length() >= 2)
        {
            // Ends once an adapter is set and the load-more progress is hidden again.
            waitFor(() -> list.getAdapter() != null && activity.loadMoreProgress.getVisibility() == View.GONE);
        }
        // A RecyclerView creates row views only during layout, so an exact 1080 by 1920 pass is
        // forced; without it getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * The cast is unchecked, so the id must name a TextView inside the row.
     */
    static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** FlightSearchFragment as the drawer opens it. */
    static FlightSearchFragment form() throws InterruptedException
    {
        return (FlightSearchFragment) MainTest.shown(MainTest.open(R.id.nav_flight));
    }

    /** The next activity the form started for a result. */
    static Intent started(FlightSearchFragment form)
    {
        // Both queues hold the same Intent, so the plain one is drained first; otherwise a later
        // getNextStartedActivity would return this stale Intent.
        shadowOf(form.getActivity()).getNextStartedActivity(); // Robolectric lists the Intent in both of its queues
        return shadowOf(form.getActivity()).getNextStartedActivityForResult().intent;
    }

    /** Hands what the picker set back to the form, as Android does when it ends. */
    static void handBack(FlightSearchFragment form, Intent started, Activity picker)
    {
        // The picker must already have called finish. Its result code and data are then delivered
        // to the form's host as onActivityResult, and idling runs the UI updates that follow.
        assertTrue(picker.isFinishing());
        shadowOf(form.getActivity()).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Origin, then destination, as AirportsSearchActivity hands them back to the form. */
    static void route(FlightSearchFragment form, String origin, String originType, String destination, String destinationType)
    {
        // Only the origin is clicked. After the origin result arrives the form starts the
        // destination picker by itself, so the second started call reads that Intent.
        form.lytOrigin.performClick();
        String[][] points = {{origin, originType}, {destination, destinationType}};
        for (String[] point : points)
        {
            FlightPoint picked = new FlightPoint();
            picked.setCode(point[0]);
            picked.setType(point[1]);
            // The city is filled with the code as well, so a point built here shows e.g. TUN both
            // as code and as city.
            picked.setCity(point[0]);
            shadowOf(form.getActivity()).receiveResult(started(form), RESULT_OK, new Intent().putExtra("flightPointResult", picked));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the search and waits for its answer; the results screen, or null when the form stays. */
    static FlightSearchResultsFragment search(FlightSearchFragment form) throws InterruptedException
    {
        FragmentActivity host = form.getActivity();
        // The progress dialog is taken right after the click and must be showing. The wait ends
        // when it hides, whether the search led to results or not.
        form.btnFlStartSearch.performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // When the container holds anything but the results screen, such as the form itself after
        // an empty or refused search, null is returned.
        if (!(shown instanceof FlightSearchResultsFragment))
        {
            return null;
        }
        RecyclerView list = ((FlightSearchResultsFragment) shown).lstFlightResults;
        // 8000 pixels of height make every result row a laid-out child, not only those of the
        // first screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return (FlightSearchResultsFragment) shown;
    }

    /** The texts of a result row, in order. */
    static List<String> texts(View root)
    {
        List<String> texts = new ArrayList<>();
        // Pre-order again: a view's own text comes before its children's. The last entry is
        // therefore the row's last text, which the tests read as the price.
        if (root instanceof TextView)
        {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
        {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** Opens the date picker from the form and picks each date with its OK button (the last of its buttons). */
    static void pickDates(FlightSearchFragment form, Calendar... dates)
    {
        // One picker serves both dates: after one OK it closes for one way, after two for a round
        // trip. The final isAdded check asserts that it closed.
        form.lytDepartureDate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by its fragment tag only after idling, because the click shows it
        // asynchronously.
        DialogFragment picker = (DialogFragment) form.getActivity().getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER");
        for (Calendar date : dates)
        {
            find(picker.getView(), DatePicker.class).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            // The first Button found is used only to reach its parent row. The OK button is then
            // taken as that row's last child.
            ViewGroup buttons = (ViewGroup) find(picker.getView(), Button.class).getParent();
            buttons.getChildAt(buttons.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(picker.isAdded());
    }

    /** A Tuesday at least ten days ahead. */
    static Calendar tuesday()
    {
        // Example: on a Friday, ten days ahead is a Monday and one more day gives the Tuesday.
        // When day ten is itself a Tuesday the loop does not run, so the result is always 10 to 16
        // days ahead.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 10);
        while (date.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY)
        {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return date;
    }

    static void assertIcon(int drawable, ImageView view)
    {
        // Constant states are compared because each getDrawable call returns a new Drawable
        // object, while drawables loaded from the same resource share one constant state.
        assertSame(view.getContext().getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
    }

    static String shown(Calendar date)
    {
        // Day number, a space, then the short month name in the default locale; the form's date
        // labels are compared with this.
        return date.get(Calendar.DAY_OF_MONTH) + " " + date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    @Test
    public void airportsAreSuggestedFromTwoLettersAndThePickFillsTheForm() throws Exception
    {
        FlightSearchFragment form = form();
        form.lytOrigin.performClick();
        Intent started = started(form);
        // O marks the origin direction; the destination picker that follows carries D.
        assertEquals("O", started.getStringExtra("direction"));

        // One letter stays under the two-letter threshold, so the info label shows and no adapter
        // is set.
        AirportsSearchActivity one = typeAirport(started, "p");
        assertEquals(View.VISIBLE, one.lblInfo.getVisibility());
        assertNull(one.rvSuggestions.getAdapter());

        AirportsSearchActivity activity = typeAirport(started, "par");
        RecyclerView list = activity.rvSuggestions;
        // Three suggestions for par: first a city entry covering all its airports, then single
        // airports, each with its country.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Paris, Tous les aéroports", text(list.getChildAt(0), R.id.tvLabel));
        assertEquals("PAR", text(list.getChildAt(0), R.id.tvAirportCode));
        assertEquals("Paris, Charles-de-Gaulle", text(list.getChildAt(1), R.id.tvLabel));
        assertEquals("France", text(list.getChildAt(1), R.id.tvCountry));
        // The second row is the Charles-de-Gaulle airport. Its code CDG fills the origin code,
        // while the origin city shows Paris.
        list.getChildAt(1).findViewById(R.id.lytSuggestion).performClick();
        handBack(form, started, activity);
        assertEquals("CDG", form.tvOriginCode.getText().toString());
        assertEquals("Paris", form.tvOriginCity.getText().toString());

        // the destination search opens by itself; the same airport is refused
        started = started(form);
        assertEquals("D", started.getStringExtra("direction"));
        // Picking CDG again as the destination is refused with a toast, and the destination code
        // keeps its --- placeholder.
        activity = typeAirport(started, "cdg");
        activity.rvSuggestions.getChildAt(0).findViewById(R.id.lytSuggestion).performClick();
        handBack(form, started, activity);
        assertEquals("Le départ et la destination doivent être différents", ShadowToast.getTextOfLatestToast());
        assertEquals("---", form.tvDestinationCode.getText().toString());

        form.lytDestination.performClick();
        started = started(form);
        activity = typeAirport(started, "tun");
        assertEquals(1, activity.rvSuggestions.getAdapter().getItemCount());
        activity.rvSuggestions.getChildAt(0).findViewById(R.id.lytSuggestion).performClick();
        handBack(form, started, activity);
        assertEquals("TUN", form.tvDestinationCode.getText().toString());
        assertEquals("Tunis", form.tvDestinationCity.getText().toString());
    }

    @Test
    public void oneWayHidesTheReturnDateAndSearchesOneItinerary() throws Exception
    {
        FlightSearchFragment form = form();
        View oneWay = form.getView().findViewById(R.id.tgOneWay);
        View roundTrip = form.getView().findViewById(R.id.tgRoundTrip);
        assertEquals(View.VISIBLE, form.lytReturnDate.getVisibility());

        // Each toggle click needs an idle looper before the return date's visibility and the trip
        // icon change.
        oneWay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.lytReturnDate.getVisibility());
        assertIcon(R.drawable.ic_one_way, form.ivTripIcon);
        roundTrip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.lytReturnDate.getVisibility());
        assertIcon(R.drawable.ic_round_trip, form.ivTripIcon);

        oneWay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With one way set before the route, the results show only the departure date, one result
        // and no return leg. The row's last text is its price.
        route(form, "TUN", "A", "MRS", "A");
        String departure = form.tvDepartureDate.getText().toString();
        FlightSearchResultsFragment results = search(form);
        assertEquals(departure, results.tvTripDates.getText().toString());
        assertEquals(1, results.lstFlightResults.getAdapter().getItemCount());
        List<String> row = texts(results.lstFlightResults.getChildAt(0));
        assertFalse(row.toString(), row.contains("Retour"));
        assertEquals("430.000", row.get(row.size() - 1));
        assertIcon(R.drawable.ic_one_way, results.ivTripType);
    }

    @Test
    public void pickedDatesFillTheFormAndTheSearch() throws Exception
    {
        FlightSearchFragment form = form();
        Calendar departure = Calendar.getInstance();
        // The departure is thirty days ahead and the return three days after it.
        departure.add(Calendar.DAY_OF_MONTH, 30);
        Calendar ret = (Calendar) departure.clone();
        ret.add(Calendar.DAY_OF_MONTH, 3);

        // one way: one date, the return stays as it was
        Calendar single = Calendar.getInstance();
        single.add(Calendar.DAY_OF_MONTH, 20);
        // The return label is read before the one-way pick, so it can be asserted to be unchanged
        // afterwards.
        String returnShown = form.tvReturnDate.getText().toString();
        form.getView().findViewById(R.id.tgOneWay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickDates(form, single);
        assertEquals(shown(single), form.tvDepartureDate.getText().toString());
        assertEquals(returnShown, form.tvReturnDate.getText().toString());

        // round trip: the departure, then the return
        form.getView().findViewById(R.id.tgRoundTrip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickDates(form, departure, ret);
        assertEquals(shown(departure), form.tvDepartureDate.getText().toString());
        assertEquals(departure.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()), form.tvDepartureDateDow.getText().toString());
        assertEquals(shown(ret), form.tvReturnDate.getText().toString());

        route(form, "TUN", "A", "MRS", "A");
        FlightSearchResultsFragment results = search(form);
        List<String> row = texts(results.lstFlightResults.getChildAt(0));
        // Result rows show dates as day/month/year in Locale.ROOT. The header joins the two shown
        // labels with " - ".
        assertTrue(row.toString(), row.contains(String.format(Locale.ROOT, "%1$td/%1$tm/%1$tY", departure)));
        assertTrue(row.toString(), row.contains(String.format(Locale.ROOT, "%1$td/%1$tm/%1$tY", ret)));
        assertEquals(shown(departure) + " - " + shown(ret), results.tvTripDates.getText().toString());
    }

    @Test
    public void passengersStayWithinOneToNineAndTheTotalFillsTheForm() throws Exception
    {
        FlightSearchFragment form = form();
        form.lytPassengers.performClick();
        Intent started = started(form);
        FlightPassengersPickerActivity activity = Robolectric.buildActivity(FlightPassengersPickerActivity.class, started).setup().get();
        assertEquals("1", activity.tvFlPaAdults.getText().toString());

        // Adults start at 1, and subtracting at 1 leaves 1.
        activity.btnSubAdult.performClick();
        assertEquals("1", activity.tvFlPaAdults.getText().toString());
        // Trace: adults 1 + 5 = 6, children 0 + 2 - 1 = 1, infants 0 + 1 + 1 = 2, so 9 passengers.
        // At 9 the add-adult button is disabled, and further adult or child clicks change nothing.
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

        // The done menu item ends the picker with its result, and the form then shows the total of
        // 9.
        shadowOf(activity).clickMenuItem(R.id.action_flight_options_done);
        handBack(form, started, activity);
        assertEquals("9", form.tvTotalPassengers.getText().toString());
    }

    @Test
    public void optionsAreKeptForTheSearch() throws Exception
    {
        FlightSearchFragment form = form();
        form.lytMoreOptions.performClick();
        Intent started = started(form);
        FlightOptionsActivity activity = Robolectric.buildActivity(FlightOptionsActivity.class, started).setup().get();
        // This takes the third carrier in the spinner and the second cabin class. With them, the
        // TUN to Paris city search gives one result of two AF legs priced 3025.000.
        activity.spnFlightCompagnies.setSelection(2);
        shadowOf(activity).clickMenuItem(R.id.action_flight_options_done);
        handBack(form, started, activity);
        form.spnCabinClass.setSelection(1);

        route(form, "TUN", "A", "PAR", "C");
        FlightSearchResultsFragment results = search(form);
        RecyclerView list = results.lstFlightResults;
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("AF - Vol AF1184"));
        assertTrue(row.toString(), row.contains("AF - Vol AF1185"));
        assertEquals("3025.000", row.get(row.size() - 1));
    }

    @Test
    public void searchListsTheFlightsFoundAndKeepsTheRoute() throws Exception
    {
        FlightSearchFragment form = form();
        // The form is a round trip by default. The row therefore starts with the outbound label,
        // lists both legs and ends with the price 840.000.
        route(form, "TUN", "A", "MRS", "A");
        FlightSearchResultsFragment results = search(form);

        assertEquals("TUN", results.tvHeaderOrigin.getText().toString());
        assertEquals("MRS", results.tvHeaderDest.getText().toString());
        assertEquals("1 Adulte(s) ", results.tvTripPassengers.getText().toString());
        assertEquals(1, results.lstFlightResults.getAdapter().getItemCount());
        List<String> row = texts(results.lstFlightResults.getChildAt(0));
        assertEquals("Aller", row.get(0));
        assertTrue(row.toString(), row.contains(" Direct"));
        assertTrue(row.toString(), row.contains("TU - Vol TU212"));
        assertTrue(row.toString(), row.contains("Retour"));
        assertTrue(row.toString(), row.contains("TU - Vol TU213"));
        assertEquals("840.000", row.get(row.size() - 1));

        // the route is kept for the next search, where a new destination alone may be picked
        FlightSearchFragment next = form();
        assertEquals("TUN", next.tvOriginCode.getText().toString());
        assertEquals("MRS", next.tvDestinationCode.getText().toString());
        next.lytDestination.performClick();
        FlightPoint paris = new FlightPoint();
        paris.setCode("PAR");
        paris.setType("C");
        paris.setCity("Paris");
        shadowOf(next.getActivity()).receiveResult(started(next), RESULT_OK, new Intent().putExtra("flightPointResult", paris));
        shadowOf(Looper.getMainLooper()).idle();
        // For this city-type point the header holds the city name, Paris, whereas the airport
        // routes showed codes.
        assertEquals("Paris", search(next).tvHeaderDest.getText().toString());
    }

    @Test
    public void lettersTypedBeforeTheSuggestionsComeListTheLastQuerysAirportsOnce() throws Exception
    {
        FlightSearchFragment form = form();
        form.lytOrigin.performClick();
        // Background AsyncTasks are held in a paused executor, so both queries are queued before
        // either runs. After runAll the list has the 3 entries of par, not the two queries'
        // results merged.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        AirportsSearchActivity activity = Robolectric.buildActivity(AirportsSearchActivity.class, started(form)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);
        searchView.setQuery("pa", false);
        searchView.setQuery("par", false);
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.rvSuggestions.getAdapter().getItemCount());
    }

    @Test
    public void searchEndingAfterTheScreenTurnedLeavesTheNewScreen() throws Exception
    {
        FlightSearchFragment form = form();
        route(form, "TUN", "A", "MRS", "A");
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // The click queues the search task, and the activity is recreated before the task runs.
        // When the task then finishes, the old form must stay detached instead of being shown
        // again.
        form.btnFlStartSearch.performClick();
        form.getActivity().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isAdded());
    }

    @Test
    public void lowCostFlightsOfTheCarrierNamedByTheSearchJoinTheResults() throws Exception
    {
        FlightSearchFragment form = form();
        // A Tuesday departure and a return a week later, also a Tuesday. The MIR to LYS route then
        // yields one result of BJ legs priced 810.000.
        Calendar departure = tuesday();
        Calendar ret = (Calendar) departure.clone();
        ret.add(Calendar.DAY_OF_MONTH, 7);
        pickDates(form, departure, ret);

        // only Nouvelair (low cost) flies Monastir-Lyon
        route(form, "MIR", "A", "LYS", "A");
        FlightSearchResultsFragment results = search(form);
        assertEquals(1, results.lstFlightResults.getAdapter().getItemCount());
        List<String> row = texts(results.lstFlightResults.getChildAt(0));
        assertTrue(row.toString(), row.contains("BJ - Vol BJ502"));
        assertTrue(row.toString(), row.contains("BJ - Vol BJ503"));
        assertEquals("810.000", row.get(row.size() - 1));
    }

    @Test
    public void searchWithoutRouteOrFlightsStaysOnTheForm() throws Exception
    {
        FlightSearchFragment form = form();
        // With no route set, the search still shows and hides its progress dialog but stays on the
        // form. TUN to LYS finds no flights, and the same form remains in the container.
        assertNull(search(form));

        route(form, "TUN", "A", "LYS", "A");
        assertNull(search(form));
        assertSame(form, form.getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body));
    }
}
