package com.symeren.traveltodo.backend;

import static com.symeren.traveltodo.backend.BackendServer.elements;
import static com.symeren.traveltodo.backend.BackendServer.esc;
import static com.symeren.traveltodo.backend.BackendServer.text;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Part of the stand-in for Traveltodo's back end (BackendServer): the flight web service (flightproxy.php), the airport suggestions (Ajax.aspx?m=ftcities) and the flight voucher page. */
class FlightService implements BackendServer.Service
{
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String[] KINDS = {"ADT", "CHD", "INF"};

    private final Element root;
    private final GatewayService gateway;
    private final Random random = new Random();
    private final Map<String, Criteria> lastSearches = new HashMap<>();
    private final Map<String, Offer> offers = new HashMap<>();
    private final Map<String, Booking> bookings = new HashMap<>();
    private int counter = 0;
    private long ticketCounter = 2345678900L;

    FlightService(Data data, GatewayService gateway) throws Exception
    {
        this.gateway = gateway;
        root = data.load("flights.xml").getDocumentElement();
    }

    /** One leg flown on a date with the fare of a cabin. */
    private static class Seg
    {
        Element leg;
        Element fare;
        LocalDate date;
        LocalDate arrDate;
    }

    /** One itinerary (outbound or return): its legs and its length in minutes. */
    private static class Itin
    {
        List<Seg> segs = new ArrayList<>();
        int minutes;
    }

    /** Origin/destination airports, date and date range of one searched itinerary. */
    private static class Leg
    {
        Set<String> from;
        Set<String> to;
        LocalDate date;
        int range;
    }

    private static class Criteria
    {
        List<Leg> legs = new ArrayList<>();
        int[] pax = new int[3];
        String cabin;
        String company;
        boolean direct;
        String officeId;
    }

    /** A priced flight: its itineraries and passengers (ADT, CHD, INF). */
    private class Offer
    {
        List<Itin> itins;
        int[] pax;
        double fare;
        double tax;

        double base(int kind)
        {
            return kind == 0 ? fare : fare * num(root.getAttribute(kind == 1 ? "childShare" : "infantShare")) / 100;
        }

        double taxOf(int kind)
        {
            return kind == 2 ? 0 : tax;
        }

        double fee(int kind)
        {
            return kind == 2 ? 0 : num(root.getAttribute("fee"));
        }

        double total(int kind)
        {
            return base(kind) + taxOf(kind) + fee(kind);
        }

        double amount()
        {
            return pax[0] * total(0) + pax[1] * total(1) + pax[2] * total(2);
        }

        String carrier()
        {
            return FlightService.carrier(itins.get(0));
        }
    }

    private static class Booking
    {
        Offer offer;
        List<Element> passengers;
        String email;
        String pnr;
        String ref;
        String bill;
        String code;
        String session = "";
        List<String> tickets = new ArrayList<>();
    }

