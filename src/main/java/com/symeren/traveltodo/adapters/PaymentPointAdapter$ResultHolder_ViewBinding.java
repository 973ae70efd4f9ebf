/*
 * Looks up each view that a PaymentPointAdapter.ResultHolder needs in a payment point row and
 * stores it in the holder's fields, then clears those fields on unbind. The constructor does every
 * lookup at once through ButterKnife's Utils.findRequiredViewAsType, so a missing id or a view of
 * another type fails when the holder is built, not later during a bind.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;
import com.devspark.robototextview.widget.RobotoTextView;

public class PaymentPointAdapter$ResultHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private PaymentPointAdapter.ResultHolder target;

  public PaymentPointAdapter$ResultHolder_ViewBinding(PaymentPointAdapter.ResultHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used only in the error message when this id is absent from
    // the row.
    target.tvPP = Utils.findRequiredViewAsType(source, R.id.tvPP, "field 'tvPP'", RobotoTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", RobotoTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", RobotoTextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", RobotoTextView.class);
    target.tvFax = Utils.findRequiredViewAsType(source, R.id.tvFax, "field 'tvFax'", RobotoTextView.class);
    target.ibCall = Utils.findRequiredViewAsType(source, R.id.ibCall, "field 'ibCall'", ImageView.class);
    target.ibLocation = Utils.findRequiredViewAsType(source, R.id.ibLocation, "field 'ibLocation'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaymentPointAdapter.ResultHolder target = this.target;
    // A second unbind throws instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPP = null;
    target.tvDistance = null;
    target.tvAddress = null;
    target.tvTel = null;
    target.tvFax = null;
    target.ibCall = null;
    target.ibLocation = null;
  }
}
