/*
 * Shows flight search results as a header summarising the search above a vertical list.
 * onCreateView reads a FlightSearchResults and a FlightSearchHeader from the fragment arguments,
 * binds the views, fills the header, and then hands both objects to FlightSearchResultsAdapter for
 * the RecyclerView. The action bar subtitle is set once the host activity exists, and onCreate
 * declares that the fragment takes part in the options menu.
 */
package com.symeren.traveltodo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.adapters.FlightSearchResultsAdapter;
import com.symeren.traveltodo.definitions.FlightSearchHeader;
import com.symeren.traveltodo.definitions.FlightSearchResults;
import com.devspark.robototextview.widget.RobotoTextView;

public class FlightSearchResultsFragment extends Fragment {

    @BindView(R.id.lstFlightResults)
    RecyclerView lstFlightResults;
    @BindView(R.id.tvHeaderOrigin)
    RobotoTextView tvHeaderOrigin;
    @BindView(R.id.ivTripType)
    ImageView ivTripType;
    @BindView(R.id.tvHeaderDest)
    RobotoTextView tvHeaderDest;
    @BindView(R.id.tvTripDates)
    RobotoTextView tvTripDates;
    @BindView(R.id.tvTripPassengers)
    RobotoTextView tvTripPassengers;
    private FlightSearchResultsAdapter fsrAdapter;
    private FlightSearchResults flightSearchResults;
    private FlightSearchHeader flightSearchHeader;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("Vols disponibles");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_sr_main, container, false);
        // Both arguments must be present under these keys, or the casts and the header code below
        // fail.
        Bundle bundle = getArguments();
        flightSearchResults = (FlightSearchResults) bundle.getSerializable("flightSearchResults");
        flightSearchHeader = (FlightSearchHeader) bundle.getSerializable("flightSearchHeader");
        // Binding comes before updateSearchHeader because that method writes to the bound header
        // views.
        ButterKnife.bind(this, view);
        updateSearchHeader();
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        lstFlightResults.setLayoutManager(llManager);
        fsrAdapter = new FlightSearchResultsAdapter(getActivity(), flightSearchResults, flightSearchHeader);
        // Stable ids let RecyclerView track items across data changes; this holds only if the
        // adapter returns a distinct id for each item.
        fsrAdapter.setHasStableIds(true);
        lstFlightResults.setAdapter(fsrAdapter);

        return view;
    }

    /**
     * Fills the header. Passenger counts arrive as strings, and a category is shown only when its
     * text is not "0". The order is adults, infants, children, each followed by a space; for
     * example, adults "2", infants "0" and children "1" give "2 Adulte(s) 1 Enfant(s) ".
     */
    private void updateSearchHeader() {
        tvHeaderOrigin.setText(flightSearchHeader.getOrigin());
        // A true isTripType picks the round-trip icon, and false picks the one-way icon.
        if (flightSearchHeader.isTripType())
            ivTripType.setImageResource(R.drawable.ic_round_trip);
        else
            ivTripType.setImageResource(R.drawable.ic_one_way);
        tvHeaderDest.setText(flightSearchHeader.getDestination());
        tvTripDates.setText(flightSearchHeader.getDate());
        String passengers = "";
        if (!flightSearchHeader.getAdults().equalsIgnoreCase("0"))
            passengers += flightSearchHeader.getAdults() + " Adulte(s) ";
        if (!flightSearchHeader.getInfants().equalsIgnoreCase("0"))
            passengers += flightSearchHeader.getInfants() + " Bébé(s) ";
        if (!flightSearchHeader.getChildren().equalsIgnoreCase("0"))
            passengers += flightSearchHeader.getChildren() + " Enfant(s) ";
        tvTripPassengers.setText(passengers);
    }
}
