package com.symeren.traveltodo.definitions;

public class FormError
{
    private String field;
    private String errorMessage;

    public void setField(String field)
    {
        this.field = field;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
