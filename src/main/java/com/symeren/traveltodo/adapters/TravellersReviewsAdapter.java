/*
 * Lists traveller reviews in a RecyclerView, one traveller_review_row per TravellerReview. Each
 * row shows the traveller's name and category, the stay's from and to dates, and the review's
 * title and comment. The adapter holds the caller's list and reads it by position. Each bind
 * copies the six values straight into the holder's text views with no formatting, so dates appear
 * exactly as the review object returns them.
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
import com.symeren.traveltodo.definitions.TravellerReview;
import com.devspark.robototextview.widget.RobotoTextView;

import java.util.Collections;
import java.util.List;

public class TravellersReviewsAdapter extends RecyclerView.Adapter<TravellersReviewsAdapter.ResultHolder> {
    /**
     * The caller's list replaces this empty default in the constructor and is not copied.
     */
    List<TravellerReview> data = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    private AppCompatActivity activity;

    public TravellersReviewsAdapter(Context context, List<TravellerReview> data) {
        this.context = context;
        // The cast requires the context to be an AppCompatActivity, or construction throws
        // ClassCastException.
        this.activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.traveller_review_row, parent, false);
        ResultHolder holder = new ResultHolder(view);

        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, final int position) {
        // The position comes from RecyclerView and lies between zero and getItemCount() minus one,
        // so the list must not shrink without the adapter being notified.
        final TravellerReview reviewItem = data.get(position);
        holder.tvTravellerName.setText(reviewItem.getTravellerName());
        holder.tvTravellerCategory.setText(reviewItem.getTravellerCategory());
        // The from and to dates are shown as given, with no parsing or formatting here.
        holder.tvStayFrom.setText(reviewItem.getFromDate());
        holder.tvStayTo.setText(reviewItem.getToDate());
        holder.tvReviewTitle.setText(reviewItem.getReviewTitle());
        holder.tvReviewComment.setText(reviewItem.getReviewComment());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. ButterKnife fills
     * the annotated fields from the row view in the constructor.
     */
    class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTravellerName)
        RobotoTextView tvTravellerName;
        @BindView(R.id.tvTravellerCategory)
        RobotoTextView tvTravellerCategory;
        @BindView(R.id.tvStayFrom)
        RobotoTextView tvStayFrom;
        @BindView(R.id.tvStayTo)
        RobotoTextView tvStayTo;
        @BindView(R.id.tvReviewTitle)
        RobotoTextView tvReviewTitle;
        @BindView(R.id.tvReviewComment)
        RobotoTextView tvReviewComment;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
