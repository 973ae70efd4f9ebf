/*
 * Pairs a note with the reviewer who gave it, both strings that stay null until set; the note is
 * text, so any numeric use needs parsing.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class Review implements Serializable
{
    private String note;
    private String reviewer;

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getReviewer()
    {
        return reviewer;
    }

    public void setReviewer(String reviewer)
    {
        this.reviewer = reviewer;
    }
}
