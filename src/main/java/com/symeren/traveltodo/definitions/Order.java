/*
 * Serializable record of one booking: ids and names for city, destination and hotel, stay dates,
 * language, currency, state, money amounts and cancellation terms, all kept as strings, plus a
 * list of booked rooms. Most fields are write-only here; only the order id and the state can be
 * read back, so the rest is carried inside the object rather than consulted through it.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable
{
    /**
     * Every field starts as null, including orderRooms, so an Order built without a call to
     * setOrderRooms carries no room list at all.
     */
    private String orderId;
    private String rqUser;
    private String city;
    private String cityId;
    private String destination;
    private String destinationId;
    /**
     * Dates are plain strings with no parsing or format check, so whatever text the caller sets is
     * kept as is.
     */
    private String fromDate;
    private String toDate;
    private String language;
    private String currency;
    private String hotelId;
    private String hotelTitle;
    private String category;
    private String stateId;
    private String state;
    /**
     * Amounts such as totalRate, globalSupplement and cancelFees are also strings, so the caller
     * must parse them before doing any arithmetic.
     */
    private String totalRate;
    private String globalSupplement;
    private String confirmationPassword;
    private String cancelFromDate;
    private String cancelFees;
    private ArrayList<OrderRoom> orderRooms;

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setRqUser(String rqUser)
    {
        this.rqUser = rqUser;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public void setDestinationId(String destinationId)
    {
        this.destinationId = destinationId;
    }

    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate)
    {
        this.toDate = toDate;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setHotelId(String hotelId)
    {
        this.hotelId = hotelId;
    }

    public void setHotelTitle(String hotelTitle)
    {
        this.hotelTitle = hotelTitle;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setStateId(String stateId)
    {
        this.stateId = stateId;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setTotalRate(String totalRate)
    {
        this.totalRate = totalRate;
    }

    public void setGlobalSupplement(String globalSupplement)
    {
        this.globalSupplement = globalSupplement;
    }

    public void setConfirmationPassword(String confirmationPassword)
    {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCancelFromDate(String cancelFromDate)
    {
        this.cancelFromDate = cancelFromDate;
    }

    public void setCancelFees(String cancelFees)
    {
        this.cancelFees = cancelFees;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this order.
     */
    public void setOrderRooms(ArrayList<OrderRoom> orderRooms)
    {
        this.orderRooms = orderRooms;
    }

    public String getState()
    {
        return state;
    }
}
