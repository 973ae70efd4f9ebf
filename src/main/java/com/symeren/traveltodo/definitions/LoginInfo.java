/*
 * Serializable record of one user's sign-in data: account fields such as id, names, email and
 * password, an error flag, a login type, and a second group of fb-prefixed fields. Every string
 * starts as an empty string, so getters return empty text rather than null until a setter is
 * called with null. Each field is only stored and returned; nothing here checks or links the
 * values.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class LoginInfo implements Serializable
{
    private String id = "";
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String password = "";
    /**
     * error starts as true, so a fresh object reads as failed until some caller sets it to false.
     */
    private boolean error = true;
    private String loginType = "";
    private String fbAccessToken = "";
    private String fbId = "";
    private String fbEmail = "";
    private String fbFname = "";
    private String fbLname = "";
    private String fbGender = "";
    private String fbPicture = "";
    private String fbBday = "";

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public boolean getError()
    {
        return error;
    }

    public void setError(boolean error)
    {
        this.error = error;
    }

    /**
     * The login type is free text; nothing here restricts which values it may hold.
     */
    public String getLoginType()
    {
        return loginType;
    }

    public void setLoginType(String loginType)
    {
        this.loginType = loginType;
    }

    /**
     * fbAccessToken, fbId, fbGender and fbBday have setters but no getters in this class, so their
     * values can be stored but not read back through it.
     */
    public void setFbAccessToken(String fbAccessToken)
    {
        this.fbAccessToken = fbAccessToken;
    }

    public void setFbId(String fbId)
    {
        this.fbId = fbId;
    }

    public String getFbEmail()
    {
        return fbEmail;
    }

    public void setFbEmail(String fbEmail)
    {
        this.fbEmail = fbEmail;
    }

    public String getFbFname()
    {
        return fbFname;
    }

    public void setFbFname(String fbFname)
    {
        this.fbFname = fbFname;
    }

    public String getFbLname()
    {
        return fbLname;
    }

    public void setFbLname(String fbLname)
    {
        this.fbLname = fbLname;
    }

    public void setFbGender(String fbGender)
    {
        this.fbGender = fbGender;
    }

    public String getFbPicture()
    {
        return fbPicture;
    }

    public void setFbPicture(String fbPicture)
    {
        this.fbPicture = fbPicture;
    }

    public void setFbBday(String fbBday)
    {
        this.fbBday = fbBday;
    }
}
