/*
 * Serializable description of one board option for a room in an order: id, title, currency and
 * rate. All four are strings, so this class neither parses the rate nor pairs it with its
 * currency.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class OrderRoomBoarding implements Serializable
{
    private String boardingId;
    private String boardingTitle;
    private String boardingCurrency;
    /**
     * Because the rate is text, any total or comparison must parse it first, and a null rate
     * passes through unchanged.
     */
    private String boardingRate;

    public String getBoardingId()
    {
        return boardingId;
    }

    public void setBoardingId(String boardingId)
    {
        this.boardingId = boardingId;
    }

    public String getBoardingTitle()
    {
        return boardingTitle;
    }

    public void setBoardingTitle(String boardingTitle)
    {
        this.boardingTitle = boardingTitle;
    }

    public String getBoardingCurrency()
    {
        return boardingCurrency;
    }

    public void setBoardingCurrency(String boardingCurrency)
    {
        this.boardingCurrency = boardingCurrency;
    }

    public String getBoardingRate()
    {
        return boardingRate;
    }

    public void setBoardingRate(String boardingRate)
    {
        this.boardingRate = boardingRate;
    }
}
