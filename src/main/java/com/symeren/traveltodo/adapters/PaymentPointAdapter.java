/*
 * Shows a list of payment points in a RecyclerView, one row per PaymentPoint, with its title, its
 * distance formatted to two decimals, its address, phone and fax. Each row has two buttons. One
 * opens the dialer with the point's phone number. The other opens a map app at the point's
 * coordinates. Both buttons log a PAYMENT_POINT_ACTION event to Firebase Analytics with the title
 * and the action name. The list is shared with the caller and read by position on each bind.
 */
package com.symeren.traveltodo.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.R;
import com.symeren.traveltodo.definitions.PaymentPoint;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PaymentPointAdapter extends RecyclerView.Adapter<PaymentPointAdapter.ResultHolder> {
    /**
     * Same list object the caller passed in, not a copy; getItemCount and onBindViewHolder read it
     * directly.
     */
    List<PaymentPoint> data = Collections.emptyList();
    DisplayImageOptions options;
    private Context context;
    private LayoutInflater inflater;
    private AppCompatActivity activity;

    //analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle bAnalyticsParams;

    public PaymentPointAdapter(Context context, List<PaymentPoint> data) {
        this.context = context;
        // The cast requires the context to be an AppCompatActivity, or construction throws
        // ClassCastException.
        this.activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.payment_point_row, parent, false);
        ResultHolder holder = new ResultHolder(view);

        // Tagging the row with its holder lets code holding only the View get back to the holder.
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, final int position) {
        final PaymentPoint pp = data.get(position);
        holder.tvPP.setText(pp.getTitle());
        // A fixed English locale with exactly two fraction digits gives the same format on every
        // device. For example, 3.5 becomes "3.50" and 1234.5 becomes "1,234.50".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        String distance = numberFormat.format(pp.getDistance());
        // The distance 3.5 shows as "à 3.50 Km".
        holder.tvDistance.setText("à " + distance + " Km");
        holder.tvPP.setText(pp.getTitle());
        holder.tvAddress.setText(pp.getAddress());
        holder.tvTel.setText("Tél : " + pp.getPhone());
        holder.tvFax.setText("Fax : " + pp.getFax());
        // Listeners are set again on every bind, so a recycled row acts on the item it now shows
        // and not on the item it showed before.
        holder.ibCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Bundle per click keeps the parameters of one event out of the next.
                bAnalyticsParams = new Bundle();
                bAnalyticsParams.putString(FirebaseAnalytics.Param.DESTINATION, pp.getTitle());
                bAnalyticsParams.putString(FirebaseAnalytics.Param.VALUE, "Call");
                mFirebaseAnalytics.logEvent("PAYMENT_POINT_ACTION", bAnalyticsParams);

                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", pp.getPhone(), null));
                context.startActivity(callIntent);
            }
        });
        holder.ibLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bAnalyticsParams = new Bundle();
                bAnalyticsParams.putString(FirebaseAnalytics.Param.DESTINATION, pp.getTitle());
                bAnalyticsParams.putString(FirebaseAnalytics.Param.VALUE, "Location Search");
                mFirebaseAnalytics.logEvent("PAYMENT_POINT_ACTION", bAnalyticsParams);

                // With latitude 36.8 and longitude 10.18 the URI is
                // "geo:36.8,10.18?q=36.8,10.18(... title)". The q part drops a pin whose label is
                // the text in parentheses.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + pp.getLatitude() + "," + pp.getLongitude() + "?q=" + pp.getLatitude() + "," + pp.getLongitude() + "(Traveltodo " + pp.getTitle() + ")"));
                context.startActivity(mapIntent);
            }
        });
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
        @BindView(R.id.tvPP)
        RobotoTextView tvPP;
        @BindView(R.id.tvDistance)
        RobotoTextView tvDistance;
        @BindView(R.id.tvAddress)
        RobotoTextView tvAddress;
        @BindView(R.id.tvTel)
        RobotoTextView tvTel;
        @BindView(R.id.tvFax)
        RobotoTextView tvFax;
        @BindView(R.id.ibCall)
        ImageView ibCall;
        @BindView(R.id.ibLocation)
        ImageView ibLocation;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
