/*
 * Holds one search suggestion: an int type, city and hotel ids, and a label. Nothing in this class
 * ties the type to which id is filled, so either id may be null.
 */
package com.symeren.traveltodo.definitions;

public class SearchSuggestion
{
    private int type;
    private String idCity;
    private String idHotel;
    private String label;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getIdCity()
    {
        return idCity;
    }

    public void setIdCity(String idCity)
    {
        this.idCity = idCity;
    }

    public String getIdHotel()
    {
        return idHotel;
    }

    public void setIdHotel(String idHotel)
    {
        this.idHotel = idHotel;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
