/*
 * Serializable snapshot of a ticket order's state: the same supplier reference, second reference
 * and session id as FlightTicketIssuanceRs, plus a confidential code, a bill reference, a status
 * text and the FlightTicket list. It adds no logic, and the status is an uninterpreted string, so
 * the meaning of its values lies with the code that sets and reads it.
 */
package com.symeren.traveltodo.definitions;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightTicketStatus implements Serializable
{
    /**
     * These fields are capitalised, so each setter assigns by bare name from a lowercase
     * parameter. If either side is renamed to match the other, "this." becomes necessary, or the
     * parameter would be assigned to itself.
     */
    private String SupplierReference;
    private String CyberesaReference;
    private String SessionId;
    private String ConfidentialCode;

    private String BillReference;
    private String Status;

    private ArrayList<FlightTicket> flightTickets;

    public String getSupplierReference()
    {
        return SupplierReference;
    }

    public void setSupplierReference(String supplierReference)
    {
        SupplierReference = supplierReference;
    }

    public String getCyberesaReference()
    {
        return CyberesaReference;
    }

    public void setCyberesaReference(String cyberesaReference)
    {
        CyberesaReference = cyberesaReference;
    }

    public String getSessionId()
    {
        return SessionId;
    }

    public void setSessionId(String sessionId)
    {
        SessionId = sessionId;
    }

    public String getConfidentialCode()
    {
        return ConfidentialCode;
    }

    public void setConfidentialCode(String confidentialCode)
    {
        ConfidentialCode = confidentialCode;
    }

    public String getBillReference()
    {
        return BillReference;
    }

    public void setBillReference(String billReference)
    {
        BillReference = billReference;
    }

    public String getStatus()
    {
        return Status;
    }

    public void setStatus(String status)
    {
        Status = status;
    }

    public ArrayList<FlightTicket> getFlightTickets()
    {
        return flightTickets;
    }

    public void setFlightTickets(ArrayList<FlightTicket> flightTickets)
    {
        this.flightTickets = flightTickets;
    }
}
