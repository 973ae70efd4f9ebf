/*
 * Looks up the category and review count views of a TravellerReviewsByCategoryAdapter.ResultHolder
 * in its row and stores them in the holder's fields, then nulls them on unbind. The lookups use
 * ButterKnife's findRequiredViewAsType, so a missing or wrongly typed view fails as soon as the
 * holder is built.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;
import com.devspark.robototextview.widget.RobotoTextView;

public class TravellerReviewsByCategoryAdapter$ResultHolder_ViewBinding implements Unbinder {
  private TravellerReviewsByCategoryAdapter.ResultHolder target;

  public TravellerReviewsByCategoryAdapter$ResultHolder_ViewBinding(TravellerReviewsByCategoryAdapter.ResultHolder target,
      View source) {
    this.target = target;

    target.tvTravellerCategory = Utils.findRequiredViewAsType(source, R.id.tvTravellerCategory, "field 'tvTravellerCategory'", RobotoTextView.class);
    target.tvReviews = Utils.findRequiredViewAsType(source, R.id.tvReviews, "field 'tvReviews'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    TravellerReviewsByCategoryAdapter.ResultHolder target = this.target;
    // Unbind may run once only; the target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTravellerCategory = null;
    target.tvReviews = null;
  }
}
