/*
 * Serializable pair of a ticket number and a passenger, both plain strings kept as set;
 * FlightTicketStatus holds a list of these.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightTicket implements Serializable
{
    private String number;
    private String passenger;

    public String getNumber()
    {
        return number;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public String getPassenger()
    {
        return passenger;
    }

    public void setPassenger(String passenger)
    {
        this.passenger = passenger;
    }
}
