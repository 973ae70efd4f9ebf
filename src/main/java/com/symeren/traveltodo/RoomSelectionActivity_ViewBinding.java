/*
 * Fills RoomSelectionActivity's four view fields with views found under a root view, then clears
 * them on unbind. The one-argument constructor searches the activity's whole window. unbind() may
 * run only once; a second call throws IllegalStateException.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

public class RoomSelectionActivity_ViewBinding implements Unbinder {
  private RoomSelectionActivity target;

  public RoomSelectionActivity_ViewBinding(RoomSelectionActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public RoomSelectionActivity_ViewBinding(RoomSelectionActivity target, View source) {
    this.target = target;

    target.tvHotelTitle = Utils.findRequiredViewAsType(source, R.id.tvHotelTitle, "field 'tvHotelTitle'", RobotoTextView.class);
    target.lytRoomsChoice = Utils.findRequiredViewAsType(source, R.id.lytRoomsChoice, "field 'lytRoomsChoice'", LinearLayout.class);
    target.tvTotalRate = Utils.findRequiredViewAsType(source, R.id.tvTotalRate, "field 'tvTotalRate'", RobotoTextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    RoomSelectionActivity target = this.target;
    // The nulled target field also serves as the already-unbound flag, so a repeated unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHotelTitle = null;
    target.lytRoomsChoice = null;
    target.tvTotalRate = null;
    target.btnContinue = null;
  }
}
