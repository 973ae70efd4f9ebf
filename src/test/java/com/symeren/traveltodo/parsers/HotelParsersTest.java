package com.symeren.traveltodo.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symeren.traveltodo.Backend;
import com.symeren.traveltodo.definitions.HSRHeader;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.Order;
import com.symeren.traveltodo.definitions.OrderRoomBoarding;
import com.symeren.traveltodo.definitions.PaymentPoint;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HotelParsersTest
{
    private static final String CREDENTIAL = "<Credential><Login>YZ2BeZwtZPM7wezvANZnew==</Login><Password>1zpXkSmpALZKTRtCSrgD0w==</Password></Credential>";

    @BeforeClass
    public static void startBackend() throws Exception
    {
        Backend.start();
    }

    /** A HotelSearchREQ as HotelSearchFragment builds it; each room is "adults" or "adults:age-age". */
    private static String search(String host, String city, String keyword, String category, String... rooms) throws Exception
    {
        StringBuilder rq = new StringBuilder("<HotelSearchREQ>" + CREDENTIAL + "<SearchDetails><BookingDetails><User>16118</User><Currency>1</Currency>"
                + "<Language>1</Language><FromDate>5/7/2026</FromDate><ToDate>8/7/2026</ToDate><IdCity>" + city + "</IdCity><Rooms>");
        for (String room : rooms)
        {
            String[] pax = (room + ":").split(":");
            int children = pax.length > 1 ? pax[1].split("-").length : 0;
            rq.append("<Room><Pax><Adult>").append(pax[0]).append("</Adult><Child age=\"").append(pax.length > 1 ? pax[1] : "")
                    .append("\">").append(children).append("</Child></Pax><Boarding></Boarding></Room>");
        }
        rq.append("</Rooms></BookingDetails><Filters><PriceBreakDown>True</PriceBreakDown><Budget minimum=\"0\" Maximum=\"5000\"></Budget><Keywords>")
                .append(keyword).append("</Keywords><Categories><Category>").append(category).append("</Category></Categories><Sort><By></By></Sort>")
                .append("<OnlyAvailable>False</OnlyAvailable><ItemsPerPage>1000</ItemsPerPage><PageNumber>1</PageNumber></Filters></SearchDetails></HotelSearchREQ>");
        return "https://" + host + "/proxyws/proxy.php?wsrq=" + URLEncoder.encode(rq.toString(), "UTF-8");
    }

    private static float rate(Hotel hotel, int room, int boarding)
    {
        return Float.parseFloat(hotel.getRooms().get(room).getBordings().get(boarding).getRate());
    }

    @Test
    public void searchGivesTheCityHotelsPricedForTheStayAndGuests() throws Exception
    {
        // 3 nights, 2 adults and a 5-year-old: Royal Azur's double room, Demi pension 140/night, child at -50%
        ArrayList<Hotel> hotels = new HotelSearchResultsParser(search("proxy.hotels-app.example", "10", "", "", "2:5")).parseResults();
        assertEquals(2, hotels.size());
        Hotel royal = hotels.get(0);
        assertEquals("1001", royal.getId());
        assertEquals("Royal Azur Thalasso", royal.getTitle());
        assertEquals("Hammamet", royal.getCity());
        assertEquals("5", royal.getCategoryId());
        assertEquals(5, royal.getFromDate().getDayOfMonth());
        assertEquals(3 * (2 * 140 + 70), rate(royal, 0, 0), 0.001);
        assertEquals(3 * (2 * 185 + 92.5), rate(royal, 0, 1), 0.001);
        assertEquals("Bel Azur", hotels.get(1).getTitle());
        assertEquals(3 * (2 * 70 + 35), rate(hotels.get(1), 0, 0), 0.001);

        // keyword and category filters; two rooms of the same type come as two rooms at the per-room rate; a 14-year-old counts as an adult
        hotels = new HotelSearchResultsParser(search("api.example", "10", "azur", "4", "2", "2", "1:14")).parseResults();
        assertEquals(1, hotels.size());
        assertEquals("1002", hotels.get(0).getId());
        assertEquals(3, hotels.get(0).getRooms().size());
        assertEquals(3 * 2 * 70, rate(hotels.get(0), 1, 0), 0.001);
        assertEquals(3 * 3 * 2 * 70, Float.parseFloat(hotels.get(0).getTotalRate()), 0.001);

        // Djerba Plaza's running promotion, children free; no hotel for an unknown city, nor when the guests fit no room
        hotels = new HotelSearchResultsParser(search("andbo.traveltodo.com", "12", "", "", "2:4-9")).parseResults();
        assertEquals("Djerba Plaza : tout compris à petit prix", hotels.get(0).getPromotionTitle());
        assertEquals(3 * 2 * 55, rate(hotels.get(0), 0, 0), 0.001);
        assertTrue(new HotelSearchResultsParser(search("backend.example", "99", "", "", "2")).parseResults().isEmpty());
        assertTrue(new HotelSearchResultsParser(search("backend.example", "13", "", "", "4")).parseResults().isEmpty());
    }

    @Test
    public void searchHeaderThenPagesOfHotels() throws Exception
    {
        HSRHeader header = new HSRGetHotelsNodes(search("api.example", "10", "", "", "1")).getHSRHeader();
        assertEquals("Hammamet", header.getCity());
        assertEquals(2, header.getHotelsNodeList().getLength());
        ArrayList<Hotel> page = new HSRParseHotels(header, 1, 2).parseResults();
        assertEquals(1, page.size());
        assertEquals("Bel Azur", page.get(0).getTitle());
        assertEquals("Hammamet", page.get(0).getCity());
        assertEquals(3 * 95, rate(page.get(0), 0, 0), 0.001);
        assertEquals(2, new HSRParseHotels(header, 5, 1).parseResults().size());
        assertTrue(new HSRParseHotels(header, 5, 2).parseResults().isEmpty());
    }

    private static Order book(String hotel, String room, String boarding, String... ages) throws Exception
    {
        StringBuilder rq = new StringBuilder("<HotelBookingCreationRQ>" + CREDENTIAL + "<BookingDetails><User>16118</User><Currency>1</Currency>"
                + "<Language>1</Language><FromDate>10/8/2026</FromDate><ToDate>12/8/2026</ToDate><HotelID>" + hotel + "</HotelID><Rooms><Room id=\""
                + room + "\"><Boarding id=\"" + boarding + "\"/><Passengers>");
        for (String age : ages)
        {
            rq.append("<Passenger><Civility>1</Civility><FirstName>Sami</FirstName><LastName>Ben Salah</LastName><Age>").append(age).append("</Age></Passenger>");
        }
        rq.append("</Passengers></Room></Rooms></BookingDetails><Contact><Email>sami@example.tn</Email><Mobile>+21620000000</Mobile></Contact></HotelBookingCreationRQ>");
        return new OrderParser("https://api.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(rq.toString(), "UTF-8")).parseBookingCreationResult();
    }

    @Test
    public void bookingCreationGivesTheOrder() throws Exception
    {
        // Marhaba Beach, 2 nights in Demi pension (78/night), 2 adults and a 7-year-old at -50%, taxe de séjour 2/adult/night
        Order order = book("1003", "6", "2", "", "", "7");
        Order next = book("1003", "6", "2", "", "", "7");
        assertTrue(order.getOrderId().matches("\\d+"));
        assertEquals(Integer.parseInt(order.getOrderId()) + 1, Integer.parseInt(next.getOrderId()));
        assertEquals(2 * (2 * 78 + 39) + 2 * 2 * 2, Float.parseFloat(order.getTotalRate()), 0.001);
        OrderRoomBoarding boarding = order.getOrderRooms().get(0).getOrderRoomBoarding();
        assertEquals("Demi pension", boarding.getBoardingTitle());
        assertEquals(2 * (2 * 78 + 39), Float.parseFloat(boarding.getBoardingRate()), 0.001);
        assertEquals(3, order.getOrderRooms().get(0).getOrderRoomPassengers().size());

        // an unknown hotel, or three adults in a double room: no order
        assertEquals("", book("1999", "6", "2", "", "").getOrderId());
        assertEquals("", book("1003", "6", "2", "", "", "").getOrderId());
    }

    @Test
    public void paymentPointsNearestFirst() throws Exception
    {
        // a device in Sousse's medina
        String rq = "<PaymentPointListRQ>" + CREDENTIAL + "<Latitude>35.8256</Latitude><Longitude>10.6370</Longitude></PaymentPointListRQ>";
        ArrayList<PaymentPoint> points = new PaymentPointParser("https://backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(rq, "UTF-8")).parsePaymentPoints();
        assertEquals(5, points.size());
        assertEquals("Sousse", points.get(0).getTitle());
        assertEquals(0.5, points.get(0).getDistance(), 0.1);
        assertEquals("Hammamet", points.get(1).getTitle());
        for (int i = 1; i < points.size(); i++)
        {
            assertTrue(points.get(i - 1).getDistance() <= points.get(i).getDistance());
        }
    }

    @Test
    public void unreachableHostFails() throws Exception
    {
        try
        {
            new HotelSearchResultsParser(search("hotels.unknown-host.example", "10", "", "", "2")).parseResults();
            fail();
        }
        catch (java.io.IOException expected)
        {
        }
    }
}
