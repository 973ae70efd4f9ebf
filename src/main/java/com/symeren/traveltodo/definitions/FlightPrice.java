package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightPrice implements Serializable
{
    private String amount;
    private String tax;
    private String fees;
    private String currency;
    private ArrayList<FlightPricingDetail> flightPricingDetails;

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setTax(String tax)
    {
        this.tax = tax;
    }

    public void setFees(String fees)
    {
        this.fees = fees;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setFlightPricingDetails(ArrayList<FlightPricingDetail> flightPricingDetails)
    {
        this.flightPricingDetails = flightPricingDetails;
    }
}
