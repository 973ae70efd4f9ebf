/*
 * Collects request parameters: affiliate, request login and pass, destination and its id, language
 * and currency. The class has setters only, so these values cannot be read back through it.
 */
package com.symeren.traveltodo.definitions;

public class AppParams
{
    /**
     * All fields stay null until their setter runs.
     */
    private String affiliate;
    private String reqLogin;
    private String reqPass;
    private String destination;
    private String destinationId;
    private String language;
    private String currency;

    public void setAffiliate(String affiliate)
    {
        this.affiliate = affiliate;
    }

    public void setReqLogin(String reqLogin)
    {
        this.reqLogin = reqLogin;
    }

    public void setReqPass(String reqPass)
    {
        this.reqPass = reqPass;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public void setDestinationId(String destinationId)
    {
        this.destinationId = destinationId;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
}
