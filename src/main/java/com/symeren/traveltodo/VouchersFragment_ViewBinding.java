/*
 * Assigns VouchersFragment's list and empty-state views from the fragment's inflated layout and
 * clears them on unbind. unbind works once and throws IllegalStateException if called again.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VouchersFragment_ViewBinding implements Unbinder {
  private VouchersFragment target;

  public VouchersFragment_ViewBinding(VouchersFragment target, View source) {
    this.target = target;

    target.vouchersList = Utils.findRequiredViewAsType(source, R.id.vouchersList, "field 'vouchersList'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VouchersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as released for the check above.
    this.target = null;

    target.vouchersList = null;
    target.rlEmpty = null;
  }
}
