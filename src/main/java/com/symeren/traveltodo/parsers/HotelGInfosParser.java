/*
 * Downloads a JSON array from the feed URL and copies title, category label, city, promotion and
 * description into one HotelGInfos. parseHotelGInfos calls getHomeStream once and always returns
 * an object, left as constructed when the download fails or the array is empty.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.HotelGInfos;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelGInfosParser {

	private String feed;
	OkHttpClient client = new OkHttpClient();

	//constructor
	public HotelGInfosParser(String feed)
	{
		this.feed= feed;
	}

	//get hotel general data
	private String getHomeStream()throws IOException
	{
		Request request = new Request.Builder()
		.url(feed)
		.build();

		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	//parse hotel general infos (empty title when the hotel is unknown)
	public HotelGInfos parseHotelGInfos()
	{
		HotelGInfos hotelGInfos = new HotelGInfos();
		String response = null;
		try {
			response = getHomeStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(response != null)
		{
			try {
				JSONArray jsonArray = new JSONArray(response);
				// Every element writes the same fields, so with two elements the second one's
				// values win.
				for (int i=0;i<jsonArray.length();i++)
				{
					JSONObject jObject = jsonArray.getJSONObject(i);
					// A missing key throws JSONException midway through an element, leaving the
					// fields set before it in place.
					hotelGInfos.setTitle(jObject.getString("title"));
					hotelGInfos.setCategoryLabel(jObject.getString("categoryLabel"));
					hotelGInfos.setCity(jObject.getString("city"));
					hotelGInfos.setPromotion(jObject.getString("promotion"));
					hotelGInfos.setDescription(jObject.getString("description"));
				}
				Log.v("Json", "Json");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hotelGInfos;
	}
}
