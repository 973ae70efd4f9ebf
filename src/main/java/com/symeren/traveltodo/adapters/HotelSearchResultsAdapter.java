/*
 * Shows hotel search results as cards in a RecyclerView and opens HotelDetailsActivity for the
 * tapped hotel, passing the hotel and the SearchRequest the adapter was built with.
 * onCreateViewHolder inflates a row and lets ResultHolder bind its views. onBindViewHolder fills
 * name, city, promotion, star image, thumbnail, review note and formatted price. The list is read
 * by position and never modified here.
 */
package com.symeren.traveltodo.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.HotelDetailsActivity;
import com.symeren.traveltodo.R;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.SearchRequest;
import com.devspark.robototextview.widget.RobotoTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HotelSearchResultsAdapter extends RecyclerView.Adapter<HotelSearchResultsAdapter.ResultHolder> {
    /**
     * The empty default is replaced by the constructor's list.
     */
    List<Hotel> data = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    private SearchRequest sr;

    public HotelSearchResultsAdapter(Context context, List<Hotel> data, SearchRequest sr) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.sr = sr;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hotel_result_row, parent, false);
        ResultHolder holder = new ResultHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        final Hotel hotel = data.get(position);
        holder.tvHotelName.setText(hotel.getTitle());
        holder.tvHotelCity.setText(hotel.getCity());
        holder.tvHotelPromo.setText(hotel.getPromotionTitle());
        // The star image is looked up by resource name, so category 4 resolves drawable l4_stars.
        // A category with no matching drawable yields identifier 0.
        holder.ivCategory.setImageResource(context.getResources().getIdentifier("com.symeren.traveltodo:drawable/l" + hotel.getCategoryId() + "_stars", null, null));
        ImageLoader.getInstance().displayImage(hotel.getThumbUrl(), holder.ivHotel);
        // A note of "0" hides the review. Both branches set visibility because recycled holders
        // keep the previous row's state.
        if (hotel.getReview().getNote().equalsIgnoreCase("0")) {
            holder.tvHotelReview.setVisibility(View.GONE);
        } else {
            holder.tvHotelReview.setVisibility(View.VISIBLE);
            holder.tvHotelReview.setText(hotel.getReview().getNote() + "/20");
        }
        // Always three decimals with English separators, so a rate of "1234.5" shows as "1,234.500
        // DT". A non-numeric rate makes Float.valueOf throw.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        nf.setMinimumFractionDigits(3);
        nf.setMaximumFractionDigits(3);
        holder.tvHotelPrice.setText(nf.format(Float.valueOf(hotel.getTotalRate())) + " DT");

        // The listener is replaced on every bind, so a recycled card opens the hotel now at its
        // position.
        holder.crdResultRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HotelDetailsActivity.class);
                intent.putExtra("selectedHotel", hotel);
                intent.putExtra("SRequest", sr);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one card's views; ButterKnife fills the annotated fields from the item view.
     */
    class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.crdResultRow)
        CardView crdResultRow;
        @BindView(R.id.ivHotel)
        ImageView ivHotel;
        @BindView(R.id.tvHotelName)
        RobotoTextView tvHotelName;
        @BindView(R.id.ivCategory)
        ImageView ivCategory;
        @BindView(R.id.tvHotelCity)
        RobotoTextView tvHotelCity;
        @BindView(R.id.tvHotelReview)
        RobotoTextView tvHotelReview;
        @BindView(R.id.tvHotelPrice)
        RobotoTextView tvHotelPrice;
        @BindView(R.id.tvHotelPromo)
        RobotoTextView tvHotelPromo;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
