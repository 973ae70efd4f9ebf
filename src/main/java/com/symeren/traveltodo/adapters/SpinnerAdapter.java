/*
 * Array adapter for string spinners that draws both the closed selection and the drop-down rows in
 * the Roboto-Light font from the app's assets. The font is loaded once in the constructor and
 * reused for every row. The casts in both methods require the row layout's root view to be a
 * TextView.
 */
package com.symeren.traveltodo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String>{

    Typeface font;
    public SpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {

        super(context, textViewResourceId, objects);

        font = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=super.getView(position, convertView, parent);

        ((TextView) v).setTypeface(font);

        return v;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v =super.getDropDownView(position, convertView, parent);

        ((TextView) v).setTypeface(font);

        return v;
    }
}
