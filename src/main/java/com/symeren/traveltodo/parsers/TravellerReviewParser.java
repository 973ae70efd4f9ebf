/*
 * Fetches the feed URL and maps each element of the returned JSON array to a TravellerReview
 * holding the traveller's name and category, stay dates, and review title and comment.
 * parseReviews calls getHomeStream once and returns the list it built. A failed download gives an
 * empty list.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.TravellerReview;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravellerReviewParser {

	private String feed;
	OkHttpClient client = new OkHttpClient();

	//constructor
	public TravellerReviewParser(String feed)
	{
		this.feed= feed;
	}

	//get travellers reviews
	private String getHomeStream()throws IOException
	{
		Request request = new Request.Builder()
		.url(feed)
		.build();

		// The call is synchronous and string() reads the whole body into memory before parsing
		// starts.
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	//parse travellers reviews
	public ArrayList<TravellerReview> parseReviews()
	{
		ArrayList<TravellerReview> travellerReviews = new ArrayList<TravellerReview>();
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
					TravellerReview travellerReview = new TravellerReview();
					travellerReview.setTravellerName(jObject.getString("travellerName"));
					travellerReview.setTravellerCategory(jObject.getString("travellerCategory"));
					// The dates are stored as the strings the feed sends, with no parsing or
					// checking.
					travellerReview.setFromDate(jObject.getString("fromDate"));
					travellerReview.setToDate(jObject.getString("toDate"));
					travellerReview.setReviewTitle(jObject.getString("reviewTitle"));
					travellerReview.setReviewComment(jObject.getString("reviewComment"));
					// A review is added only after all six keys are read. An element missing any
					// key adds nothing and ends the loop through JSONException, while reviews
					// already added stay in the returned list.
					travellerReviews.add(travellerReview);
				}
				Log.v("Json", "Json");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return travellerReviews;
	}
}
