/*
 * Title and link of a gallery item; only the link has a getter.
 */
package com.symeren.traveltodo.definitions;

public class GalleryItem
{
    private String title;
    private String link;

    public void setTitle(String title)
    {
        this.title = title;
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
