/*
 * Fills a RecyclerView with flight search results and, on a tap, fetches the tapped flight's
 * details before opening a detail screen. Each row is built by hand at bind time: for each
 * itinerary a header and one FlightSegmentView per segment are added to the row's layout, then a
 * footer with the price. A tap turns the flight, the search header and values read from
 * preferences into an XML request. FetchFlightDetail URL-encodes that request and hands it with
 * wsUrl to FlightDetailsParser off the UI thread, then on success passes the result to
 * FlightDetailActivity. The task and the adapter share wsParams, flightDetail and ttdProgress as
 * fields.
 */
package com.symeren.traveltodo.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.FlightDetailActivity;
import com.symeren.traveltodo.R;
import com.symeren.traveltodo.custom.FlightSegmentView;
import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.Flight;
import com.symeren.traveltodo.definitions.FlightDetail;
import com.symeren.traveltodo.definitions.FlightItinirary;
import com.symeren.traveltodo.definitions.FlightSearchHeader;
import com.symeren.traveltodo.definitions.FlightSearchResults;
import com.symeren.traveltodo.definitions.FlightSegment;
import com.symeren.traveltodo.parsers.FlightDetailsParser;
import com.devspark.robototextview.widget.RobotoTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/**********************************************************************************************************************************
 *
 * Cette classe sert à alimenter le recycler view destiné à l'affichage des résultats de recherche des vols.
 *
 *********************************************************************************************************************************/
public class FlightSearchResultsAdapter extends RecyclerView.Adapter<FlightSearchResultsAdapter.ResultHolder> {
    private LayoutInflater inflater;
    private Context context;
    private FlightSearchResults mFlightSearchResults;
    /**
     * Flights shown, one per row; the constructor replaces this with the search results' list.
     */
    List<Flight> data = Collections.emptyList();
    private FlightSearchHeader mFlightSearchHeader;
    private AppCompatActivity activity;
    /**
     * Progress dialog of the running detail task, created in onPreExecute and dismissed in
     * onPostExecute.
     */
    private TraveltodoProgressDialog ttdProgress = null;

    /**
     * Preference values loaded once in the constructor, each defaulting to an empty string when
     * its key is absent.
     */
    String rqLogin, rqPass, rqUser, rqLng, prodOfficeId, rqCurrencyStr;

    SharedPreferences prefs;

    // Flight proxy web service; the URL-encoded request XML is posted to it
    private String wsUrl = "https://booking.example/proxyws/flightproxy.php";
    /**
     * Form body of the current detail request, written by FetchFlightDetail.onPreExecute and read
     * by its doInBackground.
     */
    private String wsParams = "";

    /**
     * Result of the last detail fetch, set on the worker thread and read by onPostExecute after
     * the task ends.
     */
    FlightDetail flightDetail;

    /**
     * The context must be an AppCompatActivity because it is cast to one for inflating views and
     * starting activities. Preferences are read only here, so later changes to them are not seen
     * by this adapter.
     */
    public FlightSearchResultsAdapter(Context context, FlightSearchResults flightSearchResults, FlightSearchHeader flightSearchHeader) {
        this.context = context;
        activity = (AppCompatActivity) context;
        inflater = LayoutInflater.from(context);
        this.data = flightSearchResults.getFlights();
        mFlightSearchHeader = flightSearchHeader;

        // Get the App preferences
        prefs = activity.getApplication().getSharedPreferences("AppParams", Context.MODE_PRIVATE);
        rqLogin = prefs.getString("ReqLogin", "");
        rqPass = prefs.getString("RqPassFlight", "");
        rqLng = prefs.getString("Language", "");
        rqUser = prefs.getString("Affiliate", "");
        rqCurrencyStr = prefs.getString("CurrencyStr", "");
        prodOfficeId = prefs.getString("ProdOfficeID", "");
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flight_result_row, parent, false);
        ResultHolder holder = new ResultHolder(view);
        // The holder is also stored as the view's tag so it can be retrieved from the view.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        final Flight flight = data.get(position);

