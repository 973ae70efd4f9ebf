/*
 * Binds the payment activity's fields to the views in its layout: text labels, an image, two
 * buttons, two radio buttons, two checkboxes, three linear layouts and a scroll view. As with the
 * picker binding, the constructor looks up every view by id and checks its type, and unbind nulls
 * them all. A layout that lacks any of these ids fails the whole binding, so the fields and the
 * layout must be changed together.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

public class FlightPaymentActivity_ViewBinding implements Unbinder {
  private FlightPaymentActivity target;

  /**
   * Uses the window's decor view as the root, so it must be called after the activity's content
   * view is set.
   */
  public FlightPaymentActivity_ViewBinding(FlightPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written; the first missing or mistyped view aborts the constructor
   * and leaves every later field unset.
   */
  public FlightPaymentActivity_ViewBinding(FlightPaymentActivity target, View source) {
    this.target = target;

    // These four header ids, along with ivTripType, are the same ones FlightSearchResultsFragment
    // binds for its header.
    target.tvHeaderOrigin = Utils.findRequiredViewAsType(source, R.id.tvHeaderOrigin, "field 'tvHeaderOrigin'", RobotoTextView.class);
    target.tvHeaderDest = Utils.findRequiredViewAsType(source, R.id.tvHeaderDest, "field 'tvHeaderDest'", RobotoTextView.class);
    target.tvTripDates = Utils.findRequiredViewAsType(source, R.id.tvTripDates, "field 'tvTripDates'", RobotoTextView.class);
    target.tvTripPassengers = Utils.findRequiredViewAsType(source, R.id.tvTripPassengers, "field 'tvTripPassengers'", RobotoTextView.class);
    target.ivTripType = Utils.findRequiredViewAsType(source, R.id.ivTripType, "field 'ivTripType'", ImageView.class);
    target.tvPriceHt = Utils.findRequiredViewAsType(source, R.id.tvPriceHt, "field 'tvPriceHt'", RobotoTextView.class);
    target.tvTaxes = Utils.findRequiredViewAsType(source, R.id.tvTaxes, "field 'tvTaxes'", RobotoTextView.class);
    target.tvFees = Utils.findRequiredViewAsType(source, R.id.tvFees, "field 'tvFees'", RobotoTextView.class);
    target.tvPriceTTC = Utils.findRequiredViewAsType(source, R.id.tvPriceTTC, "field 'tvPriceTTC'", RobotoTextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", RobotoTextView.class);
    target.tvCustomerEmail = Utils.findRequiredViewAsType(source, R.id.tvCustomerEmail, "field 'tvCustomerEmail'", RobotoTextView.class);
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'btnConnect'", Button.class);
    target.tvStamp = Utils.findRequiredViewAsType(source, R.id.tvStamp, "field 'tvStamp'", RobotoTextView.class);
    target.rdOnline = Utils.findRequiredViewAsType(source, R.id.rdOnline, "field 'rdOnline'", RadioButton.class);
    target.rdOffline = Utils.findRequiredViewAsType(source, R.id.rdOffline, "field 'rdOffline'", RadioButton.class);
    target.cbCardSight = Utils.findRequiredViewAsType(source, R.id.cbCardSight, "field 'cbCardSight'", CheckBox.class);
    target.cbCGV = Utils.findRequiredViewAsType(source, R.id.cbCGV, "field 'cbCGV'", CheckBox.class);
    target.tvCGV = Utils.findRequiredViewAsType(source, R.id.tvCGV, "field 'tvCGV'", RobotoTextView.class);
    // The field name differs from its id: btnPay is found under btn_pay_now, so renaming either
    // side means editing this line.
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay_now, "field 'btnPay'", Button.class);
    target.tvPickTravelFile = Utils.findRequiredViewAsType(source, R.id.tvPickTravelFile, "field 'tvPickTravelFile'", RobotoTextView.class);
    target.tvPickPaymentPoint = Utils.findRequiredViewAsType(source, R.id.tvPickPaymentPoint, "field 'tvPickPaymentPoint'", RobotoTextView.class);
    target.lytPaymentPoints = Utils.findRequiredViewAsType(source, R.id.lytPaymentPoints, "field 'lytPaymentPoints'", LinearLayout.class);
    target.lytPaymentOptions = Utils.findRequiredViewAsType(source, R.id.lytPaymentOptions, "field 'lytPaymentOptions'", LinearLayout.class);
    target.lytConditions = Utils.findRequiredViewAsType(source, R.id.lytConditions, "field 'lytConditions'", LinearLayout.class);
    target.lblInfoClient = Utils.findRequiredViewAsType(source, R.id.lblInfoClient, "field 'lblInfoClient'", RobotoTextView.class);
    // scroll is bound as a ScrollView, so a layout that puts another kind of container under this
    // id fails the type check.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below can still reach
    // the activity after the binding marks itself unbound.
    FlightPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderOrigin = null;
    target.tvHeaderDest = null;
    target.tvTripDates = null;
    target.tvTripPassengers = null;
    target.ivTripType = null;
    target.tvPriceHt = null;
    target.tvTaxes = null;
    target.tvFees = null;
    target.tvPriceTTC = null;
    target.tvCustomerName = null;
    target.tvCustomerEmail = null;
    target.btnConnect = null;
    target.tvStamp = null;
    target.rdOnline = null;
    target.rdOffline = null;
    target.cbCardSight = null;
    target.cbCGV = null;
    target.tvCGV = null;
    target.btnPay = null;
    target.tvPickTravelFile = null;
    target.tvPickPaymentPoint = null;
    target.lytPaymentPoints = null;
    target.lytPaymentOptions = null;
    target.lytConditions = null;
    target.lblInfoClient = null;
    target.scroll = null;
  }
}
