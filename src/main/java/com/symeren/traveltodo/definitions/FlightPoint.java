/*
 * Describes one flight point: a code, type, title, label, city, country and coordinates. The
 * title, latitude and longitude can be set but have no getters, so only the code, type, label,
 * city and country can be read back.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightPoint implements Serializable
{
    private String code;
    private String type;
    private String title;
    private String label;
    private String city;
    private String country;
    /**
     * Coordinates default to 0.0 when never set, which cannot be told apart from a real 0.0.
     */
    private double latitude;
    private double longitude;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
}
