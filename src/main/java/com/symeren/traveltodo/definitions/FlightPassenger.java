/*
 * Counts the passengers of a flight by age group.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class FlightPassenger implements Serializable
{
    private int adults;
    private int children;
    private int infants;

    public int getAdults()
    {
        return adults;
    }

    public void setAdults(int adults)
    {
        this.adults = adults;
    }

    public int getChildren()
    {
        return children;
    }

    public void setChildren(int children)
    {
        this.children = children;
    }

    public int getInfants()
    {
        return infants;
    }

    public void setInfants(int infants)
    {
        this.infants = infants;
    }

    /**
     * Sums the three counts, e.g. 2 adults, 1 child and 1 infant give 4; nothing stops a negative
     * count from lowering the total.
     */
    public int getTotalPassengers()
    {
        return adults + children + infants;
    }
}
