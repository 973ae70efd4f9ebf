/*
 * Binds the booking list and the empty-state layout of BookingsFragment by looking up their ids in
 * the inflated view. unbind sets both fields to null and refuses to run twice.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BookingsFragment_ViewBinding implements Unbinder {
  private BookingsFragment target;

  public BookingsFragment_ViewBinding(BookingsFragment target, View source) {
    this.target = target;

    // Both views are required, so a layout that lacks either id fails at bind time instead of
    // later.
    target.vouchersList = Utils.findRequiredViewAsType(source, R.id.vouchersList, "field 'vouchersList'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookingsFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vouchersList = null;
    target.rlEmpty = null;
  }
}
