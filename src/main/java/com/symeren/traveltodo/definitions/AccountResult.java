/*
 * Carries an account id and email together with an error text and error id, all mutable strings.
 */
package com.symeren.traveltodo.definitions;

public class AccountResult
{
    /**
     * Each field starts as an empty string rather than null, so isEmpty checks work until a setter
     * stores null.
     */
    private String id = "";
    private String email = "";
    private String error = "";
    private String errorId = "";

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public String getErrorId()
    {
        return errorId;
    }

    public void setErrorId(String errorId)
    {
        this.errorId = errorId;
    }
}
