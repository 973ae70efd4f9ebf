/*
 * Fills twenty-five view fields of the payment screen by id lookup and nulls the same fields on
 * unbind. These are the hotel, rate and customer text, the payment radio buttons and checkboxes,
 * the buttons, three layouts and the scroll view. All lookups run in the constructor in a fixed
 * order, so the first missing view stops the binding there. The target reference is the only state
 * and marks whether the binding is still live.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is what a repeated unbind detects.
   */
  private PaymentActivity target;

  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Defaults the search root to the window's decor view, so this must run after the layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A view missing from the source, or one of another class than requested, makes its lookup
   * throw, so the layout must contain every id below.
   */
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.tvHotelTitle = Utils.findRequiredViewAsType(source, R.id.tvHotelTitle, "field 'tvHotelTitle'", RobotoTextView.class);
    target.tvRateForAndNights = Utils.findRequiredViewAsType(source, R.id.tvRateForAndNights, "field 'tvRateForAndNights'", RobotoTextView.class);
    target.tvDatesAndRooms = Utils.findRequiredViewAsType(source, R.id.tvDatesAndRooms, "field 'tvDatesAndRooms'", RobotoTextView.class);
    target.tvCancelDate = Utils.findRequiredViewAsType(source, R.id.tvCancelDate, "field 'tvCancelDate'", RobotoTextView.class);
    target.tvRateOfDay = Utils.findRequiredViewAsType(source, R.id.tvRateOfDay, "field 'tvRateOfDay'", RobotoTextView.class);
    target.tvRateAfterDiscount = Utils.findRequiredViewAsType(source, R.id.tvRateAfterDiscount, "field 'tvRateAfterDiscount'", RobotoTextView.class);
    target.lblIsOnRequest = Utils.findRequiredViewAsType(source, R.id.lblIsOnRequest, "field 'lblIsOnRequest'", RobotoTextView.class);
    target.tvSupplement = Utils.findRequiredViewAsType(source, R.id.tvSupplement, "field 'tvSupplement'", RobotoTextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", RobotoTextView.class);
    target.tvCustomerEmail = Utils.findRequiredViewAsType(source, R.id.tvCustomerEmail, "field 'tvCustomerEmail'", RobotoTextView.class);
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'btnConnect'", Button.class);
    target.tvStamp = Utils.findRequiredViewAsType(source, R.id.tvStamp, "field 'tvStamp'", RobotoTextView.class);
    target.rdOnline = Utils.findRequiredViewAsType(source, R.id.rdOnline, "field 'rdOnline'", RadioButton.class);
    target.rdOffline = Utils.findRequiredViewAsType(source, R.id.rdOffline, "field 'rdOffline'", RadioButton.class);
    target.cbCardSight = Utils.findRequiredViewAsType(source, R.id.cbCardSight, "field 'cbCardSight'", CheckBox.class);
    target.cbCGV = Utils.findRequiredViewAsType(source, R.id.cbCGV, "field 'cbCGV'", CheckBox.class);
    target.tvCGV = Utils.findRequiredViewAsType(source, R.id.tvCGV, "field 'tvCGV'", RobotoTextView.class);
    // btnPay is the one field whose name differs from its id, btn_pay_now, so renaming either side
    // needs care here.
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay_now, "field 'btnPay'", Button.class);
    target.tvPickTravelFile = Utils.findRequiredViewAsType(source, R.id.tvPickTravelFile, "field 'tvPickTravelFile'", RobotoTextView.class);
    target.tvPickPaymentPoint = Utils.findRequiredViewAsType(source, R.id.tvPickPaymentPoint, "field 'tvPickPaymentPoint'", RobotoTextView.class);
    target.lytPaymentPoints = Utils.findRequiredViewAsType(source, R.id.lytPaymentPoints, "field 'lytPaymentPoints'", LinearLayout.class);
    target.lytPaymentOptions = Utils.findRequiredViewAsType(source, R.id.lytPaymentOptions, "field 'lytPaymentOptions'", LinearLayout.class);
    target.lytConditions = Utils.findRequiredViewAsType(source, R.id.lytConditions, "field 'lytConditions'", LinearLayout.class);
    target.lblInfoClient = Utils.findRequiredViewAsType(source, R.id.lblInfoClient, "field 'lblInfoClient'", RobotoTextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // The guard makes a second unbind fail loudly instead of nulling fields that were never
    // rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object stops holding the
    // activity even if clearing fails partway.
    this.target = null;

    // This list mirrors the constructor's lookups one to one. A field added above needs a matching
    // line here, or the activity keeps that view after unbind.
    target.tvHotelTitle = null;
    target.tvRateForAndNights = null;
    target.tvDatesAndRooms = null;
    target.tvCancelDate = null;
    target.tvRateOfDay = null;
    target.tvRateAfterDiscount = null;
    target.lblIsOnRequest = null;
    target.tvSupplement = null;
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
