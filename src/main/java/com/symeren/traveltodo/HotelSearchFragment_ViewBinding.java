/*
 * Binds the single category spinner of a hotel search fragment from its inflated view, and clears
 * that field on unbind.
 */
package com.symeren.traveltodo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public class HotelSearchFragment_ViewBinding implements Unbinder {
  private HotelSearchFragment target;

  /**
   * Only a source-view constructor exists, so the caller must pass the fragment's inflated root; a
   * missing spinner id makes the lookup fail.
   */
  public HotelSearchFragment_ViewBinding(HotelSearchFragment target, View source) {
    this.target = target;

    target.spnCategories = Utils.findRequiredViewAsType(source, R.id.spnCategories, "field 'spnCategories'", MaterialBetterSpinner.class);
  }

  @Override
  public void unbind() {
    HotelSearchFragment target = this.target;
    // A repeated unbind throws, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnCategories = null;
  }
}
