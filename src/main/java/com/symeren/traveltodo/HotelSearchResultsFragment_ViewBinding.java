/*
 * Connects a HotelSearchResultsFragment to its layout by finding each annotated view by id and
 * assigning it to the matching field, and sets those fields back to null on unbind.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class HotelSearchResultsFragment_ViewBinding implements Unbinder {
  private HotelSearchResultsFragment target;

  /**
   * Each lookup throws, naming the field, when the id is missing or the view has another type, so
   * a layout mismatch shows up at binding time.
   */
  public HotelSearchResultsFragment_ViewBinding(HotelSearchResultsFragment target, View source) {
    this.target = target;

    target.srList = Utils.findRequiredViewAsType(source, R.id.searchResultsList, "field 'srList'", RecyclerView.class);
    target.tbPlace = Utils.findRequiredViewAsType(source, R.id.tbPlace, "field 'tbPlace'", RobotoTextView.class);
    target.tbDate = Utils.findRequiredViewAsType(source, R.id.tbDate, "field 'tbDate'", RobotoTextView.class);
    target.tbPassengers = Utils.findRequiredViewAsType(source, R.id.tbPassengers, "field 'tbPassengers'", RobotoTextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", RobotoTextView.class);
    target.loadMoreProgress = Utils.findRequiredViewAsType(source, R.id.loadMoreProgress, "field 'loadMoreProgress'", SmoothProgressBar.class);
  }

  /**
   * Nulling target first makes a second call fail; afterwards every view field is null, so the
   * fragment must not touch its views until bound again.
   */
  @Override
  public void unbind() {
    HotelSearchResultsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srList = null;
    target.tbPlace = null;
    target.tbDate = null;
    target.tbPassengers = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
    target.loadMoreProgress = null;
  }
}
