/*
 * Jackson-mapped model of a payment order's extra information: date, numeric order status, client
 * IP, merchant parameters as name/value pairs, card, payer, bank and amount sub-objects, and an
 * error code, error message and order number. Each @JsonProperty ties a field to its exact JSON
 * key, and the class-level setting lets the mapper skip keys that have no matching property.
 */
package com.symeren.traveltodo.definitions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Without this, Jackson by default throws on any incoming key with no mapped property, so a new
 * field in the payload would make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MoneticsExtraInfo implements Serializable
{
    /**
     * Jackson reads and writes a Joda DateTime only when the Joda datatype module is registered on
     * the ObjectMapper in use.
     */
    @JsonProperty("date")
    private DateTime date;

    /**
     * This is a primitive int, so a missing key leaves 0 rather than null, and a missing status
     * cannot be told apart from a status of 0.
     */
    @JsonProperty("orderStatus")
    private int orderStatus;

    @JsonProperty("ip")
    private String ip;

    @JsonProperty("merchantOrderParams")
    private ArrayList<NameValue> merchantOrderParams;

    /**
     * The JSON key is the singular cardAuthInfo while the field and accessors use cardAuthInfos;
     * the annotation is what binds that key to this field.
     */
    @JsonProperty("cardAuthInfo")
    private CardAuthInfos cardAuthInfos;

    @JsonProperty("payerData")
    private PayerData payerData;

    @JsonProperty("bankInfo")
    private BankInfos bankInfo;

    @JsonProperty("paymentAmountInfo")
    private PaymentAmountInfos paymentAmountInfo;

    @JsonProperty("errorCode")
    private String errorCode;

    @JsonProperty("errorMessage")
    private String errorMessage;

    @JsonProperty("orderNumber")
    private String orderNumber;

    public int getOrderStatus()
    {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public DateTime getDate()
    {
        return date;
    }

    public void setDate(DateTime date)
    {
        this.date = date;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public ArrayList<NameValue> getMerchantOrderParams()
    {
        return merchantOrderParams;
    }

    public void setMerchantOrderParams(ArrayList<NameValue> merchantOrderParams)
    {
        this.merchantOrderParams = merchantOrderParams;
    }

    public CardAuthInfos getCardAuthInfos()
    {
        return cardAuthInfos;
    }

    public void setCardAuthInfos(CardAuthInfos cardAuthInfos)
    {
        this.cardAuthInfos = cardAuthInfos;
    }

    public PayerData getPayerData()
    {
        return payerData;
    }

    public void setPayerData(PayerData payerData)
    {
        this.payerData = payerData;
    }

    public BankInfos getBankInfo()
    {
        return bankInfo;
    }

    public void setBankInfo(BankInfos bankInfo)
    {
        this.bankInfo = bankInfo;
    }

    public PaymentAmountInfos getPaymentAmountInfo()
    {
        return paymentAmountInfo;
    }

    public void setPaymentAmountInfo(PaymentAmountInfos paymentAmountInfo)
    {
        this.paymentAmountInfo = paymentAmountInfo;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getOrderNumber()
    {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber)
    {
        this.orderNumber = orderNumber;
    }
}
