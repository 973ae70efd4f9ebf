/*
 * Plain holder for one notification: title, message text, link and phone, each a string that stays
 * null until its setter runs. No checks are made on any of them, so empty or null values pass
 * through unchanged.
 */
package com.symeren.traveltodo.definitions;

public class NotificationMessage
{
    private String title;
    private String message;
    private String link;
    private String phone;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }
}
