/*
 * Each tap on minus or plus steps the value by one, and setValue clamps every value into the
 * bounds. Holding a button does not repeat the step here, unlike the library, whose buttons keep
 * stepping while held.
 */
package com.michaelmuenzer.android.scrollablennumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeren.traveltodo.R;

/**
 * Stand-in for ScrollableNumberPicker (com.michaelmuenzer.android.scrollablennumberpicker), which no registry here
 * serves: a number between its bounds with a minus and a plus button. Only what the app calls (getValue, setValue)
 * and the attributes its layouts set (snp_minValue, snp_maxValue, snp_value).
 */
public class ScrollableNumberPicker extends LinearLayout
{
    private int minValue;
    private int maxValue;
    private int value;
    private final TextView tvValue;

    public ScrollableNumberPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollableNumberPicker);
        minValue = a.getInt(R.styleable.ScrollableNumberPicker_snp_minValue, 0);
        maxValue = a.getInt(R.styleable.ScrollableNumberPicker_snp_maxValue, 10);
        int initial = a.getInt(R.styleable.ScrollableNumberPicker_snp_value, minValue);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.CENTER);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(tvValue);
        addView(plus);
        minus.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setValue(value - 1);
            }
        });
        plus.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setValue(value + 1);
            }
        });
        setValue(initial);
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        tvValue.setText(String.valueOf(this.value));
    }
}
