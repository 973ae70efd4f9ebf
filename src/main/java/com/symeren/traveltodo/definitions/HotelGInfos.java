package com.symeren.traveltodo.definitions;

public class HotelGInfos
{
    private String title = "";
    private String categoryLabel;
    private String city;
    private String promotion;
    private String description;

    public String getTitle()
    {
        return title;
    }

    public String getCategoryLabel()
    {
        return categoryLabel;
    }

    public String getCity()
    {
        return city;
    }

    public String getPromotion()
    {
        return promotion;
    }

    public String getDescription()
    {
        return description;
    }
}
