/*
 * Pairs the list of Flight results with an lccSearchCarrierCode string; the list is stored and
 * returned by reference and stays null until setFlights runs.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightSearchResults implements Serializable
{
    private String lccSearchCarrierCode;
    private ArrayList<Flight> flights;

    public String getLccSearchCarrierCode()
    {
        return lccSearchCarrierCode;
    }

    public void setLccSearchCarrierCode(String lccSearchCarrierCode)
    {
        this.lccSearchCarrierCode = lccSearchCarrierCode;
    }

    public ArrayList<Flight> getFlights()
    {
        return flights;
    }

    public void setFlights(ArrayList<Flight> flights)
    {
        this.flights = flights;
    }
}
