/*
 * Asks for a one-to-five star rating once the app has been opened often enough, then routes the
 * answer: high ratings open the app's store page and low ones start an email to the given address.
 * showAfter counts openings in private shared preferences under "opened" and stops asking once
 * "disabled" is set. The chained setters must run before showAfter to affect the dialog it builds.
 */
package com.symeren.traveltodo.fivestars;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.symeren.traveltodo.R;

public class FiveStarsDialog
{
    private static final String PREFS = "FiveStars";

    private final Context context;
    private final String email;
    private boolean forceMode = false;
    /**
     * Zero means no tint is applied and the rating bar keeps its theme colors.
     */
    private int starColor;
    /**
     * Ratings strictly above this bound count as high; with the default 3, ratings of 4 and 5 open
     * the store and 1 to 3 start the email.
     */
    private int upperBound = 3;

    public FiveStarsDialog(Context context, String email)
    {
        this.context = context;
        this.email = email;
    }

    /** In force mode the dialog can't be dismissed without an answer. */
    public FiveStarsDialog setForceMode(boolean forceMode)
    {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int starColor)
    {
        this.starColor = starColor;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound)
    {
        this.upperBound = upperBound;
        return this;
    }

    /** Counts this opening; shows the dialog from the given number of openings on, until it was answered. */
    public void showAfter(int numberOfAccess)
    {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each call increments and saves the count before deciding. With numberOfAccess 3, the
        // first two calls only count and the third shows the dialog; every later call shows it
        // again until it is disabled.
        int opened = prefs.getInt("opened", 0) + 1;
        prefs.edit().putInt("opened", opened).apply();
        if (opened < numberOfAccess || prefs.getBoolean("disabled", false))
        {
            return;
        }
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (starColor != 0)
        {
            ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
        }
        // Force mode makes the dialog non-cancelable, so back presses and outside taps cannot
        // close it; the buttons still do.
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setView(ratingBar)
                .setCancelable(!forceMode)
                .setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // A zero rating closes the dialog without saving anything, so it is shown
                        // again on the next call.
                        if (ratingBar.getRating() == 0)
                        {
                            return;
                        }
                        // The flag is saved before the store or email is opened, so the dialog
                        // stays off even if starting that activity fails.
                        prefs.edit().putBoolean("disabled", true).apply();
                        if (ratingBar.getRating() > upperBound)
                        {
                            openStore();
                        }
                        else
                        {
                            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                                    .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.rate_feedback_subject)));
                        }
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Resetting the count to 0 means the dialog reappears only after
                        // numberOfAccess more calls to showAfter.
                        prefs.edit().putInt("opened", 0).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        prefs.edit().putBoolean("disabled", true).apply();
                    }
                })
                .show();
    }

    private void openStore()
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
