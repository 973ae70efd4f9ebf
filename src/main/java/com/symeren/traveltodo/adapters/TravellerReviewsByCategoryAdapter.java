/*
 * Shows one row per traveller category with the number of reviews left in that category. The
 * adapter reads the caller's list by position. It inflates a traveller_category_row for each
 * holder, and on every bind it writes the category name and a count label into the holder's views.
 */
package com.symeren.traveltodo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.R;
import com.symeren.traveltodo.definitions.TravellerReviewsByCategory;
import com.devspark.robototextview.widget.RobotoTextView;

import java.util.Collections;
import java.util.List;

public class TravellerReviewsByCategoryAdapter extends RecyclerView.Adapter<TravellerReviewsByCategoryAdapter.ResultHolder> {
    /**
     * Replaced in the constructor by the caller's list, which is used as is; later changes to that
     * list show only after the RecyclerView is told of them.
     */
    List<TravellerReviewsByCategory> data = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    private AppCompatActivity activity;

    public TravellerReviewsByCategoryAdapter(Context context, List<TravellerReviewsByCategory> data) {
        this.context = context;
        // The cast requires the context to be an AppCompatActivity, or construction throws
        // ClassCastException.
        this.activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.traveller_category_row, parent, false);
        ResultHolder holder = new ResultHolder(view);

        // Tagging the row with its holder lets code holding only the View find its holder.
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, final int position) {
        final TravellerReviewsByCategory travellerReviewsByCategory = data.get(position);
        holder.tvTravellerCategory.setText(travellerReviewsByCategory.getTravellerCategory());
        // A count of 12 shows as "12 Avis"; string concatenation turns the number into text.
        holder.tvReviews.setText(travellerReviewsByCategory.getReviewsNumber()+" Avis");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTravellerCategory)
        RobotoTextView tvTravellerCategory;
        @BindView(R.id.tvReviews)
        RobotoTextView tvReviews;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
