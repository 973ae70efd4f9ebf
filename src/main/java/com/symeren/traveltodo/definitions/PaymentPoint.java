/*
 * Serializable record of one payment location: id, title, phone, fax, address, coordinates and a
 * distance value, each set one by one through its setter.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class PaymentPoint implements Serializable
{
    /**
     * id has a setter but no getter in this class, so it is stored but cannot be read back through
     * it.
     */
    private int id;
    private String title;
    private String phone;
    private String fax;
    private String address;
    private double longitude;
    private double latitude;
    /**
     * distance is not computed here from latitude and longitude; it holds whatever a caller sets,
     * and 0.0 by default.
     */
    private double distance;

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getFax()
    {
        return fax;
    }

    public void setFax(String fax)
    {
        this.fax = fax;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getDistance()
    {
        return distance;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }
}
