/*
 * Builds an untitled, non-cancelable dialog showing a spinner above centred lines of text, one for
 * each non-empty argument in the order message, destination, passengers, dates.
 */
package com.symeren.traveltodo.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TraveltodoProgressDialog extends Dialog
{
    public TraveltodoProgressDialog(Context context, String message, String destination, String passengers, String dates)
    {
        super(context);
        // requestWindowFeature must run before setContentView, so it comes first in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        for (String text : new String[]{message, destination, passengers, dates})
        {
            // Null or empty strings are skipped, so no blank rows appear.
            if (text == null || text.isEmpty()) continue;
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            layout.addView(tv);
        }
        setContentView(layout);
    }
}
