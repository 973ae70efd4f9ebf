/*
 * Lists the voucher PDFs kept in the traveltodo folder of external storage and shows them in a
 * vertical RecyclerView through VouchersAdapter, or shows the rlEmpty placeholder when there are
 * none. onCreateView inflates the layout, binds the views, scans the folder with getVouchersFiles
 * and then picks one of the two states. onActivityCreated sets the action bar subtitle. The
 * adapter receives bare voucher identifiers, not file names or paths.
 */
package com.symeren.traveltodo;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.adapters.VouchersAdapter;

import java.io.File;
import java.util.ArrayList;

public class VouchersFragment extends Fragment {

    @BindView(R.id.vouchersList)
    RecyclerView vouchersList;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;

    private VouchersAdapter vadapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle("Mes Vouchers");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vouchers, container, false);
        ButterKnife.bind(this, v);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vouchersList.setLayoutManager(layoutManager);

        ArrayList<String> vouchers = getVouchersFiles();
        // The adapter is attached only when there is something to show. With no vouchers the list
        // has no adapter and only the placeholder is visible.
        if (vouchers.size() > 0) {
            rlEmpty.setVisibility(View.GONE);
            vadapter = new VouchersAdapter(getActivity(), vouchers);
            vouchersList.setAdapter(vadapter);
        }
        else {
            rlEmpty.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Returns the middle part of each name shaped Voucher-<id>.pdf, so Voucher-A12.pdf gives A12,
     * in the order listFiles reports them.
     */
    private ArrayList<String> getVouchersFiles() {
        ArrayList<String> oList = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/traveltodo");
        File[] files = directory.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty.
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("Voucher-") && file.getName().endsWith(".pdf")) {
                    oList.add(file.getName().replace("Voucher-", "").replace(".pdf", ""));
                }
            }
        }
        return oList;
    }
}