        // A recycled holder still contains the views of the flight it showed before, so they are
        // removed before rebuilding; without this, rows would accumulate headers and segments.
        holder.lytFlightResultHolder.removeAllViewsInLayout();
        for (int i = 0; i < flight.getItiniraries().size(); i++) {
            //---- Itinirary Header -----
            LinearLayout itiniraryView = (LinearLayout)(activity).getLayoutInflater().inflate(R.layout.flight_itinirary_header, null);
            itiniraryView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            RobotoTextView tvTripDirection = (RobotoTextView) itiniraryView.findViewById(R.id.tvTripDirection);
            RobotoTextView tvItiniraryStops = (RobotoTextView) itiniraryView.findViewById(R.id.tvItiniraryStops);
            RobotoTextView tvItiniraryDate = (RobotoTextView) itiniraryView.findViewById(R.id.tvItiniraryDate);
            RobotoTextView tvItiniraryDuration = (RobotoTextView) itiniraryView.findViewById(R.id.tvItiniraryDuration);

            // The first itinerary is labelled as the outbound trip and every later one as the
            // return, so a third itinerary would also read Retour.
            if (i == 0){
                tvTripDirection.setText("Aller");
            }
            else {
                tvTripDirection.setText("Retour");
            }

            // A stop count of "0" shows " Direct" in green; any other value, e.g. "2", shows "2
            // Arrêt(s)" in red.
            tvItiniraryStops.setText((flight.getItiniraries().get(i).getStops().equalsIgnoreCase("0") ? " Direct" : flight.getItiniraries().get(i).getStops() + " Arrêt(s)"));
            if (flight.getItiniraries().get(i).getStops().equalsIgnoreCase("0")) {
                tvItiniraryStops.setTextColor(ContextCompat.getColor(context, R.color.green));
            }
            else {
                tvItiniraryStops.setTextColor(ContextCompat.getColor(context, R.color.red));
            }

            // The header date is the first segment's departure date, so each itinerary needs at
            // least one segment here.
            tvItiniraryDate.setText(flight.getItiniraries().get(i).getSegments().get(0).getDepartDate());
            tvItiniraryDuration.setText(flight.getItiniraries().get(i).getDuration());
            holder.lytFlightResultHolder.addView(itiniraryView);
            //-------------- End Itinirary Header -----------

            //---------- Segment ----------------
            for (int j = 0; j < flight.getItiniraries().get(i).getSegments().size(); j++) {
                FlightSegment flightSegment = flight.getItiniraries().get(i).getSegments().get(j);
                // One view per segment; the flight number shown joins operator and id, e.g.
                // operator AF with id 123 gives AF123.
                FlightSegmentView viewFlightSegment = new FlightSegmentView(activity);
                viewFlightSegment.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewFlightSegment.setFlightSegment(flightSegment.getOperator(), flightSegment.getOperator() + flightSegment.getFlightId(),
                        flightSegment.getDepartDate(), flightSegment.getDepartTime(), flightSegment.getArrivalDate(), flightSegment.getArrivalTime(),
                        flightSegment.getOrigin(), flightSegment.getDestination(), flightSegment.getAvailableSeats());
                holder.lytFlightResultHolder.addView(viewFlightSegment);
            }
            //------------ End Segment ------------
        }

        //---- Flight Result Footer -----
        LinearLayout resultFooter = (LinearLayout)(activity).getLayoutInflater().inflate(R.layout.flight_result_footer, null);
        resultFooter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RobotoTextView tvFlightAmount = (RobotoTextView) resultFooter.findViewById(R.id.tvFlightAmount);
        tvFlightAmount.setText(flight.getAmount());
        holder.lytFlightResultHolder.addView(resultFooter);
        //-------------- End Result Footer -----------


        holder.crdResultRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String wsRequest = buildFetchRequest(flight);
                new FetchFlightDetail(wsRequest, flight).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Matches sCompanyCode case-insensitively against the codes array and returns the name at the
     * same index in upper case, or N/A when nothing matches; both resource arrays must list codes
     * and names in the same order.
     */
    private String getCompanyName(String sCompanyCode) {
        String sCompanyName = "N/A";

        String[] companiesCodes = activity.getResources().getStringArray(R.array.array_flight_companies_values);
        String[] companiesNames = activity.getResources().getStringArray(R.array.array_flight_companies);
        for (int i = 0; i < companiesCodes.length; i++) {
            if (companiesCodes[i].equalsIgnoreCase(sCompanyCode)) {
                sCompanyName = companiesNames[i].toUpperCase();
                break;
            }
        }

        return  sCompanyName;
    }

