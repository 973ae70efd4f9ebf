/*
 * Finds the six views of one promotion row under the item view, checks each one's type and stores
 * them in a PromotionsAdapter.ResultHolder; unbind clears them again. A missing or wrongly typed
 * view raises an error naming the field from its quoted description. unbind() can run only once;
 * after that the target is null and a second call throws IllegalStateException.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;
import com.devspark.robototextview.widget.RobotoTextView;

public class PromotionsAdapter$ResultHolder_ViewBinding implements Unbinder {
  private PromotionsAdapter.ResultHolder target;

  public PromotionsAdapter$ResultHolder_ViewBinding(PromotionsAdapter.ResultHolder target, View source) {
    // Kept so unbind can clear the same holder.
    this.target = target;

    target.lytPromotion = Utils.findRequiredViewAsType(source, R.id.lytPromotion, "field 'lytPromotion'", LinearLayout.class);
    target.ivPromotion = Utils.findRequiredViewAsType(source, R.id.ivPromotion, "field 'ivPromotion'", ImageView.class);
    target.tvPromotionTitle = Utils.findRequiredViewAsType(source, R.id.tvPromotionTitle, "field 'tvPromotionTitle'", RobotoTextView.class);
    target.tvPromotionDiscount = Utils.findRequiredViewAsType(source, R.id.tvPromotionDiscount, "field 'tvPromotionDiscount'", RobotoTextView.class);
    target.tvPromotionDates = Utils.findRequiredViewAsType(source, R.id.tvPromotionDates, "field 'tvPromotionDates'", RobotoTextView.class);
    target.tvPromotionPrice = Utils.findRequiredViewAsType(source, R.id.tvPromotionPrice, "field 'tvPromotionPrice'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    PromotionsAdapter.ResultHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder first is what the null check above tests on a later call.
    this.target = null;

    target.lytPromotion = null;
    target.ivPromotion = null;
    target.tvPromotionTitle = null;
    target.tvPromotionDiscount = null;
    target.tvPromotionDates = null;
    target.tvPromotionPrice = null;
  }
}
