/*
 * Binds the three views of AirportsSearchActivity by looking up their ids in a source view and
 * assigning them to the activity's package-private fields. unbind sets those fields back to null
 * and can run only once.
 */
package com.symeren.traveltodo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class AirportsSearchActivity_ViewBinding implements Unbinder {
  private AirportsSearchActivity target;

  public AirportsSearchActivity_ViewBinding(AirportsSearchActivity target) {
    // When no source view is given, the activity window's decor view is searched, which holds the
    // whole layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AirportsSearchActivity_ViewBinding(AirportsSearchActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the expected type; the quoted field name only
    // labels the error when it does not.
    target.lblInfo = Utils.findRequiredViewAsType(source, R.id.lblInfo, "field 'lblInfo'", RobotoTextView.class);
    target.rvSuggestions = Utils.findRequiredViewAsType(source, R.id.rvSuggestions, "field 'rvSuggestions'", RecyclerView.class);
    target.loadMoreProgress = Utils.findRequiredViewAsType(source, R.id.loadMoreProgress, "field 'loadMoreProgress'", SmoothProgressBar.class);
  }

  @Override
  public void unbind() {
    AirportsSearchActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblInfo = null;
    target.rvSuggestions = null;
    target.loadMoreProgress = null;
  }
}
