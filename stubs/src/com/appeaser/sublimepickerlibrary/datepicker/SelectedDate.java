/*
 * Stand-in for SublimePicker's SelectedDate (com.appeaser.sublimepickerlibrary, not served by any registry here):
 * only the members Traveltodo calls. One picked date (SINGLE) or a first and second date (RANGE).
 */
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate
{
    public enum Type
    {
        SINGLE, RANGE
    }

    private final Type type;
    private final Calendar startDate;
    private final Calendar endDate;

    public SelectedDate(Calendar date)
    {
        type = Type.SINGLE;
        startDate = date;
        endDate = date;
    }

    public SelectedDate(Calendar startDate, Calendar endDate)
    {
        type = Type.RANGE;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Type getType()
    {
        return type;
    }

    public Calendar getStartDate()
    {
        return startDate;
    }

    public Calendar getEndDate()
    {
        return endDate;
    }
}
