/*
 * Holds a flight price as text (amount, tax, fees and currency) plus a list of FlightPricingDetail
 * entries.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightPrice implements Serializable
{
    /**
     * Amounts are strings, so the class does no arithmetic and never checks that amount, tax and
     * fees agree.
     */
    private String amount;
    private String tax;
    private String fees;
    private String currency;
    /**
     * Kept by reference and null until set.
     */
    private ArrayList<FlightPricingDetail> flightPricingDetails;

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getTax()
    {
        return tax;
    }

    public void setTax(String tax)
    {
        this.tax = tax;
    }

    public String getFees()
    {
        return fees;
    }

    public void setFees(String fees)
    {
        this.fees = fees;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public ArrayList<FlightPricingDetail> getFlightPricingDetails()
    {
        return flightPricingDetails;
    }

    public void setFlightPricingDetails(ArrayList<FlightPricingDetail> flightPricingDetails)
    {
        this.flightPricingDetails = flightPricingDetails;
    }
}
