/*
 * An AppCompatEditText that adds nothing, built from a context and XML attributes.
 */
package com.symeren.traveltodo.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText
{
    public MyEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
