/*
 * Shows a list of booking numbers in a RecyclerView, one row per string, and opens the matching
 * PDF voucher when a row is tapped. The context passed in is kept both as a Context and cast to
 * AppCompatActivity, so it must be an AppCompatActivity. onCreateViewHolder inflates a row and
 * binds its views through ResultHolder. onBindViewHolder sets the row label and attaches a click
 * handler that builds the file path from the booking number and starts an ACTION_VIEW intent for
 * it.
 */
package com.symeren.traveltodo.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.R;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class BookingsAdapter extends RecyclerView.Adapter<BookingsAdapter.ResultHolder> {
    private AppCompatActivity activity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list itself, not a copy, so counting and binding read
     * whatever that list holds at the time.
     */
    List<String> data = Collections.emptyList();
    DisplayImageOptions options;
    public BookingsAdapter(Context context, List<String> data) {
        this.context = context;
        // Throws ClassCastException if the context is not an AppCompatActivity.
        this.activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.voucher_file_row,parent,false);
        ResultHolder holder = new ResultHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, final int pos) {
        final String booking = data.get(pos);
        // Prefixes the booking number with a booking-number label, e.g. "123" shows as
        // "Réservation N° : 123".
        holder.tvFileName.setText("Réservation N° : " + booking);
        holder.lytVoucherFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File bookingFile = null;
                    Uri uri = null;
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Below Android N a plain file Uri is passed, pointing at <external
                        // storage>/traveltodo/Booking-<number>.pdf, so booking 123 maps to
                        // Booking-123.pdf.
                        bookingFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/traveltodo/"+
                                "Booking-"+ data.get(pos)+".pdf");
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(bookingFile), "application/pdf");
                        // NO_HISTORY keeps the viewer activity out of the back stack once the user
                        // leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        activity.startActivity(intent);
                    }
                    else{
                        bookingFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/traveltodo/"+
                                "Booking-"+ data.get(pos)+".pdf");
                        intent = new Intent(Intent.ACTION_VIEW);
                        // From N on, the same file is wrapped in a content Uri from the
                        // FileProvider registered under this authority; getUriForFile throws
                        // IllegalArgumentException if the file lies outside that provider's
                        // configured paths.
                        uri = FileProvider.getUriForFile(context, "com.symeren.traveltodo", bookingFile);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Resolves the package name for the Binder calling uid and grants it read
                        // and write access to the Uri through the Facebook SDK's application
                        // context.
                        int uid = Binder.getCallingUid();
                        PackageManager pm = context.getPackageManager();
                        String pack = pm.getNameForUid(uid);
                        FacebookSdk.getApplicationContext().grantUriPermission(pack, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivity(intent);
                    }

                }catch (ActivityNotFoundException e){
                    // Reached when no installed app handles the PDF intent; a long toast asks the
                    // user to install a PDF viewer and try again.
                    Toast.makeText(activity,
                            "Veuillez installer une application qui peut ouvrir le fichier pdf et ré-essayer",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds one row's label and clickable layout; ButterKnife fills the annotated fields during
     * construction.
     */
    class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.lytVoucherFile)
        LinearLayout lytVoucherFile;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
