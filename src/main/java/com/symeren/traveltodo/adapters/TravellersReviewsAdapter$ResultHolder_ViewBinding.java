/*
 * Looks up the six text views of a TravellersReviewsAdapter.ResultHolder in a review row (name,
 * category, stay start and end, title and comment) and stores them in the holder. On unbind it
 * nulls them again. ButterKnife's findRequiredViewAsType does each lookup and throws if an id is
 * missing or its view is not a RobotoTextView.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;
import com.devspark.robototextview.widget.RobotoTextView;

public class TravellersReviewsAdapter$ResultHolder_ViewBinding implements Unbinder {
  private TravellersReviewsAdapter.ResultHolder target;

  public TravellersReviewsAdapter$ResultHolder_ViewBinding(TravellersReviewsAdapter.ResultHolder target,
      View source) {
    this.target = target;

    // The quoted field description appears only in the error thrown when the view is not found.
    target.tvTravellerName = Utils.findRequiredViewAsType(source, R.id.tvTravellerName, "field 'tvTravellerName'", RobotoTextView.class);
    target.tvTravellerCategory = Utils.findRequiredViewAsType(source, R.id.tvTravellerCategory, "field 'tvTravellerCategory'", RobotoTextView.class);
    target.tvStayFrom = Utils.findRequiredViewAsType(source, R.id.tvStayFrom, "field 'tvStayFrom'", RobotoTextView.class);
    target.tvStayTo = Utils.findRequiredViewAsType(source, R.id.tvStayTo, "field 'tvStayTo'", RobotoTextView.class);
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, R.id.tvReviewTitle, "field 'tvReviewTitle'", RobotoTextView.class);
    target.tvReviewComment = Utils.findRequiredViewAsType(source, R.id.tvReviewComment, "field 'tvReviewComment'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    TravellersReviewsAdapter.ResultHolder target = this.target;
    // Clearing the target before the fields makes unbind single use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTravellerName = null;
    target.tvTravellerCategory = null;
    target.tvStayFrom = null;
    target.tvStayTo = null;
    target.tvReviewTitle = null;
    target.tvReviewComment = null;
  }
}
