package com.symeren.traveltodo.definitions;

public class AccountResult
{
    private String id = "";
    private String email = "";
    private String error = "";
    private String errorId = "";

    public String getId()
    {
        return id;
    }

    public String getEmail()
    {
        return email;
    }

    public String getError()
    {
        return error;
    }

    public String getErrorId()
    {
        return errorId;
    }
}
