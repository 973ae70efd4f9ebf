/*
 * Fetches a JSON array from the feed URL and sorts each item's label into one HotelAInfos list
 * chosen by its type field. parseHotelAInfos calls getHomeStream once and always returns the
 * object. A failed download leaves every list as constructed, and a JSON error stops the loop but
 * keeps labels already added.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.HotelAInfos;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelAInfosParser {

	private String feed;
	OkHttpClient client = new OkHttpClient();

	//constructor
	public HotelAInfosParser(String feed)
	{
		this.feed= feed;
	}

	//get hotel advanced details
	private String getHomeStream()throws IOException
	{
		Request request = new Request.Builder()
		.url(feed)
		.build();

		// No timeouts are set here, so the client's defaults apply.
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	//parse hotel advanced details: each item is a label of one type (facility, room, board...)
	public HotelAInfos parseHotelAInfos()
	{
		HotelAInfos hotelAInfos = new HotelAInfos();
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
				for (int i=0;i<jsonArray.length();i++)
				{
					JSONObject jObject = jsonArray.getJSONObject(i);
					// The label is read before the type, so a missing label throws JSONException
					// even for a type that would be skipped.
					String label = jObject.getString("label");
					// For example, {"type":"theme","label":"Beach"} adds "Beach" to the themes
					// list, and an unlisted type is ignored.
					switch (jObject.getString("type"))
					{
						case "facility": hotelAInfos.getFacilities().add(label); break;
						case "room": hotelAInfos.getRooms().add(label); break;
						case "board": hotelAInfos.getBoards().add(label); break;
						case "supplement": hotelAInfos.getSupplements().add(label); break;
						case "reduction": hotelAInfos.getReductions().add(label); break;
						case "theme": hotelAInfos.getThemes().add(label); break;
						case "option": hotelAInfos.getOptions().add(label); break;
						default: break;
					}
				}
				Log.v("Json", "Json");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hotelAInfos;
	}
}
