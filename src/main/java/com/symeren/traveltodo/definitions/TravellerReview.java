/*
 * Holds one traveller's review: the traveller's name and category, the stay's start and end dates,
 * a title and a comment, each a string read and written through its own getter and setter.
 */
package com.symeren.traveltodo.definitions;

public class TravellerReview
{
    private String travellerName;
    private String travellerCategory;
    /**
     * The dates are free text with no parsing or ordering check, and every field stays null until
     * its setter runs, so code reading them must allow for null.
     */
    private String fromDate;
    private String toDate;
    private String reviewTitle;
    private String reviewComment;

    public String getTravellerName()
    {
        return travellerName;
    }

    public void setTravellerName(String travellerName)
    {
        this.travellerName = travellerName;
    }

    public String getTravellerCategory()
    {
        return travellerCategory;
    }

    public void setTravellerCategory(String travellerCategory)
    {
        this.travellerCategory = travellerCategory;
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

    public String getReviewTitle()
    {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle)
    {
        this.reviewTitle = reviewTitle;
    }

    public String getReviewComment()
    {
        return reviewComment;
    }

    public void setReviewComment(String reviewComment)
    {
        this.reviewComment = reviewComment;
    }
}
