/*
 * Holds the three identifiers of a ticket-issuance response: the supplier reference, a second
 * reference and the session id. Unlike its neighbours it does not implement Serializable, so Java
 * object serialization rejects it as it stands.
 */
package com.symeren.traveltodo.definitions;

public class FlightTicketIssuanceRs
{
    private String SupplierReference;
    private String CyberesaReference;
    private String SessionId;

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
}
