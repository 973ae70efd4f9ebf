/*
 * Serializable result of a flight booking: supplier and second booking references, a confirmation
 * code, a bill reference, a new rate, and an error number and message. Every field starts null
 * except the error pair, which starts at "0" and "NEA", so a freshly built order reports those
 * values until a setter replaces them.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightOrder implements Serializable
{
    private String supplierRef;
    private String cyberesaRef;
    private String confCode;
    private String billRef;

    /**
     * Callers that test the error fields see these defaults whenever no error was recorded; only
     * the setters change them.
     */
    private String errorNumber = "0";
    private String errorMessage = "NEA";
    private String newRate;

    public String getSupplierRef()
    {
        return supplierRef;
    }

    public void setSupplierRef(String supplierRef)
    {
        this.supplierRef = supplierRef;
    }

    public String getCyberesaRef()
    {
        return cyberesaRef;
    }

    public void setCyberesaRef(String cyberesaRef)
    {
        this.cyberesaRef = cyberesaRef;
    }

    public String getConfCode()
    {
        return confCode;
    }

    public void setConfCode(String confCode)
    {
        this.confCode = confCode;
    }

    public String getBillRef()
    {
        return billRef;
    }

    public void setBillRef(String billRef)
    {
        this.billRef = billRef;
    }

    public String getErrorNumber()
    {
        return errorNumber;
    }

    public void setErrorNumber(String errorNumber)
    {
        this.errorNumber = errorNumber;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getNewRate()
    {
        return newRate;
    }

    public void setNewRate(String newRate)
    {
        this.newRate = newRate;
    }
}
