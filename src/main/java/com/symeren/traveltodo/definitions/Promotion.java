/*
 * Serializable record of one hotel offer: ids for the offer, hotel and city, names, category,
 * image, old and current price, stay dates, boarding, discount and review, all held as strings.
 * Some fields can be set but not read back here: id, category, oldPrice, boarding and review.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class Promotion implements Serializable
{
    private String id;
    private String title;
    private String idHotel;
    private String city;
    private String idCity;
    private String category;
    private String image;
    /**
     * Prices and the discount are text, so comparing or computing with them needs parsing first;
     * an empty or non-numeric string passes through these setters unchanged.
     */
    private String oldPrice;
    private String price;
    /**
     * fromDate and toDate are also free text, and no order between them is checked, so a start
     * after the end is stored as given.
     */
    private String fromDate;
    private String toDate;
    private String boarding;
    private String discount;
    private String review;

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

    public String getIdHotel()
    {
        return idHotel;
    }

    public void setIdHotel(String idHotel)
    {
        this.idHotel = idHotel;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getIdCity()
    {
        return idCity;
    }

    public void setIdCity(String idCity)
    {
        this.idCity = idCity;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setOldPrice(String oldPrice)
    {
        this.oldPrice = oldPrice;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }

    public String getToDate()
    {
        return toDate;
    }

    public void setToDate(String toDate)
    {
        this.toDate = toDate;
    }

    public void setBoarding(String boarding)
    {
        this.boarding = boarding;
    }

    public String getDiscount()
    {
        return discount;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    public void setReview(String review)
    {
        this.review = review;
    }
}
