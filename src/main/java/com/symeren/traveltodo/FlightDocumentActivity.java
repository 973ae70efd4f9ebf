/*
 * Shows a saved flight document. It reads a semicolon-separated record from the app's private
 * traveltodo folder, puts the record's number in the action bar subtitle and loads the matching
 * voucher page from the booking site in a WebView. Any failure to read or split the record shows a
 * toast and closes the screen.
 */
package com.symeren.traveltodo;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FlightDocumentActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_document);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mes Vols");

        // The file name comes from the "fileName" extra, and the folder sits under the app's
        // internal files directory.
        File file = new File(getFilesDir() + File.separator + "traveltodo", getIntent().getStringExtra("fileName"));
        try
        {
            // Fields are used by position. Field 0 is the kind: "tkt" in any case picks the ticket
            // label, and anything else picks the reservation label. Fields 1 and 2 go into the
            // voucher URL, and field 3 is the shown number. For example, "tkt;A;B;123" shows
            // "Billet N° : 123". A record with fewer than four fields throws, which the catch
            // below handles.
            String[] doc = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().split(";");
            getSupportActionBar().setSubtitle((doc[0].equalsIgnoreCase("tkt") ? "Billet N° : " : "Réservation N° : ") + doc[3]);
            WebView webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an outside browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://booking.travel-agency.example/tn/cr.resa/flight/flight_Voucher.aspx?ga=0&id=" + doc[1]
                    + "&p=" + doc[2] + "&user=16118&ilng=1&curr=1");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // A missing extra, a missing file or a short record all end here: the user sees the
            // toast and the activity finishes.
            Toast.makeText(this, "Document illisible", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
