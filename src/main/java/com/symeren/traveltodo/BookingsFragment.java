/*
 * Lists saved booking PDFs as a RecyclerView in a fragment. onCreateView binds the views and scans
 * the "traveltodo" folder on external storage through getBookingsFiles. It then either hands the
 * resulting names to a BookingsAdapter or shows the empty-state layout. The action-bar subtitle is
 * set once the host activity exists.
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

import com.symeren.traveltodo.adapters.BookingsAdapter;

import java.io.File;
import java.util.ArrayList;

public class BookingsFragment extends Fragment {

    @BindView(R.id.vouchersList)
    RecyclerView vouchersList;

    @BindView(R.id.rlEmpty)
    RelativeLayout rlEmpty;

    private BookingsAdapter vadapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The subtitle is set here instead of in onCreateView because the host activity, which
        // must be an AppCompatActivity, has finished creating its action bar at this point.
        super.onActivityCreated(savedInstanceState);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle("Mes Réservations");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bookings, container, false);

        // Binding must happen before vouchersList and rlEmpty are touched below, because until
        // then both fields are null.
        ButterKnife.bind(this, v);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        vouchersList.setLayoutManager(layoutManager);

        // The directory is scanned here and again for the adapter, so the adapter gets the listing
        // as it is at that second scan.
        if(getBookingsFiles().size() > 0){
            rlEmpty.setVisibility(View.GONE);
            vadapter = new BookingsAdapter(getActivity(), getBookingsFiles());
            vouchersList.setAdapter(vadapter);
        }
        else {
            rlEmpty.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Returns booking identifiers taken from file names; "Booking-1234.pdf" becomes "1234", and
     * files without the "Booking-" prefix are ignored.
     */
    private ArrayList<String> getBookingsFiles(){

        ArrayList<String> oList = new ArrayList<>();

        String filePath = Environment.getExternalStorageDirectory().toString() + "/traveltodo";
        File directory = new File(filePath);
        File[] files = directory.listFiles();

        // listFiles returns null when the folder is missing or unreadable, and both that case and
        // an empty folder give an empty list.
        if(files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if(files[i].getName().startsWith("Booking-")){
                    oList.add(files[i].getName().replace("Booking-", "").replace(".pdf", ""));
                }

            }
        }

        return oList;
    }
}
