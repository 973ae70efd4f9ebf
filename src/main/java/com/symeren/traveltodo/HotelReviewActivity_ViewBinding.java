/*
 * Looks up the views of a hotel review screen by resource id and stores them into twenty-three
 * fields of the activity, then later clears those fields. The constructor fills every field from
 * one root view. unbind empties them and may run only once per binding, because it drops its own
 * reference to the activity before clearing.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

public class HotelReviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private HotelReviewActivity target;

  /**
   * Binds against the window's decor view, so lookups search the activity's whole view hierarchy;
   * the content view must already be set, or the required lookups fail.
   */
  public HotelReviewActivity_ViewBinding(HotelReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id; each lookup casts the found view to the given class,
   * and the quoted field name only labels the error raised when a view is missing or of another
   * type.
   */
  public HotelReviewActivity_ViewBinding(HotelReviewActivity target, View source) {
    this.target = target;

    // Nine progress bars come first; each lookup is independent, so their order carries no
    // meaning.
    target.pbNoteG = Utils.findRequiredViewAsType(source, R.id.pbNoteG, "field 'pbNoteG'", ProgressBar.class);
    target.pbNoteAccueil = Utils.findRequiredViewAsType(source, R.id.pbNoteAccueil, "field 'pbNoteAccueil'", ProgressBar.class);
    target.pbNoteProperty = Utils.findRequiredViewAsType(source, R.id.pbNoteProperty, "field 'pbNoteProperty'", ProgressBar.class);
    target.pbNoteActivities = Utils.findRequiredViewAsType(source, R.id.pbNoteActivities, "field 'pbNoteActivities'", ProgressBar.class);
    target.pbNoteRoom = Utils.findRequiredViewAsType(source, R.id.pbNoteRoom, "field 'pbNoteRoom'", ProgressBar.class);
    target.pbNoteBed = Utils.findRequiredViewAsType(source, R.id.pbNoteBed, "field 'pbNoteBed'", ProgressBar.class);
    target.pbNoteGastronomy = Utils.findRequiredViewAsType(source, R.id.pbNoteGastronomy, "field 'pbNoteGastronomy'", ProgressBar.class);
    target.pbNoteService = Utils.findRequiredViewAsType(source, R.id.pbNoteService, "field 'pbNoteService'", ProgressBar.class);
    target.pbNoteQP = Utils.findRequiredViewAsType(source, R.id.pbNoteQP, "field 'pbNoteQP'", ProgressBar.class);
    target.rvReviewByCat = Utils.findRequiredViewAsType(source, R.id.rvReviewByCat, "field 'rvReviewByCat'", RecyclerView.class);
    target.rvTravellerReviews = Utils.findRequiredViewAsType(source, R.id.rvTravellerReviews, "field 'rvTravellerReviews'", RecyclerView.class);
    // Nine mark text views follow, the same count as the progress bars above.
    target.tvC1Mark = Utils.findRequiredViewAsType(source, R.id.tvC1Mark, "field 'tvC1Mark'", RobotoTextView.class);
    target.tvC2Mark = Utils.findRequiredViewAsType(source, R.id.tvC2Mark, "field 'tvC2Mark'", RobotoTextView.class);
    target.tvC3Mark = Utils.findRequiredViewAsType(source, R.id.tvC3Mark, "field 'tvC3Mark'", RobotoTextView.class);
    target.tvC4Mark = Utils.findRequiredViewAsType(source, R.id.tvC4Mark, "field 'tvC4Mark'", RobotoTextView.class);
    target.tvC5Mark = Utils.findRequiredViewAsType(source, R.id.tvC5Mark, "field 'tvC5Mark'", RobotoTextView.class);
    target.tvC6Mark = Utils.findRequiredViewAsType(source, R.id.tvC6Mark, "field 'tvC6Mark'", RobotoTextView.class);
    target.tvC7Mark = Utils.findRequiredViewAsType(source, R.id.tvC7Mark, "field 'tvC7Mark'", RobotoTextView.class);
    target.tvC8Mark = Utils.findRequiredViewAsType(source, R.id.tvC8Mark, "field 'tvC8Mark'", RobotoTextView.class);
    target.tvC9Mark = Utils.findRequiredViewAsType(source, R.id.tvC9Mark, "field 'tvC9Mark'", RobotoTextView.class);
    target.tvHotelReview = Utils.findRequiredViewAsType(source, R.id.tvHotelReview, "field 'tvHotelReview'", RobotoTextView.class);
    target.tvHotelMention = Utils.findRequiredViewAsType(source, R.id.tvHotelMention, "field 'tvHotelMention'", RobotoTextView.class);
    target.tvHotelReviewers = Utils.findRequiredViewAsType(source, R.id.tvHotelReviewers, "field 'tvHotelReviewers'", RobotoTextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be nulled before the activity's fields are cleared;
    // a second call finds null and throws.
    HotelReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field makes the activity drop its references to these views; code reading
    // them after unbind sees null.
    target.pbNoteG = null;
    target.pbNoteAccueil = null;
    target.pbNoteProperty = null;
    target.pbNoteActivities = null;
    target.pbNoteRoom = null;
    target.pbNoteBed = null;
    target.pbNoteGastronomy = null;
    target.pbNoteService = null;
    target.pbNoteQP = null;
    target.rvReviewByCat = null;
    target.rvTravellerReviews = null;
    target.tvC1Mark = null;
    target.tvC2Mark = null;
    target.tvC3Mark = null;
    target.tvC4Mark = null;
    target.tvC5Mark = null;
    target.tvC6Mark = null;
    target.tvC7Mark = null;
    target.tvC8Mark = null;
    target.tvC9Mark = null;
    target.tvHotelReview = null;
    target.tvHotelMention = null;
    target.tvHotelReviewers = null;
  }
}
