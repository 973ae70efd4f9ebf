/*
 * Runs the payment screen for a flight booking by overriding the hooks of BasePaymentActivity.
 * showSummary and getAmount build the recap and total from the search header and the chosen
 * flight's price. createBooking posts an XML creation request to the flight proxy and keeps the
 * returned order. issuePaid starts ticket issuance and then checks its status. The header, flight
 * and passengers arrive in the intent's "params" bundle. Both confirmation paths read flightOrder
 * and orderDate, so they depend on createBooking having run first.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.devspark.robototextview.widget.RobotoTextView;
import com.symeren.traveltodo.definitions.FlightDetail;
import com.symeren.traveltodo.definitions.FlightOrder;
import com.symeren.traveltodo.definitions.FlightPassengerData;
import com.symeren.traveltodo.definitions.FlightPassengersData;
import com.symeren.traveltodo.definitions.FlightPrice;
import com.symeren.traveltodo.definitions.FlightSearchHeader;
import com.symeren.traveltodo.definitions.FlightTicketStatus;
import com.symeren.traveltodo.definitions.PaymentPoint;
import com.symeren.traveltodo.parsers.FlightOrderParser;
import com.symeren.traveltodo.parsers.FlightTicketIssuanceParser;
import com.symeren.traveltodo.parsers.FlightTicketStatusParser;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FlightPaymentActivity extends BasePaymentActivity
{
    /**
     * Flight proxy endpoint. Every request in this class is sent to it as a URL-encoded "wsrq"
     * parameter.
     */
    private static final String WS = "https://booking.example/proxyws/flightproxy.php";

    /**
     * ButterKnife assigns these in onCreate, which is why they are not private.
     */
    RobotoTextView tvHeaderOrigin, tvHeaderDest, tvTripDates, tvTripPassengers, tvPriceHt, tvTaxes, tvFees, tvPriceTTC;
    ImageView ivTripType;

    private FlightSearchHeader header;
    private FlightDetail flightDetail;
    private ArrayList<FlightPassengerData> passengers;
    private FlightOrder flightOrder;
    /**
     * Set by issuePaid and handed to the confirmation screen by onIssued.
     */
    private FlightTicketStatus ticket;
    /**
     * Local time at which the creation reply came back, formatted as dd/MM/yyyy HH:mm for the
     * confirmation screen.
     */
    private String orderDate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_payment);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Réservation de vol");
        getSupportActionBar().setSubtitle("Paiement");

        Bundle params = getIntent().getBundleExtra("params");
        // The bundle and all three entries must be present. A missing bundle fails here, and a
        // missing passengers entry fails at getFlightPassengersData.
        header = (FlightSearchHeader) params.getSerializable("flightSearchHeader");
        flightDetail = (FlightDetail) params.getSerializable("flightDetail");
        passengers = ((FlightPassengersData) params.getSerializable("flightPassengersData")).getFlightPassengersData();

        // Called only after header, flightDetail and passengers are set, so any hook it reaches
        // can read them.
        initPayment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showSummary()
    {
        tvHeaderOrigin.setText(header.getOrigin());
        tvHeaderDest.setText(header.getDestination());
        tvTripDates.setText(header.getDate());
        tvTripPassengers.setText(header.getAdults() + " adulte(s), " + header.getChildren() + " enfant(s), " + header.getInfants() + " bébé(s)");
        ivTripType.setImageResource(header.isTripType() ? R.drawable.ic_round_trip : R.drawable.ic_one_way);
        FlightPrice price = flightDetail.getFlightPrice();
        // Tax and fees arrive as text. A non-numeric value throws NumberFormatException and the
        // summary is not filled.
        double tax = Double.parseDouble(price.getTax());
        double fees = Double.parseDouble(price.getFees());
        // The pre-tax price is the total minus tax and fees, for example 500 − 40 − 10 = 460.
        tvPriceHt.setText("Prix HT : " + money(getAmount() - tax - fees) + " " + price.getCurrency());
        tvTaxes.setText("Taxes : " + price.getTax() + " " + price.getCurrency());
        tvFees.setText("Frais de service : " + price.getFees() + " " + price.getCurrency());
        tvPriceTTC.setText("Total TTC : " + price.getAmount() + " " + price.getCurrency());
    }

    @Override
    protected double getAmount()
    {
        return Double.parseDouble(flightDetail.getFlightPrice().getAmount());
    }

    /**
     * XML fragment shared by every request in this class: login and password inside Credentials,
     * followed by a sibling User element. The password comes from the "RqPassFlight" preference
     * and is empty when that preference is unset.
     */
    private String credentials()
    {
        return "<Credentials><Login>" + rqLogin + "</Login><Password>" + prefs.getString("RqPassFlight", "") + "</Password></Credentials><User>"
                + rqUser + "</User>";
    }

    @Override
    protected String createBooking(boolean online) throws Exception
    {
        // Passenger types depend on list order. The first `adults` entries become ADT, the next
        // `children` become CHD, and the rest become INF. With 2 adults and 1 child, indexes 0 and
        // 1 are ADT, 2 is CHD and 3 is INF, so the list must keep that order.
        int adults = Integer.valueOf(header.getAdults());
        int children = Integer.valueOf(header.getChildren());
        // Contact email and phone are taken from the first passenger, so the list must not be
        // empty. Typed text is escaped with htmlEncode, while civility and nationality are
        // inserted as they are.
        StringBuilder rq = new StringBuilder("<FlightBookingCreationRQ>" + credentials() + "<Session>" + flightDetail.getSession()
                + "</Session><Contact><Email>" + TextUtils.htmlEncode(passengers.get(0).getEmail()) + "</Email><Phone>"
                + TextUtils.htmlEncode(passengers.get(0).getPhoneNumber()) + "</Phone></Contact><Passengers>");
        for (int i = 0; i < passengers.size(); i++)
        {
            FlightPassengerData p = passengers.get(i);
            rq.append("<Passenger><Type>").append(i < adults ? "ADT" : i < adults + children ? "CHD" : "INF").append("</Type><Civility>")
                    .append(p.getCivility()).append("</Civility><FirstName>").append(TextUtils.htmlEncode(p.getFirstName())).append("</FirstName><LastName>")
                    .append(TextUtils.htmlEncode(p.getLastName())).append("</LastName><DateOfBirth>").append(TextUtils.htmlEncode(p.getDateOfBirth()))
                    .append("</DateOfBirth><Nationality>").append(p.getNationality()).append("</Nationality><PassportNumber>")
                    .append(TextUtils.htmlEncode(p.getPassportNumber())).append("</PassportNumber><PassportExpiry>")
                    .append(TextUtils.htmlEncode(p.getPassportExpiry())).append("</PassportExpiry><NationalId>")
                    .append(TextUtils.htmlEncode(p.getNationalId())).append("</NationalId></Passenger>");
        }
        rq.append("</Passengers></FlightBookingCreationRQ>");
        // The whole XML document is URL-encoded into the wsrq parameter, and the reply is parsed
        // into the order that both confirmation screens receive.
        flightOrder = new FlightOrderParser(WS, "wsrq=" + URLEncoder.encode(rq.toString(), "UTF-8")).parseFlightBookingCreation();
        orderDate = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        // The booking counts as refused when the error number is anything other than "0" or the
        // reference is empty. Returning null with bookingError set is how this hook reports a
        // failure.
        if (!flightOrder.getErrorNumber().equals("0") || flightOrder.getCyberesaRef().isEmpty())
        {
            bookingError = "Réservation refusée : " + flightOrder.getErrorMessage();
            return null;
        }
        return flightOrder.getCyberesaRef();
    }

    @Override
    protected void onBookedOffline(PaymentPoint point)
    {
        // An offline booking goes to the confirmation screen as type "FBK" and carries the payment
        // point instead of a ticket. Calling finish drops this screen from the back stack.
        Intent intent = new Intent(this, FlightConfirmationActivity.class);
        intent.putExtra("Type", "FBK");
        intent.putExtra("OrderDate", orderDate);
        intent.putExtra("Order", flightOrder);
        intent.putExtra("PaymentPoint", point);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean issuePaid(String order) throws Exception
    {
        // The start request and the check request identify the booking by the same reference
        // element.
        String reference = "<CyberesaReference>" + order + "</CyberesaReference>";
        // This reply is parsed but not kept; only the status check below decides the result.
        new FlightTicketIssuanceParser(WS, "wsrq=" + URLEncoder.encode("<FlightStartTicketIssuanceRQ>" + credentials() + reference
                + "</FlightStartTicketIssuanceRQ>", "UTF-8")).parseFlightTicketIssuanceRs();
        ticket = new FlightTicketStatusParser(WS, "wsrq=" + URLEncoder.encode("<FlightCheckTicketIssuanceRQ>" + credentials() + reference
                + "</FlightCheckTicketIssuanceRQ>", "UTF-8")).parseFlightTicketStatus();
        // Issuance counts as successful only when at least one ticket came back. A null or empty
        // list returns false.
        return ticket.getFlightTickets() != null && !ticket.getFlightTickets().isEmpty();
    }

    @Override
    protected void onIssued(String order)
    {
        // Type "TKT" carries the ticket stored by issuePaid, so this relies on issuePaid having
        // filled that field.
        Intent intent = new Intent(this, FlightConfirmationActivity.class);
        intent.putExtra("Type", "TKT");
        intent.putExtra("OrderDate", orderDate);
        intent.putExtra("Order", flightOrder);
        intent.putExtra("Ticket", ticket);
        startActivity(intent);
        finish();
    }
}
