/*
 * Shows the saved flight booking vouchers as a vertical list, or an empty-state panel when there
 * are none. onCreateView inflates the layout, binds the views through ButterKnife, then asks
 * getVouchersFiles for the voucher names found in the app's private traveltodo directory and hands
 * them to FlightsVouchersAdapter. The action bar subtitle is set once the host activity exists,
 * which requires that activity to be an AppCompatActivity with a support action bar.
 */
package com.symeren.traveltodo;

import android.os.Bundle;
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

import com.symeren.traveltodo.adapters.FlightsVouchersAdapter;

import java.io.File;
import java.util.ArrayList;

public class FlightVouchersFragment extends Fragment {

    /**
     * Created only when at least one voucher file exists; it stays null otherwise.
     */
    private FlightsVouchersAdapter vadapter;
    @BindView(R.id.vouchersList)
    RecyclerView vouchersList;
    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("Mes Vols");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vouchers, container, false);
        // Must run before vouchersList and rlEmpty are used, since this call fills those fields.
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vouchersList.setLayoutManager(linearLayoutManager);
        // With no vouchers, the list gets no adapter and only the empty panel shows.
        if (getVouchersFiles().size()>0) {
            rlEmpty.setVisibility(View.GONE);
            vadapter = new FlightsVouchersAdapter(this.getActivity(), getVouchersFiles());
            vouchersList.setAdapter(vadapter);
        }else{
            rlEmpty.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Builds voucher identifiers by removing the prefix and the extension from matching file
     * names, e.g. Flight-Booking-AB12.ttd gives AB12. Any name that contains the prefix is kept,
     * not only names that start with it. A missing directory makes listFiles return null, which
     * yields an empty list.
     */
    private ArrayList<String> getVouchersFiles() {
        ArrayList<String> vouchersFiles = new ArrayList<String>();
        String path = getActivity().getFilesDir().toString()+"/traveltodo";
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null && files.length>0) {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].getName().contains("Flight-Booking-")) {
                    vouchersFiles.add(files[i].getName().replace("Flight-Booking-", "").replace(".ttd", ""));
                }
            }
        }
        return vouchersFiles;
    }

}
