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
    private String oldPrice;
    private String price;
    private String fromDate;
    private String toDate;
    private String boarding;
    private String discount;
    private String review;

    public void setId(String id)
    {
        this.id = id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setIdHotel(String idHotel)
    {
        this.idHotel = idHotel;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setIdCity(String idCity)
    {
        this.idCity = idCity;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setOldPrice(String oldPrice)
    {
        this.oldPrice = oldPrice;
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

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    public void setReview(String review)
    {
        this.review = review;
    }
}
