package com.symeren.traveltodo.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The forms' text field (passengers form). */
public class MyEditText extends AppCompatEditText
{
    public MyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