    @Override
    public synchronized BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        if (request.path.endsWith("/flight_Voucher.aspx"))
        {
            return voucher(request.param("id"), request.param("p"));
        }
        if (request.path.endsWith("/Ajax.aspx"))
        {
            return BackendServer.Answer.plain(cities(request.param("q")));
        }
        Element rq = request.wsrq;
        switch (rq == null ? "" : rq.getTagName())
        {
            case "FlightStartSearchRQ":
                return startSearch(rq);
            case "FlightCheckSearchRQ":
                return checkSearch(rq);
            case "FlightDetailRQ":
                return detail(rq);
            case "FlightBookingCreationRQ":
                return book(rq);
            case "FlightStartTicketIssuanceRQ":
                return issue(rq);
            case "FlightCheckTicketIssuanceRQ":
                return ticketStatus(rq);
            default:
                return BackendServer.Answer.notFound();
        }
    }

    // ---- suggestions: "type|code|lon|lat//City - Country - Label (CODE)" joined by ";", type C (city) or A (airport)

    private String cities(String q)
    {
        String typed = plain(q);
        List<String> lines = new ArrayList<>();
        for (Element city : elements(root, "City"))
        {
            String name = city.getAttribute("name");
            String country = city.getAttribute("country");
            List<Element> airports = elements(city, "Airport");
            boolean cityMatches = plain(name).contains(typed) || plain(city.getAttribute("code")).equals(typed);
            if (airports.size() > 1 && cityMatches)
            {
                lines.add("C|" + city.getAttribute("code") + "|" + city.getAttribute("lon") + "|" + city.getAttribute("lat")
                        + "//" + name + " - " + country + " - Tous les aéroports (" + city.getAttribute("code") + ")");
            }
            for (Element airport : airports)
            {
                if (cityMatches || plain(airport.getAttribute("name")).contains(typed) || plain(airport.getAttribute("code")).equals(typed))
                {
                    lines.add("A|" + airport.getAttribute("code") + "|" + airport.getAttribute("lon") + "|" + airport.getAttribute("lat")
                            + "//" + name + " - " + country + " - " + airport.getAttribute("name") + " (" + airport.getAttribute("code") + ")");
                }
            }
        }
        return String.join(";", lines);
    }

    private static String plain(String text)
    {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    // ---- search

    private BackendServer.Answer startSearch(Element rq)
    {
        Criteria criteria = new Criteria();
        boolean airportOnly = text(rq, "AirportOnly").equals("true");
        for (Element itinerary : elements(rq, "Itinerary"))
        {
            Leg leg = new Leg();
            leg.from = airports((Element) itinerary.getElementsByTagName("Departure").item(0), airportOnly);
            leg.to = airports((Element) itinerary.getElementsByTagName("Arrival").item(0), airportOnly);
            leg.date = date(text(itinerary, "Date"));
            for (Element range : elements(itinerary, "RangeOfDate"))
            {
                leg.range = Math.max(leg.range, (int) num(text(range, "Interval")));
            }
            criteria.legs.add(leg);
            criteria.cabin = text(itinerary, "Class").isEmpty() ? "Y" : text(itinerary, "Class");
        }
        passengers(rq, criteria);
        criteria.company = text(rq, "Company");
        criteria.direct = text(rq, "FlightType").matches("[DN]");
        criteria.officeId = text(rq, "OfficeId");
        lastSearches.put(text(rq, "User"), criteria);
        List<Offer> lcc = search(criteria, true);
        return results(lcc.isEmpty() ? "" : lcc.get(0).carrier(), search(criteria, false), criteria.officeId, "gds");
    }

    /** The low-cost flights of one carrier on the route of the user's last search, for the dates and passengers sent (in the form the results parser reads). */
    private BackendServer.Answer checkSearch(Element rq)
    {
        Criteria last = lastSearches.get(text(rq, "User"));
        List<Offer> found = new ArrayList<>();
        Criteria criteria = new Criteria();
        if (last != null)
        {
            String[] dates = {text(rq, "DepartureDate"), text(rq, "ReturnDate")};
            for (int i = 0; i < last.legs.size(); i++)
            {
                Leg leg = new Leg();
                leg.from = last.legs.get(i).from;
                leg.to = last.legs.get(i).to;
                leg.date = date(dates[i]);
                criteria.legs.add(leg);
            }
            passengers(rq, criteria);
            criteria.cabin = last.cabin;
            criteria.company = text(rq, "CarrierCode");
            criteria.direct = text(rq, "FlightType").matches("[DN]");
            criteria.officeId = last.officeId;
            found = criteria.company.isEmpty() ? found : search(criteria, true);
        }
        return results("", found, criteria.officeId, "lcc");
    }

    /** Search results; lcc/CarrierCode names a low-cost carrier serving the route, whose flights come from a FlightCheckSearchRQ. */
    private BackendServer.Answer results(String lccCarrier, List<Offer> found, String officeId, String content)
    {
        StringBuilder xml = new StringBuilder("<FlightStartSearchRS><lcc><CarrierCode>" + lccCarrier + "</CarrierCode></lcc><Flights>");
        for (Offer offer : found)
        {
            int stops = 0;
            int minutes = 0;
            for (Itin itin : offer.itins)
            {
                stops = Math.max(stops, itin.segs.size() - 1);
                minutes += itin.minutes;
            }
            xml.append("<Flight><Content>").append(content).append("</Content><Amount>").append(money(offer.amount()))
                    .append("</Amount><Currency>TND</Currency><CarrierCode>").append(offer.carrier())
                    .append("</CarrierCode><SFM>").append(money(offer.fee(0))).append("</SFM><Stops>").append(stops)
                    .append("</Stops><OfficeId>").append(esc(officeId == null ? "" : officeId)).append("</OfficeId><Duration>")
                    .append(duration(minutes)).append("</Duration><Itineraries>");
            for (int i = 0; i < offer.itins.size(); i++)
            {
                Itin itin = offer.itins.get(i);
                xml.append("<Itinerary><Ref>").append(i + 1).append("</Ref><Duration>").append(duration(itin.minutes))
                        .append("</Duration><Stops>").append(itin.segs.size() - 1).append("</Stops><Mixed>false</Mixed><Segments>");
                for (Seg seg : itin.segs)
                {
                    Element leg = seg.leg;
                    xml.append("<Segment><FlightId>").append(leg.getAttribute("number")).append("</FlightId><Depart>")
                            .append(leg.getAttribute("from")).append("</Depart><DepartDate>").append(DATE.format(seg.date))
                            .append("</DepartDate><DepartTime>").append(leg.getAttribute("depart")).append("</DepartTime><DepartTerminal>")
                            .append(leg.getAttribute("fromTerminal")).append("</DepartTerminal><Arrive>").append(leg.getAttribute("to"))
                            .append("</Arrive><ArriveDate>").append(DATE.format(seg.arrDate)).append("</ArriveDate><ArriveTime>")
                            .append(leg.getAttribute("arrive")).append("</ArriveTime><ArriveTerminal>").append(leg.getAttribute("toTerminal"))
                            .append("</ArriveTerminal><Operator>").append(leg.getAttribute("carrier")).append("</Operator><Equipment>")
                            .append(esc(leg.getAttribute("equipment"))).append("</Equipment><Class>").append(seg.fare.getAttribute("cabin"))
                            .append("</Class><BookingClass>").append(seg.fare.getAttribute("booking")).append("</BookingClass><AvailableSeats>")
                            .append(seg.fare.getAttribute("seats")).append("</AvailableSeats></Segment>");
                }
                xml.append("</Segments></Itinerary>");
            }
            xml.append("</Itineraries></Flight>");
        }
        return BackendServer.Answer.xml(xml.append("</Flights></FlightStartSearchRS>").toString());
    }

    /** Every combination of one itinerary per searched leg on a single carrier, cheapest first. */
    private List<Offer> search(Criteria criteria, boolean lcc)
    {
        List<List<Itin>> combos = new ArrayList<>();
        combos.add(new ArrayList<>());
        int[] pax = criteria.pax;
        boolean paxOk = pax[0] >= 1 && pax[2] <= pax[0];
        for (Leg leg : criteria.legs)
        {
            List<List<Itin>> next = new ArrayList<>();
            List<Itin> found = leg.date == null || !paxOk ? new ArrayList<>() : itineraries(leg, criteria, lcc);
            for (List<Itin> combo : combos)
            {
                for (Itin itin : found)
                {
                    if (combo.isEmpty() || carrier(combo.get(0)).equals(carrier(itin)))
                    {
                        List<Itin> longer = new ArrayList<>(combo);
                        longer.add(itin);
                        next.add(longer);
                    }
                }
            }
            combos = next;
        }
        List<Offer> result = new ArrayList<>();
        for (List<Itin> combo : combos)
        {
            result.add(offer(combo, pax));
        }
        result.sort(Comparator.comparingDouble(Offer::amount));
        return result.subList(0, Math.min(20, result.size()));
    }

    private List<Itin> itineraries(Leg wanted, Criteria criteria, boolean lcc)
    {
        List<Itin> result = new ArrayList<>();
        int seats = criteria.pax[0] + criteria.pax[1];
        for (int shift = -wanted.range; shift <= wanted.range; shift++)
        {
            LocalDate date = wanted.date.plusDays(shift);
            if (date.isBefore(LocalDate.now()))
            {
                continue;
            }
            for (Element first : elements(root, "Leg"))
            {
                Seg one = seg(first, date, criteria.cabin, seats);
                if (one == null || !wanted.from.contains(first.getAttribute("from")) || isLcc(first) != lcc
                        || (!criteria.company.isEmpty() && !criteria.company.equals(first.getAttribute("carrier"))))
                {
                    continue;
                }
                if (wanted.to.contains(first.getAttribute("to")))
                {
                    result.add(itin(one));
                }
                for (Element second : criteria.direct ? List.<Element>of() : elements(root, "Leg"))
                {
                    int layover = minutes(second.getAttribute("depart")) - minutes(first.getAttribute("arrive"));
                    Seg two = one.arrDate.equals(date) && layover >= 60 && layover <= 360 && second.getAttribute("from").equals(first.getAttribute("to"))
                            && wanted.to.contains(second.getAttribute("to")) && second.getAttribute("carrier").equals(first.getAttribute("carrier"))
                            ? seg(second, date, criteria.cabin, seats) : null;
                    if (two != null)
                    {
                        result.add(itin(one, two));
                    }
                }
            }
        }
        return result;
    }

    /** The leg on that date in that cabin with enough seats, or null. */
    private static Seg seg(Element leg, LocalDate date, String cabin, int seats)
    {
        if (date == null || !leg.getAttribute("days").contains(String.valueOf(date.getDayOfWeek().getValue())))
        {
            return null;
        }
        for (Element fare : elements(leg, "Fare"))
        {
            if (fare.getAttribute("cabin").equals(cabin) && num(fare.getAttribute("seats")) >= seats)
            {
                Seg seg = new Seg();
                seg.leg = leg;
                seg.fare = fare;
                seg.date = date;
                seg.arrDate = minutes(leg.getAttribute("arrive")) < minutes(leg.getAttribute("depart")) ? date.plusDays(1) : date;
                return seg;
            }
        }
        return null;
    }

    private static Itin itin(Seg... segs)
    {
        Itin itin = new Itin();
        for (int i = 0; i < segs.length; i++)
        {
            itin.segs.add(segs[i]);
            String[] hm = segs[i].leg.getAttribute("duration").split("h");
            itin.minutes += Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
            if (i > 0)
            {
                itin.minutes += minutes(segs[i].leg.getAttribute("depart")) - minutes(segs[i - 1].leg.getAttribute("arrive"));
            }
        }
        return itin;
    }

    private Offer offer(List<Itin> itins, int[] pax)
    {
        Offer offer = new Offer();
        offer.itins = itins;
        offer.pax = pax;
        for (Itin itin : itins)
        {
            for (Seg seg : itin.segs)
            {
                offer.fare += num(seg.fare.getAttribute("fare"));
                offer.tax += num(seg.leg.getAttribute("tax"));
            }
        }
        return offer;
    }

    /** The airports of a Departure/Arrival: the city's airports for a city, or for an airport unless AirportOnly. */
    private Set<String> airports(Element point, boolean airportOnly)
    {
        Set<String> result = new LinkedHashSet<>();
        String code = point == null ? "" : text(point, "Code");
        boolean wholeCity = point != null && (text(point, "Type").equals("C") || !airportOnly);
        for (Element city : elements(root, "City"))
        {
            for (Element airport : elements(city, "Airport"))
            {
                boolean isAirport = airport.getAttribute("code").equals(code);
                if (isAirport || (wholeCity && city.getAttribute("code").equals(code)))
                {
                    for (Element each : wholeCity ? elements(city, "Airport") : List.of(airport))
                    {
                        result.add(each.getAttribute("code"));
                    }
                }
            }
        }
        return result;
    }

    private static void passengers(Element rq, Criteria criteria)
    {
        criteria.pax = new int[] {(int) num(text(rq, "Adult")), (int) num(text(rq, "Child")), (int) num(text(rq, "Infant"))};
    }

    // ---- details: the flight is found again from the segments sent and priced for the passengers; the offer is kept under a new session

    private BackendServer.Answer detail(Element rq)
    {
        List<Itin> itins = new ArrayList<>();
        Criteria criteria = new Criteria();
        passengers(rq, criteria);
        for (Element itinerary : elements(rq, "Itinerary"))
        {
            List<Seg> segs = new ArrayList<>();
            for (Element segment : elements(itinerary, "Segment"))
            {
                for (Element leg : elements(root, "Leg"))
                {
                    Seg seg = seg(leg, date(text(segment, "DepartureDate")), text(segment, "Cabin"), criteria.pax[0] + criteria.pax[1]);
                    if (seg != null && leg.getAttribute("carrier").equals(text(segment, "Company")) && leg.getAttribute("number").equals(text(segment, "FlightNumber"))
                            && leg.getAttribute("from").equals(text(segment, "Departure")) && leg.getAttribute("to").equals(text(segment, "Arrival")))
                    {
                        segs.add(seg);
                    }
                }
            }
            if (segs.isEmpty() || segs.size() != elements(itinerary, "Segment").size())
            {
                itins.clear();
                break;
            }
            itins.add(itin(segs.toArray(new Seg[0])));
        }
        if (itins.isEmpty() || criteria.pax[0] < 1)
        {
            return BackendServer.Answer.xml("<FlightDetailRS><Error id=\"1\">Vol introuvable</Error></FlightDetailRS>");
        }
        Offer offer = offer(itins, criteria.pax);
        String session = "S" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase(Locale.ROOT);
        offers.put(session, offer);

        StringBuilder xml = new StringBuilder("<FlightDetailRS><Session>" + session + "</Session><OfficeId>" + esc(text(rq, "OfficeId")) + "</OfficeId><Itineraries>");
        for (Itin itin : itins)
        {
            for (Seg seg : itin.segs)
            {
                Element leg = seg.leg;
                Element airline = find("Airline", leg.getAttribute("carrier"));
                xml.append("<Itinerary><Company title=\"").append(esc(airline.getAttribute("name"))).append("\">").append(leg.getAttribute("carrier"))
                        .append("</Company><FlightNumber>").append(leg.getAttribute("number")).append("</FlightNumber><Duration>")
                        .append(leg.getAttribute("duration")).append("</Duration><DepartureDate>").append(DATE.format(seg.date)).append(' ')
                        .append(leg.getAttribute("depart")).append("</DepartureDate><OriginTerminal>").append(leg.getAttribute("fromTerminal"))
                        .append("</OriginTerminal><Origin title=\"").append(esc(airportTitle(leg.getAttribute("from")))).append("\">")
                        .append(leg.getAttribute("from")).append("</Origin><ArriveDate>").append(DATE.format(seg.arrDate)).append(' ')
                        .append(leg.getAttribute("arrive")).append("</ArriveDate><DestinationTerminal>").append(leg.getAttribute("toTerminal"))
                        .append("</DestinationTerminal><Destination title=\"").append(esc(airportTitle(leg.getAttribute("to")))).append("\">")
                        .append(leg.getAttribute("to")).append("</Destination><Equipment>").append(esc(leg.getAttribute("equipment")))
                        .append("</Equipment><Cabin title=\"").append(esc(cabinTitle(seg.fare.getAttribute("cabin")))).append("\">")
                        .append(seg.fare.getAttribute("cabin")).append("</Cabin><BookingClass>").append(seg.fare.getAttribute("booking"))
                        .append("</BookingClass><FreeAllowance>").append(seg.fare.getAttribute("allowance")).append("</FreeAllowance><QuantityCode>")
                        .append(seg.fare.getAttribute("unit")).append("</QuantityCode></Itinerary>");
            }
        }
        double tax = 0;
        double fees = 0;
        StringBuilder groups = new StringBuilder();
        for (int kind = 0; kind < 3; kind++)
        {
            if (offer.pax[kind] > 0)
            {
                tax += offer.pax[kind] * offer.taxOf(kind);
                fees += offer.pax[kind] * offer.fee(kind);
                groups.append("<Group><Kind>").append(KINDS[kind]).append("</Kind><Pax>").append(offer.pax[kind]).append("</Pax><HT>")
                        .append(money(offer.base(kind))).append("</HT><Tax>").append(money(offer.taxOf(kind))).append("</Tax><Fees>")
                        .append(money(offer.fee(kind))).append("</Fees><Total>").append(money(offer.pax[kind] * offer.total(kind)))
                        .append("</Total><Currency>TND</Currency></Group>");
            }
        }
        xml.append("</Itineraries><Price><Amount>").append(money(offer.amount())).append("</Amount><Tax>").append(money(tax))
                .append("</Tax><Currency>TND</Currency><Fees>").append(money(fees)).append("</Fees><PricingGroup>").append(groups)
                .append("</PricingGroup></Price><Rules>");
        for (Element rule : elements(find("Airline", offer.carrier()), "Rule"))
        {
            xml.append("<Rule title=\"").append(esc(rule.getAttribute("title"))).append("\">");
            for (Element line : elements(rule, "FreeText"))
            {
                xml.append("<FreeText>").append(esc(line.getTextContent().trim())).append("</FreeText>");
            }
            xml.append("</Rule>");
        }
        return BackendServer.Answer.xml(xml.append("</Rules></FlightDetailRS>").toString());
    }

    // ---- booking and tickets

    /**
     * Request: &lt;FlightBookingCreationRQ&gt; Credentials, User, Session (of the FlightDetailRS), Contact (Email, Phone),
     * Passengers/Passenger (Type ADT|CHD|INF, Civility, FirstName, LastName, DateOfBirth, Nationality, PassportNumber, PassportExpiry, NationalId).
     */
    private BackendServer.Answer book(Element rq)
    {
        Offer offer = offers.get(text(rq, "Session"));
        List<Element> passengers = elements(rq, "Passenger");
        if (offer == null)
        {
            return bookingError("1", "Offre inconnue ou expirée");
        }
        for (int kind = 0; kind < 3; kind++)
        {
            int count = 0;
            for (Element passenger : passengers)
            {
                count += text(passenger, "Type").equals(KINDS[kind]) && !text(passenger, "LastName").isEmpty() && !text(passenger, "FirstName").isEmpty() ? 1 : 0;
            }
            if (count != offer.pax[kind])
            {
                return bookingError("2", "Passagers incomplets pour cette offre");
            }
        }
        offers.remove(text(rq, "Session"));
        Booking booking = new Booking();
        booking.offer = offer;
        booking.passengers = passengers;
        booking.email = text(rq, "Email");
        booking.pnr = code("ABCDEFGHJKLMNPQRSTUVWXYZ", 6);
        booking.ref = String.valueOf(480100 + ++counter);
        booking.bill = "F" + (7300500 + counter);
        booking.code = code("abcdefghjkmnpqrstuvwxyz23456789", 8);
        bookings.put(booking.ref, booking);
        return BackendServer.Answer.xml("<FlightBookingCreationRS><Error id=\"0\"/><Message>NEA</Message><SupplierReference>" + booking.pnr
                + "</SupplierReference><CyberesaReference>" + booking.ref + "</CyberesaReference><ConfidentialCode>" + booking.code
                + "</ConfidentialCode><BillReference>" + booking.bill + "</BillReference><NewRate>" + money(offer.amount())
                + "</NewRate></FlightBookingCreationRS>");
    }

    private static BackendServer.Answer bookingError(String id, String message)
    {
        return BackendServer.Answer.xml("<FlightBookingCreationRS><Error id=\"" + id + "\"/><Message>" + esc(message) + "</Message></FlightBookingCreationRS>");
    }

    /** Request: &lt;FlightStartTicketIssuanceRQ&gt; Credentials, User, CyberesaReference (of the booking); only a paid order is issued. */
    private BackendServer.Answer issue(Element rq)
    {
        Booking booking = bookings.get(text(rq, "CyberesaReference"));
        if (booking == null)
        {
            return BackendServer.Answer.xml("<FlightStartTicketIssuanceRS><Error id=\"3\">Réservation inconnue</Error></FlightStartTicketIssuanceRS>");
        }
        if (!gateway.isPaid(booking.ref))
        {
            return BackendServer.Answer.xml("<FlightStartTicketIssuanceRS><Error id=\"4\">Réservation non payée</Error></FlightStartTicketIssuanceRS>");
        }
        if (booking.tickets.isEmpty())
        {
            booking.session = "T" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase(Locale.ROOT);
            for (int i = 0; i < booking.passengers.size(); i++)
            {
                booking.tickets.add(find("Airline", booking.offer.carrier()).getAttribute("prefix") + ++ticketCounter);
            }
        }
        return BackendServer.Answer.xml("<FlightStartTicketIssuanceRS><SupplierReference>" + booking.pnr + "</SupplierReference><CyberesaReference>"
                + booking.ref + "</CyberesaReference><Session>" + booking.session + "</Session></FlightStartTicketIssuanceRS>");
    }

    /** Request: &lt;FlightCheckTicketIssuanceRQ&gt; Credentials, User, CyberesaReference (of the booking). */
    private BackendServer.Answer ticketStatus(Element rq)
    {
        Booking booking = bookings.get(text(rq, "CyberesaReference"));
        if (booking == null)
        {
            return BackendServer.Answer.xml("<FlightCheckTicketIssuanceRS><Error id=\"3\">Réservation inconnue</Error></FlightCheckTicketIssuanceRS>");
        }
        StringBuilder xml = new StringBuilder("<FlightCheckTicketIssuanceRS><SupplierReference>" + booking.pnr + "</SupplierReference><CyberesaReference>"
                + booking.ref + "</CyberesaReference><Session>" + booking.session + "</Session><ConfidentialCode>" + booking.code
                + "</ConfidentialCode><BillReference>" + booking.bill + "</BillReference><Status>" + (booking.tickets.isEmpty() ? "BOOKED" : "ISSUED")
                + "</Status><Tickets>");
        for (int i = 0; i < booking.tickets.size(); i++)
        {
            xml.append("<Ticket><Number>").append(booking.tickets.get(i)).append("</Number><Passenger>").append(esc(name(booking.passengers.get(i))))
                    .append("</Passenger></Ticket>");
        }
        return BackendServer.Answer.xml(xml.append("</Tickets></FlightCheckTicketIssuanceRS>").toString());
    }

    private BackendServer.Answer voucher(String bill, String code)
    {
        Booking booking = null;
        for (Booking each : bookings.values())
        {
            booking = each.bill.equals(bill) && each.code.equals(code) ? each : booking;
        }
        if (booking == null)
        {
            return new BackendServer.Answer(404, "text/html; charset=utf-8",
                    "<html><body><h1>Réservation introuvable</h1><p>Aucune réservation ne correspond à ce lien.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Voucher ").append(booking.ref)
                .append("</title></head><body><h1>Réservation N° ").append(booking.ref).append("</h1><p>PNR : ").append(booking.pnr)
                .append(" - ").append(booking.tickets.isEmpty() ? "Réservé, billets non émis" : "Billets émis").append("</p><h2>Passagers</h2><ul>");
        for (int i = 0; i < booking.passengers.size(); i++)
        {
            html.append("<li>").append(esc(name(booking.passengers.get(i)))).append(" (").append(text(booking.passengers.get(i), "Type")).append(")")
                    .append(i < booking.tickets.size() ? " - Billet " + booking.tickets.get(i) : "").append("</li>");
        }
        html.append("</ul><h2>Itinéraire</h2><ul>");
        for (Itin itin : booking.offer.itins)
        {
            for (Seg seg : itin.segs)
            {
                Element leg = seg.leg;
                html.append("<li>").append(leg.getAttribute("carrier")).append(leg.getAttribute("number")).append(" : ")
                        .append(esc(airportTitle(leg.getAttribute("from")))).append(" ").append(DATE.format(seg.date)).append(" ").append(leg.getAttribute("depart"))
                        .append(" → ").append(esc(airportTitle(leg.getAttribute("to")))).append(" ").append(DATE.format(seg.arrDate)).append(" ")
                        .append(leg.getAttribute("arrive")).append(" (").append(esc(cabinTitle(seg.fare.getAttribute("cabin")))).append(")</li>");
            }
        }
        return BackendServer.Answer.html(html.append("</ul><p>Montant total : ").append(money(booking.offer.amount())).append(" TND</p><p>Contact : ")
                .append(esc(booking.email)).append("</p></body></html>").toString());
    }

    // ---- helpers

    private static String name(Element passenger)
    {
        return (text(passenger, "LastName") + "/" + text(passenger, "FirstName") + " " + text(passenger, "Civility")).toUpperCase(Locale.ROOT).trim();
    }

    /** The data element of that tag and code (an empty one where there is none). */
    private Element find(String tag, String code)
    {
        for (Element element : elements(root, tag))
        {
            if (element.getAttribute("code").equals(code))
            {
                return element;
            }
        }
        return root.getOwnerDocument().createElement(tag);
    }

    private boolean isLcc(Element leg)
    {
        return find("Airline", leg.getAttribute("carrier")).getAttribute("lcc").equals("true");
    }

    private static String carrier(Itin itin)
    {
        return itin.segs.get(0).leg.getAttribute("carrier");
    }

    private String airportTitle(String code)
    {
        Element airport = find("Airport", code);
        return ((Element) airport.getParentNode()).getAttribute("name") + " - " + airport.getAttribute("name");
    }

    private String cabinTitle(String code)
    {
        return find("Cabin", code).getAttribute("title");
    }

    private String code(String letters, int length)
    {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++)
        {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    private static LocalDate date(String text)
    {
        try
        {
            return LocalDate.parse(text.trim(), DATE);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static int minutes(String time)
    {
        return LocalTime.parse(time).toSecondOfDay() / 60;
    }

    private static String duration(int minutes)
    {
        return String.format(Locale.ROOT, "%02dh%02d", minutes / 60, minutes % 60);
    }

    private static String money(double value)
    {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    private static double num(String text)
    {
        try
        {
            return Double.parseDouble(text.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }
}
