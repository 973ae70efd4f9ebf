/*
 * Runs the hotel data and back office parsers against the back end that is started once before the
 * tests. One test checks that gallery entries come back as full image links. The other checks that
 * an unknown hotel id or a host that cannot be reached gives an empty list, an empty field or
 * null, and never throws.
 */
package com.symeren.traveltodo.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symeren.traveltodo.Backend;
import com.symeren.traveltodo.definitions.GalleryItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Hotel data (SaveData) and back office (ws) parsers: the gallery's own rule, and the error paths that no screen reaches. */
@RunWith(RobolectricTestRunner.class)
public class HotelDataParsersTest
{
    /**
     * The tests append a function name and a hotel id to this base.
     */
    private static final String SAVE_DATA = "https://hotels.voyage-api.example/index.php/SaveData/";

    @BeforeClass
    public static void startBackend() throws Exception
    {
        Backend.start();
    }

    @Test
    public void galleryRewritesTheServerPathsToImageUrls()
    {
        ArrayList<GalleryItem> items = new GalleryItemsParser("https://data.hotels-app.example/index.php/SaveData/get_hotel_gallery/1001").parseGallery();
        assertEquals(3, items.size());
        // Hotel 1001 is expected to have three gallery entries, and the first one's link is the
        // image host, then the hotel id, then facade.jpg.
        assertEquals("https://hotel-images.example/1001/facade.jpg", items.get(0).getLink());
    }

    @Test
    public void unknownHotelOrUnreachableHostGiveEmptyResults()
    {
        // Hotel 9999 has no data, so the list parsers give empty lists and the general info parser
        // gives an object with an empty title.
        assertTrue(new GalleryItemsParser(SAVE_DATA + "get_hotel_gallery/9999").parseGallery().isEmpty());
        assertEquals("", new HotelGInfosParser(SAVE_DATA + "get_hotel_general_data/9999").parseHotelGInfos().getTitle());
        assertTrue(new HotelAInfosParser(SAVE_DATA + "get_hotel_advanced_details/9999").parseHotelAInfos().getReductions().isEmpty());
        assertTrue(new GlobalReviewParser(SAVE_DATA + "get_hotel_global_review/9999").parseGlobalReviews().isEmpty());
        assertTrue(new TravellerReviewParser(SAVE_DATA + "get_hotel_travellers_review/9999").parseReviews().isEmpty());
        assertTrue(new TravellersReviewsByCatParser(SAVE_DATA + "get_hotel_travellers_categories_reviewcount/9999").parseCategories().isEmpty());
        assertTrue(new GalleryItemsParser("https://unreachable.example/index.php/SaveData/get_hotel_gallery/1001").parseGallery().isEmpty());
        assertTrue(new PromotionsParser("https://unreachable.example/index.php/ws/get_promotions").parsePromotions().isEmpty());
        // Unlike the parsers above, the ad parser gives null when its host cannot be reached.
        assertNull(new AdParser("http://unreachable.example/index.php/ws/get_ads").ParseAd());
    }
}
