/*
 * Lists flight point suggestions in a RecyclerView and returns the tapped one to the caller of the
 * hosting activity. Each row shows a label, a country and an airport code. Tapping a row puts that
 * FlightPoint into a result intent under "flightPointResult", sets RESULT_OK and finishes the
 * activity. The context passed in must be an AppCompatActivity, because it is cast here and then
 * used for setResult and finish.
 */
package com.symeren.traveltodo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.R;
import com.symeren.traveltodo.definitions.FlightPoint;
import com.devspark.robototextview.widget.RobotoTextView;

import java.util.Collections;
import java.util.List;

public class FlightPointsSuggestionsAdapter extends RecyclerView.Adapter<FlightPointsSuggestionsAdapter.ResultHolder> {
    private AppCompatActivity activity;
    private Context context;
    private LayoutInflater inflater;
    private List<FlightPoint> flightPoints = Collections.emptyList();
    public FlightPointsSuggestionsAdapter(Context context, List<FlightPoint> flightPoints) {
        this.context = context;
        this.activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        // The caller's list is stored itself, not a copy, so getItemCount and the click handler
        // see its current contents.
        this.flightPoints = flightPoints;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flight_point_suggestion,parent,false);
        ResultHolder holder = new ResultHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, final int position) {
        FlightPoint flightPoint = flightPoints.get(position);
        // A city of "-" in any case means there is no city: city "Paris" with label "Orly" shows
        // "Paris, Orly", while city "-" shows only "Orly". getCity must not return null here.
        if(!flightPoint.getCity().equalsIgnoreCase("-")) {
            holder.tvLabel.setText(flightPoint.getCity()+ ", "+ flightPoint.getLabel());
        }
        else
            holder.tvLabel.setText(flightPoint.getLabel());
        holder.tvCountry.setText(flightPoint.getCountry());
        holder.tvAirportCode.setText(flightPoint.getCode());
        holder.lytSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The FlightPoint is read again by position when the row is clicked, and it
                // travels as an intent extra, so the receiving activity reads it back under the
                // same key.
                intent.putExtra("flightPointResult", flightPoints.get(position));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return flightPoints.size();
    }

    class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLabel)
        RobotoTextView tvLabel;
        @BindView(R.id.tvCountry)
        RobotoTextView tvCountry;
        @BindView(R.id.tvAirportCode)
        RobotoTextView tvAirportCode;
        @BindView(R.id.lytSuggestion)
        LinearLayout lytSuggestion;
        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
