/*
 * Lists payment agencies near the device's last known position in a vertical RecyclerView.
 * onCreateView binds the views and starts GetPaymentPoints only when ConnectionDetector reports a
 * connection. That task builds the request URL on the UI thread, then parses the result on a
 * background thread into the shared paymentPoints field. Back on the UI thread, it installs a
 * PaymentPointAdapter or shows a toast. paymentPointsUrl is static and is also called from the
 * payment screens.
 */
package com.symeren.traveltodo;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.adapters.PaymentPointAdapter;
import com.symeren.traveltodo.custom.MyProgressDialog;
import com.symeren.traveltodo.definitions.PaymentPoint;
import com.symeren.traveltodo.parsers.PaymentPointParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import static android.content.Context.MODE_PRIVATE;

public class AgenciesFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before the view is created.
     */
    @BindView(R.id.agenciesList)
    RecyclerView agenciesList;

    /**
     * Written by GetPaymentPoints on its worker thread and read only after that in onPostExecute.
     */
    private ArrayList<PaymentPoint> paymentPoints;
    private MyProgressDialog dialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle("Nos Agences");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agencies, container, false);
        ButterKnife.bind(this, v);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        agenciesList.setLayoutManager(layoutManager);

        // Without a connection only a toast is shown, and the list keeps no adapter.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            new GetPaymentPoints().execute();
        }
        else {
            Toast.makeText(getActivity(), getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /** The agencies' list for the device's last known position, as MainActivity keeps it (also the payment screens'). */
    static String paymentPointsUrl(SharedPreferences appParams, SharedPreferences loc) throws UnsupportedEncodingException {
        // The whole XML request, credentials and coordinates included, is URL-encoded into the one
        // wsrq parameter. Missing preferences become empty elements.
        return "https://api.backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode("<PaymentPointListRQ>" +
                "<Credential>" +
                "<Login>" + appParams.getString("ReqLogin", "") + "</Login>" +
                "<Password>" + appParams.getString("ReqPass", "") + "</Password>" +
                "</Credential>" +
                "<Latitude>" + loc.getString("lknLat", "") + "</Latitude>" +
                "<Longitude>" + loc.getString("lknLon", "") + "</Longitude>" +
                "</PaymentPointListRQ>", "UTF-8");
    }

    private class GetPaymentPoints extends AsyncTask<String, String, Boolean> {
        /**
         * Stays empty if building the URL throws in onPreExecute, because that exception is only
         * printed.
         */
        private String url = "";

        @Override
        protected void onPreExecute() {
            // The dialog is shown before the worker starts and is dismissed first thing in
            // onPostExecute, whatever the outcome.
            dialog = MyProgressDialog.show(getActivity(), null, null);
            try {
                url = paymentPointsUrl(getActivity().getSharedPreferences("AppParams", MODE_PRIVATE), getActivity().getSharedPreferences("Loc", MODE_PRIVATE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                // Any exception from parsing or the network turns into false, which onPostExecute
                // reports as no connection.
                paymentPoints = new PaymentPointParser(url).parsePaymentPoints();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            dialog.dismiss();
            // The task can outlive the fragment, and getString or getActivity are not usable once
            // it is detached. So after closing the dialog it stops here.
            if (!isAdded()) {
                return;
            }
            if (success) {
                agenciesList.setAdapter(new PaymentPointAdapter(getActivity(), paymentPoints));
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
