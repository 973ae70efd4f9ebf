/*
 * Stand-in for SublimePicker's SublimeRecurrencePicker (com.appeaser.sublimepickerlibrary, not served by any registry
 * here): only its RecurrenceOption, which the picker's callback hands on. Traveltodo picks no recurrence.
 */
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker
{
    /**
     * Only DOES_NOT_REPEAT here; the library also lists repeating options.
     */
    public enum RecurrenceOption
    {
        DOES_NOT_REPEAT
    }
}
