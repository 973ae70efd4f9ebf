/*
 * Robolectric tests of the hotel details, reviews and promotion pages. Each page is reached the
 * way a user reaches it: through the search form, or through the first promotion on Home.
 * Robolectric only records an activity the app starts, so each test reads back the started Intent,
 * checks its target and builds that activity by hand. details() chains HotelSearchTest's search
 * helpers into a click on the first result, and promotion() does the same from Home's list.
 * MainTest.waitFor polls until the pages' loads have filled their views, and allText flattens a
 * view tree's text so containers whose rows are built at run time can be searched.
 */
package com.symeren.traveltodo;

import static com.symeren.traveltodo.HotelSearchTest.pickDate;
import static com.symeren.traveltodo.HotelSearchTest.pickDestination;
import static com.symeren.traveltodo.HotelSearchTest.results;
import static com.symeren.traveltodo.HotelSearchTest.text;
import static com.symeren.traveltodo.MainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.widget.ShareButton;
import com.symeren.traveltodo.definitions.Hotel;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HotelPagesTest
{
    @Before
    public void start() throws Exception
    {
        // Backend.start() runs before each test, ahead of any activity the test builds.
        Backend.start();
    }

    /** The page a click on the first result opens, the form of host set, then the hotel typed and picked among the suggestions. */
    static HotelDetailsActivity details(MainActivity host, String typed, int suggestion) throws Exception
    {
        pickDestination(host, typed, suggestion);
        host.findViewById(R.id.btn_search).performClick();
        // Only the first positions are sure to have a view holder, because results() lays the list
        // out in a box 300 px high.
        results(host).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started activity is not launched by Robolectric, so its Intent is read back and its
        // target class checked before the activity is built from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(HotelDetailsActivity.class.getName(), intent.getComponent().getClassName());
        HotelDetailsActivity details = Robolectric.buildActivity(HotelDetailsActivity.class, intent).setup().get();
        // The page fills in after its loads, so it counts as ready once the picture counter shows
        // and both description and facilities are non-empty; waitFor fails the test after 300
        // polls.
        waitFor(() -> details.tbPicNum.getVisibility() == View.VISIBLE && details.tvDescription.length() > 0 && details.tvFacilities.length() > 0);
        return details;
    }

    /** Bel Azur's page as a click on its search result opens it (1 night, 2 adults). */
    private static HotelDetailsActivity belAzur() throws Exception
    {
        // Suggestion 1 of those for "azur" is the hotel asserted below, and the form keeps its
        // default dates and guests.
        return details(MainTest.open(R.id.nav_hotel), "azur", 1);
    }

    private static String allText(View view)
    {
        // A TextView ends the recursion with its text plus a newline, so the texts of sibling
        // views come out one per line.
        if (view instanceof TextView)
        {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // The instanceof check in the loop condition makes any view that is neither a TextView nor
        // a group add nothing; a group holding TextViews "a" and "b" gives "a", newline, "b",
        // newline.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            text.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void hotelDetailsFromAResultThenOtherDatesThenRooms() throws Exception
    {
        HotelDetailsActivity details = belAzur();
        assertEquals("Bel Azur", details.tvHotelName.getText().toString());
        assertEquals("1/2", details.tbPicNum.getText().toString());
        assertTrue(details.tvDescription.getText().toString().startsWith("Hôtel familial"));
        // The rate covers the whole stay: 140 for one night here, and 420 after the change to
        // three nights below.
        assertEquals("140.000 DT", details.tvRateOfDay.getText().toString());
        assertEquals("2 personne(s) et 1 nuit(s)", details.tvRateForAndNights.getText().toString());
        assertEquals("Afficher 2 avis", details.tvShowReviews.getText().toString());
        // The share button carries the hotel's booking page address, with the hotel's name
        // percent-encoded in the path.
        assertEquals("http://booking.hotels-app.example/tn/cr.resa/ui/aba/hotel-descriptif-Bel%20Azur-10-tunisie-1002-1063-1-1.aspx",
                ((ShareButton) details.findViewById(R.id.fbShareButton)).getShareContent().getContentUrl().toString());
        // Under Robolectric the map cannot load, so its container shows the Google Play services
        // message instead.
        assertTrue(allText(details.findViewById(R.id.mapContainer)).contains("won't run without Google Play services"));

        // Opening the info panel starts a load of its own, so the room text is waited for before
        // the child reduction line is checked.
        details.lytHotelInfo.performClick();
        assertEquals(View.VISIBLE, details.scrollInfo.getVisibility());
        waitFor(() -> allText(details.findViewById(R.id.infoContainer)).contains("Chambre familiale"));
        assertTrue(allText(details.findViewById(R.id.infoContainer)).contains("Enfant de 2 à 12 ans : -50%"));

        // The departure is three days after the arrival left at today, so the stay is 3 nights and
        // the rate is 3 × 140 = 420.000 DT.
        Calendar departure = Calendar.getInstance();
        departure.add(Calendar.DATE, 3);
        pickDate(details, R.id.lytDeparture, "datePickerDeparture", departure);
        waitFor(() -> details.tvRateForAndNights.getText().toString().equals("2 personne(s) et 3 nuit(s)"));
        assertEquals("420.000 DT", details.tvRateOfDay.getText().toString());

        details.btnSelectRooms.performClick();
        Intent rooms = shadowOf(details).getNextStartedActivity();
        assertEquals(RoomSelectionActivity.class.getName(), rooms.getComponent().getClassName());
        // The Hotel handed to room selection carries the stay's total as a string, here 420.0 for
        // the three nights.
        assertEquals("420.0", ((Hotel) rooms.getSerializableExtra("selectedHotel")).getTotalRate());
    }

    @Test
    public void aHotelWithoutChildReductionShowsItsFacilitiesThemesAndRooms() throws Exception
    {
        // Suggestion 0 for "africa"; this hotel's info is checked for its rooms and facilities.
        HotelDetailsActivity details = details(MainTest.open(R.id.nav_hotel), "africa", 0);
        assertEquals("Africa Hotel", details.tvHotelName.getText().toString());
        // Themes come one per line, each followed by a newline.
        assertEquals("Affaires\nVille\n", details.tvThemes.getText().toString());
        details.lytHotelInfo.performClick();
        waitFor(() -> allText(details.findViewById(R.id.infoContainer)).contains("Chambre single"));
        assertTrue(allText(details.findViewById(R.id.infoContainer)).contains("Service de blanchisserie"));
    }

    @Test
    public void reviewsShowTheMarksByCategoryAndTheTravellersReviews() throws Exception
    {
        HotelDetailsActivity details = belAzur();
        // The reviews row starts HotelReviewActivity, which is built by hand from the recorded
        // Intent.
        details.lytReview.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        HotelReviewActivity reviews = Robolectric.buildActivity(HotelReviewActivity.class, intent).setup().get();
        // The page is ready once both lists have adapters and the last mark asserted is filled in.
        waitFor(() -> reviews.rvTravellerReviews.getAdapter() != null && reviews.rvReviewByCat.getAdapter() != null && reviews.tvC9Mark.length() > 0);
        assertEquals("2 Avis", reviews.tvHotelReviewers.getText().toString());
        assertEquals("15/20", reviews.tvC2Mark.getText().toString());
        assertEquals("16/20", reviews.tvC9Mark.getText().toString());
        // Robolectric lays out nothing on its own; without a measure and a layout with room for
        // rows, the RecyclerViews have no children for allText to read.
        reviews.rvTravellerReviews.measure(0, 0);
        reviews.rvTravellerReviews.layout(0, 0, 480, 2000);
        reviews.rvReviewByCat.layout(0, 0, 480, 2000);
        assertTrue(allText(reviews.rvTravellerReviews).contains("Nadia K."));
        // A category's name and its review count are adjacent TextViews, hence the newline between
        // them.
        assertTrue(allText(reviews.rvReviewByCat).contains("Entre amis\n1 Avis"));
    }

    /** HotelDetailsActivityA as a click on Home's first promotion opens it (Royal Azur Thalasso's, 1001 in Hammamet). */
    private static Intent promotion() throws Exception
    {
        MainActivity main = MainTest.main(new Intent());
        RecyclerView list = ((HomeFragment) MainTest.shown(main)).promoList;
        // The list is laid out 4000 px high so that its first row exists as a child that can be
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.getChildAt(0).findViewById(R.id.lytPromotion).performClick();
        // A one-slot array lets the lambda keep the Intent it polls for, because a lambda may
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // The Intent is polled for rather than read once, because it need not be recorded by the
        // time the click returns.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(HotelDetailsActivityA.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void promotionPageSearchesAgainAfterAChangeOfRoomsThenOpensTheRooms() throws Exception
    {
        HotelDetailsActivityA page = Robolectric.buildActivity(HotelDetailsActivityA.class, promotion()).setup().get();
        // The page shows a dialog while it loads; it is ready once that dialog is closed and the
        // facilities are filled in.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && page.tvFacilities.length() > 0);
        assertEquals("Royal Azur Thalasso", page.tvHotelName.getText().toString());
        assertEquals("Promo valable du : 01/06 Au 30/09", page.tvPromoDates.getText().toString());
        // Home's price is the page's nightly rate per person; the promotion and the free cancellation are shown
        assertEquals("280.000 DT", page.tvRateOfDay.getText().toString());
        assertEquals("Royal Azur Thalasso : l'été thalasso à -20%", page.tvHotelPromo.getText().toString());
        assertEquals("Annulation gratuite", page.tvCancelDate.getText().toString());

        // Adding a room makes the shown rates stale, so the select button turns into an update
        // button until it is pressed.
        page.lytAddRoom.performClick();
        assertEquals("Mettre à jour", page.btnSelectRooms.getText().toString());
        page.btnSelectRooms.performClick();
        // Pressing it searches again, and its label going back to lbl_select_rooms marks the new
        // rates as in.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && page.btnSelectRooms.getText().toString().equals(page.getString(R.string.lbl_select_rooms)));
        // Two rooms of two persons at 280 each give 2 × 280 = 560.000 DT for the one night.
        assertEquals("560.000 DT", page.tvRateOfDay.getText().toString());
        assertEquals("4 personne(s) et 1 nuit(s)", page.tvRateForAndNights.getText().toString());

        page.btnSelectRooms.performClick();
        Intent rooms = shadowOf(page).getNextStartedActivity();
        assertEquals(RoomSelectionActivity.class.getName(), rooms.getComponent().getClassName());
        // Room selection is told where the hotel came from: Promotion from this page, DynamicLink
        // from a link (see MainTest).
        assertEquals("Promotion", rooms.getStringExtra("FaProductCategory"));
        assertEquals(2, ((Hotel) rooms.getSerializableExtra("selectedHotel")).getRooms().size());
    }
}
