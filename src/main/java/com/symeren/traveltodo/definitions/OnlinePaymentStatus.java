/*
 * Serializable record of an online payment result: the payer's last name, first name and email,
 * plus threeds, ctype, cbank, ccountry, cnumber and payauth, all plain strings kept as set. The
 * class parses and checks nothing, so the format and meaning of each value rest with the code that
 * fills it.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class OnlinePaymentStatus implements Serializable
{
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
     * removing a field changes it, and copies serialized before the change then fail to
     * deserialize.
     */
    private String lname;
    private String fname;
    private String email;
    private String threeds;
    private String ctype;
    private String cbank;
    private String ccountry;
    private String cnumber;
    private String payauth;

    public String getFname()
    {
        return fname;
    }

    public void setFname(String fname)
    {
        this.fname = fname;
    }

    public String getLname()
    {
        return lname;
    }

    public void setLname(String lname)
    {
        this.lname = lname;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getThreeds()
    {
        return threeds;
    }

    public void setThreeds(String threeds)
    {
        this.threeds = threeds;
    }

    public String getCtype()
    {
        return ctype;
    }

    public void setCtype(String ctype)
    {
        this.ctype = ctype;
    }

    public String getCbank()
    {
        return cbank;
    }

    public void setCbank(String cbank)
    {
        this.cbank = cbank;
    }

    public String getCcountry()
    {
        return ccountry;
    }

    public void setCcountry(String ccountry)
    {
        this.ccountry = ccountry;
    }

    public String getCnumber()
    {
        return cnumber;
    }

    public void setCnumber(String cnumber)
    {
        this.cnumber = cnumber;
    }

    public String getPayauth()
    {
        return payauth;
    }

    public void setPayauth(String payauth)
    {
        this.payauth = payauth;
    }
}
