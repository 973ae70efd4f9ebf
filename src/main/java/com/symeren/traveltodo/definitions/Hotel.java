/*
 * Describes one hotel: ids, title, city, stay dates as Joda-Time DateTime values, promotion and
 * category, thumbnail URL, review, location, a list of RoomResult entries, a global supplement and
 * option strings. getTotalRate turns the rooms into one summed price string.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class Hotel implements Serializable
{
    private String id;
    private String title;
    private String city;
    private String cityId;
    /**
     * Java serialization of a Hotel also writes these DateTime objects and the review, location
     * and room objects, so each must be serializable for it to succeed.
     */
    private DateTime fromDate;
    private DateTime toDate;
    private String promotionTitle;
    private String categoryId;
    private String categoryTitle;
    private String thumbUrl;
    private Review review;
    private Location location;
    /**
     * Must be set before getTotalRate, which iterates it without a null check.
     */
    private ArrayList<RoomResult> rooms;
    private String globalSupplement;
    private ArrayList<String> options;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCityId()
    {
        return cityId;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public DateTime getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(DateTime fromDate)
    {
        this.fromDate = fromDate;
    }

    public DateTime getToDate()
    {
        return toDate;
    }

    public void setToDate(DateTime toDate)
    {
        this.toDate = toDate;
    }

    public String getPromotionTitle()
    {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle)
    {
        this.promotionTitle = promotionTitle;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public void setCategoryTitle(String categoryTitle)
    {
        this.categoryTitle = categoryTitle;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    public Review getReview()
    {
        return review;
    }

    public void setReview(Review review)
    {
        this.review = review;
    }

    public Location getLocation()
    {
        return location;
    }

    public void setLocation(Location location)
    {
        this.location = location;
    }

    public ArrayList<RoomResult> getRooms()
    {
        return rooms;
    }

    public void setRooms(ArrayList<RoomResult> rooms)
    {
        this.rooms = rooms;
    }

    public void setGlobalSupplement(String globalSupplement)
    {
        this.globalSupplement = globalSupplement;
    }

    public void setOptions(ArrayList<String> options)
    {
        this.options = options;
    }

    /**
     * Adds, as a float, the rate of the first entry in each room's getBordings list, then returns
     * the sum with String.valueOf. For example, rooms rated 120.5 and 80 give "200.5", and an
     * empty room list gives "0.0". Each room needs at least one entry with a numeric rate, or
     * get(0) or parseFloat throws.
     */
    public String getTotalRate()
    {
        float totalRate = 0;
        for (RoomResult room : rooms)
        {
            totalRate += Float.parseFloat(room.getBordings().get(0).getRate());
        }
        return String.valueOf(totalRate);
    }

    public String getGlobalSupplement()
    {
        return globalSupplement;
    }
}
