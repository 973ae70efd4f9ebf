/*
 * Connects the eight views of the home layout to the fields of HomeFragment and releases them
 * again. The constructor must run against the inflated view before the fragment uses any of these
 * fields. unbind clears exactly the same set, so adding a field means editing both places.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

import ir.apend.slider.ui.Slider;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The field promoList is bound from the id promotionList; the quoted text names the field in
    // the failure message when the view is missing or is of another class.
    target.promoList = Utils.findRequiredViewAsType(source, R.id.promotionList, "field 'promoList'", RecyclerView.class);
    target.ibHotels = Utils.findRequiredViewAsType(source, R.id.ibHotels, "field 'ibHotels'", Button.class);
    target.ibFlights = Utils.findRequiredViewAsType(source, R.id.ibFlights, "field 'ibFlights'", Button.class);
    target.ibAgencies = Utils.findRequiredViewAsType(source, R.id.ibAgencies, "field 'ibAgencies'", Button.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", RobotoTextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.sldrMain = Utils.findRequiredViewAsType(source, R.id.sldrMain, "field 'sldrMain'", Slider.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoList = null;
    target.ibHotels = null;
    target.ibFlights = null;
    target.ibAgencies = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
    target.swipeContainer = null;
    target.sldrMain = null;
  }
}
