/*
 * Looks up the eight views of one hotel result card under the given item view, stores them in a
 * HotelSearchResultsAdapter.ResultHolder, and clears them on unbind. Each lookup checks the view's
 * type as well as its presence. The quoted description names the field in the error raised when
 * either check fails. unbind() releases the holder once; a second call throws
 * IllegalStateException.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;
import com.devspark.robototextview.widget.RobotoTextView;

public class HotelSearchResultsAdapter$ResultHolder_ViewBinding implements Unbinder {
  private HotelSearchResultsAdapter.ResultHolder target;

  public HotelSearchResultsAdapter$ResultHolder_ViewBinding(HotelSearchResultsAdapter.ResultHolder target,
      View source) {
    // Keeps the holder so unbind can clear the same fields later.
    this.target = target;

    target.crdResultRow = Utils.findRequiredViewAsType(source, R.id.crdResultRow, "field 'crdResultRow'", CardView.class);
    target.ivHotel = Utils.findRequiredViewAsType(source, R.id.ivHotel, "field 'ivHotel'", ImageView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", RobotoTextView.class);
    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.ivCategory, "field 'ivCategory'", ImageView.class);
    target.tvHotelCity = Utils.findRequiredViewAsType(source, R.id.tvHotelCity, "field 'tvHotelCity'", RobotoTextView.class);
    target.tvHotelReview = Utils.findRequiredViewAsType(source, R.id.tvHotelReview, "field 'tvHotelReview'", RobotoTextView.class);
    target.tvHotelPrice = Utils.findRequiredViewAsType(source, R.id.tvHotelPrice, "field 'tvHotelPrice'", RobotoTextView.class);
    target.tvHotelPromo = Utils.findRequiredViewAsType(source, R.id.tvHotelPromo, "field 'tvHotelPromo'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    HotelSearchResultsAdapter.ResultHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference before clearing its fields is what makes the repeated-call
    // check above work.
    this.target = null;

    target.crdResultRow = null;
    target.ivHotel = null;
    target.tvHotelName = null;
    target.ivCategory = null;
    target.tvHotelCity = null;
    target.tvHotelReview = null;
    target.tvHotelPrice = null;
    target.tvHotelPromo = null;
  }
}
