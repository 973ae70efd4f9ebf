package com.symeren.traveltodo.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.symeren.traveltodo.Backend;
import com.symeren.traveltodo.definitions.Flight;
import com.symeren.traveltodo.definitions.FlightDetail;
import com.symeren.traveltodo.definitions.FlightItiniraryDetail;
import com.symeren.traveltodo.definitions.FlightOrder;
import com.symeren.traveltodo.definitions.FlightSearchResults;
import com.symeren.traveltodo.definitions.FlightSegment;
import com.symeren.traveltodo.definitions.FlightTicketIssuanceRs;
import com.symeren.traveltodo.definitions.FlightTicketStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightParsersTest
{
    private static final String WS = "https://booking.example/proxyws/flightproxy.php?wsrq=";
    private static final String CREDENTIALS = "<Credentials><Login>YZ2BeZwtZPM7wezvANZnew==</Login><Password>Vc3Rk7HsP9hGjBVcP6pUe3Fgl8G//1+m</Password></Credentials><User>16118</User>";
    // a Tuesday at least a week ahead (TU722 flies Mon/Wed/Fri, the low-cost BJ142 Tue/Thu/Sun) and the Thursday after it
    private static final LocalDate TUESDAY = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY));
    private static final String DEP = TUESDAY.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    private static final String RET = TUESDAY.plusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    @BeforeClass
    public static void startBackend() throws Exception
    {
        Backend.start();
    }

    private static String url(String xml) throws Exception
    {
        return WS + URLEncoder.encode(xml, "UTF-8");
    }

    /** A FlightStartSearchRQ as FlightSearchFragment builds it (pax: adults, children, infants; ret null for one way). */
    private static FlightSearchResults search(String from, String fromType, String to, String toType, String dep, String ret,
                                              String flightType, boolean airportOnly, int... pax) throws Exception
    {
        String rq = "<FlightStartSearchRQ>" + CREDENTIALS + "<OfficeIds><OfficeId>YOUR_OFFICE_ID</OfficeId></OfficeIds><Curr>TND</Curr><ILng>1</ILng>"
                + "<Flight><Content>gds</Content><Passenger><Adult>" + pax[0] + "</Adult><Child>" + pax[1] + "</Child><Infant>" + pax[2] + "</Infant></Passenger>"
                + "<FareOptions><Type>NR</Type></FareOptions><FlightOptions><Company></Company><FlightType>" + flightType + "</FlightType>"
                + "<AirportOnly>" + airportOnly + "</AirportOnly></FlightOptions><Itineraries>"
                + itinerary(1, from, fromType, to, toType, dep) + (ret == null ? "" : itinerary(2, to, toType, from, fromType, ret))
                + "</Itineraries></Flight></FlightStartSearchRQ>";
        return new GdsFlightsSearchResultsParser(url(rq)).gdsFlightsParse();
    }

    private static String itinerary(int ref, String from, String fromType, String to, String toType, String date)
    {
        return "<Itinerary><Ref>" + ref + "</Ref><Class>Y</Class><Departure><Code>" + from + "</Code><Type>" + fromType + "</Type></Departure>"
                + "<Arrival><Code>" + to + "</Code><Type>" + toType + "</Type></Arrival><TimeDetails><Date>" + date + "</Date></TimeDetails></Itinerary>";
    }

    private static String flightNumbers(Flight flight)
    {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < flight.getItiniraries().size(); i++)
        {
            for (FlightSegment segment : flight.getItiniraries().get(i).getSegments())
            {
                numbers.append(numbers.length() == 0 ? "" : " ").append(segment.getOperator()).append(segment.getFlightId());
            }
        }
        return numbers.toString();
    }

    /** The FlightDetailRQ FlightSearchResultsAdapter builds for a flight of the results. */
    private static FlightDetail detail(Flight flight, int... pax) throws Exception
    {
        StringBuilder itineraries = new StringBuilder();
        for (int i = 0; i < flight.getItiniraries().size(); i++)
        {
            itineraries.append("<Itinerary><Ref>").append(flight.getItiniraries().get(i).getReference()).append("</Ref><Segments>");
            for (FlightSegment s : flight.getItiniraries().get(i).getSegments())
            {
                itineraries.append("<Segment><Departure>").append(s.getOrigin()).append("</Departure><Arrival>").append(s.getDestination())
                        .append("</Arrival><DepartureDate>").append(s.getDepartDate()).append("</DepartureDate><Company>").append(s.getOperator())
                        .append("</Company><FlightNumber>").append(s.getFlightId()).append("</FlightNumber><Cabin>").append(s.getCabinClass())
                        .append("</Cabin><BookingClass>").append(s.getBookingClass()).append("</BookingClass></Segment>");
            }
            itineraries.append("</Segments></Itinerary>");
        }
        String rq = "<FlightDetailRQ>" + CREDENTIALS + "<OfficeId>" + flight.getOfficeId() + "</OfficeId><SFM>" + flight.getServiceFees()
                + "</SFM><Ilng>1</Ilng><Curr>" + flight.getCurrency() + "</Curr><Content>" + flight.getContent() + "</Content><CarrierCode>"
                + flight.getCarrierCode() + "</CarrierCode><Passenger><Adult>" + pax[0] + "</Adult><Child>" + pax[1] + "</Child><Infant>" + pax[2]
                + "</Infant></Passenger><Flight><Itineraries>" + itineraries + "</Itineraries></Flight></FlightDetailRQ>";
        return new FlightDetailsParser(url(rq)).flightDetailsParse();
    }

    private static String passenger(String type, String civility, String first, String last, String birth)
    {
        return "<Passenger><Type>" + type + "</Type><Civility>" + civility + "</Civility><FirstName>" + first + "</FirstName><LastName>" + last
                + "</LastName><DateOfBirth>" + birth + "</DateOfBirth><Nationality>TN</Nationality><PassportNumber></PassportNumber>"
                + "<PassportExpiry></PassportExpiry><NationalId>08123456</NationalId></Passenger>";
    }

    private static FlightTicketStatus status(String reference) throws Exception
    {
        return new FlightTicketStatusParser(url("<FlightCheckTicketIssuanceRQ>" + CREDENTIALS + "<CyberesaReference>" + reference
                + "</CyberesaReference></FlightCheckTicketIssuanceRQ>")).parseFlightTicketStatus();
    }

    private static FlightTicketIssuanceRs issue(String reference) throws Exception
    {
        return new FlightTicketIssuanceParser(url("<FlightStartTicketIssuanceRQ>" + CREDENTIALS + "<CyberesaReference>" + reference
                + "</CyberesaReference></FlightStartTicketIssuanceRQ>")).parseFlightTicketIssuanceRs();
    }

    @Test
    public void searchMatchesRouteDateAndPassengersAndPricesEachPassengerType() throws Exception
    {
        // Tunis to every Paris airport, one way: GDS flights cheapest first, the low-cost carrier named apart
        FlightSearchResults results = search("TUN", "A", "PAR", "C", DEP, null, "", false, 2, 1, 1);
        assertEquals(2, results.getFlights().size());
        Flight tunisair = results.getFlights().get(0);
        assertEquals("TU712", flightNumbers(tunisair));
        assertEquals("AF1184", flightNumbers(results.getFlights().get(1)));
        // adult 420 + 95 tax + 15 fee, child 75 % of the fare, infant 10 % without tax nor fee
        assertEquals("1527.000", tunisair.getAmount());
        FlightSegment segment = tunisair.getItiniraries().get(0).getSegments().get(0);
        assertEquals(DEP, segment.getDepartDate());
        assertEquals("08:10", segment.getDepartTime());
        assertEquals("CDG", segment.getDestination());
        assertEquals("gds", tunisair.getContent());

        // the low-cost flights come from the check request for that carrier
        String check = "<FlightCheckSearchRQ>" + CREDENTIALS + "<Curr>TND</Curr><ILng>1</ILng><CarrierCode>BJ</CarrierCode><FlightOptions><Passenger>"
                + "<Adult>1</Adult><Child>0</Child><Infant>0</Infant></Passenger><FlightType></FlightType><DepartureDate>" + DEP
                + "</DepartureDate><ReturnDate>" + RET + "</ReturnDate></FlightOptions></FlightCheckSearchRQ>";
        List<Flight> lowCost = new GdsFlightsSearchResultsParser(url(check)).gdsFlightsParse().getFlights();
        assertEquals(1, lowCost.size());
        assertEquals("BJ142", flightNumbers(lowCost.get(0)));
        assertEquals("400.000", lowCost.get(0).getAmount());

        // round trip to CDG only: each carrier's outbound and return together
        results = search("TUN", "A", "CDG", "A", DEP, RET, "", true, 1, 0, 0);
        assertEquals(2, results.getFlights().size());
        assertEquals("TU712 TU713", flightNumbers(results.getFlights().get(0)));
        assertEquals("1040.000", results.getFlights().get(0).getAmount());
        assertEquals(RET, results.getFlights().get(0).getItiniraries().get(1).getSegments().get(0).getDepartDate());

        // Djerba to Paris connects in Tunis; direct flights only leaves nothing
        results = search("DJE", "A", "PAR", "C", DEP, null, "", false, 1, 0, 0);
        assertEquals("TU316 TU712", flightNumbers(results.getFlights().get(0)));
        assertEquals("1", results.getFlights().get(0).getItiniraries().get(0).getStops());
        assertTrue(search("DJE", "A", "PAR", "C", DEP, null, "D", false, 1, 0, 0).getFlights().isEmpty());

        // no flight on the route, or on a past date
        assertTrue(search("TUN", "A", "LYS", "A", DEP, null, "", false, 1, 0, 0).getFlights().isEmpty());
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(search("TUN", "A", "CDG", "A", yesterday, null, "", false, 1, 0, 0).getFlights().isEmpty());
    }

    @Test
    public void detailsOfAFoundFlight() throws Exception
    {
        Flight flight = search("TUN", "A", "CDG", "A", DEP, RET, "", true, 1, 1, 0).getFlights().get(0);
        FlightDetail detail = detail(flight, 1, 1, 0);

        assertFalse(detail.getSession().isEmpty());
        assertEquals("YOUR_OFFICE_ID", detail.getOfficeId());
        assertEquals(2, detail.getFlightItinirariesDetails().size());
        FlightItiniraryDetail outbound = detail.getFlightItinirariesDetails().get(0);
        assertEquals("TU", outbound.getCompanyCode());
        assertEquals("Tunisair", outbound.getCompanyTitle());
        assertEquals("712", outbound.getFlightNumber());
        assertEquals(DEP + " 08:10", outbound.getDepartureDateTime());
        assertEquals("Paris - Charles-de-Gaulle", outbound.getDestinationTitle());
        assertEquals("Économique", outbound.getCabinTitle());
        assertEquals("23", outbound.getFreeAllowance());
        assertEquals("713", detail.getFlightItinirariesDetails().get(1).getFlightNumber());
        assertEquals("Annulation", detail.getTicketRules().get(0).getRuleTitle());
        assertTrue(detail.getTicketRules().get(0).getRuleValue().startsWith("Billet non remboursable"));
    }

    @Test
    public void bookingThenTicketIssuanceThenStatus() throws Exception
    {
        Flight flight = search("TUN", "A", "IST", "A", DEP, null, "", false, 1, 1, 0).getFlights().get(0);
        String session = detail(flight, 1, 1, 0).getSession();
        String book = "<FlightBookingCreationRQ>" + CREDENTIALS + "<Session>" + session + "</Session><Contact><Email>salma.trabelsi@example.com</Email>"
                + "<Phone>+21698123456</Phone></Contact><Passengers>" + passenger("ADT", "MME", "Salma", "Trabelsi", "12/03/1985")
                + passenger("CHD", "MLLE", "Yasmine", "Trabelsi", "05/09/2016") + "</Passengers></FlightBookingCreationRQ>";
        FlightOrder order = new FlightOrderParser(url(book)).parseFlightBookingCreation();
        assertEquals("0", order.getErrorNumber());
        assertEquals(6, order.getSupplierRef().length());
        assertEquals(flight.getAmount(), order.getNewRate());

        FlightTicketStatus booked = status(order.getCyberesaRef());
        assertEquals("BOOKED", booked.getStatus());
        assertEquals(order.getBillRef(), booked.getBillReference());
        assertTrue(booked.getFlightTickets().isEmpty());

        // an unpaid order is not issued
        assertEquals("", issue(order.getCyberesaRef()).getCyberesaReference());
        assertTrue(status(order.getCyberesaRef()).getFlightTickets().isEmpty());
        new URL("https://payment.gateway.example/test/mark-paid/" + order.getCyberesaRef()).openStream().close();
        FlightTicketIssuanceRs issued = issue(order.getCyberesaRef());
        assertEquals(order.getSupplierRef(), issued.getSupplierReference());
        assertEquals(order.getCyberesaRef(), issued.getCyberesaReference());

        FlightTicketStatus ticketed = status(order.getCyberesaRef());
        assertEquals("ISSUED", ticketed.getStatus());
        assertEquals(issued.getSessionId(), ticketed.getSessionId());
        assertEquals(2, ticketed.getFlightTickets().size());
        assertTrue(ticketed.getFlightTickets().get(0).getNumber().matches("235\\d{10}"));
        assertEquals("TRABELSI/YASMINE MLLE", ticketed.getFlightTickets().get(1).getPassenger());

        // the offer is used up by its booking
        assertEquals("1", new FlightOrderParser(url(book)).parseFlightBookingCreation().getErrorNumber());
    }

    @Test
    public void unknownBookingAndUnreachableHost() throws Exception
    {
        assertEquals("", issue("999999").getCyberesaReference());
        FlightTicketStatus unknown = status("999999");
        assertEquals("", unknown.getStatus());
        assertTrue(unknown.getFlightTickets().isEmpty());

        assertThrows(IOException.class, () -> new GdsFlightsSearchResultsParser("https://booking.unknown-flights.example/proxyws/flightproxy.php?wsrq=x").gdsFlightsParse());
    }
}
