package com.symeren.traveltodo.backend;

import static com.symeren.traveltodo.backend.BackendServer.elements;
import static com.symeren.traveltodo.backend.BackendServer.esc;
import static com.symeren.traveltodo.backend.BackendServer.text;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for Traveltodo's back end (BackendServer): the hotel XML web service (hotel search, hotel booking
 * creation, the agencies' list of payment points); the bookings' documents and the voucher's mailing.
 */
class HotelService implements BackendServer.Service
{
    private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Document hotels;
    private final Document points;
    private final HotelDataService hotelData;
    private final GatewayService gateway;
    private final Map<String, Element> bookings = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int lastOrder = 500000;

    HotelService(Data data, HotelDataService hotelData, GatewayService gateway) throws Exception
    {
        this.gateway = gateway;
        hotels = data.load("hotels.xml");
        points = data.load("paymentpoints.xml");
        this.hotelData = hotelData;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        if (request.path.contains("/index.php/ws/"))
        {
            String[] tail = request.tail("/index.php/ws/");
            if (tail[0].equals("send_voucher"))
            {
                // send_voucher/<orderId>/<email>: "1" when the voucher of a booked and paid order is sent, "0" otherwise or for an invalid address
                String email = tail.length > 2 ? URLDecoder.decode(tail[2].replace("+", "%2B"), "UTF-8") : "";
                boolean sent = tail.length > 2 && bookings.containsKey(tail[1]) && gateway.isPaid(tail[1]) && email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
                return BackendServer.Answer.plain(sent ? "1" : "0");
            }
            return tail.length > 1 ? document(tail[1], tail[0].equals("get_voucher")) : BackendServer.Answer.notFound();
        }
        String root = request.wsrq == null ? "" : request.wsrq.getTagName();
        switch (root)
        {
            case "HotelSearchREQ":
                return search(request.wsrq);
            case "HotelBookingCreationRQ":
                return book(request.wsrq);
            case "PaymentPointListRQ":
                return paymentPoints(request.wsrq);
            default:
                return BackendServer.Answer.notFound();
        }
    }

