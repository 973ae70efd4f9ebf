/*
 * Describes one flight itinerary: an int reference, a duration and stops as text, a mixed flag and
 * the ordered list of FlightSegment legs. Serializing it also writes the segment list.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightItinirary implements Serializable
{
    private int reference;
    private String duration;
    private String stops;
    private boolean mixed;
    /**
     * Stored and returned by reference, so outside changes to the list show here; null until
     * setSegments runs.
     */
    private ArrayList<FlightSegment> segments;

    public int getReference()
    {
        return reference;
    }

    public void setReference(int reference)
    {
        this.reference = reference;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public String getStops()
    {
        return stops;
    }

    public void setStops(String stops)
    {
        this.stops = stops;
    }

    public void setMixed(boolean mixed)
    {
        this.mixed = mixed;
    }

    public ArrayList<FlightSegment> getSegments()
    {
        return segments;
    }

    public void setSegments(ArrayList<FlightSegment> segments)
    {
        this.segments = segments;
    }
}
