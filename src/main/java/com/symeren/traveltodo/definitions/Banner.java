package com.symeren.traveltodo.definitions;

public class Banner
{
    private String image;
    private String link;

    public String getImage()
    {
        return image;
    }

    public String getLink()
    {
        return link;
    }
}
