/*
 * Serializable record of one booked room, the element type of an Order's room list: room id and
 * title, adult and child counts kept as strings, one boarding choice and a list of passengers.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderRoom implements Serializable
{
    private String roomId;
    private String roomTitle;
    private String adults;
    private String children;
    /**
     * Both the boarding and the passenger list start null and are set whole. The list setter
     * stores the given list itself, so the caller and this room share it.
     */
    private OrderRoomBoarding orderRoomBoarding;
    private ArrayList<OrderRoomPassenger> orderRoomPassengers;

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    public void setRoomTitle(String roomTitle)
    {
        this.roomTitle = roomTitle;
    }

    public void setAdults(String adults)
    {
        this.adults = adults;
    }

    public void setChildren(String children)
    {
        this.children = children;
    }

    public OrderRoomBoarding getOrderRoomBoarding()
    {
        return orderRoomBoarding;
    }

    public void setOrderRoomBoarding(OrderRoomBoarding orderRoomBoarding)
    {
        this.orderRoomBoarding = orderRoomBoarding;
    }

    public ArrayList<OrderRoomPassenger> getOrderRoomPassengers()
    {
        return orderRoomPassengers;
    }

    public void setOrderRoomPassengers(ArrayList<OrderRoomPassenger> orderRoomPassengers)
    {
        this.orderRoomPassengers = orderRoomPassengers;
    }

    public String getRoomId()
    {
        return roomId;
    }
}
