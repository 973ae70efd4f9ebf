package com.symeren.traveltodo.definitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DefinitionsTest
{
    @Test
    public void roomTypeFollowsTheNumberOfGuests()
    {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Integer> noChild = new ArrayList<>();
        assertEquals("Chambre single", new Room(0, 1, 0, noChild, 0, "", context).getRoomType());
        assertEquals("Chambre double", new Room(0, 1, 1, new ArrayList<>(Arrays.asList(5)), 0, "", context).getRoomType());
        assertEquals("Chambre triple", new Room(0, 3, 0, noChild, 0, "", context).getRoomType());
        assertEquals("Chambre quadruple", new Room(0, 2, 2, new ArrayList<>(Arrays.asList(3, 9)), 0, "", context).getRoomType());
        assertNull(new Room(0, 3, 2, new ArrayList<>(Arrays.asList(3, 9)), 0, "", context).getRoomType());
    }

    @Test
    public void totalRateAddsTheFirstBoardingOfEachRoom()
    {
        // as the search parser gives it: a room type booked twice stands twice, at its per-room rate
        RoomResult twin = room("150.5", "170");
        RoomResult single = room("99", "120");
        Hotel hotel = new Hotel();
        hotel.setRooms(new ArrayList<>(Arrays.asList(twin, twin, single)));
        assertEquals(400.0, Double.valueOf(hotel.getTotalRate()), 0.001);

        hotel.setRooms(new ArrayList<RoomResult>());
        assertEquals(0.0, Double.valueOf(hotel.getTotalRate()), 0.001);
    }

    @Test
    public void totalPassengersCountsEveryAge()
    {
        FlightPassenger passenger = new FlightPassenger();
        passenger.setAdults(2);
        passenger.setChildren(1);
        passenger.setInfants(1);
        assertEquals(4, passenger.getTotalPassengers());
    }

    private RoomResult room(String... rates)
    {
        ArrayList<Boarding> boardings = new ArrayList<>();
        for (String rate : rates)
        {
            Boarding boarding = new Boarding();
            boarding.setRate(rate);
            boardings.add(boarding);
        }
        RoomResult room = new RoomResult();
        room.setBordings(boardings);
        return room;
    }
}
