/*
 * Wires the six form widgets of FlightOptionsActivity to their layout views when ButterKnife binds
 * that activity, and releases them again in unbind.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlightOptionsActivity_ViewBinding implements Unbinder {
	private FlightOptionsActivity target;

	@UiThread
	public FlightOptionsActivity_ViewBinding(FlightOptionsActivity target) {
		// With no root view given, lookups start at the window's decor view, so the activity's
		// content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FlightOptionsActivity_ViewBinding(FlightOptionsActivity target, View source) {
		this.target = target;

		// Each lookup throws if the ID is absent or the view is not of the given class; the quoted
		// text names the field in that error message.
		target.spnFlightDepDate = Utils.findRequiredViewAsType(source, R.id.spnFlightDepDate, "field 'spnFlightDepDate'", Spinner.class);
		target.spnFlightRetDate = Utils.findRequiredViewAsType(source, R.id.spnFlightRetDate, "field 'spnFlightRetDate'", Spinner.class);
		target.spnFlightFares = Utils.findRequiredViewAsType(source, R.id.spnFlightFares, "field 'spnFlightFares'", Spinner.class);
		target.spnFlightCompagnies = Utils.findRequiredViewAsType(source, R.id.spnFlightCompagnies, "field 'spnFlightCompagnies'", Spinner.class);
		target.swMixedCompanies = Utils.findRequiredViewAsType(source, R.id.swMixedCompnies, "field 'swMixedCompanies'", Switch.class);
		target.swAirportOnly = Utils.findRequiredViewAsType(source, R.id.swAirportOnly, "field 'swAirportOnly'", Switch.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FlightOptionsActivity target = this.target;
		// The target reference is cleared before the fields, so a second unbind call reaches this
		// check and throws instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.spnFlightDepDate = null;
		target.spnFlightRetDate = null;
		target.spnFlightFares = null;
		target.spnFlightCompagnies = null;
		target.swMixedCompanies = null;
		target.swAirportOnly = null;
	}
}
