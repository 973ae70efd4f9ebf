/*
 * Shows a search screen in which typing at least two characters into the action-bar SearchView
 * starts a background download of matching airports or cities. The results are parsed into
 * FlightPoint objects and shown in a RecyclerView. Each keystroke at that length creates a fresh
 * list and URL in the fields searchSuggestions and suggestionUrl, and then starts a
 * LoadSuggestions task, which copies both fields when it is constructed. On the UI thread that
 * task shows a progress bar, fills its list off the UI thread, and then installs a new adapter
 * over that list. Shorter queries clear the list and show the info label. The "direction" intent
 * extra must be read in onCreate before the menu is built, because it picks the search hint.
 */
package com.symeren.traveltodo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.adapters.FlightPointsSuggestionsAdapter;
import com.symeren.traveltodo.definitions.FlightPoint;
import com.devspark.robototextview.widget.RobotoTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AirportsSearchActivity extends AppCompatActivity{

    /**
     * Log tag used when the request URL is logged at verbose level.
     */
    private static String TAG = AirportsSearchActivity.class.getCanonicalName();

    /**
     * Holds the most recently started suggestion task; a new one replaces it on every qualifying
     * keystroke.
     */
    private AsyncTask atLoadSuggestions;
    private String suggestionUrl;
    private FlightPointsSuggestionsAdapter adapter;

    @BindView(R.id.lblInfo)
    RobotoTextView lblInfo;

    @BindView(R.id.rvSuggestions)
    RecyclerView rvSuggestions;

    @BindView(R.id.loadMoreProgress)
    SmoothProgressBar loadMoreProgress;

    private ArrayList<FlightPoint> searchSuggestions;

    /**
     * Set from the intent in onCreate; "O" in any letter case means the departure point, and any
     * other value means the destination.
     */
    private String direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_airports_search);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        direction = getIntent().getStringExtra("direction");

        loadMoreProgress.setVisibility(View.GONE);

        // LayoutManager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        rvSuggestions.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Going up through the action bar ends the search with a cancelled result, so the
            // caller receives no chosen point.
            setResult(RESULT_CANCELED);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_airport_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchItem.setActionView(searchView);
        // Together with expandActionView below, this opens the search field ready for typing as
        // soon as the menu appears, instead of showing only an icon.
        searchView.setIconified(false);
        // Configure the search info and add any event listeners...
        if(direction.equalsIgnoreCase("O")) {
            searchView.setQueryHint(getString(R.string.city_or_airport) + " de départ");
        }
        else {
            searchView.setQueryHint(getString(R.string.city_or_airport) + " de destination");
        }

        searchItem.expandActionView();

        //Add event listener to listen for searchQuery changes
        //and access typed searchQuery
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // When search button clicked, calls this method
                Toast.makeText(AirportsSearchActivity.this, "You searched " + query, Toast.LENGTH_SHORT).show();
                // Returning false leaves SearchView free to run its default submit action after
                // the toast.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchQuery) {

                int queryLenght = searchQuery.length();

                // Two characters is the threshold: "P" shows the info label, and "Pa" sends a
                // request.
                if(queryLenght >= 2){
                    lblInfo.setVisibility(View.GONE);

                    try {
                        // A new list must be assigned here, before the task is constructed,
                        // because LoadSuggestions captures searchSuggestions and suggestionUrl in
                        // its field initializers.
                        searchSuggestions = new ArrayList<FlightPoint>();
                        suggestionUrl = "https://booking.tripplanner.example/tn/cr.resa/common/Ajax/Ajax.aspx?m=ftcities&ilng=1&q=" + URLEncoder.encode(searchQuery, "utf-8");

                        atLoadSuggestions = new LoadSuggestions().execute();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                else if(queryLenght < 2) {

                    // The current list is emptied in place and the adapter is asked to redraw, so
                    // old results do not stay visible once the query is shorter than two
                    // characters.
                    if(searchSuggestions != null) {
                        searchSuggestions.clear();
                        new FlightPointsSuggestionsAdapter(AirportsSearchActivity.this, searchSuggestions);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    lblInfo.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });

        return true;
    }

    /**
     * Downloads and parses the suggestions for a single query; the task is created once per
     * keystroke and never reused.
     */
    private class LoadSuggestions extends AsyncTask<String, String, Boolean>
    {
        // this query's own URL and list: letters typed meanwhile start tasks of their own
        private final String queryUrl = suggestionUrl;
        private final ArrayList<FlightPoint> suggestions = searchSuggestions;

        @Override
        protected void onPreExecute() {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean result = true;
            URL url = null;
            HttpURLConnection conn = null;

            try {
                url = new URL(queryUrl);

                Log.v(TAG, queryUrl);

                conn = (HttpURLConnection) url.openConnection();

                BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());

                String s = readFully(inputStream);

                // An empty response leaves the list empty but still counts as success, so an empty
                // adapter is installed.
                if(!s.isEmpty()){

                    // The response is a sequence of entries separated by ";"; each entry is
                    // "codes//title", and the codes are separated by "|".
                    String[] lines = s.split(";");

                    FlightPoint oPoint;

                    for(int i=0; i < lines.length; i++){
                        // Each entry is parsed inside its own try, so a malformed entry (missing
                        // "//", missing "(" in the label, fewer than two codes) is skipped and the
                        // others still load.
                        try {
                            String[] parts = lines[i].split("//");

                            oPoint = new FlightPoint();
                            oPoint.setTitle(parts[1]);

                            // With two fields, "Country - Label (X)" gives the country "Country",
                            // the city "-" and the label "Label". With three fields, "City -
                            // Country - Label (X)" gives all three in that order. Any other count
                            // sets only the title.
                            String[] infoparts = parts[1].split(" - ");
                            if(infoparts.length == 2){
                                oPoint.setCountry(infoparts[0]);
                                oPoint.setCity("-");
                                oPoint.setLabel(infoparts[1].substring(0, infoparts[1].indexOf("(")).trim());
                            }
                            else if(infoparts.length == 3){
                                oPoint.setCity(infoparts[0]);
                                oPoint.setCountry(infoparts[1]);
                                oPoint.setLabel(infoparts[2].substring(0, infoparts[2].indexOf("(")).trim());
                            }

                            // For example, "T|ABC|10.5|36.8" gives type "T", code "ABC", longitude
                            // 10.5 and latitude 36.8.
                            String[] codeParts = parts[0].split("\\|");

                            oPoint.setType(codeParts[0]);
                            oPoint.setCode(codeParts[1]);

                            try {
                                oPoint.setLongitude(Double.parseDouble(codeParts[2]) );
                                oPoint.setLatitude(Double.parseDouble(codeParts[3]));
                            }
                            catch (Exception ex){
                                oPoint.setLongitude(0);
                                oPoint.setLatitude(0);
                            }


                            suggestions.add(oPoint);

                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }

            } catch (IOException e) {
                // Any network or read failure marks the task as failed, so onPostExecute leaves
                // the current adapter in place.
                result =  false;
                e.printStackTrace();
            } finally {
                conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result){
                // Every successful task installs a fresh adapter over its own list; when several
                // tasks overlap, the one that finishes last decides what is shown.
                adapter = new FlightPointsSuggestionsAdapter(AirportsSearchActivity.this, suggestions);
                rvSuggestions.setAdapter(adapter);
                rvSuggestions.invalidate();
            }

            // The progress bar is hidden whether the task succeeded or failed.
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1, then decodes
     * the bytes with the platform's default charset.
     */
    private String readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, length);
        }
        return baos.toString();
    }
}
