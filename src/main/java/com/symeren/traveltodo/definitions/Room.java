/*
 * Describes one requested room: its id, adult and child counts, each child's age, a board choice
 * as index and text, and an Android Context used to look up labels. The constructor stores all of
 * these and then derives roomType from the total number of occupants, picking a localised single,
 * double, triple or quad label.
 */
package com.symeren.traveltodo.definitions;

import android.content.Context;

import com.symeren.traveltodo.R;

import java.util.ArrayList;

public class Room
{
    private String roomType;
    private int roomID;
    private int nAdults;
    private int nChilds;
    private ArrayList<Integer> childrenAges;
    private int iBoarding;
    private String tBoarding;
    /**
     * The Context is kept as a field and returned by getmContext; inside this class only the
     * private setRoomType reads it.
     */
    private Context mContext;

    public Room(int roomID, int nAdults, int nChilds, ArrayList<Integer> childrenAges, int iBoarding, String tBoarding, Context mContext)
    {
        this.roomID = roomID;
        this.nAdults = nAdults;
        this.nChilds = nChilds;
        this.childrenAges = childrenAges;
        this.iBoarding = iBoarding;
        this.tBoarding = tBoarding;
        this.mContext = mContext;

        // This must run after the counts and context are assigned above, because it reads them;
        // called earlier, it would see zeros and a null context.
        setRoomType();
    }

    public ArrayList<Integer> getChildrenAges()
    {
        return childrenAges;
    }

    public void setChildrenAges(ArrayList<Integer> childrenAges)
    {
        this.childrenAges = childrenAges;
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

    public int getiBoarding()
    {
        return iBoarding;
    }

    public void setiBoarding(int iBoarding)
    {
        this.iBoarding = iBoarding;
    }

    public String gettBoarding()
    {
        return tBoarding;
    }

    public void settBoarding(String tBoarding)
    {
        this.tBoarding = tBoarding;
    }

    public String getRoomType()
    {
        return roomType;
    }

    /**
     * roomType is not recomputed when nAdults or nChilds change later; only this setter or a new
     * Room changes it.
     */
    public void setRoomType(String roomType)
    {
        this.roomType = roomType;
    }

    public int getRoomID()
    {
        return roomID;
    }

    public void setRoomID(int roomID)
    {
        this.roomID = roomID;
    }

    public Context getmContext()
    {
        return mContext;
    }

    public void setmContext(Context mContext)
    {
        this.mContext = mContext;
    }

    private void setRoomType()
    {
        // The label depends only on the total. Two adults and one child give 3 and the triple
        // label, while a total of 0 or above 4, such as 3 adults and 2 children, falls to default
        // and leaves roomType null.
        switch (getnAdults() + getnChilds())
        {
            case 1:
                this.roomType = mContext.getString(R.string.lbl_single_room);
                break;

            case 2:
                this.roomType = mContext.getString(R.string.lbl_double_room);
                break;

            case 3:
                this.roomType = mContext.getString(R.string.lbl_triple_room);
                break;

            case 4:
                this.roomType = mContext.getString(R.string.lbl_quad_room);
                break;

            default:
                break;
        }
    }
}
