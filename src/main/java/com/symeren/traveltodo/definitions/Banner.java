/*
 * A mutable pair of strings, an image and a link, both null until set.
 */
package com.symeren.traveltodo.definitions;

public class Banner
{
    private String image;
    private String link;

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }
}
