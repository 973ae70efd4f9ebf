/*
 * Pairs a field name with its error message; FormErrorDialog prints each pair as "field :
 * message", so a null value shows as null.
 */
package com.symeren.traveltodo.definitions;

public class FormError
{
    private String field;
    private String errorMessage;

    public String getField()
    {
        return field;
    }

    public void setField(String field)
    {
        this.field = field;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
