package com.symeren.traveltodo.backend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the online payment gateway (a billing service, not rebuilt): its payment page takes the app's
 * payment parameters and sends the browser back to the Canc_url it was given, paying nothing. Every order is unpaid
 * (BackOfficeService's get_payment_status asks isPaid) unless a test marks that one order paid with its own call,
 * /test/mark-paid/&lt;order&gt;, which the app never makes.
 */
class GatewayService implements BackendServer.Service
{
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    boolean isPaid(String order)
    {
        return paid.contains(order);
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request)
    {
        if (request.path.startsWith("/test/mark-paid/"))
        {
            String order = request.tail("/test/mark-paid/")[0];
            paid.add(order);
            return BackendServer.Answer.json("{\"order\":" + BackendServer.js(order) + ",\"paid\":true}");
        }
        if (request.path.equals("/payment") && !request.param("merchant_id").isEmpty() && !request.param("order_id").isEmpty()
                && request.param("amount").matches("\\d+(\\.\\d+)?") && request.param("canc_url").startsWith("http"))
        {
            return BackendServer.Answer.redirect(request.param("canc_url"));
        }
        return new BackendServer.Answer(400, "text/plain", "Paramètres de paiement invalides".getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
