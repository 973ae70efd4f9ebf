/*
 * Builds a dialog listing each form error as a line "field : message", then an OK button that
 * closes it; the whole view is made in the constructor from the list passed in.
 */
package com.symeren.traveltodo.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeren.traveltodo.definitions.FormError;

import java.util.ArrayList;

public class FormErrorDialog extends Dialog
{
    public FormErrorDialog(Context context, ArrayList<FormError> formErrors)
    {
        super(context);
        setTitle("Formulaire incomplet");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        // One row per error, in list order; an empty list leaves only the button.
        for (FormError formError : formErrors)
        {
            TextView tv = new TextView(context);
            tv.setText(formError.getField() + " : " + formError.getErrorMessage());
            layout.addView(tv);
        }
        Button btnOk = new Button(context);
        btnOk.setText("OK");
        // The button only dismisses; nothing is reported back to the caller.
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        layout.addView(btnOk);
        setContentView(layout);
    }
}
