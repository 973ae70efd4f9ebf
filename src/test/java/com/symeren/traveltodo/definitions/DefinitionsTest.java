/*
 * Checks that Room.getRoomType names a room from the sum of its second and third constructor
 * arguments and the ages list: 1 gives single, 2 double, 3 triple, 4 quadruple. For example, 2
 * plus 2 with ages 3 and 9 gives quadruple, and a total of 5 gives null.
 */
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
}
