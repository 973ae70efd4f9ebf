/*
 * Binds the views of a HotelDetailsActivity screen to its fields. The constructor finds each of 41
 * views by resource id under a source view and stores it on the target, and unbind nulls the same
 * fields in the same order. The binding keeps the target only between construction and a single
 * unbind; calling unbind again throws.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;
import com.facebook.share.widget.ShareButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class HotelDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null as its used-up marker.
   */
  private HotelDetailsActivity target;

  public HotelDetailsActivity_ViewBinding(HotelDetailsActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run for the
    // lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the fields one after another; the first failing lookup throws out of the constructor,
   * leaving only the earlier fields set.
   */
  public HotelDetailsActivity_ViewBinding(HotelDetailsActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to be of the named class, and the quoted field
    // name appears in the error message when it is not.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field is tbPicNum but the id is R.id.tvPicNum; when editing the layout, follow the id.
    target.tbPicNum = Utils.findRequiredViewAsType(source, R.id.tvPicNum, "field 'tbPicNum'", TextView.class);
    // The view with id collapsing_toolbar must be the Material CollapsingToolbarLayout.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.galleryPager = Utils.findRequiredViewAsType(source, R.id.galleryPager, "field 'galleryPager'", ViewPager.class);
    // Two scroll views are told apart by id: mainScroll uses R.id.scroll, and scrollInfo uses
    // R.id.scrollinfo.
    target.mainScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mainScroll'", NestedScrollView.class);
    target.scrollInfo = Utils.findRequiredViewAsType(source, R.id.scrollinfo, "field 'scrollInfo'", NestedScrollView.class);
    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.ivCategory, "field 'ivCategory'", ImageView.class);
    target.lytHotelInfo = Utils.findRequiredViewAsType(source, R.id.lytHotelInfo, "field 'lytHotelInfo'", RelativeLayout.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", RobotoTextView.class);
    target.tvHotelCity = Utils.findRequiredViewAsType(source, R.id.tvHotelCity, "field 'tvHotelCity'", RobotoTextView.class);
    // Most text fields here are RobotoTextView, so the layout must declare that widget class for
    // them rather than a plain TextView.
    target.lblIsOnRequest = Utils.findRequiredViewAsType(source, R.id.lblIsOnRequest, "field 'lblIsOnRequest'", RobotoTextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
    // Arrival and departure each have a container plus day, month-name and day-name texts; the
    // departure group follows below.
    target.lytArrival = Utils.findRequiredViewAsType(source, R.id.lytArrival, "field 'lytArrival'", LinearLayout.class);
    target.tvDayArr = Utils.findRequiredViewAsType(source, R.id.tvDayArr, "field 'tvDayArr'", RobotoTextView.class);
    target.tvArrivalMonthName = Utils.findRequiredViewAsType(source, R.id.tvArrivalMonthName, "field 'tvArrivalMonthName'", RobotoTextView.class);
    target.tvArrivalDayName = Utils.findRequiredViewAsType(source, R.id.tvArrivalDayName, "field 'tvArrivalDayName'", RobotoTextView.class);
    target.lytDeparture = Utils.findRequiredViewAsType(source, R.id.lytDeparture, "field 'lytDeparture'", LinearLayout.class);
    target.tvDayDep = Utils.findRequiredViewAsType(source, R.id.tvDayDep, "field 'tvDayDep'", RobotoTextView.class);
    target.tvDepartureMonthName = Utils.findRequiredViewAsType(source, R.id.tvDepartureMonthName, "field 'tvDepartureMonthName'", RobotoTextView.class);
    target.tvDepartureDayName = Utils.findRequiredViewAsType(source, R.id.tvDepartureDayName, "field 'tvDepartureDayName'", RobotoTextView.class);
    target.tvRateOfDay = Utils.findRequiredViewAsType(source, R.id.tvRateOfDay, "field 'tvRateOfDay'", RobotoTextView.class);
    target.lytReview = Utils.findRequiredViewAsType(source, R.id.lytReview, "field 'lytReview'", RelativeLayout.class);
    target.tvHotelReview = Utils.findRequiredViewAsType(source, R.id.tvHotelReview, "field 'tvHotelReview'", RobotoTextView.class);
    target.tvHotelMention = Utils.findRequiredViewAsType(source, R.id.tvHotelMention, "field 'tvHotelMention'", RobotoTextView.class);
    target.tvShowReviews = Utils.findRequiredViewAsType(source, R.id.tvShowReviews, "field 'tvShowReviews'", RobotoTextView.class);
    target.tvHotelPromo = Utils.findRequiredViewAsType(source, R.id.tvHotelPromo, "field 'tvHotelPromo'", RobotoTextView.class);
    target.tvDatesAndRooms = Utils.findRequiredViewAsType(source, R.id.tvDatesAndRooms, "field 'tvDatesAndRooms'", RobotoTextView.class);
    target.tvRateForAndNights = Utils.findRequiredViewAsType(source, R.id.tvRateForAndNights, "field 'tvRateForAndNights'", RobotoTextView.class);
    // btnSelectRooms reads R.id.btn_select_rooms and must be a Button.
    target.btnSelectRooms = Utils.findRequiredViewAsType(source, R.id.btn_select_rooms, "field 'btnSelectRooms'", Button.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", RobotoTextView.class);
    // coordinatorLayout is bound from R.id.lytCoord.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.lytCoord, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The six icon views ivIco1 to ivIco6 each need their own id in the layout.
    target.ivIco1 = Utils.findRequiredViewAsType(source, R.id.ivIco1, "field 'ivIco1'", ImageView.class);
    target.ivIco2 = Utils.findRequiredViewAsType(source, R.id.ivIco2, "field 'ivIco2'", ImageView.class);
    target.ivIco3 = Utils.findRequiredViewAsType(source, R.id.ivIco3, "field 'ivIco3'", ImageView.class);
    target.ivIco4 = Utils.findRequiredViewAsType(source, R.id.ivIco4, "field 'ivIco4'", ImageView.class);
    target.ivIco5 = Utils.findRequiredViewAsType(source, R.id.ivIco5, "field 'ivIco5'", ImageView.class);
    target.ivIco6 = Utils.findRequiredViewAsType(source, R.id.ivIco6, "field 'ivIco6'", ImageView.class);
    target.tvFacilities = Utils.findRequiredViewAsType(source, R.id.tvFacilities, "field 'tvFacilities'", RobotoTextView.class);
    target.tvThemes = Utils.findRequiredViewAsType(source, R.id.tvThemes, "field 'tvThemes'", RobotoTextView.class);
    // The share button must be a ShareButton from the Facebook share library.
    target.fbShareButton = Utils.findRequiredViewAsType(source, R.id.fbShareButton, "field 'fbShareButton'", ShareButton.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the fields can be reset after the member reference is cleared.
    HotelDetailsActivity target = this.target;
    // A second unbind finds no target and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets every field set in the constructor; adding a binding above without a reset here
    // leaves that view held after unbind.
    target.tbTitle = null;
    target.toolbar = null;
    target.tbPicNum = null;
    target.collapsingToolbarLayout = null;
    target.galleryPager = null;
    target.mainScroll = null;
    target.scrollInfo = null;
    target.ivCategory = null;
    target.lytHotelInfo = null;
    target.tvHotelName = null;
    target.tvHotelCity = null;
    target.lblIsOnRequest = null;
    target.ivInfo = null;
    target.lytArrival = null;
    target.tvDayArr = null;
    target.tvArrivalMonthName = null;
    target.tvArrivalDayName = null;
    target.lytDeparture = null;
    target.tvDayDep = null;
    target.tvDepartureMonthName = null;
    target.tvDepartureDayName = null;
    target.tvRateOfDay = null;
    target.lytReview = null;
    target.tvHotelReview = null;
    target.tvHotelMention = null;
    target.tvShowReviews = null;
    target.tvHotelPromo = null;
    target.tvDatesAndRooms = null;
    target.tvRateForAndNights = null;
    target.btnSelectRooms = null;
    target.tvDescription = null;
    target.coordinatorLayout = null;
    target.ivIco1 = null;
    target.ivIco2 = null;
    target.ivIco3 = null;
    target.ivIco4 = null;
    target.ivIco5 = null;
    target.ivIco6 = null;
    target.tvFacilities = null;
    target.tvThemes = null;
    target.fbShareButton = null;
  }
}
