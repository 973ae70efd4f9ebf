/*
 * Binds tvFileName and lytVoucherFile of FlightsVouchersAdapter.ResultHolder to views looked up by
 * id in a voucher row, failing when an id is missing, and clears both on unbind.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;

public class FlightsVouchersAdapter$ResultHolder_ViewBinding implements Unbinder {
  private FlightsVouchersAdapter.ResultHolder target;

  public FlightsVouchersAdapter$ResultHolder_ViewBinding(FlightsVouchersAdapter.ResultHolder target,
      View source) {
    this.target = target;

    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.lytVoucherFile = Utils.findRequiredViewAsType(source, R.id.lytVoucherFile, "field 'lytVoucherFile'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FlightsVouchersAdapter.ResultHolder target = this.target;
    // Only one unbind is allowed; target is nulled on the first call, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.lytVoucherFile = null;
  }
}
