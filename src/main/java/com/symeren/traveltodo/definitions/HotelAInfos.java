/*
 * Holds seven string lists about a hotel, each created empty with the object and handed out by its
 * getter. There are no setters, so callers fill a list by adding to the one the getter returns.
 */
package com.symeren.traveltodo.definitions;

import java.util.ArrayList;

public class HotelAInfos
{
    /**
     * Each list starts empty rather than null, so a caller can iterate over it or add to it
     * straight away.
     */
    private ArrayList<String> facilities = new ArrayList<>();
    private ArrayList<String> rooms = new ArrayList<>();
    private ArrayList<String> boards = new ArrayList<>();
    private ArrayList<String> supplements = new ArrayList<>();
    private ArrayList<String> reductions = new ArrayList<>();
    private ArrayList<String> themes = new ArrayList<>();
    private ArrayList<String> options = new ArrayList<>();

    public ArrayList<String> getFacilities()
    {
        return facilities;
    }

    public ArrayList<String> getRooms()
    {
        return rooms;
    }

    public ArrayList<String> getBoards()
    {
        return boards;
    }

    public ArrayList<String> getSupplements()
    {
        return supplements;
    }

    public ArrayList<String> getReductions()
    {
        return reductions;
    }

    public ArrayList<String> getThemes()
    {
        return themes;
    }

    public ArrayList<String> getOptions()
    {
        return options;
    }
}
