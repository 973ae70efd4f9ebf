/*
 * Shows the advanced flight-search form and returns the chosen options to the calling screen as an
 * activity result. The bound spinners and switches are read only when the done menu action is
 * tapped. Each spinner's selected position indexes a parallel string-array resource of values, and
 * the result is packed into a FlightOptions extra. The Up button instead ends the screen with a
 * cancelled result.
 */
package com.symeren.traveltodo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.definitions.FlightOptions;

public class FlightOptionsActivity extends AppCompatActivity {

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.spnFlightDepDate)
	Spinner spnFlightDepDate;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.spnFlightRetDate)
	Spinner spnFlightRetDate;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.spnFlightFares)
	Spinner spnFlightFares;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.spnFlightCompagnies)
	Spinner spnFlightCompagnies;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.swMixedCompnies)
	Switch swMixedCompanies;

	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.swAirportOnly)
	Switch swAirportOnly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flight_options);

		// Binding must come after setContentView, because the views are looked up in the inflated
		// layout; the bound fields stay null until this call.
		ButterKnife.bind(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.lbl_flight_search);
		getSupportActionBar().setSubtitle(R.string.lbl_advanced_search);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.flight_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				// No intent is attached, so the caller gets a cancelled result carrying no
				// options.
				setResult(RESULT_CANCELED);
				finish();
				break;

			case R.id.action_flight_options_done:
				// A stored value of "0" in the companies values array becomes an empty code, so
				// picking that entry sends no preferred airline; any other entry passes its value
				// through unchanged.
				String companyCode = "0".equals(getResources().getStringArray(R.array.array_flight_companies_values)[spnFlightCompagnies.getSelectedItemPosition()])?"":getResources().getStringArray(R.array.array_flight_companies_values)[spnFlightCompagnies.getSelectedItemPosition()];
				FlightOptions flightOptions = new FlightOptions();
				flightOptions.setSource("gds");
				flightOptions.setDepartureDate(getResources().getStringArray(R.array.array_flight_date_precision_values)[spnFlightDepDate.getSelectedItemPosition()]);
				flightOptions.setReturnDate(getResources().getStringArray(R.array.array_flight_date_precision_values)[spnFlightRetDate.getSelectedItemPosition()]);
				flightOptions.setFareOptions(getResources().getStringArray(R.array.array_flight_refundable_values)[spnFlightFares.getSelectedItemPosition()]);
				flightOptions.setPreferredAirline(companyCode);
				flightOptions.setMixedAirlines(swMixedCompanies.isChecked());
				// The airport-only flag is stored as the inverse of the switch, so a checked
				// switch gives false.
				flightOptions.setAirportOnly(!swAirportOnly.isChecked());
				Intent mIntent = new Intent();
				// The options travel under the "flightOptions" key of the result intent.
				mIntent.putExtra("flightOptions", flightOptions);
				setResult(RESULT_OK, mIntent);
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
