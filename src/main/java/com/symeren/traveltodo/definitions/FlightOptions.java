/*
 * Groups flight-search settings: source, departure and return dates, fare options, preferred
 * airline, and flags for mixed airlines and airport-only search. source and mixedAirlines have
 * setters but no getters, so they cannot be read back through this class.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightOptions implements Serializable
{
    private String source;
    private String departureDate;
    /**
     * The dates are plain strings in whatever format the caller writes, since nothing here parses
     * them; both flags default to false.
     */
    private String returnDate;
    private String fareOptions;
    private String preferredAirline;
    private boolean mixedAirlines;
    private boolean airportOnly;

    public void setSource(String source)
    {
        this.source = source;
    }

    public String getDepartureDate()
    {
        return departureDate;
    }

    public void setDepartureDate(String departureDate)
    {
        this.departureDate = departureDate;
    }

    public String getReturnDate()
    {
        return returnDate;
    }

    public void setReturnDate(String returnDate)
    {
        this.returnDate = returnDate;
    }

    public String getFareOptions()
    {
        return fareOptions;
    }

    public void setFareOptions(String fareOptions)
    {
        this.fareOptions = fareOptions;
    }

    public String getPreferredAirline()
    {
        return preferredAirline;
    }

    public void setPreferredAirline(String preferredAirline)
    {
        this.preferredAirline = preferredAirline;
    }

    public void setMixedAirlines(boolean mixedAirlines)
    {
        this.mixedAirlines = mixedAirlines;
    }

    public boolean isAirportOnly()
    {
        return airportOnly;
    }

    public void setAirportOnly(boolean airportOnly)
    {
        this.airportOnly = airportOnly;
    }
}
