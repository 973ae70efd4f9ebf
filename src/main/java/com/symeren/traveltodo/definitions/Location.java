/*
 * Serializable map point holding latitude and longitude, both 0.0 until set, plus a street
 * address.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class Location implements Serializable
{
    private double latitude;
    private double longitude;
    private String streetAddress;

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * The street address has a setter but no getter in this class, so it is only carried inside
     * the object.
     */
    public void setStreetAddress(String streetAddress)
    {
        this.streetAddress = streetAddress;
    }
}
