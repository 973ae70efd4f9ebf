/*
 * Displays the sales terms that the caller passes as HTML in the "CGV" intent extra, rendered in a
 * WebView under a fixed action-bar title and subtitle. Going up closes the screen.
 */
package com.symeren.traveltodo;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CgvActivity extends AppCompatActivity{


    @BindView(R.id.wvCgv)
    WebView wvCgv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cgv);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TripPlanner");
        getSupportActionBar().setSubtitle("Conditions Générales de Vente");

        Bundle extras = getIntent().getExtras();

        // The extra must be present, because extras is used without a check; the HTML is passed as
        // data with a UTF-8 MIME type, so no base URL or history entry is involved.
        wvCgv.loadData(extras.getString("CGV"),"text/html; charset=UTF-8;", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The screen closes without setting a result, since nothing is chosen here.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
