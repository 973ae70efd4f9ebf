/*
 * Wires the views of a flight search results layout into the matching fields of
 * FlightSearchResultsFragment and clears them again. The constructor looks up each view in the
 * inflated source view, and unbind nulls the same six fields, so the two lists must be kept in
 * step.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

public class FlightSearchResultsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks this binding as spent.
   */
  private FlightSearchResultsFragment target;

  @UiThread
  public FlightSearchResultsFragment_ViewBinding(FlightSearchResultsFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife fails with the quoted field name in its message if the
    // id is absent or the view is not of the given class.
    target.lstFlightResults = Utils.findRequiredViewAsType(source, R.id.lstFlightResults, "field 'lstFlightResults'", RecyclerView.class);
    target.tvHeaderOrigin = Utils.findRequiredViewAsType(source, R.id.tvHeaderOrigin, "field 'tvHeaderOrigin'", RobotoTextView.class);
    target.tvHeaderDest = Utils.findRequiredViewAsType(source, R.id.tvHeaderDest, "field 'tvHeaderDest'", RobotoTextView.class);
    target.tvTripDates = Utils.findRequiredViewAsType(source, R.id.tvTripDates, "field 'tvTripDates'", RobotoTextView.class);
    target.tvTripPassengers = Utils.findRequiredViewAsType(source, R.id.tvTripPassengers, "field 'tvTripPassengers'", RobotoTextView.class);
    target.ivTripType = Utils.findRequiredViewAsType(source, R.id.ivTripType, "field 'ivTripType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightSearchResultsFragment target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lstFlightResults = null;
    target.tvHeaderOrigin = null;
    target.tvHeaderDest = null;
    target.tvTripDates = null;
    target.tvTripPassengers = null;
    target.ivTripType = null;
  }
}
