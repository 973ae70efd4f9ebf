package com.symeren.traveltodo.backend;

import static com.symeren.traveltodo.backend.BackendServer.elements;
import static com.symeren.traveltodo.backend.BackendServer.js;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Part of the stand-in for Traveltodo's back end (BackendServer): the app's back office (index.php/ws/...) and the payment gateway's return pages (index.php/pay/succes|echec). */
class BackOfficeService implements BackendServer.Service
{
    private static final String IMAGES = "https://hotel-images.example/";

    private final Document office;
    private final HotelDataService hotelData;
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final GatewayService gateway;

    BackOfficeService(Data data, HotelDataService hotelData, GatewayService gateway) throws Exception
    {
        office = data.load("backoffice.xml");
        this.hotelData = hotelData;
        this.gateway = gateway;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        if (request.path.contains("/index.php/pay/"))
        {
            boolean paid = request.path.endsWith("/succes");
            if (!paid && !request.path.endsWith("/echec"))
            {
                return BackendServer.Answer.notFound();
            }
            return BackendServer.Answer.html("<html><head><meta charset=\"utf-8\"><title>Traveltodo</title></head><body><h1>"
                    + (paid ? "Paiement accepté</h1><p>Votre réservation est confirmée, vous recevrez votre voucher par e-mail."
                    : "Paiement non abouti</h1><p>Aucun montant n'a été débité, vous pouvez réessayer ou payer en agence.")
                    + "</p></body></html>");
        }
        String[] tail = request.tail("/index.php/ws/");
        List<String> items = new ArrayList<>();
        switch (tail[0])
        {
            case "get_promotions":
                for (Element promo : currentPromotions(office))
                {
                    Element hotel = hotelData.hotel(promo.getAttribute("hotel"));
                    Element city = hotelData.city(hotel);
                    double oldPrice = Double.parseDouble(promo.getAttribute("oldPrice"));
                    double price = Double.parseDouble(promo.getAttribute("price"));
                    Double mark = hotelData.globalReview(hotel.getAttribute("id")).get("Note globale");
                    items.add("{\"id\":" + js(promo.getAttribute("id")) + ",\"title\":" + js(promo.getTextContent().trim())
                            + ",\"idHotel\":" + js(hotel.getAttribute("id")) + ",\"city\":" + js(city.getTextContent().trim())
                            + ",\"idCity\":" + js(city.getAttribute("id")) + ",\"category\":" + js(hotel.getAttribute("category"))
                            + ",\"imgUrl\":" + js(IMAGES + hotel.getAttribute("id") + "/" + BackendServer.text(hotel, "Picture"))
                            + ",\"old_price\":" + js(promo.getAttribute("oldPrice")) + ",\"price\":" + js(promo.getAttribute("price"))
                            + ",\"fromdate\":" + js(promo.getAttribute("from")) + ",\"todate\":" + js(promo.getAttribute("to"))
                            + ",\"boarding\":" + js(promo.getAttribute("boarding"))
                            + ",\"discount\":" + js(String.valueOf(Math.round((oldPrice - price) * 100 / oldPrice)))
                            + ",\"review\":" + js(mark == null ? "" : String.valueOf(Math.round(mark))) + "}");
                }
                break;
            case "get_banners":
                for (Element banner : elements(office, "Banner"))
                {
                    items.add("{\"imgUrl\":" + js(IMAGES + banner.getAttribute("image")) + ",\"link\":" + js(banner.getAttribute("link")) + "}");
                }
                break;
            case "get_ads":
                for (Element ad : elements(office, "Ad"))
                {
                    LocalDate today = LocalDate.now();
                    if (!today.isBefore(LocalDate.parse(ad.getAttribute("from"))) && !today.isAfter(LocalDate.parse(ad.getAttribute("to"))))
                    {
                        items.add("{\"imgUrl\":" + js(IMAGES + ad.getAttribute("image")) + ",\"link\":" + js(ad.getAttribute("link")) + "}");
                    }
                }
                break;
            case "fcmRegister":
                // fcmRegister/<androidId>/<token>/<osVersion>: keeps the device's push token; "1" once registered
                boolean registered = tail.length > 2 && !tail[1].isEmpty() && !tail[2].isEmpty() && !tail[2].equals("null");
                if (registered)
                {
                    devices.put(tail[1], tail[2]);
                }
                return BackendServer.Answer.plain(registered ? "1" : "0");
            case "get_payment_status":
                // get_payment_status/<orderId>: the gateway stand-in authorises nothing, so an order is unpaid (empty payauth)
                // unless a test marked it paid (GatewayService)
                if (tail.length > 1 && !tail[1].isEmpty())
                {
                    boolean paid = gateway.isPaid(tail[1]);
                    items.add("{\"payauth\":" + js(paid ? "A" + Math.abs(tail[1].hashCode() % 1000000) : "")
                            + ",\"cbank\":\"\",\"ccountry\":\"\",\"ctype\":\"\",\"cnumber\":\"\",\"threeds\":\"N\",\"fname\":\"\",\"lname\":\"\",\"email\":\"\"}");
                }
                break;
            case "get_affiliate":
                // get_affiliate/<affiliateId>: the payment settings of the affiliate (payment modes allowed, online discount, terms)
                for (Element affiliate : elements(office, "Affiliate"))
                {
                    if (tail.length > 1 && affiliate.getAttribute("id").equals(tail[1]))
                    {
                        items.add("{\"online_payment\":" + js(affiliate.getAttribute("onlinePayment")) + ",\"local_payment\":"
                                + js(affiliate.getAttribute("localPayment")) + ",\"online_discount\":" + js(affiliate.getAttribute("onlineDiscount"))
                                + ",\"cgv\":" + js(affiliate.getTextContent().trim()) + "}");
                    }
                }
                break;
            default:
                return BackendServer.Answer.notFound();
        }
        return BackendServer.Answer.json("[" + String.join(",", items) + "]");
    }

    /** The promotions whose stay period has not ended. */
    static List<Element> currentPromotions(Document office)
    {
        List<Element> result = new ArrayList<>();
        for (Element promo : elements(office, "Promotion"))
        {
            if (!LocalDate.parse(promo.getAttribute("to")).isBefore(LocalDate.now()))
            {
                result.add(promo);
            }
        }
        return result;
    }
}
