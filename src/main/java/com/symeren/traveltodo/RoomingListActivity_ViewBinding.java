/*
 * Connects RoomingListActivity's view fields to the views in its layout and later releases them,
 * in the form ButterKnife expects of an Unbinder. The one-argument constructor takes the window's
 * decor view and hands it to the two-argument one, which resolves each field by resource ID.
 * unbind clears the same fields and can run only once.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

public class RoomingListActivity_ViewBinding implements Unbinder {
  private RoomingListActivity target;

  /**
   * Uses the whole window as the search root, so it must run after the activity's content view is
   * set, or the required lookups fail.
   */
  public RoomingListActivity_ViewBinding(RoomingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomingListActivity_ViewBinding(RoomingListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or the view is not of
    // the given class, so the layout and the field types must stay in step.
    target.tvHotelTitle = Utils.findRequiredViewAsType(source, R.id.tvHotelTitle, "field 'tvHotelTitle'", RobotoTextView.class);
    target.tvRateForAndNights = Utils.findRequiredViewAsType(source, R.id.tvRateForAndNights, "field 'tvRateForAndNights'", RobotoTextView.class);
    target.tvDatesAndRooms = Utils.findRequiredViewAsType(source, R.id.tvDatesAndRooms, "field 'tvDatesAndRooms'", RobotoTextView.class);
    target.tvCancelDate = Utils.findRequiredViewAsType(source, R.id.tvCancelDate, "field 'tvCancelDate'", RobotoTextView.class);
    target.tvRateOfDay = Utils.findRequiredViewAsType(source, R.id.tvRateOfDay, "field 'tvRateOfDay'", RobotoTextView.class);
    target.lblIsOnRequest = Utils.findRequiredViewAsType(source, R.id.lblIsOnRequest, "field 'lblIsOnRequest'", RobotoTextView.class);
    target.btnBookNow = Utils.findRequiredViewAsType(source, R.id.btn_book_now, "field 'btnBookNow'", Button.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.lytRoomsHolder = Utils.findRequiredViewAsType(source, R.id.lytRoomsHolder, "field 'lytRoomsHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RoomingListActivity target = this.target;
    // A second call finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHotelTitle = null;
    target.tvRateForAndNights = null;
    target.tvDatesAndRooms = null;
    target.tvCancelDate = null;
    target.tvRateOfDay = null;
    target.lblIsOnRequest = null;
    target.btnBookNow = null;
    target.scroll = null;
    target.lytRoomsHolder = null;
  }
}
