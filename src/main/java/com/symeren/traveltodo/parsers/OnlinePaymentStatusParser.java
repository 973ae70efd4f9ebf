/*
 * Requests a JSON array from a fixed URL with OkHttp and copies its objects' fields into a single
 * OnlinePaymentStatus. With several objects each one overwrites the previous values, so the last
 * one wins. Network and JSON failures are printed and never thrown; the caller then gets an object
 * that is empty or only partly filled.
 */
package com.symeren.traveltodo.parsers;

import com.symeren.traveltodo.definitions.OnlinePaymentStatus;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePaymentStatusParser {

    /**
     * Each parser instance owns its own client, created with default settings.
     */
    OkHttpClient client = new OkHttpClient();
    private String feed;

    public OnlinePaymentStatusParser(String feed)
    {
        this.feed=feed;
    }

    private String getHomeStream()
            throws IOException
    {
        Request request = new Request.Builder()
                .url(feed)
                .build();
        // execute() blocks until the response arrives, so on Android this must run off the main
        // thread; body().string() reads the whole body into memory.
        return client.newCall(request).execute().body().string();
    }

    public OnlinePaymentStatus ParseStatus()
    {
        OnlinePaymentStatus onlinePaymentStatus= new OnlinePaymentStatus();
        String responce=null;
        try {
            responce=getHomeStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // responce stays null only when the request threw an IOException.
        if(responce != null)
        {
            try {
                JSONArray root = new JSONArray(responce);
                for (int i=0; i<root.length();i++)
                {
                    JSONObject obj = root.getJSONObject(i);
                    // getString throws JSONException for a missing key, which stops the loop and
                    // keeps only the fields already set.
                    onlinePaymentStatus.setPayauth(obj.getString("payauth"));
                    onlinePaymentStatus.setCbank(obj.getString("cbank"));
                    onlinePaymentStatus.setCcountry(obj.getString("ccountry"));
                    onlinePaymentStatus.setCtype(obj.getString("ctype"));
                    onlinePaymentStatus.setCnumber(obj.getString("cnumber"));
                    // "N" in any letter case maps to "0"; every other value, including an empty
                    // string, maps to "1".
                    if(obj.getString("threeds").equalsIgnoreCase("N"))
                    {
                        onlinePaymentStatus.setThreeds("0");
                    }
                    else
                    {
                        onlinePaymentStatus.setThreeds("1");
                    }
                    onlinePaymentStatus.setFname(obj.getString("fname"));
                    onlinePaymentStatus.setLname(obj.getString("lname"));
                    onlinePaymentStatus.setEmail(obj.getString("email"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return onlinePaymentStatus;
    }
}
