/*
 * Sets the passenger container field of FlightPassengersActivity when ButterKnife binds that
 * activity, and clears it again in unbind.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlightPassengersActivity_ViewBinding implements Unbinder {
	private FlightPassengersActivity target;

	@UiThread
	public FlightPassengersActivity_ViewBinding(FlightPassengersActivity target) {
		// Lookups start from the window's decor view, so setContentView must run before binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FlightPassengersActivity_ViewBinding(FlightPassengersActivity target, View source) {
		this.target = target;

		target.lytFlightPassengers = Utils.findRequiredViewAsType(source, R.id.lytFlightPassengers, "field 'lytFlightPassengers'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FlightPassengersActivity target = this.target;
		// The target is dropped before the field is cleared, so a second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lytFlightPassengers = null;
	}
}
