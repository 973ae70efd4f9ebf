/*
 * Checks the flight web service parsers against the back end that startBackend brings up once for
 * the whole class. It sends a ticket issuance request and a ticket status check for a booking
 * reference that does not exist, and a flight search to a host that cannot be reached. Each
 * request is an XML document, URL-encoded into the wsrq field of a form body.
 */
package com.symeren.traveltodo.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.symeren.traveltodo.Backend;
import com.symeren.traveltodo.definitions.FlightTicketIssuanceRs;
import com.symeren.traveltodo.definitions.FlightTicketStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class FlightParsersTest
{
    private static final String WS = "https://booking.example/proxyws/flightproxy.php";
    private static final String CREDENTIALS = "<Credentials><Login>YZ2BeZwtZPM7wezvANZnew==</Login><Password>Vc3Rk7HsP9hGjBVcP6pUe3Fgl8G//1+m</Password></Credentials><User>16118</User>";

    @BeforeClass
    public static void startBackend() throws Exception
    {
        Backend.start();
    }

    private static String body(String xml) throws Exception
    {
        // The XML is URL-encoded as UTF-8 so that its markup characters survive as the value of a
        // single form field.
        return "wsrq=" + URLEncoder.encode(xml, "UTF-8");
    }

    private static FlightTicketStatus status(String reference) throws Exception
    {
        return new FlightTicketStatusParser(WS, body("<FlightCheckTicketIssuanceRQ>" + CREDENTIALS + "<CyberesaReference>" + reference
                + "</CyberesaReference></FlightCheckTicketIssuanceRQ>")).parseFlightTicketStatus();
    }

    private static FlightTicketIssuanceRs issue(String reference) throws Exception
    {
        return new FlightTicketIssuanceParser(WS, body("<FlightStartTicketIssuanceRQ>" + CREDENTIALS + "<CyberesaReference>" + reference
                + "</CyberesaReference></FlightStartTicketIssuanceRQ>")).parseFlightTicketIssuanceRs();
    }

    @Test
    public void unknownBookingAndUnreachableHost() throws Exception
    {
        // An unknown reference is expected to give a result whose reference is empty, not null and
        // not an exception.
        assertEquals("", issue("999999").getCyberesaReference());
        FlightTicketStatus unknown = status("999999");
        assertEquals("", unknown.getStatus());
        assertTrue(unknown.getFlightTickets().isEmpty());

        // A host that cannot be reached is expected to make the search parser throw IOException
        // rather than return an empty result.
        assertThrows(IOException.class, () -> new GdsFlightsSearchResultsParser("https://booking.unknown-flights.example/proxyws/flightproxy.php", "wsrq=x").gdsFlightsParse());
    }
}
