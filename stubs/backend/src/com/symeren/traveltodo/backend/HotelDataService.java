package com.symeren.traveltodo.backend;

import static com.symeren.traveltodo.backend.BackendServer.elements;
import static com.symeren.traveltodo.backend.BackendServer.esc;
import static com.symeren.traveltodo.backend.BackendServer.js;
import static com.symeren.traveltodo.backend.BackendServer.text;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Part of the stand-in for Traveltodo's back end (BackendServer): the hotel data pages (index.php/SaveData/<function>/<hotelId>, JSON arrays) and the keyword autocomplete (Ajax.aspx?m=keyword). */
class HotelDataService implements BackendServer.Service
{
    private static final String[] DETAILS = {"Facility", "Room", "Board", "Supplement", "Reduction", "Theme", "Option"};

    private final Document hotels;
    private final Document details;
    private final Document reviews;
    private final Document backOffice;

    HotelDataService(Data data) throws Exception
    {
        hotels = data.load("hotels.xml");
        details = data.load("hoteldata.xml");
        reviews = data.load("reviews.xml");
        backOffice = data.load("backoffice.xml");
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        if (request.path.endsWith("/Ajax.aspx"))
        {
            return request.param("m").equals("keyword") ? keywords(request.param("q")) : BackendServer.Answer.notFound();
        }
        String[] tail = request.tail("/index.php/SaveData/");
        String id = tail.length > 1 ? tail[1] : "";
        Element hotel = hotel(id);
        Element detail = hotel == null ? null : find(details, "Hotel", id);
        List<String> items = new ArrayList<>();
        switch (tail[0])
        {
            case "get_hotel_gallery":
                for (Element picture : hotel == null ? List.<Element>of() : elements(detail, "Picture"))
                {
                    items.add("{\"imageTitle\":" + js(picture.getAttribute("title")) + ",\"imageLink\":"
                            + js("/home/www/hotels/" + id + "/" + picture.getTextContent().trim()) + "}");
                }
                break;
            case "get_hotel_general_data":
                if (hotel != null)
                {
                    // the site sends the description's markup HTML-escaped
                    items.add("{\"title\":" + js(text(hotel, "Title")) + ",\"categoryLabel\":" + js(category(hotel))
                            + ",\"city\":" + js(city(hotel).getTextContent().trim()) + ",\"promotion\":" + js(promotion(id))
                            + ",\"description\":" + js(esc(text(detail, "Description"))) + "}");
                }
                break;
            case "get_hotel_advanced_details":
                for (String type : hotel == null ? new String[0] : DETAILS)
                {
                    for (Element item : elements(detail, type))
                    {
                        items.add("{\"type\":" + js(type.toLowerCase(Locale.ROOT)) + ",\"label\":" + js(item.getTextContent().trim()) + "}");
                    }
                }
                break;
            case "get_hotel_global_review":
                for (Map.Entry<String, Double> mark : globalReview(id).entrySet())
                {
                    items.add("{\"criteria\":" + js(mark.getKey()) + ",\"averageMark\":" + js(String.format(Locale.ROOT, "%.1f", mark.getValue())) + "}");
                }
                break;
            case "get_hotel_travellers_review":
                for (Element review : reviews(id))
                {
                    items.add("{\"travellerName\":" + js(review.getAttribute("name")) + ",\"travellerCategory\":" + js(review.getAttribute("category"))
                            + ",\"fromDate\":" + js(review.getAttribute("from")) + ",\"toDate\":" + js(review.getAttribute("to"))
                            + ",\"reviewTitle\":" + js(text(review, "Title")) + ",\"reviewComment\":" + js(text(review, "Comment")) + "}");
                }
                break;
            case "get_hotel_travellers_categories_reviewcount":
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Element review : reviews(id))
                {
                    counts.merge(review.getAttribute("category"), 1, Integer::sum);
                }
                counts.forEach((category, count) -> items.add("{\"travellerCategory\":" + js(category) + ",\"reviewsNumber\":" + js(String.valueOf(count)) + "}"));
                break;
            default:
                return BackendServer.Answer.notFound();
        }
        return BackendServer.Answer.json("[" + String.join(",", items) + "]");
    }

    /** Cities ("idcity=10//Hammamet, Tunisie") and hotels ("idcity=10&keyword=Bel Azur&idhotel=1002//Bel Azur, Hammamet") whose name holds the text, ';'-separated. */
    private BackendServer.Answer keywords(String typed)
    {
        String q = typed.trim().toLowerCase(Locale.ROOT);
        List<String> items = new ArrayList<>();
        for (Element city : q.isEmpty() ? List.<Element>of() : elements(hotels, "City"))
        {
            String name = city.getTextContent().trim();
            if (name.toLowerCase(Locale.ROOT).contains(q))
            {
                items.add("idcity=" + city.getAttribute("id") + "//" + name + ", " + city.getAttribute("destination"));
            }
        }
        for (Element hotel : q.isEmpty() ? List.<Element>of() : elements(hotels, "Hotel"))
        {
            String title = text(hotel, "Title");
            if (title.toLowerCase(Locale.ROOT).contains(q))
            {
                items.add("idcity=" + hotel.getAttribute("city") + "&keyword=" + title + "&idhotel=" + hotel.getAttribute("id")
                        + "//" + title + ", " + city(hotel).getTextContent().trim());
            }
        }
        return BackendServer.Answer.plain(String.join(";", items));
    }

    Element hotel(String id)
    {
        return find(hotels, "Hotel", id);
    }

    Element city(Element hotel)
    {
        return find(hotels, "City", hotel.getAttribute("city"));
    }

    /** The title of the hotel's running promotion (the first of the back office's current ones), "" where it has none. */
    String promotion(String hotelId)
    {
        for (Element promo : BackOfficeService.currentPromotions(backOffice))
        {
            if (promo.getAttribute("hotel").equals(hotelId))
            {
                return promo.getTextContent().trim();
            }
        }
        return "";
    }

    private static Element find(Document document, String tag, String id)
    {
        for (Element element : elements(document, tag))
        {
            if (element.getAttribute("id").equals(id))
            {
                return element;
            }
        }
        return null;
    }

    static String category(Element hotel)
    {
        return hotel.getAttribute("category") + " étoiles";
    }

    List<Element> reviews(String hotelId)
    {
        List<Element> result = new ArrayList<>();
        for (Element review : elements(reviews, "Review"))
        {
            if (review.getAttribute("hotel").equals(hotelId))
            {
                result.add(review);
            }
        }
        return result;
    }

    /** Average mark per criterion over the hotel's reviews, led by "Note globale" (the average of all their marks); empty without reviews. */
    Map<String, Double> globalReview(String hotelId)
    {
        List<Element> criteria = elements(reviews, "Criterion");
        double[] sums = new double[criteria.size()];
        List<Element> hotelReviews = reviews(hotelId);
        for (Element review : hotelReviews)
        {
            String[] marks = review.getAttribute("marks").trim().split("\\s+");
            for (int i = 0; i < sums.length; i++)
            {
                sums[i] += Double.parseDouble(marks[i]);
            }
        }
        Map<String, Double> result = new LinkedHashMap<>();
        if (!hotelReviews.isEmpty())
        {
            double total = 0;
            for (double sum : sums)
            {
                total += sum;
            }
            result.put("Note globale", total / sums.length / hotelReviews.size());
            for (int i = 0; i < sums.length; i++)
            {
                result.put(criteria.get(i).getTextContent().trim(), sums[i] / hotelReviews.size());
            }
        }
        return result;
    }
}
