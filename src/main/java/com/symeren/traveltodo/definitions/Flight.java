/*
 * Serializable bean for one flight offer, holding price and fee fields, carrier, stop count,
 * office id, duration and the list of itinerary legs, each kept exactly as set. Because it
 * implements Serializable, writing an instance out also writes each FlightItinirary in the list,
 * so those elements must be serializable too or Java serialization throws
 * NotSerializableException.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class Flight implements Serializable
{
    private String content;
    /**
     * Amounts, fees, stops and duration are all Strings, so the class does no arithmetic or
     * formatting. Callers must parse them, and a null or non-numeric value passes through
     * unchanged.
     */
    private String amount;
    private String carrierCode;
    private String serviceFees;
    private String currency;
    private String stops;
    private String officeId;
    private String duration;
    /**
     * The list reference is stored and returned directly, so a caller that changes the list after
     * setting or getting it changes what this Flight holds.
     */
    private ArrayList<FlightItinirary> itiniraries;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getCarrierCode()
    {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode)
    {
        this.carrierCode = carrierCode;
    }

    public String getServiceFees()
    {
        return serviceFees;
    }

    public void setServiceFees(String serviceFees)
    {
        this.serviceFees = serviceFees;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public String getStops()
    {
        return stops;
    }

    public void setStops(String stops)
    {
        this.stops = stops;
    }

    public String getOfficeId()
    {
        return officeId;
    }

    public void setOfficeId(String officeId)
    {
        this.officeId = officeId;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public ArrayList<FlightItinirary> getItiniraries()
    {
        return itiniraries;
    }

    public void setItiniraries(ArrayList<FlightItinirary> itiniraries)
    {
        this.itiniraries = itiniraries;
    }
}