    //--- Construire la requête xml des détails d'un vol
    private String buildFetchRequest(Flight flight) {
        // The request joins a head with login, pricing fields and passenger counts, a Flight body
        // with the route and every itinerary, and the closing tag.
        String xmlHead = "";
        String xmlBody = "";
        String xmlTail = "";
        String xmlTailItineraries = "";
        String xmlTailSegments = "";
        String xmlTailSegment = "";

        String flightOrigin = "";
        String flightDestination = "";

        xmlHead = "<FlightDetailRQ>\n" +
                "	<Credentials>\n" +
                "		<Login>" + rqLogin + "</Login>\n" +
                "		<Password>" + rqPass + "</Password>\n" +
                "	</Credentials>\n" +
                "	<User>" + rqUser + "</User>\n" +
                "	<OfficeId>" + flight.getOfficeId() + "</OfficeId>\n" +
                "	<SFM>" + flight.getServiceFees() + "</SFM>\n" +
                "	<Ilng>" + rqLng + "</Ilng>\n" +
                "	<Curr>" + flight.getCurrency() + "</Curr>\n" +
                "	<Content>" + flight.getContent() + "</Content>\n" +
                "	<CarrierCode>" + flight.getCarrierCode() + "</CarrierCode>\n" +
                "	<Passenger>\n" +
                "		<Adult>" + mFlightSearchHeader.getAdults() + "</Adult>\n" +
                "		<Child>" + mFlightSearchHeader.getChildren() + "</Child>\n" +
                "		<Infant>" + mFlightSearchHeader.getInfants() + "</Infant>\n" +
                "	</Passenger>\n";

        // Start the flight section
        xmlBody += "	<Flight>\n";

        // Each itinerary adds an Itinerary element with its reference and its segments in list
        // order.
        for (int i = 0; i <flight.getItiniraries().size(); i++) {
            // Start the itinerary section
            xmlTailItineraries += "			<Itinerary>\n" +
                    "				<Ref>" + flight.getItiniraries().get(i).getReference() + "</Ref>\n" +
                    "				<Segments>\n";

            for (int j = 0; j < flight.getItiniraries().get(i).getSegments().size(); j++) {
                // Origin comes from the first segment of the first itinerary and Destination from
                // that itinerary's last segment; for TUN to CDG then CDG to YUL they become TUN
                // and YUL, and later itineraries never change them.
                if (i == 0 && j == 0)
                    flightOrigin = flight.getItiniraries().get(i).getSegments().get(j).getOrigin();
                if (i == 0 && j == flight.getItiniraries().get(i).getSegments().size() - 1)
                    flightDestination = flight.getItiniraries().get(i).getSegments().get(j).getDestination();

                xmlTailSegment = "					<Segment>\n" +
                        "						<Departure>" + flight.getItiniraries().get(i).getSegments().get(j).getOrigin() + "</Departure>\n" +
                        "						<Arrival>" + flight.getItiniraries().get(i).getSegments().get(j).getDestination() + "</Arrival>\n" +
                        "						<DepartureDate>" + flight.getItiniraries().get(i).getSegments().get(j).getDepartDate() + "</DepartureDate>\n" +
                        "						<Company>" + flight.getItiniraries().get(i).getSegments().get(j).getOperator() + "</Company>\n" +
                        "						<FlightNumber>" + flight.getItiniraries().get(i).getSegments().get(j).getFlightId() + "</FlightNumber>\n" +
                        "						<Cabin>" + flight.getItiniraries().get(i).getSegments().get(j).getCabinClass() + "</Cabin>\n" +
                        "						<BookingClass>" + flight.getItiniraries().get(i).getSegments().get(j).getBookingClass() + "</BookingClass>\n" +
                        "					</Segment>\n";
                xmlTailSegments += xmlTailSegment;
            }
            xmlTailItineraries += xmlTailSegments +
                    "				</Segments>\n" +
                    "			</Itinerary>\n";

            // The segment buffer is reset so the next itinerary holds only its own segments;
            // without it each itinerary would repeat the segments of earlier ones.
            xmlTailSegments = "";
            xmlTailSegment = "";
        }

        // With no itineraries, Origin and Destination stay empty and Itineraries has no children.
        xmlBody += "		<Origin>" + flightOrigin + "</Origin>\n" +
                "		<Destination>" + flightDestination + "</Destination>\n" +
                "		<Itineraries>\n" +
                xmlTailItineraries +
                "		</Itineraries>\n" +
                "	</Flight>\n";

        xmlTail = "</FlightDetailRQ>";

        return xmlHead + xmlBody + xmlTail;
    }


    //--- Afficher les détails du vol
    private class FetchFlightDetail extends AsyncTask<String, String, Boolean> {
        /**
         * Request and flight are fixed at construction; execute() is called with no arguments, so
         * the varargs of doInBackground go unused.
         */
        private Flight mFlight;
        private String mRequest;

        public FetchFlightDetail(String request, Flight flight) {
            mRequest = request;
            mFlight = flight;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work; the dialog cannot be dismissed by
            // tapping outside it.
            ttdProgress = new TraveltodoProgressDialog(activity, "Acquisition des détails du vol", "", "", "");
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();

            try {
                // The whole XML request is sent as the single form field wsrq, URL-encoded in
                // UTF-8.
                wsParams = "wsrq=" + URLEncoder.encode(mRequest, "UTF-8");
            }
            catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a worker thread; a null parse result and any exception both count as
            // failure.
            FlightDetailsParser fdp = new FlightDetailsParser(wsUrl, wsParams);

            try {
                flightDetail = fdp.flightDetailsParse();

                if (flightDetail != null) {
                    return true;
                }
                else {
                    return false;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Back on the UI thread, the dialog is closed whatever the outcome.
            ttdProgress.dismiss();

            if (result) {
                // The search header, the tapped flight and the fetched detail travel together in
                // one Bundle under the "params" extra.
                Bundle args = new Bundle();
                args.putSerializable("flightSearchHeader", mFlightSearchHeader);
                args.putSerializable("flightRearchResult", mFlight);
                args.putSerializable("flightDetail", flightDetail);
                Intent intent = new Intent(activity, FlightDetailActivity.class);
                intent.putExtra("params", args);
                context.startActivity(intent);
            }
            else {
                // Any failure ends in the same retry toast.
                Toast.makeText(activity, "Une erreur s'est produite, ré-essayez dans un moment !", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Static holder whose two fields ButterKnife.bind fills from the row; crdResultRow takes the
     * click and lytFlightResultHolder receives the built views.
     */
    static class ResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lytFlightResultHolder)
        LinearLayout lytFlightResultHolder;
        @BindView(R.id.crdResultRow)
        CardView crdResultRow;

        public ResultHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
