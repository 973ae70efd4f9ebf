/*
 * Downloads a JSON array from the feed URL and turns each element's imgUrl and link into a Banner.
 * parseBanners calls getHomeStream once and returns whatever list it built, so a failed download
 * gives an empty list and bad JSON keeps only the banners read before the error.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.Banner;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannersParser {
	OkHttpClient client = new OkHttpClient();
	private String feed;

	public BannersParser(String feed)
	{
		this.feed=feed;
	}

	private String getHomeStream()
			throws IOException
	{
		Request request = new Request.Builder()
				.url(feed)
				.build();
		// The timeouts are set on the shared client just before each call.
		client.setConnectTimeout(15, TimeUnit.SECONDS);
		client.setReadTimeout(15, TimeUnit.SECONDS);
		// execute() blocks until the whole body is read, so this must run off Android's main
		// thread, which rejects network calls.
		return client.newCall(request).execute().body().string();
	}

	public ArrayList<Banner> parseBanners()
	{
		ArrayList<Banner> banners= new ArrayList<Banner>();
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
				for (int i=0; i<root.length();i++)
				{
					JSONObject obj = root.getJSONObject(i);
					Banner banner = new Banner();
					banner.setImage(obj.getString("imgUrl"));
					banner.setLink(obj.getString("link"));
					banners.add(banner);
				}
				Log.v("Json", "Json");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return banners;
	}
}