    /** HotelSearchREQ as the app builds it: IdCity, dates, Rooms/Room/Pax (Adult, Child@age "5-8"), Keywords, Category, Budget. */
    private BackendServer.Answer search(Element rq)
    {
        LocalDate from = LocalDate.parse(text(rq, "FromDate"), IN);
        LocalDate to = LocalDate.parse(text(rq, "ToDate"), IN);
        String cityId = text(rq, "IdCity");
        String keyword = text(rq, "Keywords").toLowerCase(Locale.ROOT);
        String category = text(rq, "Category");
        Element budget = elements(rq, "Budget").isEmpty() ? rq : elements(rq, "Budget").get(0);
        double min = number(budget.getAttribute("minimum"), 0);
        double max = number(budget.getAttribute("Maximum"), Double.MAX_VALUE);
        String currency = currency(rq);
        long nights = ChronoUnit.DAYS.between(from, to);

        StringBuilder xml = new StringBuilder("<HotelSearchRES>");
        xml.append("<City id=\"").append(esc(cityId)).append("\">").append(esc(cityName(cityId))).append("</City>");
        xml.append("<FromDate>").append(from.format(OUT)).append("</FromDate><ToDate>").append(to.format(OUT)).append("</ToDate><Hotels>");
        for (Element hotel : elements(hotels, "Hotel"))
        {
            if (nights < 1 || !hotel.getAttribute("city").equals(cityId) || !text(hotel, "Title").toLowerCase(Locale.ROOT).contains(keyword)
                    || !category.isEmpty() && !hotel.getAttribute("category").equals(category))
            {
                continue;
            }
            // requested rooms grouped by room type and guests: {room type index, adults, children, count}
            List<Element> types = elements(hotel, "Room");
            Map<String, int[]> groups = new LinkedHashMap<>();
            Map<Element, Integer> wanted = new HashMap<>();
            boolean fits = true;
            for (Element room : elements(rq, "Room"))
            {
                int[] guests = pick(types, (int) number(text(room, "Adult"), 0), ages(room));
                fits &= guests != null;
                if (guests != null)
                {
                    groups.computeIfAbsent(guests[0] + "/" + guests[1] + "/" + guests[2], k -> new int[] {guests[0], guests[1], guests[2], 0})[3]++;
                    wanted.merge(types.get(guests[0]), 1, Integer::sum);
                }
            }
            double cheapest = 0;
            StringBuilder rooms = new StringBuilder();
            for (int[] group : groups.values())
            {
                Element type = types.get(group[0]);
                String available = availability(type, wanted.get(type));
                rooms.append("<room id=\"").append(type.getAttribute("id")).append("\" count=\"").append(group[3]).append("\">")
                        .append("<Title>").append(esc(text(type, "Title"))).append("</Title><Adult>").append(group[1]).append("</Adult>")
                        .append("<Child minage=\"").append(type.getAttribute("minage")).append("\" maxage=\"").append(type.getAttribute("maxage"))
                        .append("\">").append(group[2]).append("</Child><Boardings>");
                List<Element> rates = elements(type, "Rate");
                for (Element rate : rates)
                {
                    double total = group[3] * price(hotel, rate, group[1], group[2], nights);
                    cheapest += rate == rates.get(0) ? total : 0;
                    rooms.append("<Boarding id=\"").append(rate.getAttribute("boarding")).append("\"><Title>").append(esc(boardingTitle(rate)))
                            .append("</Title>").append(available).append("<Rate currency=\"").append(esc(currency)).append("\">").append(amount(total))
                            .append("</Rate><CancellationPolicy><FromDate>").append(cancelDate(hotel, from)).append("</FromDate></CancellationPolicy></Boarding>");
                }
                rooms.append("</Boardings></room>");
            }
            if (!fits || cheapest < min || cheapest > max)
            {
                continue;
            }
            Element position = elements(hotel, "Localization").get(0);
            // the travellers' reviews of the hotel data: their overall mark and number
            Double mark = hotelData.globalReview(hotel.getAttribute("id")).get("Note globale");
            xml.append("<Hotel id=\"").append(hotel.getAttribute("id")).append("\"><Title>").append(esc(text(hotel, "Title"))).append("</Title>")
                    .append("<PromotionTitle>").append(esc(hotelData.promotion(hotel.getAttribute("id")))).append("</PromotionTitle>")
                    .append("<Category id=\"").append(hotel.getAttribute("category")).append("\">").append(categoryTitle(hotel)).append("</Category>")
                    .append("<ThumbImage url=\"").append(esc(elements(hotel, "ThumbImage").get(0).getAttribute("url"))).append("\"/>")
                    .append("<Review><Note>").append(mark == null ? 0 : Math.round(mark)).append("</Note><Number>").append(hotelData.reviews(hotel.getAttribute("id")).size()).append("</Number></Review>")
                    .append("<Localization><Latitude>").append(position.getAttribute("latitude")).append("</Latitude><Longitude>")
                    .append(position.getAttribute("longitude")).append("</Longitude></Localization>")
                    .append("<Address>").append(esc(text(hotel, "Address"))).append("</Address>")
                    .append("<rooms>").append(rooms).append("</rooms>")
                    .append("<GlobalSupplement>").append(amount(supplement(hotel, groups.values(), nights))).append("</GlobalSupplement></Hotel>");
        }
        return BackendServer.Answer.xml(xml.append("</Hotels></HotelSearchRES>").toString());
    }

