/*
 * Wraps a list of airline strings in a serializable object; the list is held and returned by
 * reference and is null until set.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightAirlinesWrapper implements Serializable
{
    private ArrayList<String> airlines;

    public ArrayList<String> getAirlines()
    {
        return airlines;
    }

    public void setAirlines(ArrayList<String> airlines)
    {
        this.airlines = airlines;
    }
}
