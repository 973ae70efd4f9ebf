/*
 * Binds the flight search fragment's fields to views under a root view given by the caller. It
 * covers layouts, text labels, an image, a single-select toggle group, two spinners and a button.
 * Unlike the two activity bindings it has only the two-argument constructor, so the caller must
 * pass the fragment's inflated view as the root. unbind clears the fields and target, and it
 * throws on a repeat call.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

public class FlightSearchFragment_ViewBinding implements Unbinder {
  private FlightSearchFragment target;

  /**
   * source must contain every id below; binding against a root that lacks any of them throws
   * before the remaining fields are set.
   */
  public FlightSearchFragment_ViewBinding(FlightSearchFragment target, View source) {
    this.target = target;

    target.lytOrigin = Utils.findRequiredViewAsType(source, R.id.lytOrigin, "field 'lytOrigin'", LinearLayout.class);
    target.lytDestination = Utils.findRequiredViewAsType(source, R.id.lytDestination, "field 'lytDestination'", LinearLayout.class);
    target.tvOriginCode = Utils.findRequiredViewAsType(source, R.id.tvOriginCode, "field 'tvOriginCode'", RobotoTextView.class);
    target.tvOriginCity = Utils.findRequiredViewAsType(source, R.id.tvOriginCity, "field 'tvOriginCity'", RobotoTextView.class);
    target.tvDestinationCode = Utils.findRequiredViewAsType(source, R.id.tvDestinationCode, "field 'tvDestinationCode'", RobotoTextView.class);
    target.tvDestinationCity = Utils.findRequiredViewAsType(source, R.id.tvDestinationCity, "field 'tvDestinationCity'", RobotoTextView.class);
    target.ivTripIcon = Utils.findRequiredViewAsType(source, R.id.ivTripIcon, "field 'ivTripIcon'", ImageView.class);
    // The view under this id must be a SingleSelectToggleGroup from the togglebuttongroup library,
    // or a subclass of it, for the type check to pass.
    target.tgbTripType = Utils.findRequiredViewAsType(source, R.id.tgbTripType, "field 'tgbTripType'", SingleSelectToggleGroup.class);
    target.lytDepartureDate = Utils.findRequiredViewAsType(source, R.id.lytDepartureDate, "field 'lytDepartureDate'", LinearLayout.class);
    target.tvDepartureDate = Utils.findRequiredViewAsType(source, R.id.tvDepartureDate, "field 'tvDepartureDate'", RobotoTextView.class);
    target.tvDepartureDateDow = Utils.findRequiredViewAsType(source, R.id.tvDepartureDateDow, "field 'tvDepartureDateDow'", RobotoTextView.class);
    target.lytReturnDate = Utils.findRequiredViewAsType(source, R.id.lytReturnDate, "field 'lytReturnDate'", LinearLayout.class);
    target.tvReturnDate = Utils.findRequiredViewAsType(source, R.id.tvReturnDate, "field 'tvReturnDate'", RobotoTextView.class);
    target.tvReturnDateDow = Utils.findRequiredViewAsType(source, R.id.tvReturnDateDow, "field 'tvReturnDateDow'", RobotoTextView.class);
    target.tvTotalPassengers = Utils.findRequiredViewAsType(source, R.id.tvTotalPassengers, "field 'tvTotalPassengers'", RobotoTextView.class);
    // Both spinners are bound as plain Spinner, so any Spinner subclass in the layout also passes.
    target.spnCabinClass = Utils.findRequiredViewAsType(source, R.id.spnCabinClass, "field 'spnCabinClass'", Spinner.class);
    target.spnFlightType = Utils.findRequiredViewAsType(source, R.id.spnFlightType, "field 'spnFlightType'", Spinner.class);
    target.lytMoreOptions = Utils.findRequiredViewAsType(source, R.id.lytMoreOptions, "field 'lytMoreOptions'", LinearLayout.class);
    target.lytPassengers = Utils.findRequiredViewAsType(source, R.id.lytPassengers, "field 'lytPassengers'", LinearLayout.class);
    target.btnFlStartSearch = Utils.findRequiredViewAsType(source, R.id.btnFlStartSearch, "field 'btnFlStartSearch'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    // Same local-copy step as the other bindings: target is read, checked and cleared before the
    // fields are nulled, so unbind works only once.
    FlightSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so code that can run after unbind must not
    // touch them.
    target.lytOrigin = null;
    target.lytDestination = null;
    target.tvOriginCode = null;
    target.tvOriginCity = null;
    target.tvDestinationCode = null;
    target.tvDestinationCity = null;
    target.ivTripIcon = null;
    target.tgbTripType = null;
    target.lytDepartureDate = null;
    target.tvDepartureDate = null;
    target.tvDepartureDateDow = null;
    target.lytReturnDate = null;
    target.tvReturnDate = null;
    target.tvReturnDateDow = null;
    target.tvTotalPassengers = null;
    target.spnCabinClass = null;
    target.spnFlightType = null;
    target.lytMoreOptions = null;
    target.lytPassengers = null;
    target.btnFlStartSearch = null;
  }
}
