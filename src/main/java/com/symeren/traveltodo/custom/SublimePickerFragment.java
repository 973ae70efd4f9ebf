/*
 * Hosts a SublimePicker in a dialog fragment, configured from the SublimeOptions parcelable stored
 * in the fragment arguments under SUBLIME_OPTIONS. It forwards the cancel or date-time-recurrence
 * result to an optional Callback and then dismisses itself. The callback lives in a plain field,
 * so setCallback must run before the user finishes picking.
 */
package com.symeren.traveltodo.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

public class SublimePickerFragment extends DialogFragment
{
    private Callback mCallback;

    /**
     * Receiver for the picker result; the picker instance passed to the library listener is
     * dropped when forwarding.
     */
    public interface Callback
    {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule);
    }

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        SublimePicker picker = new SublimePicker(getActivity());
        // The arguments Bundle must be set; with no arguments getArguments returns null and this
        // line throws a NullPointerException.
        SublimeOptions options = getArguments().getParcelable("SUBLIME_OPTIONS");

        picker.initializePicker(options, new SublimeListenerAdapter()
        {
            @Override
            public void onCancelled()
            {
                // A missing callback is tolerated: the dialog still closes, but the result is
                // lost.
                if (mCallback != null)
                {
                    mCallback.onCancelled();
                }
                dismiss();
            }

            @Override
            public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate, int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule)
            {
                if (mCallback != null)
                {
                    mCallback.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute, recurrenceOption, recurrenceRule);
                }
                dismiss();
            }
        });

        return picker;
    }
}
