/*
 * Lists voucher numbers and opens the matching PDF when a row is tapped. Each number maps to a
 * file named Voucher-<number>.pdf in a traveltodo folder on external storage. The file is handed
 * to a PDF viewer by ACTION_VIEW. Below Android N this uses a plain file URI; from N on it uses a
 * FileProvider content URI with read permission granted. If no app can show PDFs, a toast asks the
 * user to install one.
 */
package com.symeren.traveltodo.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

public class VouchersAdapter extends RecyclerView.Adapter<VouchersAdapter.ResultHolder> {
    /**
     * Voucher numbers as strings, shared with the caller; each one names both the row label and
     * the PDF file.
     */
    List<String> data = Collections.emptyList();
    DisplayImageOptions options;
    private Context context;
    private LayoutInflater inflater;
    private AppCompatActivity activity;

    public VouchersAdapter(Context context, List<String> vouchers) {
        this.context = context;
        // The cast requires the context to be an AppCompatActivity, or construction throws
        // ClassCastException.
        this.activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        this.data = vouchers;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.voucher_file_row, parent, false);
        ResultHolder holder = new ResultHolder(view);

        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, final int pos) {
        final String item = data.get(pos);
        // Voucher "123" is labelled "Voucher N° : 123".
        holder.tvFileName.setText("Voucher N° : " + item);
        // The whole row layout is the tap target, and the listener is set again on each bind so a
        // recycled row opens its current voucher.
        holder.lytVoucherFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // From Android N on, handing a file URI to another app throws
                    // FileUriExposedException, so only older versions take this direct path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // For voucher "123" this is the external storage directory followed by
                        // /traveltodo/Voucher-123.pdf. The file's existence is not checked before
                        // the viewer is launched.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/traveltodo/" + "Voucher-" + data.get(pos) + ".pdf");
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setDataAndType(Uri.fromFile(file), "application/pdf");
                        // NO_HISTORY keeps the viewer out of the back stack once the user leaves
                        // it.
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        activity.startActivity(target);
                    } else {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/traveltodo/" + "Voucher-" + data.get(pos) + ".pdf");
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        // The authority string must match a FileProvider declared in the manifest,
                        // and the file must lie under one of its configured paths, or
                        // getUriForFile throws IllegalArgumentException, which is not caught here.
                        Uri voucherUri = FileProvider.getUriForFile(
                                context,
                                "com.symeren.traveltodo", file);
                        target.setDataAndType(voucherUri, "application/pdf");
                        // These flags let the viewer that receives the intent open the content
                        // URI.
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        int uid = Binder.getCallingUid();
                        String name = context.getPackageManager().getNameForUid(uid);
                        // grant permission for given (name)
                        FacebookSdk.getApplicationContext().grantUriPermission(name, voucherUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivity(target);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Veuillez installer une application qui peut ouvrir le fichier pdf et ré-essayer", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. ButterKnife fills
     * the label and tap target from the row view in the constructor.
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
