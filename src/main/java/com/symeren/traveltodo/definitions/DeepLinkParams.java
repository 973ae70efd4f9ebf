/*
 * Holds a hotel title, city id and hotel id as three mutable strings that stay null until set; the
 * ids are text, so no numeric parsing happens here.
 */
package com.symeren.traveltodo.definitions;

public class DeepLinkParams
{
    private String hotelTitle;
    private String idCity;
    private String idHotel;

    public String getHotelTitle()
    {
        return hotelTitle;
    }

    public void setHotelTitle(String hotelTitle)
    {
        this.hotelTitle = hotelTitle;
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
}
