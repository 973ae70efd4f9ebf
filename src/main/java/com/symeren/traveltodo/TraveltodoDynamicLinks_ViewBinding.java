/*
 * Fills TraveltodoDynamicLinks' coordinator layout and toolbar fields by resource ID, searching
 * the window's decor view unless another root is given, and nulls them again on unbind.
 */
package com.symeren.traveltodo;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TraveltodoDynamicLinks_ViewBinding implements Unbinder {
  private TraveltodoDynamicLinks target;

  public TraveltodoDynamicLinks_ViewBinding(TraveltodoDynamicLinks target) {
    this(target, target.getWindow().getDecorView());
  }

  public TraveltodoDynamicLinks_ViewBinding(TraveltodoDynamicLinks target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.lytCoord, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TraveltodoDynamicLinks target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
  }
}
