/*
 * Pairs a traveller category with its number of reviews; the count is held as a string, so sorting
 * or summing needs parsing first.
 */
package com.symeren.traveltodo.definitions;

public class TravellerReviewsByCategory
{
    private String travellerCategory;
    private String reviewsNumber;

    public String getTravellerCategory()
    {
        return travellerCategory;
    }

    public void setTravellerCategory(String travellerCategory)
    {
        this.travellerCategory = travellerCategory;
    }

    public String getReviewsNumber()
    {
        return reviewsNumber;
    }

    public void setReviewsNumber(String reviewsNumber)
    {
        this.reviewsNumber = reviewsNumber;
    }
}
