package com.symeren.traveltodo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker seeded with a given date. The listener lives only in a field, so after re-creation
 * it returns only when the opening activity implements the callback.
 */
public class DatePickerFragment extends DialogFragment
{
    private Date date;
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener)
    {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.date = date;
        fragment.listener = listener;
        // the date outlives a rotation or a restart in the arguments
        Bundle args = new Bundle();
        args.putSerializable("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        if (date == null)
        {
            // made again by the system: its date from the arguments, its listener the activity that opened it, if it is one
            date = (Date) getArguments().getSerializable("date");
            if (getActivity() instanceof DatePickerDialog.OnDateSetListener)
            {
                listener = (DatePickerDialog.OnDateSetListener) getActivity();
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects, so it is
        // passed without adjustment.
        return new DatePickerDialog(getActivity(), listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
}
