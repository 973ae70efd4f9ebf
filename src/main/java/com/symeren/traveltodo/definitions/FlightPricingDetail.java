/*
 * One priced line of a flight fare: a kind, a pax value, ht, tax, fees, total and currency, all
 * strings.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightPricingDetail implements Serializable
{
    private String kind;
    private String pax;
    /**
     * ht, tax and fees have setters only, so of the amounts only the total can be read back, and
     * nothing checks that it matches them.
     */
    private String ht;
    private String tax;
    private String fees;
    private String total;
    private String currency;

    public String getKind()
    {
        return kind;
    }

    public void setKind(String kind)
    {
        this.kind = kind;
    }

    public String getPax()
    {
        return pax;
    }

    public void setPax(String pax)
    {
        this.pax = pax;
    }

    public void setHt(String ht)
    {
        this.ht = ht;
    }

    public void setTax(String tax)
    {
        this.tax = tax;
    }

    public void setFees(String fees)
    {
        this.fees = fees;
    }

    public String getTotal()
    {
        return total;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
}
