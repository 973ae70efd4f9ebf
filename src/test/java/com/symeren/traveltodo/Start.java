package com.symeren.traveltodo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a device does, on this machine (README; not part of the test run):
 * {@code mvn -B test -Dtest=Start [-Dlink=<deep link>]}. The host's part only: starts the stand-in backend
 * (Firebase's init provider is created by the tests' application, TestTraveltodo), launches SplashActivity with
 * the launcher Intent (the link, if any, as its data, as an invitation brings it), runs the main looper and
 * follows the activities started (an ad is closed as its user would) until MainActivity shows Home or another
 * screen stays, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Without -Dlink the link is empty and the launch carries no data, as from the launcher
        // icon.
        String link = System.getProperty("link", "");
        if (!link.isEmpty())
        {
            launch.setData(Uri.parse(link));
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("> SplashActivity");
        // Stops after 600 rounds of 50 ms (30 s), once Home shows, or after 100 rounds (5 s) in a
        // screen that is neither splash nor ad.
        for (int i = 0, still = 0; i < 600 && !home(activity) && still < 100; i++)
        {
            // The real sleep lets background requests progress while looper time advances by the
            // same 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Splash and ad move on by themselves, so waiting on them never counts as the screen
            // staying.
            still = activity instanceof SplashActivity || activity instanceof AdActivity ? 0 : still + 1;
            // Only explicit Intents are followed; a view Intent without a component is not built.
            if (next != null && next.getComponent() != null)
            {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("> " + activity.getClass().getSimpleName());
                if (activity instanceof AdActivity)
                {
                    System.out.println("  ad: " + next.getBundleExtra("adItem").getString("link") + " (closed)");
                    // The close click starts the next activity, which the following round picks
                    // up.
                    activity.findViewById(R.id.btnClose).performClick();
                }
            }
        }
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Shows:");
        print(activity.getWindow().getDecorView());
    }

    private static boolean home(Activity activity)
    {
        // Home counts only once its promo list has an adapter, so a Home still loading keeps the
        // loop going.
        return activity instanceof MainActivity && MainTest.shown((MainActivity) activity) instanceof HomeFragment
                && ((HomeFragment) MainTest.shown((MainActivity) activity)).promoList.getAdapter() != null;
    }

    private static void print(View view)
    {
        // Hidden views are skipped with all their children. Non-empty texts print depth-first in
        // view order.
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
