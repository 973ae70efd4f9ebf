/*
 * Serializable per-passenger pricing line of a flight order: name, amount before and after tax,
 * tax, a tax breakdown string and currency. All amounts are Strings and none is computed from
 * another, so amountWithTax is never checked against amountWithoutTax plus tax; keeping them
 * consistent is up to whoever fills the object.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightPassengerOrder implements Serializable
{
    private String firstName;
    private String lastName;
    private String amountWithoutTax;
    private String amountWithTax;
    private String tax;
    private String taxDetails;
    /**
     * The field is capitalised but its accessors are getCurrency and setCurrency. The setter's
     * parameter differs only in case, which is why the assignment needs no "this.".
     */
    private String Currency;

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getAmountWithoutTax()
    {
        return amountWithoutTax;
    }

    public void setAmountWithoutTax(String amountWithoutTax)
    {
        this.amountWithoutTax = amountWithoutTax;
    }

    public String getAmountWithTax()
    {
        return amountWithTax;
    }

    public void setAmountWithTax(String amountWithTax)
    {
        this.amountWithTax = amountWithTax;
    }

    public String getTax()
    {
        return tax;
    }

    public void setTax(String tax)
    {
        this.tax = tax;
    }

    public String getTaxDetails()
    {
        return taxDetails;
    }

    public void setTaxDetails(String taxDetails)
    {
        this.taxDetails = taxDetails;
    }

    public String getCurrency()
    {
        return Currency;
    }

    public void setCurrency(String currency)
    {
        Currency = currency;
    }
}
