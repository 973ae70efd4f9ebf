/*
 * Fetches a JSON array from the feed URL and builds an Affiliate from its first element, or
 * returns null when the array is empty. Network and JSON errors reach the caller as exceptions.
 */
package com.symeren.traveltodo.parsers;

import com.symeren.traveltodo.definitions.Affiliate;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateParser {

    OkHttpClient client = new OkHttpClient();
    private String feed;

    public AffiliateParser(String feed)
    {
        this.feed=feed;
    }

    private String getHomeStream()
            throws IOException
    {
        Request request = new Request.Builder()
                .url(feed)
                .build();
        // The request runs synchronously with the client's default timeouts, unlike AdParser,
        // which sets 15 seconds.
        return client.newCall(request).execute().body().string();
    }

    public Affiliate parseAffiliate() throws IOException, JSONException
    {
        JSONArray root = new JSONArray(getHomeStream());
        if (root.length() == 0)
        {
            return null;
        }
        JSONObject obj = root.getJSONObject(0);
        Affiliate affiliate = new Affiliate();
        // Each payment flag is true only for the text true in any letter case, so "yes" or "1"
        // gives false; a missing key throws JSONException.
        affiliate.setOnlinePayment(obj.getString("online_payment").equalsIgnoreCase("true"));
        affiliate.setLocalPayment(obj.getString("local_payment").equalsIgnoreCase("true"));
        affiliate.setOnlinePaymentDiscountPercentage(obj.getString("online_discount"));
        affiliate.setCGV(obj.getString("cgv"));
        return affiliate;
    }
}
