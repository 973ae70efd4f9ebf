/*
 * Downloads a JSON array of review criteria with a blocking OkHttp GET and turns each entry into a
 * GlobalReview holding a label and an average mark. Network and JSON errors are printed and leave
 * an empty or partial list.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.GlobalReview;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalReviewParser {

	private String feed;
	OkHttpClient client = new OkHttpClient();
	
	//constructor
	public GlobalReviewParser(String feed)
	{
		this.feed= feed;
	}
	
	//get global review
	private String getHomeStream()throws IOException
	{
		Request request = new Request.Builder()
		.url(feed)
		.build();

		Response response = client.newCall(request).execute();
		// Reads the full body as a string; an HTTP error status does not throw here.
		return response.body().string();
	}
	
	//parse global reviews
	public ArrayList<GlobalReview> parseGlobalReviews()
	{
		//initialize Array
		ArrayList<GlobalReview> globalReviews= new ArrayList<GlobalReview>();
		
		//get json
		String response = null;
		try {
			response = getHomeStream();
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		if(response != null)
		{	
			//data
			try {
				JSONArray jsonArray = new JSONArray(response);

				JSONObject jObject =null;

				for (int i=0;i<jsonArray.length();i++)
				{
					jObject = jsonArray.getJSONObject(i);
					GlobalReview globalReview = new GlobalReview();
					
					globalReview.setLabel(jObject.getString("criteria"));
					
					// The mark is read as a string and then converted, so "4.5" becomes 4.5f. Text
					// that is not a number throws NumberFormatException, which the JSONException
					// handler below does not catch.
					globalReview.setAverageMark(Float.valueOf(jObject.getString("averageMark")));
					
					globalReviews.add(globalReview);
				}
				Log.v("Json", "Json");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		//get global reviews
		return globalReviews;
	}
}
