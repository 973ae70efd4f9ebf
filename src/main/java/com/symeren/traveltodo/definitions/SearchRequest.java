/*
 * Serializable set of parameters for a hotel search: login and password, user, currency, language,
 * city id, arrival and departure, the rooms wanted, a budget range, a category id and a keyword.
 * Every field is a plain getter and setter pair with no checks, so all fields start null, and
 * dates and budgets are free text.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchRequest implements Serializable
{
    private String login;
    private String password;
    private String user;
    private String currency;
    private String language;
    private String idcity;
    /**
     * arrival and departure are kept as strings with no order or format check between them.
     */
    private String arrival;
    private String departure;
    /**
     * rooms holds SearchRoom entries. The setter keeps the caller's list itself and the getter
     * returns it, so both sides share later changes.
     */
    private ArrayList<SearchRoom> rooms;
    /**
     * minBudget and maxBudget are strings here, unlike the float budget bounds in
     * SortFilterParams, so moving a value between the two needs parsing or formatting.
     */
    private String minBudget;
    private String maxBudget;
    private String idCategory;
    private String keyword;

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getIdcity()
    {
        return idcity;
    }

    public void setIdcity(String idcity)
    {
        this.idcity = idcity;
    }

    public String getArrival()
    {
        return arrival;
    }

    public void setArrival(String arrival)
    {
        this.arrival = arrival;
    }

    public String getDeparture()
    {
        return departure;
    }

    public void setDeparture(String departure)
    {
        this.departure = departure;
    }

    public ArrayList<SearchRoom> getRooms()
    {
        return rooms;
    }

    public void setRooms(ArrayList<SearchRoom> rooms)
    {
        this.rooms = rooms;
    }

    public String getMinBudget()
    {
        return minBudget;
    }

    public void setMinBudget(String minBudget)
    {
        this.minBudget = minBudget;
    }

    public String getMaxBudget()
    {
        return maxBudget;
    }

    public void setMaxBudget(String maxBudget)
    {
        this.maxBudget = maxBudget;
    }

    public String getIdCategory()
    {
        return idCategory;
    }

    public void setIdCategory(String idCategory)
    {
        this.idCategory = idCategory;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }
}
