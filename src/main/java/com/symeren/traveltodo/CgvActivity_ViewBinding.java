/*
 * Binds CgvActivity's WebView field by its id, searching the window's decor view by default.
 * unbind sets the field to null and refuses to run a second time.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CgvActivity_ViewBinding implements Unbinder {
  private CgvActivity target;

  public CgvActivity_ViewBinding(CgvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CgvActivity_ViewBinding(CgvActivity target, View source) {
    this.target = target;

    target.wvCgv = Utils.findRequiredViewAsType(source, R.id.wvCgv, "field 'wvCgv'", WebView.class);
  }

  @Override
  public void unbind() {
    CgvActivity target = this.target;
    // Repeated unbinding is treated as an error instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvCgv = null;
  }
}
