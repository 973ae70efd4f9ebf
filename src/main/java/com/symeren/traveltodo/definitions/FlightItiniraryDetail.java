/*
 * Serializable record of a single flight leg: airline, flight number, departure and arrival points
 * with terminals and times, aircraft, cabin and booking class, and baggage allowance. Every field
 * is a string with plain accessors except the luggage text, which is rebuilt from freeAllowance
 * and quantityCode on every read and cached in authorizedLuggage.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightItiniraryDetail implements Serializable
{
    private String companyTitle;
    private String companyCode;
    private String flightNumber;
    private String duration;
    /**
     * Date-times are kept as the given strings with no format enforced here, so any parsing or
     * comparison is left to callers.
     */
    private String departureDateTime;
    private String originTerminal;
    private String originTitle;
    private String originCode;
    private String arrivalDateTime;
    private String destinationTerminal;
    private String destinationTitle;
    private String destinationCode;
    private String aircraft;
    private String cabinTitle;
    private String cabinClass;
    private String bookingClass;
    /**
     * freeAllowance and quantityCode together feed getAuthorizedLuggage, so changing either one
     * changes the next luggage text.
     */
    private String freeAllowance;
    private String quantityCode;
    /**
     * Only getAuthorizedLuggage writes this field, so it holds the last text built and stays null
     * until that getter runs; there is no setter.
     */
    private String authorizedLuggage;

    public String getCompanyTitle()
    {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle)
    {
        this.companyTitle = companyTitle;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public String getFlightNumber()
    {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber)
    {
        this.flightNumber = flightNumber;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public String getDepartureDateTime()
    {
        return departureDateTime;
    }

    public void setDepartureDateTime(String departureDateTime)
    {
        this.departureDateTime = departureDateTime;
    }

    public String getOriginTerminal()
    {
        return originTerminal;
    }

    public void setOriginTerminal(String originTerminal)
    {
        this.originTerminal = originTerminal;
    }

    public String getOriginTitle()
    {
        return originTitle;
    }

    public void setOriginTitle(String originTitle)
    {
        this.originTitle = originTitle;
    }

    public String getOriginCode()
    {
        return originCode;
    }

    public void setOriginCode(String originCode)
    {
        this.originCode = originCode;
    }

    public String getArrivalDateTime()
    {
        return arrivalDateTime;
    }

    public void setArrivalDateTime(String arrivalDateTime)
    {
        this.arrivalDateTime = arrivalDateTime;
    }

    public String getDestinationTerminal()
    {
        return destinationTerminal;
    }

    public void setDestinationTerminal(String destinationTerminal)
    {
        this.destinationTerminal = destinationTerminal;
    }

    public String getDestinationTitle()
    {
        return destinationTitle;
    }

    public void setDestinationTitle(String destinationTitle)
    {
        this.destinationTitle = destinationTitle;
    }

    public String getDestinationCode()
    {
        return destinationCode;
    }

    public void setDestinationCode(String destinationCode)
    {
        this.destinationCode = destinationCode;
    }

    public String getAircraft()
    {
        return aircraft;
    }

    public void setAircraft(String aircraft)
    {
        this.aircraft = aircraft;
    }

    public String getCabinTitle()
    {
        return cabinTitle;
    }

    public void setCabinTitle(String cabinTitle)
    {
        this.cabinTitle = cabinTitle;
    }

    public String getCabinClass()
    {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass)
    {
        this.cabinClass = cabinClass;
    }

    public String getBookingClass()
    {
        return bookingClass;
    }

    public void setBookingClass(String bookingClass)
    {
        this.bookingClass = bookingClass;
    }

    public String getFreeAllowance()
    {
        return freeAllowance;
    }

    public void setFreeAllowance(String freeAllowance)
    {
        this.freeAllowance = freeAllowance;
    }

    public String getQuantityCode()
    {
        return quantityCode;
    }

    public void setQuantityCode(String quantityCode)
    {
        this.quantityCode = quantityCode;
    }

    /**
     * Builds the baggage text as freeAllowance, then a space, then a French unit label chosen by
     * quantityCode. For example, allowance "2" with code "N" gives "2 Pièce(s)", and "23" with
     * "700" gives "23 Kg".
     */
    public String getAuthorizedLuggage()
    {
        // String concatenation turns a null freeAllowance into the text "null", so the result
        // would start with "null ".
        String luggageText = freeAllowance + " ";
        String unitText = "";
        // A switch on a String calls hashCode on it, so a null quantityCode throws
        // NullPointerException before any case is tested.
        switch (quantityCode)
        {
            // Matching is exact and case-sensitive, so a lowercase "n" matches no case.
            case "C":
                unitText = "Charge Spéciale";
                break;

            case "S":
                unitText = "Taille";
                break;

            case "W":
                unitText = "Poids";
                break;

            case "V":
                unitText = "Valeur";
                break;

            case "N":
                unitText = "Pièce(s)";
                break;

            case "700":
                unitText = "Kg";
                break;

            case "701":
                unitText = "Livres";
                break;

            case "702":
                unitText = "Nil";
                break;
        }

        // Any code not listed leaves unitText empty, so the result ends in a bare space: "30" with
        // code "X" gives "30 ". The text is stored in the field before it is returned.
        authorizedLuggage = luggageText + unitText;
        return authorizedLuggage;
    }
}
