/*
 * Binds the two view fields of FlightSearchResultsAdapter.ResultHolder to views looked up by id in
 * a result row, and clears them again on unbind. A lookup fails with an exception when its id is
 * absent or the view has another type.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;

public class FlightSearchResultsAdapter$ResultHolder_ViewBinding implements Unbinder {
  private FlightSearchResultsAdapter.ResultHolder target;

  public FlightSearchResultsAdapter$ResultHolder_ViewBinding(FlightSearchResultsAdapter.ResultHolder target,
      View source) {
    this.target = target;

    target.lytFlightResultHolder = Utils.findRequiredViewAsType(source, R.id.lytFlightResultHolder, "field 'lytFlightResultHolder'", LinearLayout.class);
    target.crdResultRow = Utils.findRequiredViewAsType(source, R.id.crdResultRow, "field 'crdResultRow'", CardView.class);
  }

  @Override
  public void unbind() {
    FlightSearchResultsAdapter.ResultHolder target = this.target;
    // unbind may run only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytFlightResultHolder = null;
    target.crdResultRow = null;
  }
}
