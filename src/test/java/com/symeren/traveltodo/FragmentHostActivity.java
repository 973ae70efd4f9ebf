package com.symeren.traveltodo;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * Test-only plain host for a screen's fragment until MainActivity is in the build: a toolbar and
 * container_body, as MainActivity has them.
 */
public class FragmentHostActivity extends AppCompatActivity
{
    public static FragmentHostActivity host(Fragment fragment)
    {
        FragmentHostActivity activity = org.robolectric.Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commitNow();
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        layout.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container_body);
        layout.addView(container, new LinearLayout.LayoutParams(-1, -1));
        setContentView(layout);
        setSupportActionBar(toolbar);
    }
}
