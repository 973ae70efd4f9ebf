/*
 * Plain holder for a hotel's general text fields: title, category label, city, promotion and
 * description, each read and written through a getter and setter pair.
 */
package com.symeren.traveltodo.definitions;

public class HotelGInfos
{
    /**
     * Only title starts as an empty string; the other four fields stay null until set, so code
     * reading them must allow for null.
     */
    private String title = "";
    private String categoryLabel;
    private String city;
    private String promotion;
    private String description;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getCategoryLabel()
    {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel)
    {
        this.categoryLabel = categoryLabel;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getPromotion()
    {
        return promotion;
    }

    public void setPromotion(String promotion)
    {
        this.promotion = promotion;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
