/*
 * Lists booking voucher numbers in a RecyclerView, one row per string, and opens
 * FlightDocumentActivity for the tapped one. Each row shows its number after a label, and a tap
 * passes a file name built from that number as the "fileName" extra.
 */
package com.symeren.traveltodo.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.FlightDocumentActivity;
import com.symeren.traveltodo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.List;

public class FlightsVouchersAdapter extends RecyclerView.Adapter<FlightsVouchersAdapter.ResultHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Voucher numbers; the constructor replaces this with the list it receives.
     */
    List<String> data = Collections.emptyList();
    DisplayImageOptions options;
    private AppCompatActivity activity;

    /**
     * The context must be an AppCompatActivity because it is cast to one and used to start the
     * document activity.
     */
    public FlightsVouchersAdapter(Context context, List<String> vouchersList) {
        this.context = context;
        activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        this.data = vouchersList;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.voucher_file_row, parent, false);
        ResultHolder holder = new ResultHolder(view);
        // The holder is also kept as the view's tag.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, final int pos) {
        final String sVoucherFileName = data.get(pos);

        holder.tvFileName.setText("Réservation N° : " + sVoucherFileName);

        // The click reads data.get(pos) with the position captured at bind time, so number 1234
        // gives the extra Flight-Booking-1234.ttd; any exception while starting the activity is
        // printed and ignored.
        holder.lytVoucherFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(activity, FlightDocumentActivity.class);
                    i.putExtra("fileName", "Flight-Booking-" + data.get(pos) + ".ttd");
                    activity.startActivity(i);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Inner holder whose two fields ButterKnife.bind fills when it is constructed.
     */
    class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.lytVoucherFile)
        LinearLayout lytVoucherFile;

        public ResultHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
