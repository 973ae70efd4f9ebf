/*
 * Stand-in for SublimePicker's picker view (com.appeaser.sublimepickerlibrary, not served by any registry here),
 * built on the platform's DatePicker. It opens on the date(s) of its SublimeOptions; for a range it asks for the first
 * date, then the second (not before the first); OK answers the listener with the SelectedDate, Cancel cancels.
 */
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends LinearLayout
{
    private final TextView title;
    private final DatePicker datePicker;
    private final Button okButton;
    private final Button cancelButton;
    private Calendar firstDate;

    public SublimePicker(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setPadding(32, 24, 32, 0);
        addView(title);
        datePicker = new DatePicker(context);
        addView(datePicker);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        buttons.addView(cancelButton);
        okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        buttons.addView(okButton);
        addView(buttons);
    }

    public void initializePicker(final SublimeOptions options, final SublimeListenerAdapter listener)
    {
        final boolean range = options.canPickDateRange();
        title.setText(range ? "Date de départ" : "Date");
        show(options.getStartDate());

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onCancelled();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar picked = Calendar.getInstance();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (!range)
                {
                    // Hour and minute are always -1 and no recurrence is set, because this stub
                    // shows only a date picker. The library's picker can also show a time picker
                    // and a recurrence picker.
                    listener.onDateTimeRecurrenceSet(SublimePicker.this, new SelectedDate(picked), -1, -1,
                            SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                }
                else if (firstDate == null)
                {
                    // A range takes two OK presses on separate dates here. The library's picker
                    // selects a range on one calendar.
                    firstDate = picked;
                    title.setText("Date de retour");
                    datePicker.setMinDate(picked.getTimeInMillis());
                    show(options.getEndDate().before(picked) ? picked : options.getEndDate());
                }
                else
                {
                    listener.onDateTimeRecurrenceSet(SublimePicker.this, new SelectedDate(firstDate, picked), -1, -1,
                            SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                }
            }
        });
    }

    private void show(Calendar date)
    {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