    /**
     * HotelBookingCreationRQ (form chosen here, the app's caller is missing): Credential, BookingDetails (User, Currency, Language,
     * FromDate, ToDate, HotelID, Rooms/Room@id = room type with Boarding@id and Passengers/Passenger (Civility, FirstName, LastName,
     * Age for a child)), Contact (Email, Mobile).
     */
    private BackendServer.Answer book(Element rq) throws Exception
    {
        Element hotel = find(elements(hotels, "Hotel"), "id", text(rq, "HotelID"));
        if (hotel == null)
        {
            return bookingError(1, "Hôtel inconnu");
        }
        LocalDate from = LocalDate.parse(text(rq, "FromDate"), IN);
        LocalDate to = LocalDate.parse(text(rq, "ToDate"), IN);
        long nights = ChronoUnit.DAYS.between(from, to);
        if (nights < 1)
        {
            return bookingError(2, "Dates de séjour invalides");
        }
        String currency = currency(rq);
        boolean onRequest = false;
        double total = 0;
        List<int[]> guests = new ArrayList<>();
        Map<Element, Integer> wanted = new HashMap<>();
        StringBuilder rooms = new StringBuilder();
        for (Element room : elements(rq, "Room"))
        {
            Element type = find(elements(hotel, "Room"), "id", room.getAttribute("id"));
            String boarding = elements(room, "Boarding").isEmpty() ? "" : elements(room, "Boarding").get(0).getAttribute("id");
            Element rate = type == null ? null : find(elements(type, "Rate"), "boarding", boarding);
            if (rate == null)
            {
                return bookingError(3, "Chambre ou pension inadaptée aux passagers");
            }
            int adults = 0;
            List<Integer> ages = new ArrayList<>();
            StringBuilder passengers = new StringBuilder();
            for (Element passenger : elements(room, "Passenger"))
            {
                String age = text(passenger, "Age");
                adults += age.isEmpty() ? 1 : 0;
                if (!age.isEmpty())
                {
                    ages.add(Integer.parseInt(age));
                }
                passengers.append("<Passenger><Civility>").append(esc(text(passenger, "Civility"))).append("</Civility><FirstName>")
                        .append(esc(text(passenger, "FirstName"))).append("</FirstName><LastName>").append(esc(text(passenger, "LastName")))
                        .append("</LastName><Age>").append(esc(age)).append("</Age><Reduction>")
                        .append(age.isEmpty() || Integer.parseInt(age) > Integer.parseInt(type.getAttribute("maxage")) ? "" : hotel.getAttribute("childReduction"))
                        .append("</Reduction></Passenger>");
            }
            int[] fit = fit(type, adults, ages);
            if (fit == null)
            {
                return bookingError(3, "Chambre ou pension inadaptée aux passagers");
            }
            double price = price(hotel, rate, fit[0], fit[1], nights);
            total += price;
            guests.add(new int[] {0, fit[0], fit[1], 1});
            wanted.merge(type, 1, Integer::sum);
            String available = availability(type, wanted.get(type));
            if (available.contains("\"489\""))
            {
                return bookingError(4, "Chambre épuisée");
            }
            onRequest |= !available.contains("\"200\"");
            rooms.append("<Room Id=\"").append(type.getAttribute("id")).append("\"><Title>").append(esc(text(type, "Title"))).append("</Title><Adult>")
                    .append(fit[0]).append("</Adult><Child>").append(fit[1]).append("</Child><Boarding id=\"").append(rate.getAttribute("boarding"))
                    .append("\"><Title>").append(esc(boardingTitle(rate))).append("</Title><Rate currency=\"").append(esc(currency)).append("\">")
                    .append(amount(price)).append("</Rate></Boarding><Passengers>").append(passengers).append("</Passengers></Room>");
        }
        if (guests.isEmpty())
        {
            return bookingError(3, "Chambre ou pension inadaptée aux passagers");
        }
        double supplement = supplement(hotel, guests, nights);
        String orderId;
        synchronized (bookings)
        {
            orderId = String.valueOf(++lastOrder);
        }
        Element city = find(elements(hotels, "City"), "id", hotel.getAttribute("city"));
        Element destination = elements(hotels, "Destination").get(0);
        String xml = "<HotelBookingCreationRES><User>" + esc(text(rq, "User")) + "</User>"
                + "<Destination id=\"" + destination.getAttribute("id") + "\">" + esc(destination.getTextContent()) + "</Destination>"
                + "<City id=\"" + city.getAttribute("id") + "\">" + esc(city.getTextContent()) + "</City>"
                + "<FromDate>" + from.format(OUT) + "</FromDate><ToDate>" + to.format(OUT) + "</ToDate>"
                + "<Language>" + esc(text(rq, "Language")) + "</Language><Currency>" + esc(currency) + "</Currency>"
                + "<HotelID>" + hotel.getAttribute("id") + "</HotelID><HotelTitle>" + esc(text(hotel, "Title")) + "</HotelTitle>"
                + "<Category>" + categoryTitle(hotel) + "</Category>"
                + "<OrderDetails Id=\"" + orderId + "\" Password=\"" + String.format("%06x", random.nextInt(0x1000000)) + "\">"
                + (onRequest ? "<State id=\"2\">Sur demande</State>" : "<State id=\"1\">Confirmée</State>")
                + "<TotalRate>" + amount(total + supplement) + "</TotalRate><GlobalSupplement>" + amount(supplement) + "</GlobalSupplement>"
                + "<Rooms>" + rooms + "</Rooms></OrderDetails>"
                + "<CancellationPolicy><FromDate>" + cancelDate(hotel, from) + "</FromDate><Fees>" + amount(total / nights) + "</Fees></CancellationPolicy>"
                + "</HotelBookingCreationRES>";
        bookings.put(orderId, BackendServer.parse(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement());
        return BackendServer.Answer.xml(xml);
    }

    /**
     * index.php/ws/get_booking/<orderId> and get_voucher/<orderId>: the booking's document, a one-page PDF made from the
     * booking kept; a voucher only for an order the gateway has been paid for.
     */
    private BackendServer.Answer document(String orderId, boolean voucher)
    {
        Element order = bookings.get(orderId);
        if (order == null || voucher && !gateway.isPaid(orderId))
        {
            return BackendServer.Answer.notFound();
        }
        List<String> lines = new ArrayList<>();
        lines.add("Traveltodo - " + (voucher ? "Voucher" : "Bon de réservation") + " N° " + orderId + " (" + text(order, "State") + ")");
        lines.add(text(order, "HotelTitle") + " (" + text(order, "Category") + "), " + text(order, "City"));
        lines.add("Du " + text(order, "FromDate") + " au " + text(order, "ToDate"));
        for (Element room : elements(order, "Room"))
        {
            lines.add(text(room, "Title") + " - " + text(elements(room, "Boarding").get(0), "Title"));
            for (Element passenger : elements(room, "Passenger"))
            {
                lines.add("    " + text(passenger, "Civility") + " " + text(passenger, "FirstName") + " " + text(passenger, "LastName"));
            }
        }
        lines.add("Total : " + text(order, "TotalRate") + " TND, dont taxe de séjour " + text(order, "GlobalSupplement") + " TND");
        return new BackendServer.Answer(200, "application/pdf", pdf(lines));
    }

    /** A one-page PDF (Helvetica, WinAnsi) showing the lines. */
    static byte[] pdf(List<String> lines)
    {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td");
        for (String line : lines)
        {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++)
        {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text)
    {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    private static BackendServer.Answer bookingError(int id, String message)
    {
        return BackendServer.Answer.xml("<HotelBookingCreationRES><Error id=\"" + id + "\">" + esc(message) + "</Error></HotelBookingCreationRES>");
    }

    /** PaymentPointListRQ (form chosen here, the app's caller is missing): Credential, Latitude, Longitude of the device. */
    private BackendServer.Answer paymentPoints(Element rq)
    {
        double latitude = number(text(rq, "Latitude"), Double.NaN);
        double longitude = number(text(rq, "Longitude"), Double.NaN);
        List<Element> list = elements(points, "PaymentPoint");
        Map<Element, Double> distances = new HashMap<>();
        for (Element point : list)
        {
            double lat = Double.parseDouble(point.getAttribute("latitude"));
            double lng = Double.parseDouble(point.getAttribute("longitude"));
            // haversine, in km; no distance where the device gave no position
            double a = Math.pow(Math.sin(Math.toRadians(lat - latitude) / 2), 2)
                    + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(Math.toRadians(lng - longitude) / 2), 2);
            double km = 2 * 6371 * Math.asin(Math.sqrt(a));
            distances.put(point, Double.isNaN(km) ? 0 : km);
        }
        list.sort((p, q) -> Double.compare(distances.get(p), distances.get(q)));
        StringBuilder xml = new StringBuilder("<PaymentPointListRS>");
        for (Element point : list)
        {
            xml.append("<PaymentPoint><Id>").append(point.getAttribute("id")).append("</Id><Title>").append(esc(text(point, "Title")))
                    .append("</Title><Phone>").append(esc(text(point, "Phone"))).append("</Phone><Fax>").append(esc(text(point, "Fax")))
                    .append("</Fax><Address>").append(esc(text(point, "Address"))).append("</Address><Longitude>").append(point.getAttribute("longitude"))
                    .append("</Longitude><Latitude>").append(point.getAttribute("latitude")).append("</Latitude><Distance>")
                    .append(String.format(Locale.ROOT, "%.2f", distances.get(point))).append("</Distance></PaymentPoint>");
        }
        return BackendServer.Answer.xml(xml.append("</PaymentPointListRS>").toString());
    }

    /** The first room type (smallest first in the data) that holds these guests: {its index, adults, children}, or null. */
    private static int[] pick(List<Element> types, int adults, List<Integer> ages)
    {
        for (int i = 0; i < types.size(); i++)
        {
            int[] fit = fit(types.get(i), adults, ages);
            if (fit != null)
            {
                return new int[] {i, fit[0], fit[1]};
            }
        }
        return null;
    }

    /** Adults and children as the room type counts them (a child past its age limit counts as an adult), or null if they don't fit. */
    private static int[] fit(Element type, int adults, List<Integer> ages)
    {
        int children = 0;
        for (int age : ages)
        {
            if (age > Integer.parseInt(type.getAttribute("maxage")))
            {
                adults++;
            }
            else
            {
                children++;
            }
        }
        boolean fits = adults >= 1 && adults <= Integer.parseInt(type.getAttribute("adults")) && children <= Integer.parseInt(type.getAttribute("children"));
        return fits ? new int[] {adults, children} : null;
    }

    /** The children's ages of a requested room's Pax/Child ("5-8"); -1 for a child whose age isn't given. */
    private static List<Integer> ages(Element room)
    {
        List<Integer> ages = new ArrayList<>();
        Element child = elements(room, "Child").isEmpty() ? room : elements(room, "Child").get(0);
        String[] given = child.getAttribute("age").trim().split("-");
        int count = child == room ? 0 : (int) number(child.getTextContent(), 0);
        for (int i = 0; i < count; i++)
        {
            ages.add(i < given.length && !given[i].trim().isEmpty() ? Integer.parseInt(given[i].trim()) : -1);
        }
        return ages;
    }

    /** One room's price for the stay: nightly rate per adult, children at the hotel's reduction. */
    private static double price(Element hotel, Element rate, int adults, int children, long nights)
    {
        double nightly = Double.parseDouble(rate.getTextContent().trim());
        double child = nightly * (100 - Double.parseDouble(hotel.getAttribute("childReduction"))) / 100;
        return nights * (adults * nightly + children * child);
    }

    /** Taxe de séjour for the adults of every room ({_, adults, children, count}) over the stay. */
    private static double supplement(Element hotel, Iterable<int[]> groups, long nights)
    {
        double adults = 0;
        for (int[] group : groups)
        {
            adults += group[1] * group[3];
        }
        return adults * nights * Double.parseDouble(hotel.getAttribute("tax"));
    }

    /** Available element for that many rooms of the type: 200 available, 100 on request past the stock, 489 sold out. */
    private static String availability(Element type, int rooms)
    {
        int stock = Integer.parseInt(type.getAttribute("stock"));
        return stock == 0 ? "<Available code=\"489\">Epuisé</Available>"
                : rooms > stock ? "<Available code=\"100\">Sur demande</Available>" : "<Available code=\"200\">Disponible</Available>";
    }

    private static Element find(List<Element> list, String attribute, String value)
    {
        for (Element element : list)
        {
            if (element.getAttribute(attribute).equals(value))
            {
                return element;
            }
        }
        return null;
    }

    private String boardingTitle(Element rate)
    {
        return find(elements(hotels, "Boarding"), "id", rate.getAttribute("boarding")).getTextContent().trim();
    }

    private String cityName(String id)
    {
        Element city = find(elements(hotels, "City"), "id", id);
        return city == null ? "" : city.getTextContent().trim();
    }

    private static String categoryTitle(Element hotel)
    {
        return hotel.getAttribute("category") + " étoiles";
    }

    private static String cancelDate(Element hotel, LocalDate from)
    {
        return from.minusDays(Long.parseLong(hotel.getAttribute("cancelDays"))).format(OUT);
    }

    private static String currency(Element rq)
    {
        return text(rq, "Currency").isEmpty() ? "1" : text(rq, "Currency");
    }

    private static String amount(double value)
    {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    private static double number(String value, double otherwise)
    {
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }
}
