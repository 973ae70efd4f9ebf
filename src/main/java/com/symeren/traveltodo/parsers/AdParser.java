/*
 * Fetches a JSON array from the feed URL with OkHttp and turns its first element into an AdItem
 * holding image and link. Network and JSON failures are printed and swallowed, so ParseAd returns
 * null instead of throwing.
 */
package com.symeren.traveltodo.parsers;

import com.symeren.traveltodo.definitions.AdItem;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {
	OkHttpClient client = new OkHttpClient();
	private String feed;

	public AdParser(String feed)
	{
		this.feed=feed;
	}

	private String getHomeStream()
			throws IOException
	{
		Request request = new Request.Builder()
				.url(feed)
				.build();
		// Timeouts are set on the shared client before each request: 15 seconds for connecting and
		// 15 for reading.
		client.setConnectTimeout(15, TimeUnit.SECONDS);
		client.setReadTimeout(15, TimeUnit.SECONDS);
		// execute runs synchronously, blocking the calling thread until the whole body has been
		// read.
		return client.newCall(request).execute().body().string();
	}

	//the ad to show at start, null when there is none
	public AdItem ParseAd()
	{
		AdItem ad = null;
		String responce=null;
		try {
			responce=getHomeStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(responce != null)
		{
			try {
				JSONArray root = new JSONArray(responce);
				// Only element 0 is used; an empty array, or a first object missing imgUrl or
				// link, yields null.
				if (root.length() > 0)
				{
					JSONObject obj = root.getJSONObject(0);
					AdItem item = new AdItem();
					item.setImage(obj.getString("imgUrl"));
					item.setLink(obj.getString("link"));
					ad = item;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ad;
	}
}
