package com.symeren.traveltodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.symeren.traveltodo.custom.SublimePickerFragment;
import com.symeren.traveltodo.custom.TraveltodoProgressDialog;
import com.symeren.traveltodo.definitions.FlightOptions;
import com.symeren.traveltodo.definitions.FlightPassenger;
import com.symeren.traveltodo.definitions.FlightPoint;
import com.symeren.traveltodo.definitions.FlightSearchHeader;
import com.symeren.traveltodo.definitions.FlightSearchResults;
import com.symeren.traveltodo.parsers.GdsFlightsSearchResultsParser;
import com.devspark.robototextview.widget.RobotoTextView;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.ToggleButtonGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

/**
 * Search state lives in fields shared by the click handlers, onActivityResult, the two request
 * builders and the background task. Of these, only doInBackground runs off the main thread: it
 * writes flightSearchResults and reads the request fields while the LCC request is being built.
 */
public class FlightSearchFragment extends Fragment
{
	//---REQUEST CODES
    private final static int REG_MORE_OPTIONS_REQUEST = 7000;
    /**
     * These request codes tell onActivityResult which child activity answered. Each must stay
     * distinct from the others, because every branch there is chosen by requestCode alone.
     */
    private final static int ORI_SEARCH_AIRPORT_REQUEST = 7001;
    private final static int DEST_SEARCH_AIRPORT_REQUEST = 7002;
    private final static int PASSENGERS_REQUEST = 7003;
    //---OBJECTS & DATA
    private TraveltodoProgressDialog ttdProgress = null;
	private ConnectionDetector cd;
	/**
	 * Holds the "AppParams" preferences. onCreateView reads the credentials and the last route
	 * from them, and the search button writes the route back before each search.
	 */
	SharedPreferences sp;
	//---FLIGHT OBJECTS
    private FlightPoint fpOrigin, fpDestination;
    /**
     * Stays non-null once initializePassengers has run. It is handed to the passenger picker and
     * replaced by the picker's result, and both request builders and the results header read the
     * counts from it.
     */
    private FlightPassenger flightPassenger;
    /**
     * Starts from the defaults set in initializeFlightOptions and is replaced as a whole by the
     * options activity result. buildFlightSearchRequestGDS dereferences it directly, so it must be
     * set before a search starts.
     */
    private FlightOptions flightOptions;
    /**
     * Written by doInBackground on the worker thread and read back in onPostExecute on the main
     * thread.
     */
    private FlightSearchResults flightSearchResults;
    //---STRING
    private String strOriginCode, strOriginType;
    /**
     * These codes and types go straight into the request. They come either from a picked
     * FlightPoint or from the stored last search, and are reset to empty strings when a pick
     * matches the opposite end.
     */
    private String strDestinationCode, strDestinationType;
    private String strDepMonth, strRetMonth;
    private String strDepDayOfWeek, strRetDayOfWeek;
    /**
     * Both dates are kept as zero-padded day/month/year strings, ready to drop into the request
     * XML.
     */
    private String strDepDate, strRetDate;
    private String cabinClass;
    /**
     * Holds the selected value from the flight-type array, except that the array value "X" becomes
     * an empty string.
     */
    private String flightType;
    private String wsUrl = "https://booking.example/proxyws/flightproxy.php";
    /**
     * Form body of the POST, "wsrq=" followed by the URL-encoded request. It is rebuilt in
     * onPreExecute for every search.
     */
    private String wsParams = "";
    /**
     * Built on the main thread when the search button is tapped and read by onPreExecute, so a
     * search always sends the form values as they stood at the tap.
     */
    String gdsSearchRequest = "";
    //---STRINGS & USER CREDENTIALS
   	String rqLogin, rqPass, rqLng, rqUser, rqCurrencyStr;
   	/**
   	 * Sent as the single OfficeId in the GDS request header.
   	 */
   	private String prodOfficeId;
   	/**
   	 * The route saved by the previous search. It is restored by initializeLastSearch and used by
   	 * the results header when no FlightPoint was picked in this session.
   	 */
   	String lastFlightOrigin, lastFlightOriginCity, lastFlightOriginType, lastFlightDestination, lastFlightDestinationCity, lastFlightDestinationType;
    //---INT
    private int depDay, retDay, depMonth, retMonth, depYear, retYear;
    /**
     * Filled by updateDates from the picker's calendars. The numeric day, month and year fields
     * feed getOptions as the picker's preset range.
     */
    private int depDayOfWeek, retDayOfWeek;
    /**
     * Mirror the passenger counts at initialization. The requests read flightPassenger instead, so
     * these are not refreshed after a picker result.
     */
    private int adults, children, infants, totalPassengers;
    //---BOOLEAN
    private boolean isRoundTrip = true;
    //---VIEWS
    @BindView(R.id.ivTripIcon) ImageView ivTripIcon;
    /**
     * The child at index 0 selects a round trip and the child at index 1 selects one-way; the
     * listener below maps positions that way.
     */
    @BindView(R.id.tgbTripType) SingleSelectToggleGroup tgbTripType;
    @BindView(R.id.spnCabinClass) Spinner spnCabinClass;
    @BindView(R.id.spnFlightType) Spinner spnFlightType;
    @BindView(R.id.tvOriginCity) RobotoTextView tvOriginCity;
    @BindView(R.id.tvOriginCode) RobotoTextView tvOriginCode;
    @BindView(R.id.tvDepartureDate) RobotoTextView tvDepartureDate;
    @BindView(R.id.tvDepartureDateDow) RobotoTextView tvDepartureDateDow;
    @BindView(R.id.tvDestinationCode) RobotoTextView tvDestinationCode;
    @BindView(R.id.tvDestinationCity) RobotoTextView tvDestinationCity;
    @BindView(R.id.tvReturnDate) RobotoTextView tvReturnDate;
    @BindView(R.id.tvReturnDateDow) RobotoTextView tvReturnDateDow;
    @BindView(R.id.tvTotalPassengers) RobotoTextView tvTotalPassengers;
    @BindView(R.id.lytOrigin) LinearLayout lytOrigin;
    @BindView(R.id.lytDepartureDate) LinearLayout lytDepartureDate;
    @BindView(R.id.lytDestination) LinearLayout lytDestination;
    @BindView(R.id.lytReturnDate) LinearLayout lytReturnDate;
    @BindView(R.id.lytPassengers) LinearLayout lytPassengers;
    @BindView(R.id.lytMoreOptions) LinearLayout lytMoreOptions;
    @BindView(R.id.btnFlStartSearch) AppCompatButton btnFlStartSearch;

