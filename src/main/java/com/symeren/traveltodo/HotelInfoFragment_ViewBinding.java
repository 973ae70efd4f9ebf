/*
 * Binds HotelInfoFragment's ten TextView fields to views found by id under a given root, and
 * clears them again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType,
 * which throws when the view is missing or has another type. The description string names the
 * failing field. unbind may run only once per instance.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotelInfoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment while bound; null once unbind has run, which is how a second unbind is
     * detected.
     */
    private HotelInfoFragment target;

    public HotelInfoFragment_ViewBinding(HotelInfoFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvCityCat = Utils.findRequiredViewAsType(source, R.id.tvCityCat, "field 'tvCityCat'", TextView.class);
        target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tvPromotion, "field 'tvPromotion'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvFacilities = Utils.findRequiredViewAsType(source, R.id.tvFacilities, "field 'tvFacilities'", TextView.class);
        target.tvRooms = Utils.findRequiredViewAsType(source, R.id.tvRooms, "field 'tvRooms'", TextView.class);
        target.tvBoards = Utils.findRequiredViewAsType(source, R.id.tvBoards, "field 'tvBoards'", TextView.class);
        target.tvSuppl = Utils.findRequiredViewAsType(source, R.id.tvSuppl, "field 'tvSuppl'", TextView.class);
        target.tvThemes = Utils.findRequiredViewAsType(source, R.id.tvThemes, "field 'tvThemes'", TextView.class);
        target.tvReductions = Utils.findRequiredViewAsType(source, R.id.tvReductions, "field 'tvReductions'", TextView.class);
    }

    @Override
    public void unbind() {
        HotelInfoFragment target = this.target;
        // A second unbind fails fast instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the inflated views after unbind.
        target.tvTitle = null;
        target.tvCityCat = null;
        target.tvPromotion = null;
        target.tvDescription = null;
        target.tvFacilities = null;
        target.tvRooms = null;
        target.tvBoards = null;
        target.tvSuppl = null;
        target.tvThemes = null;
        target.tvReductions = null;
    }
}
