/*
 * Describes one boarding option: an id, an index, a title, availability and code strings, a rate
 * and a cancellation date, all stored as given.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class Boarding implements Serializable
{
    private int id;
    /**
     * Set separately from id and never checked against it; there is no getter, so it cannot be
     * read back here.
     */
    private int boardingIndex;
    private String title;
    private String available;
    private String avCode;
    /**
     * Kept as a string, so numeric use needs parsing; Float.parseFloat throws on null or
     * non-numeric text.
     */
    private String rate;
    private String cancellationDate;

    public void setId(int id)
    {
        this.id = id;
    }

    public void setBoardingIndex(int boardingIndex)
    {
        this.boardingIndex = boardingIndex;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setAvailable(String available)
    {
        this.available = available;
    }

    public void setAvCode(String avCode)
    {
        this.avCode = avCode;
    }

    public String getRate()
    {
        return rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public void setCancellationDate(String cancellationDate)
    {
        this.cancellationDate = cancellationDate;
    }

    public int getId()
    {
        return id;
    }

    public String getAvCode()
    {
        return avCode;
    }

    public String getCancellationDate()
    {
        return cancellationDate;
    }
}
