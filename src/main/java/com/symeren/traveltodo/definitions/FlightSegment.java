/*
 * Describes one flight leg: flight id, operator, origin and destination, departure and arrival
 * date, time and terminal, equipment, cabin and booking class, and available seats. Every field is
 * a string kept exactly as set, with no parsing, so dates, times and seat counts carry whatever
 * format the caller gave. The terminals and the equipment have setters but no getters, so they
 * cannot be read back through this class.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightSegment implements Serializable
{
    private String flightId;
    private String operator;
    private String origin;
    /**
     * Date and time are separate strings, so combining or comparing them needs parsing elsewhere;
     * an arrival on a later day shows only by comparing arrivalDate with departDate.
     */
    private String departDate;
    private String departTime;
    private String departTerminal;
    private String destination;
    private String arrivalDate;
    private String arrivalTime;
    private String arrivalTerminal;
    private String equipment;
    private String cabinClass;
    private String bookingClass;
    /**
     * The seat count is text, so it can be shown as-is but needs parsing, which may throw, before
     * any numeric comparison.
     */
    private String availableSeats;

    public String getFlightId()
    {
        return flightId;
    }

    public void setFlightId(String flightId)
    {
        this.flightId = flightId;
    }

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public String getOrigin()
    {
        return origin;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public String getDepartDate()
    {
        return departDate;
    }

    public void setDepartDate(String departDate)
    {
        this.departDate = departDate;
    }

    public String getDepartTime()
    {
        return departTime;
    }

    public void setDepartTime(String departTime)
    {
        this.departTime = departTime;
    }

    public void setDepartTerminal(String departTerminal)
    {
        this.departTerminal = departTerminal;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public String getArrivalDate()
    {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate)
    {
        this.arrivalDate = arrivalDate;
    }

    public String getArrivalTime()
    {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime)
    {
        this.arrivalTime = arrivalTime;
    }

    public void setArrivalTerminal(String arrivalTerminal)
    {
        this.arrivalTerminal = arrivalTerminal;
    }

    public void setEquipment(String equipment)
    {
        this.equipment = equipment;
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

    public String getAvailableSeats()
    {
        return availableSeats;
    }

    public void setAvailableSeats(String availableSeats)
    {
        this.availableSeats = availableSeats;
    }
}
