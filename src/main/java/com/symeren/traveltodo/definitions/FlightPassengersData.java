/*
 * Serializable wrapper around a list of FlightPassengerData entries. The field has package access,
 * so classes in this package can read or replace the list directly without the accessors.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightPassengersData implements Serializable
{
    ArrayList<FlightPassengerData> flightPassengersData;

    public ArrayList<FlightPassengerData> getFlightPassengersData()
    {
        return flightPassengersData;
    }

    public void setFlightPassengersData(ArrayList<FlightPassengerData> flightPassengersData)
    {
        this.flightPassengersData = flightPassengersData;
    }
}
