/*
 * ButterKnife binding for AgenciesFragment. The constructor looks up agenciesList in the given
 * view and assigns it. unbind nulls that field and clears target.
 */
package com.symeren.traveltodo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AgenciesFragment_ViewBinding implements Unbinder {
  private AgenciesFragment target;

  public AgenciesFragment_ViewBinding(AgenciesFragment target, View source) {
    this.target = target;

    target.agenciesList = Utils.findRequiredViewAsType(source, R.id.agenciesList, "field 'agenciesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AgenciesFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agenciesList = null;
  }
}
