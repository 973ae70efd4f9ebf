package com.symeren.traveltodo.definitions;

public class TravellerReviewsByCategory
{
    private String travellerCategory;
    private String reviewsNumber;

    public String getTravellerCategory()
    {
        return travellerCategory;
    }

    public String getReviewsNumber()
    {
        return reviewsNumber;
    }
}
