/*
 * Holds the header values of a flight search: origin, destination, date, passenger counts per age
 * group and a trip-type flag.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightSearchHeader implements Serializable
{
    private String origin;
    private String destination;
    private String date;
    /**
     * Counts are strings here, unlike the int fields of FlightPassenger, so any numeric use needs
     * parsing and may throw on bad text.
     */
    private String adults;
    private String children;
    private String infants;
    /**
     * A single boolean, so only two trip types can be told apart; the callers decide what true
     * means, and it defaults to false.
     */
    private boolean tripType;

    public String getOrigin()
    {
        return origin;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getAdults()
    {
        return adults;
    }

    public void setAdults(String adults)
    {
        this.adults = adults;
    }

    public String getChildren()
    {
        return children;
    }

    public void setChildren(String children)
    {
        this.children = children;
    }

    public String getInfants()
    {
        return infants;
    }

    public void setInfants(String infants)
    {
        this.infants = infants;
    }

    public boolean isTripType()
    {
        return tripType;
    }

    public void setTripType(boolean tripType)
    {
        this.tripType = tripType;
    }
}