    /********************************************************
	 *                  LYFECYCLE METHODS
	 *******************************************************/
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Casts the host to AppCompatActivity and uses its support action bar, so the fragment
        // needs such a host with an action bar present.
        super.onActivityCreated(savedInstanceState);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle("Rechercher un vol");
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.flight_se_main, container, false);

        // Must run before any @BindView field is touched below; until then every bound view is
        // null.
        ButterKnife.bind(this, view);

        cd = new ConnectionDetector(getActivity());

        // Every key defaults to an empty string, so these fields are never null.
        // initializeLastSearch relies on that when it calls equalsIgnoreCase on them.
        sp = getActivity().getApplication().getSharedPreferences("AppParams", Context.MODE_PRIVATE);
        rqLogin = sp.getString("ReqLogin", "");
        rqPass = sp.getString("RqPassFlight", "");
        rqLng = sp.getString("Language", "");
        rqUser = sp.getString("Affiliate", "");
        rqCurrencyStr = sp.getString("CurrencyStr", "");
        prodOfficeId = sp.getString("ProdOfficeID", "");
        
        // Written by the search button just before each search, so reopening the screen restores
        // the most recently searched route.
        lastFlightOrigin = sp.getString("LastFlightOrigin", "");
        lastFlightOriginCity = sp.getString("LastFlightOriginCity", "");
        lastFlightOriginType = sp.getString("LastFlightOriginType", "");
        lastFlightDestination = sp.getString("LastFlightDestination", "");
        lastFlightDestinationCity = sp.getString("LastFlightDestinationCity", "");
        lastFlightDestinationType = sp.getString("LastFlightDestinationType", "");

        //---EVENTS
        lytOrigin.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v)
			{
                Intent search = new Intent(getActivity(), AirportsSearchActivity.class);
                // Tells the airport search which end is being chosen; "D" is used for the
                // destination.
                search.putExtra("direction", "O");
                startActivityForResult(search, ORI_SEARCH_AIRPORT_REQUEST);//--SEARCH ORIGIN ACTIVITY
			}
		});

        lytDestination.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent search = new Intent(getActivity(), AirportsSearchActivity.class);
                search.putExtra("direction", "D");
                startActivityForResult(search, DEST_SEARCH_AIRPORT_REQUEST);//--SEARCH DESTINATION ACTIVITY
            }
        });

        lytPassengers.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent passIntent = new Intent(getActivity(), FlightPassengersPickerActivity.class);
                // Passes the current passenger object so the picker opens on the counts already
                // chosen.
                passIntent.putExtra("passenger", flightPassenger);
                startActivityForResult(passIntent, PASSENGERS_REQUEST);//--PASSENGERS PICKER ACTIVITY
            }
        });

        lytMoreOptions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The options activity gets no current options. Whatever it returns replaces
                // flightOptions entirely.
                Intent moreIntent = new Intent(getActivity(), FlightOptionsActivity.class);
                startActivityForResult(moreIntent, REG_MORE_OPTIONS_REQUEST);//--MORE OPTIONS ACTIVITY
            }
        });
        
        lytDepartureDate.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // A new picker is created on each tap. Both date rows share the same callback and
                // options, so range or single mode depends on isRoundTrip, not on which row was
                // tapped.
                SublimePickerFragment pickerFrag = new SublimePickerFragment();
                pickerFrag.setCallback(sublimePickerCallback);

                // Options
                Pair<Boolean, SublimeOptions> optionsPair = getOptions();

                if (!optionsPair.first) 
                {// If options are not valid
                    Toast.makeText(FlightSearchFragment.this.getActivity(),
                            "No pickers activated",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Valid options
                Bundle bundle = new Bundle();
                // The picker fragment reads its SublimeOptions from this argument key.
                bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
                pickerFrag.setArguments(bundle);

                pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
                // Shown on the activity's fragment manager under a fixed tag. The result comes
                // back through sublimePickerCallback, not onActivityResult.
                pickerFrag.show(getActivity().getSupportFragmentManager(), "SUBLIME_PICKER");
            }
        });
        
        lytReturnDate.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // Identical to the departure row: in round-trip mode either row opens the same
                // range picker, which sets both dates at once.
                SublimePickerFragment pickerFrag = new SublimePickerFragment();
                pickerFrag.setCallback(sublimePickerCallback);

                // Options
                Pair<Boolean, SublimeOptions> optionsPair = getOptions();

                if (!optionsPair.first) 
                {// If options are not valid
                    Toast.makeText(FlightSearchFragment.this.getActivity(),
                            "No pickers activated",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Valid options
                Bundle bundle = new Bundle();
                bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
                pickerFrag.setArguments(bundle);

                pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
                pickerFrag.show(getActivity().getSupportFragmentManager(), "SUBLIME_PICKER");
            }
        });

        tgbTripType.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId)
            {
                // Turns the checked view id into its child index, so the order of the toggle
                // buttons in the layout decides which trip type each one selects.
                int position = group.indexOfChild(group.findViewById(checkedId));
                boolean checked = true;
                switch (position)
                {
                    case 0: if (checked)
                            {
                                // Round trip shows the return-date row. This flag then makes the
                                // picker offer a range, adds the second itinerary to the GDS
                                // request and appends the return date to the results header.
                                isRoundTrip = true;
                                ivTripIcon.setImageResource(R.drawable.ic_round_trip);
                                lytReturnDate.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                isRoundTrip = false;
                                ivTripIcon.setImageResource(R.drawable.ic_one_way);
                                lytReturnDate.setVisibility(View.GONE);
                            }
                            break;
                    case 1: if (checked)
                            {
                                // One-way hides the return-date row. The ret* fields keep their
                                // earlier values and getOptions then sets only a start date.
                                isRoundTrip = false;
                                ivTripIcon.setImageResource(R.drawable.ic_one_way);
                                lytReturnDate.setVisibility(View.GONE);
                            }
                            else
                            {
                                isRoundTrip = true;
                                ivTripIcon.setImageResource(R.drawable.ic_round_trip);
                                lytReturnDate.setVisibility(View.VISIBLE);
                            }
                            break;
                }
            }
        });

        //---STARTS A SEARCH
        btnFlStartSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the ends picked in this session are overwritten. An end restored from the
                // last search keeps its stored values, including the city.
                SharedPreferences.Editor editor = sp.edit();
                
                if (fpOrigin != null)
                {
                    editor.putString("LastFlightOrigin", fpOrigin.getCode());
                    editor.putString("LastFlightOriginCity", fpOrigin.getCity());
                    editor.putString("LastFlightOriginType", fpOrigin.getType());
                }

                if (fpDestination != null)
                {
                    editor.putString("LastFlightDestination", fpDestination.getCode());
                    editor.putString("LastFlightDestinationCity", fpDestination.getCity());
                    editor.putString("LastFlightDestinationType", fpDestination.getType());
                }

                // commit writes synchronously, so the route is stored before the search starts.
                editor.commit();

                // The values array runs parallel to the spinner entries, so the selected position
                // indexes both; the array value "X" maps to an empty FlightType element.
                flightType = getResources().getStringArray(R.array.array_flight_types_values)[spnFlightType.getSelectedItemPosition()].equalsIgnoreCase("X") ?
                        "" : getResources().getStringArray(R.array.array_flight_types_values)[spnFlightType.getSelectedItemPosition()];
                cabinClass = getResources().getStringArray(R.array.array_cabin_classes_values)[spnCabinClass.getSelectedItemPosition()];

                // The request is built here, on the main thread, from the current fields; the
                // background task only sends the finished string.
                gdsSearchRequest = buildFlightSearchRequestGDS();

                // A new task is needed for each tap because an AsyncTask instance can be executed
                // only once.
                new GdsFlightSearch().execute();
            }
        });

        //---WE INITIALIZE
        initializeDates();
        initializePassengers();
        initializeFlightOptions();
        initializeLastSearch();
		
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The checks are separate ifs keyed by request code, so one result call matches at most
		// one branch. A cancelled child activity leaves all state unchanged.
		if(requestCode == REG_MORE_OPTIONS_REQUEST && resultCode == Activity.RESULT_OK)//---CAPTURING MORE OPTIONS
        {
            flightOptions = (FlightOptions) data.getSerializableExtra("flightOptions");
        }
        
        if(requestCode == ORI_SEARCH_AIRPORT_REQUEST && resultCode == Activity.RESULT_OK)//---SEARCHING ORIGIN
        {
            // The origin is accepted only when its code differs, ignoring case, from the current
            // destination code. When no destination is set yet, strDestinationCode is null,
            // equalsIgnoreCase returns false and the pick passes.
            fpOrigin = (FlightPoint) data.getSerializableExtra("flightPointResult");

            if (!fpOrigin.getCode().equalsIgnoreCase(strDestinationCode))
            {
                strOriginCode = fpOrigin.getCode();
                strOriginType = fpOrigin.getType();

                tvOriginCode.setText(fpOrigin.getCode());
                tvOriginCity.setText(fpOrigin.getCity());

                // After a valid origin the destination search opens at once, so both ends are
                // picked in one flow.
                Intent search = new Intent(getActivity(), AirportsSearchActivity.class);
                search.putExtra("direction", "D");
                startActivityForResult(search, DEST_SEARCH_AIRPORT_REQUEST);//--SEARCH DESTINATION ACTIVITY
            }
            else
            {
                // A clash clears the origin completely, and the labels show "---" until a new pick
                // is made.
                fpOrigin = null;
                strOriginCode = "";
                strOriginType = "";

                tvOriginCode.setText("---");
                tvOriginCity.setText("---");

                Toast.makeText(getActivity(), getActivity().getString(R.string.fl_error_oridest), Toast.LENGTH_SHORT).show();
            }
        }

        if(requestCode == DEST_SEARCH_AIRPORT_REQUEST && resultCode == Activity.RESULT_OK)//---SEARCHING DESTINATION
        {
            fpDestination = (FlightPoint) data.getSerializableExtra("flightPointResult");

            // Compared against strOriginCode, which may come from the restored last search instead
            // of a FlightPoint picked now.
            if (!fpDestination.getCode().equalsIgnoreCase(strOriginCode))
            {
                strDestinationCode = fpDestination.getCode();
                strDestinationType = fpDestination.getType();

                tvDestinationCode.setText(fpDestination.getCode());
                tvDestinationCity.setText(fpDestination.getCity());
            }
            else
            {
                fpDestination = null;
                strDestinationCode = "";
                strDestinationType = "";

                tvDestinationCode.setText("---");
                tvDestinationCity.setText("---");

                Toast.makeText(getActivity(), getActivity().getString(R.string.fl_error_oridest), Toast.LENGTH_SHORT).show();
            }
        }

        if(requestCode == PASSENGERS_REQUEST && resultCode == Activity.RESULT_OK)//---CAPTURING PASSENGERS
        {
            // Replaces the passenger object, which the next picker launch and the next request
            // will both use.
            flightPassenger = (FlightPassenger) data.getSerializableExtra("flightPassengers");

            tvTotalPassengers.setText(String.valueOf(flightPassenger.getTotalPassengers()));
        }
	}

	/********************************************************
	 *                  PRIVATE METHODS
     *******************************************************/
    //---BUILDS AN LCC REQUEST
    private String buildFlightSearchRequestLCC(String lccCode)
    {
        // Builds the follow-up request for one low-cost carrier, called only from doInBackground
        // when the GDS answer names a carrier code. It carries the same credentials, currency,
        // language, passenger counts and flight type as the main request, plus both date strings;
        // the return date is included even on one-way trips.
        return "<FlightCheckSearchRQ>\n" +
                "	<Credentials>\n" +
                "		<Login>" + rqLogin + "</Login>\n" +
                "		<Password>" + rqPass + "</Password>\n" +
                "	</Credentials>\n" +
                "	<User>" + rqUser + "</User>\n" +
                "	<Curr>" + rqCurrencyStr + "</Curr>\n" +
                "	<ILng>" + rqLng + "</ILng>\n" +
                "	<CarrierCode>" + lccCode + "</CarrierCode>\n" +
                "	<FlightOptions>\n" +
                        //PASSENGERS
                "		<Passenger>\n" +
                "			<Adult>" + String.valueOf(flightPassenger.getAdults()) + "</Adult>\n" +
                "			<Child>" + String.valueOf(flightPassenger.getChildren()) + "</Child>\n" +
                "			<Infant>" + String.valueOf(flightPassenger.getInfants()) + "</Infant>\n" +
                "		</Passenger>\n" +
                        //FLIGHT TYPE
                "		<FlightType>" + flightType + "</FlightType>\n" +
                        //DEPARTURE AND RETURN DATE
                "		<DepartureDate>" + strDepDate + "</DepartureDate>\n" +
                "		<ReturnDate>" + strRetDate + "</ReturnDate>\n" +
                "	</FlightOptions>\n" +
                "</FlightCheckSearchRQ>";
    }

    //---BUILDS A GDS REQUEST
    private String buildFlightSearchRequestGDS()
    {
        //---COMPANY
        String company = flightOptions.getPreferredAirline().equalsIgnoreCase("0") ?
                "" : flightOptions.getPreferredAirline();

        //---DEPARTURE RANGE FOR ITINERARY 1
        String depRangeOfDate = flightOptions.getDepartureDate().equalsIgnoreCase("X1") ?
                "					<RangeOfDate>\n" +
                        "						<Qualifier>M</Qualifier>\n" +
                        "						<Interval>1</Interval>\n" +
                        "					</RangeOfDate>\n" +
                        "					<RangeOfDate>\n" +
                        "						<Qualifier>P</Qualifier>\n" +
                        "						<Interval>1</Interval>\n" +
                        "					</RangeOfDate>\n" : "";

        //---RETURN RANGE FOR ITINERARY 2
        String retRangeOfDate = flightOptions.getReturnDate().equalsIgnoreCase("X1") ?
                "					<RangeOfDate>\n" +
                        "						<Qualifier>M</Qualifier>\n" +
                        "						<Interval>1</Interval>\n" +
                        "					</RangeOfDate>\n" +
                        "					<RangeOfDate>\n" +
                        "						<Qualifier>P</Qualifier>\n" +
                        "						<Interval>1</Interval>\n" +
                        "					</RangeOfDate>\n" : "";

        //--HEADER
        String header = "<FlightStartSearchRQ>\n" +
                "	<Credentials>\n" +
                "		<Login>" + rqLogin + "</Login>\n" +
                "		<Password>" + rqPass + "</Password>\n" +
                "	</Credentials>\n" +
                "	<User>" + rqUser + "</User>\n" +
                "	<OfficeIds>\n" +
                "		<OfficeId>" + prodOfficeId + "</OfficeId>\n" +
                "	</OfficeIds>\n" +
                "	<Curr>" + rqCurrencyStr + "</Curr>\n" +
                "	<ILng>" + rqLng + "</ILng>\n";

        //---PASSENGERS & FLIGHT OPTIONS
        String passOptions = "	<Flight>\n" +
                "		<Content>gds</Content>\n" +
                "		<Passenger>\n" +
                "			<Adult>" + String.valueOf(flightPassenger.getAdults()) + "</Adult>\n" +
                "			<Child>" + String.valueOf(flightPassenger.getChildren()) + "</Child>\n" +
                "			<Infant>" + String.valueOf(flightPassenger.getInfants()) + "</Infant>\n" +
                "		</Passenger>\n" +
                "		<FareOptions>\n" +
                "			<Type>" + flightOptions.getFareOptions() + "</Type>\n" +
                "		</FareOptions>\n" +
                "		<FlightOptions>\n" +
                "			<Company>" + company + "</Company>\n" +
                "			<FlightType>" + flightType + "</FlightType>\n" +
                "			<AirportOnly>" + String.valueOf(flightOptions.isAirportOnly()) + "</AirportOnly>\n" +
                "		</FlightOptions>\n" +
                "		<Itineraries>\n";//--OPEN ITINERARIES

        //---ITINERARY 1
        String itinerary1 = "			<Itinerary>\n" +
                "				<Ref>1</Ref>\n" +
                "				<Class>" + cabinClass + "</Class>\n" +
                "				<Departure>\n" +
                "					<Code>" + strOriginCode + "</Code>\n" +
                "					<Type>" + strOriginType + "</Type>\n" +
                "				</Departure>\n" +
                "				<Arrival>\n" +
                "					<Code>" + strDestinationCode + "</Code>\n" +
                "					<Type>" + strDestinationType + "</Type>\n" +
                "				</Arrival>\n" +
                "				<TimeDetails>\n" +
                "					<Date>" + strDepDate + "</Date>\n" +
                depRangeOfDate +
                "				</TimeDetails>\n" +
                "			</Itinerary>\n";//--CLOSE ITINERARY 1

        //---ITINERARY 2
        String itinerary2 = "			<Itinerary>\n" +
                "				<Ref>2</Ref>\n" +
                "				<Class>" + cabinClass + "</Class>\n" +
                "				<Departure>\n" +
                "					<Code>" + strDestinationCode + "</Code>\n" +
                "					<Type>" + strDestinationType + "</Type>\n" +
                "				</Departure>\n" +
                "				<Arrival>\n" +
                "					<Code>" + strOriginCode + "</Code>\n" +
                "					<Type>" + strOriginType + "</Type>\n" +
                "				</Arrival>\n" +
                "				<TimeDetails>\n" +
                "					<Date>" + strRetDate + "</Date>\n" +
                retRangeOfDate +
                "				</TimeDetails>\n" +
                "			</Itinerary>\n";//--CLOSE ITINERARY 2

        //---TOTAL ITINERARIES
        String totalItineraries = (isRoundTrip ? itinerary1 + itinerary2 : itinerary1);

        // The GDS request is assembled from fixed parts: the header with credentials and office
        // id, the passenger and fare block, then the itineraries. A preferred airline of "0"
        // becomes an empty Company, and a date option equal to "X1" inserts the M and P
        // RangeOfDate pairs. Itinerary 2 swaps the departure and arrival of itinerary 1 and uses
        // the return date; it is included only when isRoundTrip is true.
        return header + passOptions + totalItineraries +
                "		</Itineraries>\n" +
                "	</Flight>\n" +
                "</FlightStartSearchRQ>";
    }

    //---SUBLIME PICKER METHODS
    SublimePickerFragment.Callback sublimePickerCallback = new SublimePickerFragment.Callback() 
    {
        // Cancelling the picker leaves every date field and label as it was.
        @Override
        public void onCancelled() {}

        @Override
        public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule)
        {
            // The single-date and range cases are both handled inside updateDates, which ignores a
            // null selection.
            updateDates(selectedDate);
        }
    };
    
    /**
     * Builds picker options with the current departure and return dates as the preset range, so
     * the picker opens on the dates already chosen. The first element is true on every path, so
     * the callers' invalid-options branch does not trigger.
     */
    private Pair<Boolean, SublimeOptions> getOptions()
    {
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER);
        // Range selection is allowed only for round trips; the one-way branch below turns it off
        // again explicitly.
        options.setCanPickDateRange(isRoundTrip);

        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // The stored months are 1-based and Calendar months are 0-based, hence the subtraction:
        // depMonth 3 sets Calendar month 2, which is March.
        minDate.set(depYear, depMonth - 1, depDay);
        maxDate.set(retYear, retMonth - 1, retDay);

        if (isRoundTrip) 
            options.setDateParams(minDate, maxDate);
        else 
        {
            // One-way trips pass only a start date, so no end date is preset.
            options.setDateParams(minDate);
            options.setCanPickDateRange(false);
        }

        return new Pair<>(true, options);
    }

    //---INITIALIZE METHODS
    private void initializeLastSearch()
    {
        // The route is restored only when both codes were stored. fpOrigin and fpDestination stay
        // null here, which is why the results header later falls back to the stored codes.
        if (!lastFlightOrigin.equalsIgnoreCase("") && !lastFlightDestination.equalsIgnoreCase(""))
        {
            tvOriginCode.setText(lastFlightOrigin);
            tvOriginCity.setText(lastFlightOriginCity);
            tvDestinationCode.setText(lastFlightDestination);
            tvDestinationCity.setText(lastFlightDestinationCity);

            strOriginCode = lastFlightOrigin;
            strDestinationCode = lastFlightDestination; 
            strOriginType = lastFlightOriginType;
            strDestinationType = lastFlightDestinationType;
        }
    }

    //---INITIALIZE PASSENGERS
    private void initializePassengers()
    {
        // flightPassenger is null on a fresh fragment. If the fragment instance survives and its
        // view is recreated, the existing counts are kept.
        if (flightPassenger != null)//--THERE ARE PASSENGERS DEFINED
        {
            tvTotalPassengers.setText(String.valueOf(flightPassenger.getTotalPassengers()));

            adults = flightPassenger.getAdults();
            children = flightPassenger.getChildren();
            infants = flightPassenger.getInfants();
            totalPassengers = flightPassenger.getTotalPassengers();
        }
        else
        {
            // The default search is for one adult, no children and no infants.
            flightPassenger = new FlightPassenger();
            flightPassenger.setAdults(1);
            flightPassenger.setChildren(0);
            flightPassenger.setInfants(0);
            
            adults = 1;
            children = 0;
            infants = 0;
            totalPassengers = adults + children + infants;
            
            tvTotalPassengers.setText(String.valueOf(totalPassengers));
        }
    }

    //---INITIALIZED DATES
    private void initializeDates()
    {
        // Defaults to departure 7 days and return 14 days from today. Both calendars are passed
        // together so the return fields are filled as well as the departure fields.
        Calendar calDepDate = Calendar.getInstance();
        Calendar calRetDate = Calendar.getInstance();

        calDepDate.add(Calendar.DAY_OF_MONTH, 7);
        calRetDate.add(Calendar.DAY_OF_MONTH, 14);

        updateDates(new SelectedDate(calDepDate, calRetDate));
    }

    //---INITIALIZE FLIGHT OPTIONS
    private void initializeFlightOptions()
    {
        // The date options "0" do not equal "X1", so the default request has no RangeOfDate
        // blocks. The empty preferred airline is not "0", so it goes into Company as an empty
        // value.
        flightOptions = new FlightOptions();
        flightOptions.setSource("all");
        flightOptions.setDepartureDate("0");
        flightOptions.setReturnDate("0");
        flightOptions.setFareOptions("NR");
        flightOptions.setPreferredAirline("");
        flightOptions.setMixedAirlines(false);
        flightOptions.setAirportOnly(false);
    }

    /**
     * Keeps the numeric fields, request strings and labels in step for the chosen dates. A single
     * date updates only the departure side, leaving the return fields at their previous values.
     */
    private void updateDates(SelectedDate selectedDate)
    {
        if (selectedDate != null)
        {
            SelectedDate.Type type = selectedDate.getType();
            if (type == SelectedDate.Type.SINGLE) 
            {
                depDayOfWeek = selectedDate.getStartDate().get(Calendar.DAY_OF_WEEK);
                depDay = selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is 0-based, so 1 is added to store the calendar month number.
                depMonth = selectedDate.getStartDate().get(Calendar.MONTH) + 1;
                depYear = selectedDate.getStartDate().get(Calendar.YEAR);

                strDepDayOfWeek = selectedDate.getStartDate().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                strDepMonth = selectedDate.getStartDate().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                // Pads single-digit days and months with a zero: day 5 of month 3 gives "05/03/"
                // followed by the four-digit year.
                strDepDate = ((String.valueOf(depDay).length() == 1) ? "0" + String.valueOf(depDay) : String.valueOf(depDay)) + "/" +
                        ((String.valueOf(depMonth).length() == 1) ? "0" + String.valueOf(depMonth) : String.valueOf(depMonth)) + "/" +
                        String.valueOf(depYear);

                // The label uses the unpadded day and the short month name in the device locale,
                // for example "5" followed by the abbreviated month.
                tvDepartureDate.setText(String.valueOf(depDay) + " " + strDepMonth);
                tvDepartureDateDow.setText(strDepDayOfWeek);
            }
            else if (type == SelectedDate.Type.RANGE) 
            {
                depDayOfWeek = selectedDate.getStartDate().get(Calendar.DAY_OF_WEEK);
                depDay = selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH);
                depMonth = selectedDate.getStartDate().get(Calendar.MONTH) + 1;
                depYear = selectedDate.getStartDate().get(Calendar.YEAR);

                strDepDayOfWeek = selectedDate.getStartDate().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                strDepMonth = selectedDate.getStartDate().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                strDepDate = ((String.valueOf(depDay).length() == 1) ? "0" + String.valueOf(depDay) : String.valueOf(depDay)) + "/" +
                        ((String.valueOf(depMonth).length() == 1) ? "0" + String.valueOf(depMonth) : String.valueOf(depMonth)) + "/" +
                        String.valueOf(depYear);

                tvDepartureDate.setText(String.valueOf(depDay) + " " + strDepMonth);
                tvDepartureDateDow.setText(strDepDayOfWeek);
                
                retDayOfWeek = selectedDate.getEndDate().get(Calendar.DAY_OF_WEEK);
                retDay = selectedDate.getEndDate().get(Calendar.DAY_OF_MONTH);
                retMonth = selectedDate.getEndDate().get(Calendar.MONTH) + 1;
                retYear = selectedDate.getEndDate().get(Calendar.YEAR);
                
                strRetDayOfWeek = selectedDate.getEndDate().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                strRetMonth = selectedDate.getEndDate().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                // Same padding as the departure date: day 19 of month 11 gives "19/11/" followed
                // by the year.
                strRetDate = ((String.valueOf(retDay).length() == 1) ? "0" + String.valueOf(retDay) : String.valueOf(retDay)) + "/" +
                        ((String.valueOf(retMonth).length() == 1) ? "0" + String.valueOf(retMonth) : String.valueOf(retMonth)) + "/" +
                        String.valueOf(retYear);

                tvReturnDate.setText(String.valueOf(retDay) + " " + strRetMonth);
                tvReturnDateDow.setText(strRetDayOfWeek);
            }
        }
    }

	/********************************************************
			 *                  ASYN TASKS
	 *******************************************************/
    //---GDS FLIGHT SEARCH
    private class GdsFlightSearch extends AsyncTask<String, String, Boolean>
	{
		/**
		 * Shows a progress dialog that a touch outside cannot dismiss, then prepares the POST body
		 * while still on the main thread.
		 */
		protected void onPreExecute()
		{
            ttdProgress = new TraveltodoProgressDialog(getActivity(), "Recherche de vols sur compagnies multiples", "", "", "");
            ttdProgress.setCanceledOnTouchOutside(false);
            ttdProgress.show();

            try
            {
               // The request is XML, so it is URL-encoded to travel as one form value. UTF-8 is a
               // standard charset on every Java platform, so the catch below is not reached in
               // practice.
               wsParams = "wsrq=" + URLEncoder.encode(gdsSearchRequest, "UTF-8");
                // The full request carries the credentials, so only the endpoint is logged
                Log.v("FlightSearchFragment", wsUrl);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
		}
	 
		/**
		 * Any exception from the main GDS call makes the task report failure. A failure in the
		 * follow-up low-cost search is swallowed, and the GDS results are kept.
		 */
		protected Boolean doInBackground(String... params)
		{
            GdsFlightsSearchResultsParser fsrp = new GdsFlightsSearchResultsParser(wsUrl, wsParams);

			try
            {
                // The parser is built with the endpoint and the form body, and returns the parsed
                // results of the call.
                flightSearchResults = fsrp.gdsFlightsParse();

                //---THE LOW COST CARRIER NAMED BY THE GDS ANSWER
                if (!flightSearchResults.getLccSearchCarrierCode().equalsIgnoreCase(""))
                    try
                    {
                        // When the GDS answer names a carrier code, a second request for that
                        // carrier is built, encoded and parsed the same way. Its flights are
                        // appended to the GDS list, so one results screen shows both sets.
                        flightSearchResults.getFlights().addAll(new GdsFlightsSearchResultsParser(wsUrl, "wsrq=" + URLEncoder.encode(buildFlightSearchRequestLCC(flightSearchResults.getLccSearchCarrierCode()), "UTF-8")).gdsFlightsParse().getFlights());
                    }
                    catch (Exception e)
                    {
                        //---THE GDS FLIGHTS FOUND ARE STILL SHOWN
                    }
			}
			catch(Exception e)
			{
	    		return false;
	    	}
			
	    	return true;
		}

	    /**
	     * Runs on the main thread once the background work ends, whether it succeeded or not.
	     */
	    protected void onPostExecute(final Boolean success)
	    {
	        //---THE SCREEN WAS TURNED OR CLOSED MEANWHILE: ITS PROGRESS WENT WITH IT
	        if (getActivity() == null)
	            return;

			//---WE CLOSE THE PROGRESS
            ttdProgress.dismiss();

            // A failed search shows a toast. A successful search with an empty flight list only
            // closes the dialog, without navigating or showing a message.
            if (!success)
                Toast.makeText(getActivity(), "Une erreur s'est produite, ré-essayez dans un moment !", Toast.LENGTH_LONG).show();
            else if(!flightSearchResults.getFlights().isEmpty())
            {
                // The header gives the results screen the route, dates, passenger counts and trip
                // type without re-reading this fragment.
                final FlightSearchHeader header = new FlightSearchHeader();

                // A point picked now supplies its city; an end restored from the last search has
                // no FlightPoint, so the stored code is shown instead.
                if (fpOrigin != null && fpDestination != null)
                {
                    header.setOrigin(fpOrigin.getCity());
                    header.setDestination(fpDestination.getCity());
                }
                else
                {
                    header.setOrigin(fpOrigin != null ? fpOrigin.getCity() : lastFlightOrigin);
                    header.setDestination(fpDestination != null ? fpDestination.getCity() : lastFlightDestination);
                }

                // Copies the visible date labels, joined by " - " for a round trip, so the header
                // matches what the user saw.
                header.setDate(tvDepartureDate.getText().toString() + (isRoundTrip ? " - " + tvReturnDate.getText().toString() : ""));
                header.setAdults(String.valueOf(flightPassenger.getAdults()));
                header.setChildren(String.valueOf(flightPassenger.getChildren()));
                header.setInfants(String.valueOf(flightPassenger.getInfants()));
                header.setTripType(isRoundTrip);

                Bundle bundle = new Bundle();
                bundle.putSerializable("flightSearchHeader", header);
                bundle.putSerializable("flightSearchResults", flightSearchResults);

                final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                Fragment fragment = new FlightSearchResultsFragment();
                fragment.setArguments(bundle);

                fragmentTransaction.replace(R.id.container_body, fragment);
                // commitAllowingStateLoss lets the swap go ahead even if the activity has already
                // saved its state, since the task can finish at any time.
                fragmentTransaction.commitAllowingStateLoss();
            }
	    }
	}
}
