/*
 * Robolectric tests of the hotel search: the destination picked from the search view's
 * suggestions, the dates and rooms set on the form, then the results list with its paging, sorting
 * and filtering. Each test opens the form through MainTest.open, drives it with helpers that
 * HotelPagesTest shares (pickDestination, pickDate, results), and reads result rows by their
 * adapter position. The results list is laid out in a short box, so scrolling it reaches the end
 * and asks for the next page. waitFor advances the main looper until the background loads have
 * updated the views.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest
{
    @Before
    public void start() throws Exception
    {
        Backend.start();
    }

    static String text(View parent, int id)
    {
        // Reads the text of a TextView below parent; a wrong id or a view of another type fails
        // with an exception.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types in the search view and picks the suggestion at that position. */
    static void pickDestination(MainActivity host, String typed, int position) throws InterruptedException
    {
        AutoCompleteTextView field = suggest(host, typed, position).findViewById(R.id.search_src_text);
        // No dropdown is drawn to tap, so the suggestion's click listener is called directly, with
        // no parent or view and with the position also used as the id.
        field.getOnItemClickListener().onItemClick(null, null, position, position);
        // Runs the work the click posted to the main thread before the caller presses search.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types in the search view until more suggestions than that are shown. */
    static SearchView suggest(MainActivity host, String typed, int position) throws InterruptedException
    {
        // The toolbar is taken as the first child of container_body's parent, so this depends on
        // that layout order.
        Toolbar toolbar = (Toolbar) ((android.view.ViewGroup) host.findViewById(R.id.container_body).getParent()).getChildAt(0);
        // Pending main-thread work is run before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing false sets the text without submitting it, so the suggestions come from the text
        // change alone.
        searchView.setQuery(typed, false);
        // Waits for more than position suggestions, so a pick at that position is in range.
        waitFor(() -> searchView.getSuggestionsAdapter().getCount() > position);
        return searchView;
    }

    static RecyclerView results(MainActivity host) throws InterruptedException
    {
        // The switch to the results fragment and the adapter on its list both come after the
        // search's load, hence the wait on all three conditions.
        waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HotelSearchResultsFragment
                && host.findViewById(R.id.searchResultsList) != null
                && ((RecyclerView) host.findViewById(R.id.searchResultsList)).getAdapter() != null);
        RecyclerView list = host.findViewById(R.id.searchResultsList);
        // a phone screen's part: the end of a first page out of sight
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Only rows that fit in the 300 px height get view holders, so row() can read only the
        // first few positions.
        list.layout(0, 0, 480, 300);
        return list;
    }

    static String row(RecyclerView list, int position, int id)
    {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // then fails with a NullPointerException.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void destinationFromSuggestionsThenSearchListsItsHotels() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        // Searching before any destination is picked only shows a toast.
        host.findViewById(R.id.btn_search).performClick();
        assertEquals(host.getString(R.string.warn_set_city), ShadowToast.getTextOfLatestToast());

        pickDestination(host, "azur", 1);
        host.findViewById(R.id.btn_search).performClick();
        RecyclerView list = results(host);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bel Azur", row(list, 0, R.id.tvHotelName));
        assertEquals("140.000 DT", row(list, 0, R.id.tvHotelPrice));
        // The results header shows the label of the picked suggestion.
        assertEquals("Bel Azur, Hammamet", text(host.findViewById(R.id.container_body), R.id.tbPlace));
        // Back from the results: the search form again
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainTest.shown(host) instanceof HotelSearchFragment);
    }

    @Test
    public void theSuggestionTappedIsTheOneSearched() throws Exception
    {
        // typed with a leading space: the server trims it, the list leaves out the city "Monastir, Tunisie"
        MainActivity host = MainTest.open(R.id.nav_hotel);
        pickDestination(host, " monastir", 0);
        host.findViewById(R.id.btn_search).performClick();
        RecyclerView list = results(host);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Dalia Monastir", row(list, 0, R.id.tvHotelName));

        // a letter more, then a tap on a suggestion shown before the new ones come
        host = MainTest.open(R.id.nav_hotel);
        // Waits until "djerb" has at least two suggestions.
        SearchView searchView = suggest(host, "djerb", 1);
        // The query grows by one letter but the new suggestions are not waited for, so position 1
        // taps an entry from the older list.
        searchView.setQuery("djerba", false);
        ((AutoCompleteTextView) searchView.findViewById(R.id.search_src_text)).getOnItemClickListener().onItemClick(null, null, 1, 1);
        host.findViewById(R.id.btn_search).performClick();
        assertEquals("Djerba Plaza", row(results(host), 0, R.id.tvHotelName));
    }

    @Test
    public void theDatePickerOutlivesARotation() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        host.findViewById(R.id.lytArrival).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() acts as a configuration change; the arrival picker, shown as a
        // DialogFragment, must be showing again with today's day.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());
    }

    /**
     * Takes a FragmentActivity so it serves both the search form in MainActivity and the details
     * page; the tag finds the DialogFragment that the click shows.
     */
    static void pickDate(androidx.fragment.app.FragmentActivity host, int layout, String tag, Calendar date)
    {
        host.findViewById(layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        // Calendar's month is zero-based, and so is updateDate's, so it passes through unchanged.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Confirms with the positive button; idling then runs the updates the date listener
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String frenchDate(Calendar c)
    {
        // MONTH is zero-based, hence the +1, and no part is zero-padded, so day 5 of the third
        // month starts "5/3/".
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    @Test
    public void datesSetTheStayAndDepartureFollowsTheArrival() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        // today as arrival keeps a later departure
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 3);
        // Departure is set first, three days ahead, while the arrival stays at today.
        pickDate(host, R.id.lytDeparture, "datePickerDeparture", later);
        pickDate(host, R.id.lytArrival, "datePickerArrival", Calendar.getInstance());
        assertEquals("Pour 3 nuit(s)", text(host.getWindow().getDecorView(), R.id.tvNbNights));
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.DATE, 10);
        // An arrival ten days ahead falls after the departure, which moves to follow it and leaves
        // 1 night.
        pickDate(host, R.id.lytArrival, "datePickerArrival", arrival);
        assertEquals("Pour 1 nuit(s)", text(host.getWindow().getDecorView(), R.id.tvNbNights));
        Calendar departure = (Calendar) arrival.clone();
        departure.add(Calendar.DATE, 4);
        pickDate(host, R.id.lytDeparture, "datePickerDeparture", departure);
        assertEquals("Pour 4 nuit(s)", text(host.getWindow().getDecorView(), R.id.tvNbNights));

        pickDestination(host, "djerba", 0);
        host.findViewById(R.id.btn_search).performClick();
        RecyclerView list = results(host);
        // The results header repeats the picked dates in frenchDate's form.
        assertEquals("Du " + frenchDate(arrival) + " au " + frenchDate(departure), text(host.getWindow().getDecorView(), R.id.tbDate));
        assertEquals("Djerba Plaza", row(list, 0, R.id.tvHotelName));
        // 440.000 DT is the price for the four nights picked.
        assertEquals("440.000 DT", row(list, 0, R.id.tvHotelPrice));
    }

    @Test
    public void roomPickerSetsGuestsAndAgesUpToFiveRooms() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        View room1 = host.findViewById(R.id.room1);
        room1.performClick();
        // The room's guest picker is a MaterialDialog read back as the latest dialog; it is set to
        // two children next.
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.getCustomView().findViewById(R.id.childPicker)).setValue(2);
        ScrollableNumberPicker age1 = picker.getCustomView().findViewById(R.id.snpChild1);
        // Three clicks on the picker's child at index 2 move the first child's age to the 5 named
        // below.
        for (int i = 0; i < 3; i++)
        {
            age1.getChildAt(2).performClick();
        }
        ((ScrollableNumberPicker) picker.getCustomView().findViewById(R.id.snpChild2)).setValue(8);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("2", text(room1, R.id.tvNbAdults));
        assertEquals("2", text(room1, R.id.tvNbChildren));

        View addRoom = host.findViewById(R.id.lytAddRoom);
        // Four more rooms make five, the limit, at which the add button is hidden.
        for (int i = 0; i < 4; i++)
        {
            addRoom.performClick();
        }
        assertEquals(View.GONE, addRoom.getVisibility());
        // performClick still reaches the listener of the hidden view, and a snackbar warns instead
        // of adding a sixth room.
        addRoom.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.warn_max_room), text(host.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        // Rooms 2 to 5 are removed again, so the search below prices room 1 alone.
        for (int id : new int[] {R.id.room2, R.id.room3, R.id.room4, R.id.room5})
        {
            host.findViewById(id).findViewById(R.id.lytRemoveRoom).performClick();
        }

        // two adults and children of 5 and 8 in Royal Azur's double room: 140 each, the children at -50%
        pickDestination(host, "royal", 0);
        host.findViewById(R.id.btn_search).performClick();
        RecyclerView list = results(host);
        assertEquals("2 Adultes, 2 Enfants", text(host.getWindow().getDecorView(), R.id.tbPassengers));
        // Two adults at 140 each and two children at 70 each: 280 + 140 = 420.
        assertEquals("420.000 DT", row(list, 0, R.id.tvHotelPrice));
    }

    @Test
    public void resultsLoadTheNextPageAtTheEndOrShowTheEmptyView() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        pickDestination(host, "monastir", 0);
        host.findViewById(R.id.btn_search).performClick();
        RecyclerView list = results(host);
        // The first page holds five hotels; scrolling past the end of the 300 px list loads the
        // next page, which adds one.
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        MainActivity other = MainTest.open(R.id.nav_hotel);
        // A fresh form with four adults in room 1 finds nothing for "tunis", so the empty view
        // shows.
        other.findViewById(R.id.room1).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.getCustomView().findViewById(R.id.adultPicker)).setValue(4);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        pickDestination(other, "tunis", 0);
        other.findViewById(R.id.btn_search).performClick();
        // rlEmpty is looked up on each poll, because it only exists once the results fragment is
        // in place.
        waitFor(() -> other.findViewById(R.id.rlEmpty) != null && other.findViewById(R.id.rlEmpty).getVisibility() == View.VISIBLE);
        assertEquals(other.getString(R.string.empty_results), text(other.findViewById(R.id.rlEmpty), R.id.tvEmpty));
    }

    @Test
    public void leavingTheResultsWhileAPageLoads() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        pickDestination(host, "monastir", 0);
        host.findViewById(R.id.btn_search).performClick();
        RecyclerView list = results(host);
        // From here AsyncTasks queue on this paused executor until runAll, so the next-page load
        // is still pending when back is pressed.
        PausedExecutorService pages = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(pages);
        list.scrollBy(0, 5000);
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The page load then completes after its fragment is gone, and the search form must still
        // be shown.
        pages.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainTest.shown(host) instanceof HotelSearchFragment);
    }

    private static MaterialDialog sortFilter(MainActivity host)
    {
        // The sort and filter dialog opens from the toolbar's sort item and is read back as the
        // latest dialog.
        shadowOf(host).clickMenuItem(R.id.action_sort);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void sortByPriceOrNameFilterByCategoryAndReset() throws Exception
    {
        MainActivity host = MainTest.open(R.id.nav_hotel);
        pickDestination(host, "monastir", 0);
        host.findViewById(R.id.btn_search).performClick();
        // Only waits for the first search; its list is not used.
        results(host);

        MaterialDialog dialog = sortFilter(host);
        // Toggling the sort switch and applying it puts Sahara Beach ahead of Dalia Monastir.
        dialog.getCustomView().findViewById(R.id.swSortBy).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Applying the dialog shows a new list, so results() is called again to wait for it and
        // lay it out.
        RecyclerView list = results(host);
        assertEquals("Sahara Beach", row(list, 0, R.id.tvHotelName));
        assertEquals("Dalia Monastir", row(list, 1, R.id.tvHotelName));
        // the next page joins the sorted list
        RecyclerView sorted = list;
        sorted.scrollBy(0, 5000);
        waitFor(() -> sorted.getAdapter().getItemCount() == 6);
        // The added page keeps the sorted order at the top.
        assertEquals("Sahara Beach", row(results(host), 0, R.id.tvHotelName));

        dialog = sortFilter(host);
        MaterialBetterSpinner categories = dialog.getCustomView().findViewById(R.id.spnCategories);
        // Picks the category at index 4 through its click listener, with the position also used as
        // the id; two hotels remain.
        categories.getOnItemClickListener().onItemClick(null, null, 4, 4);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        list = results(host);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Eden Monastir", row(list, 0, R.id.tvHotelName));
        assertEquals("Ruspina", row(list, 1, R.id.tvHotelName));

        // The negative button resets the sort and the filter, and the first order comes back.
        sortFilter(host).getActionButton(DialogAction.NEGATIVE).performClick();
        list = results(host);
        assertEquals("Dalia Monastir", row(list, 0, R.id.tvHotelName));
        assertEquals("Eden Monastir", row(list, 1, R.id.tvHotelName));
    }
}
