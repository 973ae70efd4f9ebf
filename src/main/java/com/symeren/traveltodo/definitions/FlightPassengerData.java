/*
 * Holds the identity and contact details of one flight passenger: civility, names, email, phone,
 * passport number and expiry, birth date, nationality, national id, a main-passenger flag and a
 * fidCards list. Every value is a string or a list of strings stored as given, with no validation
 * or format conversion, so dates keep whatever text the caller supplies.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightPassengerData implements Serializable
{
    /**
     * Write-only here: setMainPassenger stores it but there is no getter, so the flag cannot be
     * read back through this class.
     */
    private boolean mainPassenger;
    private String civility;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String passportNumber;
    /**
     * The expiry and the birth date are strings, so comparing them with other dates needs parsing
     * outside this class.
     */
    private String passportExpiry;
    private String dateOfBirth;
    private String nationality;
    private String nationalId;
    /**
     * Also write-only; the list is kept by reference and stays null until setFidCards is called.
     */
    private ArrayList<String> fidCards;

    public void setMainPassenger(boolean mainPassenger)
    {
        this.mainPassenger = mainPassenger;
    }

    public String getCivility()
    {
        return civility;
    }

    public void setCivility(String civility)
    {
        this.civility = civility;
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

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getPassportNumber()
    {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber)
    {
        this.passportNumber = passportNumber;
    }

    public String getPassportExpiry()
    {
        return passportExpiry;
    }

    public void setPassportExpiry(String passportExpiry)
    {
        this.passportExpiry = passportExpiry;
    }

    public String getDateOfBirth()
    {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth)
    {
        this.dateOfBirth = dateOfBirth;
    }

    public String getNationality()
    {
        return nationality;
    }

    public void setNationality(String nationality)
    {
        this.nationality = nationality;
    }

    public String getNationalId()
    {
        return nationalId;
    }

    public void setNationalId(String nationalId)
    {
        this.nationalId = nationalId;
    }

    public void setFidCards(ArrayList<String> fidCards)
    {
        this.fidCards = fidCards;
    }
}
