/*
 * Holds one affiliate's commerce settings as plain mutable bean state: which payment modes are
 * offered, a discount for paying online, and a text field named CGV. There is no validation and no
 * derived value.
 */
package com.symeren.traveltodo.definitions;

public class Affiliate
{
    private String CGV;
    private boolean onlinePayment, localPayment;
    /**
     * This is stored as a String rather than a number, so any parsing or range check happens
     * wherever the value is read.
     */
    private String onlinePaymentDiscountPercentage;

    public boolean isOnlinePayment()
    {
        return onlinePayment;
    }

    public void setOnlinePayment(boolean onlinePayment)
    {
        this.onlinePayment = onlinePayment;
    }

    public boolean isLocalPayment()
    {
        return localPayment;
    }

    public void setLocalPayment(boolean localPayment)
    {
        this.localPayment = localPayment;
    }

    public String getCGV()
    {
        return CGV;
    }

    public void setCGV(String CGV)
    {
        this.CGV = CGV;
    }

    public String getOnlinePaymentDiscountPercentage()
    {
        return onlinePaymentDiscountPercentage;
    }

    public void setOnlinePaymentDiscountPercentage(String onlinePaymentDiscountPercentage)
    {
        this.onlinePaymentDiscountPercentage = onlinePaymentDiscountPercentage;
    }
}
