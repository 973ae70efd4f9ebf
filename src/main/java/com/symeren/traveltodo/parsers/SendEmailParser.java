/*
 * Sends a GET request to a fixed URL and reports the outcome as text: a body of "1" means the
 * email was sent; any other body or a network failure means it was not.
 */
package com.symeren.traveltodo.parsers;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class SendEmailParser {
    OkHttpClient client = new OkHttpClient();
    private String feed;

    public SendEmailParser(String feed)
    {
        this.feed=feed;
    }

    private String getHomeStream()
            throws IOException
    {
        Request request = new Request.Builder()
                .url(feed)
                .build();
        return client.newCall(request).execute().body().string();
    }
    public String SendEmail()
    {

        String Response= null;
        try {
            Response=getHomeStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The body is trimmed first, so "1\n" counts as sent; "0", any other text, or a null from
        // a failed request counts as not sent.
        if(Response != null && Response.trim().equals("1"))
        {
            Response= "Email sent";
        }
        else Response= "Email not sent";

        return Response;
    }
}
