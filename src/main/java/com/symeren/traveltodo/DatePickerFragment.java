package com.symeren.traveltodo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment
{
    private Date date;
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener)
    {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.date = date;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new DatePickerDialog(getActivity(), listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }
}
