package com.symeren.traveltodo.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symeren.traveltodo.Backend;
import com.symeren.traveltodo.definitions.AdItem;
import com.symeren.traveltodo.definitions.Banner;
import com.symeren.traveltodo.definitions.GalleryItem;
import com.symeren.traveltodo.definitions.GlobalReview;
import com.symeren.traveltodo.definitions.HotelAInfos;
import com.symeren.traveltodo.definitions.HotelGInfos;
import com.symeren.traveltodo.definitions.OnlinePaymentStatus;
import com.symeren.traveltodo.definitions.Promotion;
import com.symeren.traveltodo.definitions.TravellerReview;
import com.symeren.traveltodo.definitions.TravellerReviewsByCategory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** Hotel data (SaveData), keyword suggestions and back office (ws) parsers against the stand-in's data set. */
@RunWith(RobolectricTestRunner.class)
public class HotelDataParsersTest
{
    private static final String SAVE_DATA = "https://hotels.voyage-api.example/index.php/SaveData/";
    private static final String WS = "https://backend.example/index.php/ws/";

    @BeforeClass
    public static void startBackend() throws Exception
    {
        Backend.start();
    }

    /** The data file's reviews of a hotel. */
    private static List<Element> reviews(String hotelId) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/backend/data/reviews.xml"));
        NodeList all = doc.getElementsByTagName("Review");
        List<Element> result = new ArrayList<>();
        for (int i = 0; i < all.getLength(); i++)
        {
            if (((Element) all.item(i)).getAttribute("hotel").equals(hotelId))
            {
                result.add((Element) all.item(i));
            }
        }
        return result;
    }

    @Test
    public void galleryRewritesTheServerPathsToImageUrls()
    {
        ArrayList<GalleryItem> items = new GalleryItemsParser("https://data.hotels-app.example/index.php/SaveData/get_hotel_gallery/1001").parseGallery();
        assertEquals(3, items.size());
        assertEquals("https://hotel-images.example/1001/facade.jpg", items.get(0).getLink());
    }

    @Test
    public void generalDataOfAHotel()
    {
        HotelGInfos infos = new HotelGInfosParser("https://htls.traveltodo.com/index.php/SaveData/get_hotel_general_data/1001").parseHotelGInfos();
        assertEquals("Royal Azur Thalasso", infos.getTitle());
        assertEquals("5 étoiles", infos.getCategoryLabel());
        assertEquals("Hammamet", infos.getCity());
        assertEquals("Royal Azur Thalasso : l'été thalasso à -20%", infos.getPromotion());
        assertTrue(infos.getDescription().startsWith("&lt;p&gt;Situé sur la plage de &lt;b&gt;Hammamet Nord"));
    }

    @Test
    public void advancedDetailsFillEachList()
    {
        HotelAInfos infos = new HotelAInfosParser(SAVE_DATA + "get_hotel_advanced_details/1003").parseHotelAInfos();
        assertEquals("[Piscine, Sports nautiques, Sèche-cheveux]", infos.getFacilities().toString());
        assertEquals("[Chambre double, Chambre triple]", infos.getRooms().toString());
        assertEquals("[Demi pension]", infos.getBoards().toString());
        assertEquals("[Enfant de 2 à 11 ans : -50%]", infos.getReductions().toString());
        assertEquals("[Bord de mer, Animation]", infos.getThemes().toString());
        assertEquals("[Excursion à Kairouan]", infos.getOptions().toString());
        assertEquals(1, infos.getSupplements().size());
    }

    @Test
    public void globalReviewAveragesTheTravellersMarks() throws Exception
    {
        ArrayList<GlobalReview> global = new GlobalReviewParser(SAVE_DATA + "get_hotel_global_review/1001").parseGlobalReviews();
        List<Element> reviews = reviews("1001");
        assertEquals(9, global.size());
        double total = 0;
        for (int c = 0; c < 8; c++)
        {
            double sum = 0;
            for (Element review : reviews)
            {
                sum += Double.parseDouble(review.getAttribute("marks").split(" ")[c]);
            }
            total += sum;
            assertEquals(sum / reviews.size(), global.get(c + 1).getAverageMark(), 0.05);
        }
        assertEquals("Note globale", global.get(0).getLabel());
        assertEquals(total / 8 / reviews.size(), global.get(0).getAverageMark(), 0.05);
        assertEquals("Accueil", global.get(1).getLabel());
    }

    @Test
    public void travellersReviewsAndTheirCountByCategory() throws Exception
    {
        ArrayList<TravellerReview> reviews = new TravellerReviewParser(SAVE_DATA + "get_hotel_travellers_review/1003").parseReviews();
        List<Element> data = reviews("1003");
        assertEquals(data.size(), reviews.size());
        assertEquals("Olfa R.", reviews.get(0).getTravellerName());
        assertEquals("En couple", reviews.get(0).getTravellerCategory());
        assertEquals("10/08/2025", reviews.get(0).getFromDate());
        assertEquals("Vue magnifique", reviews.get(0).getReviewTitle());

        ArrayList<TravellerReviewsByCategory> counts = new TravellersReviewsByCatParser(SAVE_DATA + "get_hotel_travellers_categories_reviewcount/1005").parseGallery();
        assertEquals(2, counts.size());
        assertEquals("Voyage d'affaires", counts.get(0).getTravellerCategory());
        assertEquals("2", counts.get(0).getReviewsNumber());
        assertEquals("1", counts.get(1).getReviewsNumber());
    }

    @Test
    public void unknownHotelOrUnreachableHostGiveEmptyResults()
    {
        assertTrue(new GalleryItemsParser(SAVE_DATA + "get_hotel_gallery/9999").parseGallery().isEmpty());
        assertEquals("", new HotelGInfosParser(SAVE_DATA + "get_hotel_general_data/9999").parseHotelGInfos().getTitle());
        assertTrue(new HotelAInfosParser(SAVE_DATA + "get_hotel_advanced_details/9999").parseHotelAInfos().getReductions().isEmpty());
        assertTrue(new GlobalReviewParser(SAVE_DATA + "get_hotel_global_review/9999").parseGlobalReviews().isEmpty());
        assertTrue(new TravellerReviewParser(SAVE_DATA + "get_hotel_travellers_review/9999").parseReviews().isEmpty());
        assertTrue(new TravellersReviewsByCatParser(SAVE_DATA + "get_hotel_travellers_categories_reviewcount/9999").parseGallery().isEmpty());
        assertTrue(new GalleryItemsParser("https://unreachable.example/index.php/SaveData/get_hotel_gallery/1001").parseGallery().isEmpty());
        assertTrue(new PromotionsParser("https://unreachable.example/index.php/ws/get_promotions").parsePromotions().isEmpty());
    }

    @Test
    public void keywordSuggestionsHoldTheTypedText() throws Exception
    {
        assertEquals("idcity=10&keyword=Royal Azur Thalasso&idhotel=1001//Royal Azur Thalasso, Hammamet;"
                + "idcity=10&keyword=Bel Azur&idhotel=1002//Bel Azur, Hammamet", suggestions("AZUR"));
        assertEquals("idcity=12//Djerba, Tunisie;idcity=12&keyword=Djerba Plaza&idhotel=1004//Djerba Plaza, Djerba", suggestions("djer"));
        assertEquals("", suggestions("Paris"));
    }

    /** The body HotelSearchFragment's LoadSuggestions reads for the typed text. */
    private static String suggestions(String typed) throws Exception
    {
        URL url = new URL("https://booking.hotels-portal.example/tn/cr.resa/common/Ajax/Ajax.aspx?m=keyword&ilng=1&q=" + URLEncoder.encode(typed, "utf-8"));
        try (InputStream in = url.openStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void promotionsStillRunningBannersAndTheCurrentAd()
    {
        ArrayList<Promotion> promotions = new PromotionsParser(WS + "get_promotions").parsePromotions();
        assertEquals(3, promotions.size());
        assertEquals("2025-06-01", promotions.get(0).getFromDate());
        for (Promotion promotion : promotions)
        {
            assertTrue(!LocalDate.parse(promotion.getToDate()).isBefore(LocalDate.now()));
        }

        ArrayList<Banner> banners = new BannersParser(WS + "get_banners").parseBanners();
        assertEquals(2, banners.size());
        assertEquals("https://hotel-images.example/banners/ete-tunisie.jpg", banners.get(0).getImage());
        assertEquals("https://www.traveltodo.com/promotions-ete", banners.get(0).getLink());

        AdItem ad = new AdParser("http://backend.example/index.php/ws/get_ads").ParseAd();
        assertEquals("https://hotel-images.example/ads/thalasso.jpg", ad.getImage());
        assertEquals("https://www.traveltodo.com/thalasso", ad.getLink());
        assertNull(new AdParser("http://unreachable.example/index.php/ws/get_ads").ParseAd());
    }

    @Test
    public void onlinePaymentIsNeverAuthorisedAndNoVoucherIsSentForAnOrderNeverBooked()
    {
        OnlinePaymentStatus status = new OnlinePaymentStatusParser(WS + "get_payment_status/4521").ParseStatus();
        assertEquals("", status.getPayauth());
        assertEquals("0", status.getThreeds());

        assertEquals("Email not sent", new SendEmailParser(WS + "send_voucher/4521/client@example.com").SendEmail());
    }
}
