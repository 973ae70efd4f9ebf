/*
 * Serializable record of one traveller in a booked room: civility, first and last name, age and
 * reduction, all strings that stay null until set.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class OrderRoomPassenger implements Serializable
{
    private String civility;
    private String firstName;
    private String lastName;
    private String age;
    /**
     * reduction has a setter but no getter here. Age is text, so any numeric use needs parsing by
     * the caller.
     */
    private String reduction;

    public void setCivility(String civility)
    {
        this.civility = civility;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setAge(String age)
    {
        this.age = age;
    }

    public void setReduction(String reduction)
    {
        this.reduction = reduction;
    }

    public String getCivility()
    {
        return civility;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getAge()
    {
        return age;
    }
}
