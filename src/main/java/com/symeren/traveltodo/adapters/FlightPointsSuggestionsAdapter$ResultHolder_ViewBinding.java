/*
 * Fills a FlightPointsSuggestionsAdapter row holder's four view fields from its row layout and
 * clears them again. The constructor looks up the label, country and airport-code text views and
 * the clickable suggestion layout by id. It fails at once if any of them is missing or has another
 * type.
 */
package com.symeren.traveltodo.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symeren.traveltodo.R;
import com.devspark.robototextview.widget.RobotoTextView;

public class FlightPointsSuggestionsAdapter$ResultHolder_ViewBinding implements Unbinder {
  private FlightPointsSuggestionsAdapter.ResultHolder target;

  public FlightPointsSuggestionsAdapter$ResultHolder_ViewBinding(FlightPointsSuggestionsAdapter.ResultHolder target,
      View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", RobotoTextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", RobotoTextView.class);
    target.tvAirportCode = Utils.findRequiredViewAsType(source, R.id.tvAirportCode, "field 'tvAirportCode'", RobotoTextView.class);
    target.lytSuggestion = Utils.findRequiredViewAsType(source, R.id.lytSuggestion, "field 'lytSuggestion'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FlightPointsSuggestionsAdapter.ResultHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvCountry = null;
    target.tvAirportCode = null;
    target.lytSuggestion = null;
  }
}
