/*
 * Stand-in for SublimePicker's SublimeOptions (com.appeaser.sublimepickerlibrary, not served by any registry here):
 * only the members Traveltodo calls. The options handed to SublimePickerFragment in its arguments: which picker,
 * whether a date range may be picked, and the date(s) selected when the picker opens.
 */
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SublimeOptions implements Parcelable
{
    /**
     * Only DATE_PICKER here; the library's Picker also names the time and the recurrence picker.
     */
    public enum Picker
    {
        DATE_PICKER
    }

    public static final int ACTIVATE_DATE_PICKER = 0x01;

    private Picker pickerToShow = Picker.DATE_PICKER;
    private int displayOptions = ACTIVATE_DATE_PICKER;
    private boolean canPickDateRange;
    private long startDate = -1;
    private long endDate = -1;

    public SublimeOptions()
    {
    }

    public void setPickerToShow(Picker picker)
    {
        pickerToShow = picker;
    }

    public void setDisplayOptions(int options)
    {
        displayOptions = options;
    }

    public void setCanPickDateRange(boolean canPickDateRange)
    {
        this.canPickDateRange = canPickDateRange;
    }

    public boolean canPickDateRange()
    {
        return canPickDateRange;
    }

    /** The date selected when the picker opens. */
    public void setDateParams(Calendar date)
    {
        setDateParams(date, date);
    }

    /** The range selected when the picker opens. */
    public void setDateParams(Calendar start, Calendar end)
    {
        startDate = start.getTimeInMillis();
        endDate = end.getTimeInMillis();
    }

    /** The selected start date, today when none was set. */
    public Calendar getStartDate()
    {
        return calendar(startDate);
    }

    public Calendar getEndDate()
    {
        return calendar(endDate);
    }

    private static Calendar calendar(long millis)
    {
        Calendar calendar = Calendar.getInstance();
        if (millis >= 0)
        {
            calendar.setTimeInMillis(millis);
        }
        return calendar;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(pickerToShow.name());
        out.writeInt(displayOptions);
        out.writeInt(canPickDateRange ? 1 : 0);
        out.writeLong(startDate);
        out.writeLong(endDate);
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>()
    {
        @Override
        public SublimeOptions createFromParcel(Parcel in)
        {
            SublimeOptions options = new SublimeOptions();
            options.pickerToShow = Picker.valueOf(in.readString());
            options.displayOptions = in.readInt();
            options.canPickDateRange = in.readInt() == 1;
            options.startDate = in.readLong();
            options.endDate = in.readLong();
            return options;
        }

        @Override
        public SublimeOptions[] newArray(int size)
        {
            return new SublimeOptions[size];
        }
    };
}
