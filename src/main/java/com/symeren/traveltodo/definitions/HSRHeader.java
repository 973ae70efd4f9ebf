/*
 * Holds a city name and id, a from/to range as Joda-Time DateTime values, and a DOM NodeList of
 * hotel nodes.
 */
package com.symeren.traveltodo.definitions;

import org.joda.time.DateTime;
import org.w3c.dom.NodeList;

public class HSRHeader
{
    private String city;
    private String cityId;
    private DateTime fromDate;
    private DateTime toDate;
    /**
     * Kept by reference; DOM NodeLists are live, so later edits to the owning document show
     * through it.
     */
    private NodeList hotelsNodeList;

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCityId()
    {
        return cityId;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public DateTime getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(DateTime fromDate)
    {
        this.fromDate = fromDate;
    }

    public DateTime getToDate()
    {
        return toDate;
    }

    public void setToDate(DateTime toDate)
    {
        this.toDate = toDate;
    }

    public NodeList getHotelsNodeList()
    {
        return hotelsNodeList;
    }

    public void setHotelsNodeList(NodeList hotelsNodeList)
    {
        this.hotelsNodeList = hotelsNodeList;
    }
}
