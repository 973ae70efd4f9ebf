package com.symeren.traveltodo.definitions;

public class TravellerReview
{
    private String travellerName;
    private String travellerCategory;
    private String fromDate;
    private String toDate;
    private String reviewTitle;
    private String reviewComment;

    public String getTravellerName()
    {
        return travellerName;
    }

    public String getTravellerCategory()
    {
        return travellerCategory;
    }

    public String getFromDate()
    {
        return fromDate;
    }

    public String getToDate()
    {
        return toDate;
    }

    public String getReviewTitle()
    {
        return reviewTitle;
    }

    public String getReviewComment()
    {
        return reviewComment;
    }
}
