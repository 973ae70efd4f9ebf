/*
 * Fetches a JSON array over HTTP with OkHttp and maps each element to a TravellerReviewsByCategory
 * that holds its category and review count as strings. parseCategories throws nothing for network
 * or JSON errors: it prints the stack trace and returns the list it has built so far. That list is
 * empty if the request failed, and partial if a later element lacks either key.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.TravellerReviewsByCategory;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravellersReviewsByCatParser {

	private String feed;
	OkHttpClient client = new OkHttpClient();

	//constructor
	public TravellersReviewsByCatParser(String feed)
	{
		this.feed= feed;
	}

	//get reviews count by traveller category
	private String getHomeStream()throws IOException
	{
		Request request = new Request.Builder()
		.url(feed)
		.build();

		// execute blocks the calling thread until the reply arrives, so this must run off
		// Android's main thread; any HTTP status is accepted here, and a body that is not a JSON
		// array surfaces as a JSONException in parseCategories.
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	//parse reviews count by traveller category
	public ArrayList<TravellerReviewsByCategory> parseCategories()
	{
		ArrayList<TravellerReviewsByCategory> categories = new ArrayList<TravellerReviewsByCategory>();
		String response = null;
		try {
			response = getHomeStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(response != null)
		{
			try {
				// The root must be an array; an object or plain text at the top level throws
				// JSONException and leaves the list empty.
				JSONArray jsonArray = new JSONArray(response);
				for (int i=0;i<jsonArray.length();i++)
				{
					JSONObject jObject = jsonArray.getJSONObject(i);
					TravellerReviewsByCategory category = new TravellerReviewsByCategory();
					category.setTravellerCategory(jObject.getString("travellerCategory"));
					category.setReviewsNumber(jObject.getString("reviewsNumber"));
					categories.add(category);
				}
				Log.v("Json", "Json");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return categories;
	}
}
