/*
 * Serializable bundle for the detailed view of one flight: a session string, an office id, one
 * FlightItiniraryDetail per leg, a FlightPrice, and ticket rules as title/value pairs. Nothing
 * here links these pieces or checks them against each other, and each field stays null until its
 * setter is called.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightDetail implements Serializable
{
    /**
     * The session is carried as an opaque string that this class neither creates nor checks.
     */
    private String session;
    private String officeId;
    private ArrayList<FlightItiniraryDetail> flightItinirariesDetails;
    private FlightPrice flightPrice;
    private ArrayList<FlightTicketRule> ticketRules;

    public String getSession()
    {
        return session;
    }

    public void setSession(String session)
    {
        this.session = session;
    }

    public String getOfficeId()
    {
        return officeId;
    }

    public void setOfficeId(String officeId)
    {
        this.officeId = officeId;
    }

    public ArrayList<FlightItiniraryDetail> getFlightItinirariesDetails()
    {
        return flightItinirariesDetails;
    }

    public void setFlightItinirariesDetails(ArrayList<FlightItiniraryDetail> flightItinirariesDetails)
    {
        this.flightItinirariesDetails = flightItinirariesDetails;
    }

    public FlightPrice getFlightPrice()
    {
        return flightPrice;
    }

    public void setFlightPrice(FlightPrice flightPrice)
    {
        this.flightPrice = flightPrice;
    }

    public ArrayList<FlightTicketRule> getTicketRules()
    {
        return ticketRules;
    }

    public void setTicketRules(ArrayList<FlightTicketRule> ticketRules)
    {
        this.ticketRules = ticketRules;
    }
}
