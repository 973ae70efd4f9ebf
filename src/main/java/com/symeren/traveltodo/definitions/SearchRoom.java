/*
 * Serializable per-room search entry: a room id, counts of adults and children, and a boarding
 * index, all ints that default to 0.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;

public class SearchRoom implements Serializable
{
    /**
     * roomID and iBoarding can be set but not read back here.
     */
    private int roomID;
    private int nAdults;
    private int nChilds;
    private int iBoarding;

    public void setRoomID(int roomID)
    {
        this.roomID = roomID;
    }

    public int getnAdults()
    {
        return nAdults;
    }

    public void setnAdults(int nAdults)
    {
        this.nAdults = nAdults;
    }

    public int getnChilds()
    {
        return nChilds;
    }

    public void setnChilds(int nChilds)
    {
        this.nChilds = nChilds;
    }

    public void setiBoarding(int iBoarding)
    {
        this.iBoarding = iBoarding;
    }
}
