/*
 * Connects the picker activity's annotated fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each field is looked up by id and checked against its declared type,
 * and a missing view or a wrong type stops binding with an exception that names the field. unbind
 * nulls every field and clears target, so a second call throws.
 */
package com.symeren.traveltodo;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

public class FlightPassengersPickerActivity_ViewBinding implements Unbinder {
  private FlightPassengersPickerActivity target;

  public FlightPassengersPickerActivity_ViewBinding(FlightPassengersPickerActivity target) {
    // The decor view exists only once the activity has a window, so this form needs the content
    // view already set.
    this(target, target.getWindow().getDecorView());
  }

  public FlightPassengersPickerActivity_ViewBinding(FlightPassengersPickerActivity target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent from the layout.
    target.tvFlPaAdults = Utils.findRequiredViewAsType(source, R.id.tvFlPaAdults, "field 'tvFlPaAdults'", RobotoTextView.class);
    target.tvFlPaChildren = Utils.findRequiredViewAsType(source, R.id.tvFlPaChildren, "field 'tvFlPaChildren'", RobotoTextView.class);
    target.tvFlPaInfants = Utils.findRequiredViewAsType(source, R.id.tvFlPaInfants, "field 'tvFlPaInfants'", RobotoTextView.class);
    target.btnAddAdult = Utils.findRequiredViewAsType(source, R.id.btn_fl_add_adult, "field 'btnAddAdult'", AppCompatButton.class);
    target.btnAddChildren = Utils.findRequiredViewAsType(source, R.id.btn_fl_add_children, "field 'btnAddChildren'", AppCompatButton.class);
    target.btnAddInfants = Utils.findRequiredViewAsType(source, R.id.btn_fl_add_infants, "field 'btnAddInfants'", AppCompatButton.class);
    target.btnSubAdult = Utils.findRequiredViewAsType(source, R.id.btn_fl_sub_adult, "field 'btnSubAdult'", AppCompatButton.class);
    target.btnSubChildren = Utils.findRequiredViewAsType(source, R.id.btn_fl_sub_children, "field 'btnSubChildren'", AppCompatButton.class);
    target.btnSubInfants = Utils.findRequiredViewAsType(source, R.id.btn_fl_sub_infants, "field 'btnSubInfants'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    FlightPassengersPickerActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFlPaAdults = null;
    target.tvFlPaChildren = null;
    target.tvFlPaInfants = null;
    target.btnAddAdult = null;
    target.btnAddChildren = null;
    target.btnAddInfants = null;
    target.btnSubAdult = null;
    target.btnSubChildren = null;
    target.btnSubInfants = null;
  }
}
