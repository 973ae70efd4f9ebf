package com.symeren.traveltodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.OrderRoom;
import com.symeren.traveltodo.parsers.HotelSearchResultsParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest
{
    @Before
    public void startBackend() throws Exception
    {
        Backend.start();
    }

    /** Royal Azur Thalasso (Hammamet) as the search gives it to the details screen: 3 nights, a room for 2 adults, one for 2 adults and a 5-year-old. */
    static Hotel searchedHotel() throws Exception
    {
        String rq = "<HotelSearchREQ><Credential><Login>YZ2BeZwtZPM7wezvANZnew==</Login><Password>1zpXkSmpALZKTRtCSrgD0w==</Password></Credential>"
                + "<SearchDetails><BookingDetails><User>16118</User><Currency>1</Currency><Language>1</Language><FromDate>5/7/2027</FromDate>"
                + "<ToDate>8/7/2027</ToDate><IdCity>10</IdCity><Rooms><Room><Pax><Adult>2</Adult><Child age=\"\">0</Child></Pax></Room>"
                + "<Room><Pax><Adult>2</Adult><Child age=\"5\">1</Child></Pax></Room></Rooms></BookingDetails><Filters><Keywords>Royal</Keywords>"
                + "<Categories><Category></Category></Categories></Filters></SearchDetails></HotelSearchREQ>";
        return new HotelSearchResultsParser("https://api.backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(rq, "UTF-8")).parseResults().get(0);
    }

    private static void pick(RoomSelectionActivity activity, int room, int boarding)
    {
        RadioGroup group = (RadioGroup) activity.lytRoomsChoice.getChildAt(2 * room + 1);
        group.getChildAt(boarding).performClick();
    }

    /** RoomSelectionActivity as the details screens start it, all rooms picked (all inclusive, then demi pension): the rooming list's Intent. */
    static Intent roomingListIntent() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomSelectionActivity.class);
        intent.putExtra("FaProductCategory", "SearchResult");
        intent.putExtra("selectedHotel", searchedHotel());
        RoomSelectionActivity activity = Robolectric.buildActivity(RoomSelectionActivity.class, intent).setup().get();
        pick(activity, 0, 1);
        pick(activity, 1, 0);
        activity.btnContinue.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void roomsAndBoardingsArePickedForEachRequestedRoom() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomSelectionActivity.class);
        intent.putExtra("FaProductCategory", "SearchResult");
        intent.putExtra("selectedHotel", searchedHotel());
        RoomSelectionActivity activity = Robolectric.buildActivity(RoomSelectionActivity.class, intent).setup().get();
        assertEquals("Royal Azur Thalasso", activity.tvHotelTitle.getText().toString());

        // all inclusive for 2 adults, 3 nights: 6 x 185
        pick(activity, 0, 1);
        assertEquals("Total : 1110.000 TND", activity.tvTotalRate.getText().toString());
        activity.btnContinue.performClick();
        assertEquals("Veuillez choisir une pension pour chaque chambre", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // demi pension for 2 adults and a child at -50%: 3 x (2 x 140 + 70)
        pick(activity, 1, 0);
        assertEquals("Total : 2160.000 TND", activity.tvTotalRate.getText().toString());
        activity.btnContinue.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomingListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntArrayExtra("selectedBoardings")[0]);
        assertEquals(0, started.getIntArrayExtra("selectedBoardings")[1]);
        assertEquals("SearchResult", started.getStringExtra("FaProductCategory"));
    }

    private static EditText field(RoomingListActivity activity, int index)
    {
        int found = 0;
        for (int i = 0; i < activity.lytRoomsHolder.getChildCount(); i++)
        {
            View child = activity.lytRoomsHolder.getChildAt(i);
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
        assertEquals("Du 05/07/2027 au 08/07/2027, 2 chambre(s)", activity.tvDatesAndRooms.getText().toString());
        assertEquals("Tarif pour 3 nuit(s)", activity.tvRateForAndNights.getText().toString());
        assertEquals("2160.000 TND", activity.tvRateOfDay.getText().toString());
        assertEquals("Annulation gratuite jusqu'au 28/06/2027", activity.tvCancelDate.getText().toString());
        assertEquals(View.GONE, activity.lblIsOnRequest.getVisibility());

        // 2 adults (first, last name), then 2 adults and a child (first, last name, age)
        String[] values = {"Sami", "Ben Salah", "Leila", "Ben Salah", "Karim", "Trabelsi", "Amel", "Trabelsi", "Youssef", "Trabelsi", "5"};
        for (int i = 0; i < values.length; i++)
        {
            field(activity, i).setText(values[i]);
        }
        field(activity, 8).setText(" ");
        activity.btnBookNow.performClick();
        assertEquals("Champ obligatoire", String.valueOf(field(activity, 8).getError()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        field(activity, 8).setText("Youssef");
        activity.btnBookNow.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<OrderRoom> rooms = (ArrayList<OrderRoom>) started.getSerializableExtra("orderRooms");
        assertEquals(2, rooms.size());
        assertEquals("4", rooms.get(0).getOrderRoomBoarding().getBoardingId());
        assertEquals(3, rooms.get(1).getOrderRoomPassengers().size());
    }
}
