/*
 * Builds one passenger form per traveller for a chosen flight, checks the entries, and forwards
 * them to the payment screen. onCreate reads the search header, flight and flight detail from the
 * "params" bundle, counts travellers from adults, children and infants, collects the distinct
 * airline codes, then builds the forms. initializeViews inflates a full row for the first
 * traveller and a shorter row for each other one, keeping every input in the edts and spns maps
 * under keys such as "p1edtFName". The book button runs validatePassengers and, only if it passes,
 * builds FlightPassengerData from the same keys and starts FlightPaymentActivity with the original
 * data plus the passengers and airlines.
 */
package com.symeren.traveltodo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.custom.FormErrorDialog;
import com.symeren.traveltodo.custom.MyEditText;
import com.symeren.traveltodo.definitions.Flight;
import com.symeren.traveltodo.definitions.FlightAirlinesWrapper;
import com.symeren.traveltodo.definitions.FlightDetail;
import com.symeren.traveltodo.definitions.FlightPassengerData;
import com.symeren.traveltodo.definitions.FlightPassengersData;
import com.symeren.traveltodo.definitions.FlightSearchHeader;
import com.symeren.traveltodo.definitions.FormError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FlightPassengersActivity extends AppCompatActivity {

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.lytFlightPassengers)
	LinearLayout lytFlightPassengers;

	/**
	 * Search context received in onCreate and passed on unchanged to the payment screen.
	 */
	private FlightSearchHeader gflightSearchHeader;
	private Flight gFlight;
	private FlightDetail gFlightDetail;

	/**
	 * Distinct airline codes from the flight detail; this order sets the order of each passenger's
	 * fidelity fields and of their fidCards list, and the same list is sent on, so index j means
	 * the same airline throughout.
	 */
	private ArrayList<String> airlines;
	/**
	 * Total number of travellers; it sizes the form loop, the validation loop and the passenger
	 * list.
	 */
	private int passengers;

	/**
	 * Inputs are keyed by "p", the zero-based passenger index and a field name, or the airline
	 * code for fidelity fields; for example passenger 1's card for airline code XX is "p1XX", and
	 * spns uses the same scheme with spinner names. A key that was never put reads back as null,
	 * so the keys used when building, validating and collecting must match.
	 */
	Map<String, MyEditText> edts = new HashMap<>();
	Map<String, Spinner> spns = new HashMap<>();
	/**
	 * Rebuilt from the current inputs on each successful tap of the book button.
	 */
	private ArrayList<FlightPassengerData> flightPassengersData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flight_passengers);

		ButterKnife.bind(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Réservation de vol");
		getSupportActionBar().setSubtitle("Liste des passagers");

		/* Get header, flights and flight detail from flight search */
		Bundle params = getIntent().getBundleExtra("params");
		// Each value is read by key from the "params" bundle and written back under the same keys
		// when forwarding to payment, so a caller has to use these exact names, including
		// "flightRearchResult".
		gflightSearchHeader = (FlightSearchHeader) params.getSerializable("flightSearchHeader");
		gFlight = (Flight) params.getSerializable("flightRearchResult");
		gFlightDetail = (FlightDetail) params.getSerializable("flightDetail");

		// Each count goes through Integer.valueOf and the three are summed; for example 2 adults,
		// 1 child and 0 infants give 3 rows. With a total of zero only the book button is shown.
		passengers = Integer.valueOf(gflightSearchHeader.getAdults()) + Integer.valueOf(gflightSearchHeader.getChildren()) + Integer.valueOf(gflightSearchHeader.getInfants());

		// Airlines must be collected before the views are built, because every passenger row gets
		// one fidelity field per airline.
		fetchAirlines();

		initializeViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Takes the company code of every itinerary detail, then passes the codes through a HashSet so
	 * each appears once; the resulting order is the set's iteration order, not the itinerary
	 * order. For example codes XX, YY, XX become two entries.
	 */
	private void fetchAirlines() {
		airlines = new ArrayList<>();

		for(int i=0;i<gFlightDetail.getFlightItinirariesDetails().size();i++){
			airlines.add(gFlightDetail.getFlightItinirariesDetails().get(i).getCompanyCode());
		}

		Set<String> hashSet = new HashSet<String>();
		hashSet.addAll(airlines);
		airlines.clear();
		airlines.addAll(hashSet);

	}

	private void initializeViews() {
		// Clears the container first so the rows, fidelity fields and book button added below are
		// its only children.
		lytFlightPassengers.removeAllViewsInLayout();

		for(int i=0;i<passengers;i++){
			// The first traveller is the main contact and alone gets email, phone and phone-prefix
			// inputs; later rows never put those keys.
			if(i == 0){
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_main_passenger_row, null);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(layoutParams);
				Spinner dynamicSpnCivilities = layout.findViewById(R.id.spnCivilities);
				Spinner dynamicSpnPhonePrefix = layout.findViewById(R.id.spnPhonePrefix);
				Spinner dynamicSpnNationality = layout.findViewById(R.id.spnNationality);
				spns.put("p"+i+"spnCivility", dynamicSpnCivilities);
				spns.put("p"+i+"spnPhonePrefix", dynamicSpnPhonePrefix);
				spns.put("p"+i+"spnNationality", dynamicSpnNationality);
				MyEditText dynamicEdtFName = layout.findViewById(R.id.edtFName);
				MyEditText dynamicEdtLName = layout.findViewById(R.id.edtLName);
				MyEditText dynamicEdtEmail = layout.findViewById(R.id.edtEmail);
				MyEditText dynamicEdtPhone = layout.findViewById(R.id.edtPhone);
				MyEditText dynamicEdtPassportNumber = layout.findViewById(R.id.edtPassportNumber);
				MyEditText dynamicEdtPassportExpiry = layout.findViewById(R.id.edtPassportExpiry);
				MyEditText dynamicEdtBirth = layout.findViewById(R.id.edtBirth);
				MyEditText dynamicEdtNationalId = layout.findViewById(R.id.edtNationalId);

				/* When there are many airlines, multiply FIDELITY cards forms */
				if(airlines != null && airlines.size() > 0){
					for(int j=0;j<airlines.size();j++){
						LinearLayout layoutFidelity = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_passenger_fidelity_card, null);
						LinearLayout.LayoutParams layoutParamsFidelity = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutFidelity.setLayoutParams(layoutParamsFidelity);
						MyEditText dynamicEdtFidelity = layoutFidelity.findViewById(R.id.edtFidelity);
						dynamicEdtFidelity.setHint("Fidelité "+airlines.get(j));
						edts.put("p"+i+airlines.get(j), dynamicEdtFidelity);
						layout.addView(layoutFidelity);
					}
				}
				edts.put("p"+i+"edtFName", dynamicEdtFName);
				edts.put("p"+i+"edtLName", dynamicEdtLName);
				edts.put("p"+i+"edtEmail", dynamicEdtEmail);
				edts.put("p"+i+"edtPhone", dynamicEdtPhone);
				edts.put("p"+i+"edtPassportNumber", dynamicEdtPassportNumber);
				edts.put("p"+i+"edtPassportExpiry", dynamicEdtPassportExpiry);
				edts.put("p"+i+"edtBirth", dynamicEdtBirth);
				edts.put("p"+i+"edtNationalId", dynamicEdtNationalId);
				lytFlightPassengers.addView(layout);
			}
			else{
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_secondary_passenger_row, null);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 8 is in dp; multiplying by the display density converts it to pixels, for
				// example 16 px at density 2.0, spacing each later row from the one above.
				layoutParams.setMargins(0, (int)(8*getResources().getDisplayMetrics().density),0,0);
				layout.setLayoutParams(layoutParams);
				Spinner dynamicSpnCivilities = layout.findViewById(R.id.spnCivilities);
				Spinner dynamicSpnNationality = layout.findViewById(R.id.spnNationality);
				spns.put("p"+i+"spnCivility", dynamicSpnCivilities);
				spns.put("p"+i+"spnNationality", dynamicSpnNationality);
				MyEditText dynamicEdtFName = layout.findViewById(R.id.edtFName);
				MyEditText dynamicEdtLName = layout.findViewById(R.id.edtLName);
				MyEditText dynamicEdtPassportNumber = layout.findViewById(R.id.edtPassportNumber);
				MyEditText dynamicEdtPassportExpiry = layout.findViewById(R.id.edtPassportExpiry);
				MyEditText dynamicEdtBirth = layout.findViewById(R.id.edtBirth);
				MyEditText dynamicEdtNationalId = layout.findViewById(R.id.edtNationalId);

				/* When there are many airlines, multiply FIDELITY cards forms */
				if(airlines != null && airlines.size() > 0){
					for(int j=0;j<airlines.size();j++){
						LinearLayout layoutFidelity = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_passenger_fidelity_card, null);
						LinearLayout.LayoutParams layoutParamsFidelity = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutFidelity.setLayoutParams(layoutParamsFidelity);
						MyEditText dynamicEdtFidelity = layoutFidelity.findViewById(R.id.edtFidelity);
						dynamicEdtFidelity.setHint("Fidelité "+airlines.get(j));
						edts.put("p"+i+airlines.get(j), dynamicEdtFidelity);
						layout.addView(layoutFidelity);
					}
				}
				edts.put("p"+i+"edtFName", dynamicEdtFName);
				edts.put("p"+i+"edtLName", dynamicEdtLName);
				edts.put("p"+i+"edtPassportNumber", dynamicEdtPassportNumber);
				edts.put("p"+i+"edtPassportExpiry", dynamicEdtPassportExpiry);
				edts.put("p"+i+"edtBirth", dynamicEdtBirth);
				edts.put("p"+i+"edtNationalId", dynamicEdtNationalId);
				lytFlightPassengers.addView(layout);
			}
		}

		/* Now add the BOOK button */
		LinearLayout layoutBook = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_submit_passengers, null);
		LinearLayout.LayoutParams layoutParamsBook = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutBook.setLayoutParams(layoutParamsBook);

		AppCompatButton dynamicBtnBook = layoutBook.findViewById(R.id.btnBookFlight);
		dynamicBtnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is built or sent unless every checked field passes; otherwise
				// validatePassengers has already shown the error dialog.
				if(validatePassengers()){
					/* Create an array list of passengers */
					flightPassengersData = new ArrayList<>();
					for(int i=0;i<passengers;i++){
						if(i == 0){
							FlightPassengerData flightPassengerData = new FlightPassengerData();
							flightPassengerData.setMainPassenger(true);
							try{
								// Spinner positions index parallel value arrays, so civility,
								// phone prefix and nationality send the array's value rather than
								// the shown label. The phone number is that prefix joined directly
								// to the typed digits.
								flightPassengerData.setCivility(getResources().getStringArray(R.array.array_civilities_values)[spns.get("p0spnCivility").getSelectedItemPosition()]);
								flightPassengerData.setFirstName(edts.get("p0edtFName").getText().toString());
								flightPassengerData.setLastName(edts.get("p0edtLName").getText().toString());
								flightPassengerData.setEmail(edts.get("p0edtEmail").getText().toString());
								flightPassengerData.setPhoneNumber(getResources().getStringArray(R.array.array_phone_prefix_values)[spns.get("p0spnPhonePrefix").getSelectedItemPosition()] + edts.get("p0edtPhone").getText().toString());
								flightPassengerData.setPassportNumber(edts.get("p0edtPassportNumber").getText().toString());
								flightPassengerData.setPassportExpiry(edts.get("p0edtPassportExpiry").getText().toString());
								flightPassengerData.setDateOfBirth(edts.get("p0edtBirth").getText().toString());
								flightPassengerData.setNationality(getResources().getStringArray(R.array.array_countries_iso_values)[spns.get("p0spnNationality").getSelectedItemPosition()]);
								flightPassengerData.setNationalId(edts.get("p0edtNationalId").getText().toString());
								ArrayList<String> allFidCards = new ArrayList<>();
								String fidText;
								// Builds the card list in airlines order; an empty field gives an
								// empty string, so there is one entry per airline.
								for(int j=0;j<airlines.size();j++){
									fidText = edts.get("p"+i+airlines.get(j)).getText().toString();
									if(fidText == null){
										fidText = "";
									}
									allFidCards.add(fidText);
								}
								flightPassengerData.setFidCards(allFidCards);
								if(flightPassengerData.getPassportNumber() == null){
									flightPassengerData.setPassportNumber("");
									flightPassengerData.setPassportExpiry("");
								}
								if(flightPassengerData.getEmail() == null){
									flightPassengerData.setEmail("");
								}
								if(flightPassengerData.getPhoneNumber() == null){
									flightPassengerData.setPhoneNumber("");
								}
								flightPassengersData.add(flightPassengerData);
							}
							catch(Exception e){
								e.printStackTrace();
							}
						}
						else{
							FlightPassengerData flightPassengerData = new FlightPassengerData();
							// Later passengers have no email or phone fields, so those are not set
							// here and are replaced with empty strings below when the getters
							// return null.
							flightPassengerData.setMainPassenger(false);
							try{
								flightPassengerData.setCivility(getResources().getStringArray(R.array.array_civilities_values)[spns.get("p"+i+"spnCivility").getSelectedItemPosition()]);
								flightPassengerData.setFirstName(edts.get("p"+i+"edtFName").getText().toString());
								flightPassengerData.setLastName(edts.get("p"+i+"edtLName").getText().toString());
								flightPassengerData.setPassportNumber(edts.get("p"+i+"edtPassportNumber").getText().toString());
								flightPassengerData.setPassportExpiry(edts.get("p"+i+"edtPassportExpiry").getText().toString());
								flightPassengerData.setDateOfBirth(edts.get("p"+i+"edtBirth").getText().toString());
								flightPassengerData.setNationality(getResources().getStringArray(R.array.array_countries_iso_values)[spns.get("p"+i+"spnNationality").getSelectedItemPosition()]);
								flightPassengerData.setNationalId(edts.get("p"+i+"edtNationalId").getText().toString());
								ArrayList<String> allFidCards = new ArrayList<>();
								String fidText;
								for(int j=0;j<airlines.size();j++){
									fidText = edts.get("p"+i+airlines.get(j)).getText().toString();
									if(fidText == null){
										fidText = "";
									}
									allFidCards.add(fidText);
								}
								flightPassengerData.setFidCards(allFidCards);
								if(flightPassengerData.getPassportNumber() == null){
									flightPassengerData.setPassportNumber("");
									flightPassengerData.setPassportExpiry("");
								}
								if(flightPassengerData.getEmail() == null){
									flightPassengerData.setEmail("");
								}
								if(flightPassengerData.getPhoneNumber() == null){
									flightPassengerData.setPhoneNumber("");
								}
								flightPassengersData.add(flightPassengerData);
							}
							catch(Exception e){
								e.printStackTrace();
							}
						}

					}

					// The airline list is wrapped so the payment screen receives the same order
					// used for each passenger's fidCards.
					FlightPassengersData flightPassengersDatas = new FlightPassengersData();
					flightPassengersDatas.setFlightPassengersData(flightPassengersData);
					FlightAirlinesWrapper flightAirlinesWrapper = new FlightAirlinesWrapper();
					flightAirlinesWrapper.setAirlines(airlines);
					Bundle params = new Bundle();
					params.putSerializable("flightSearchHeader", gflightSearchHeader);
					params.putSerializable("flightRearchResult", gFlight);
					params.putSerializable("flightDetail", gFlightDetail);
					params.putSerializable("flightPassengersData", flightPassengersDatas);
					params.putSerializable("flightAirlinesWrapper", flightAirlinesWrapper);
					Intent i = new Intent(FlightPassengersActivity.this, FlightPaymentActivity.class);
					i.putExtra("params", params);
					startActivity(i);
					// This screen is finished after starting payment, so going back from payment
					// does not return to these forms.
					finish();
				}
			}
		});
		lytFlightPassengers.addView(layoutBook);
	}

	/**
	 * Collects every error for all travellers instead of stopping at the first, then shows them
	 * together in one FormErrorDialog and returns false; returns true only when no error was
	 * found. Only names, email, phone and birth date are checked, so passport, expiry, national ID
	 * and fidelity fields may be blank.
	 */
	private boolean validatePassengers() {
		ArrayList<FormError> formErrors = new ArrayList<>();
		FormError formError;
		for(int i=0;i<passengers;i++){
			if(i == 0){
				/*
				 *MAIN PASSENGER .................................................................
				 *MAIN PASSENGER .................................................................
				 *MAIN PASSENGER .................................................................
				 */
				if(edts.get("p0edtFName").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Prénom");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				if(edts.get("p0edtLName").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Nom");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				if(edts.get("p0edtEmail").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Email");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				// This check runs even when the field is empty, so a blank email yields both a
				// required error and a format error.
				if(!isValidEmail(edts.get("p0edtEmail").getText().toString())){
					formError = new FormError();
					formError.setField("Email");
					formError.setErrorMessage("Format incorrect");
					formErrors.add(formError);
				}
				if(edts.get("p0edtPhone").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Mobile");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				// The format check runs only on a non-empty birth date, so a blank one gives just
				// the required error.
				if(edts.get("p0edtBirth").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Naissance");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				else if(!isValidDate(edts.get("p0edtBirth").getText().toString())){
					formError = new FormError();
					formError.setField("Naissance");
					formError.setErrorMessage("Format incorrect");
					formErrors.add(formError);
				}
			}
			else{
				/*
				 *2nd PASSENGER UPWARDS .................................................................
				 *2nd PASSENGER UPWARDS .................................................................
				 *2nd PASSENGER UPWARDS .................................................................
				 */
				if(edts.get("p"+i+"edtFName").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Prénom");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				if(edts.get("p"+i+"edtLName").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Nom");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				if(edts.get("p"+i+"edtBirth").getText().toString().equalsIgnoreCase("")){
					formError = new FormError();
					formError.setField("Naissance");
					formError.setErrorMessage("Obligatoire");
					formErrors.add(formError);
				}
				else if(!isValidDate(edts.get("p"+i+"edtBirth").getText().toString())){
					formError = new FormError();
					formError.setField("Naissance");
					formError.setErrorMessage("Format incorrect");
					formErrors.add(formError);
				}
			}
		}
		if(formErrors.isEmpty()){
			return true;
		}
		else{
			FormErrorDialog formErrorDialog = new FormErrorDialog(FlightPassengersActivity.this, formErrors);
			formErrorDialog.show();
		}
		return false;
	}

	/**
	 * The regex first demands exactly two, two and four digits between slashes over the whole
	 * text, which the parser alone would not enforce since it accepts shorter numbers and ignores
	 * trailing text. Non-lenient parsing then rejects impossible values, such as day 31 in month
	 * 02 or month 13, which a lenient parser would roll into a later date.
	 */
	private boolean isValidDate(String dateToValidate){

		if(!dateToValidate.matches("\\d{2}/\\d{2}/\\d{4}")){
			return false;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		try {
			//if not valid, it will throw ParseException
			sdf.parse(dateToValidate);
		}
		catch(ParseException e){
			return false;
		}
		return true;
	}

	/**
	 * Null or empty input is rejected first; otherwise the whole text must match the platform's
	 * EMAIL_ADDRESS pattern.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

}
