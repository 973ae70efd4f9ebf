/*
 * Serializable record of one room option: numeric room id and index, title, adult and child
 * counts, a child age range, a list of boardings, availability text and code, rate and currency
 * id. Counts, ages and the rate are strings, while roomId and roomIndex are ints that default to
 * 0.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomResult implements Serializable
{
    private int roomId;
    /**
     * roomIndex, availability, childMinAge and childMaxAge have setters but no getters in this
     * class, so they are carried but cannot be read through it.
     */
    private int roomIndex;
    private String title;
    private String adults;
    private String children;
    private String childMinAge;
    private String childMaxAge;
    /**
     * The boarding list stays null until setBordings runs and is then stored as given, so the
     * getter returns the caller's own list, or null before that.
     */
    private ArrayList<Boarding> bordings;
    private String availability;
    private String availabilityCode;
    private String rate;
    private String currencyId;

    public void setRoomId(int roomId)
    {
        this.roomId = roomId;
    }

    public void setRoomIndex(int roomIndex)
    {
        this.roomIndex = roomIndex;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setAdults(String adults)
    {
        this.adults = adults;
    }

    public void setChildren(String children)
    {
        this.children = children;
    }

    public void setChildMinAge(String childMinAge)
    {
        this.childMinAge = childMinAge;
    }

    public void setChildMaxAge(String childMaxAge)
    {
        this.childMaxAge = childMaxAge;
    }

    public ArrayList<Boarding> getBordings()
    {
        return bordings;
    }

    public void setBordings(ArrayList<Boarding> bordings)
    {
        this.bordings = bordings;
    }

    public void setAvailability(String availability)
    {
        this.availability = availability;
    }

    public String getAvailabilityCode()
    {
        return availabilityCode;
    }

    public void setAvailabilityCode(String availabilityCode)
    {
        this.availabilityCode = availabilityCode;
    }

    public String getRate()
    {
        return rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public void setCurrencyId(String currencyId)
    {
        this.currencyId = currencyId;
    }

    public int getRoomId()
    {
        return roomId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getAdults()
    {
        return adults;
    }

    public String getChildren()
    {
        return children;
    }

    public String getCurrencyId()
    {
        return currencyId;
    }
}
