/*
 * Requests a JSON array of promotions from a fixed URL with OkHttp, with 15-second connect and
 * read timeouts, and builds one Promotion per array element. All fields are copied as strings.
 * Network and JSON errors are printed, not thrown, so the caller may receive an empty or partial
 * list.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.Promotion;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionsParser {
	/**
	 * Each parser instance owns its own client, whose timeouts are set in getHomeStream.
	 */
	OkHttpClient client = new OkHttpClient();
	private String feed;

	public PromotionsParser(String feed)
	{
		this.feed=feed;
	}

	private String getHomeStream()
			throws IOException
	{
		Request request = new Request.Builder()
				.url(feed)
				.build();
		// Timeouts are set before the call is executed so that they apply to this request.
		client.setConnectTimeout(15, TimeUnit.SECONDS);
		client.setReadTimeout(15, TimeUnit.SECONDS);
		return client.newCall(request).execute().body().string();
	}



	public ArrayList<Promotion> parsePromotions()
	{
		ArrayList<Promotion> promotions= new ArrayList<Promotion>();
		String responce=null;
		try {
			responce=getHomeStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(responce != null)
		{
			try {

				// The body must be a top-level JSON array; anything else throws JSONException and
				// an empty list is returned.
				JSONArray root = new JSONArray(responce);
				for (int i=0; i<root.length();i++)
				{
					JSONObject obj = root.getJSONObject(i);
					Promotion promotion = new Promotion();
					// A missing key throws JSONException, ending the loop; promotions added before
					// that element stay in the returned list.
					promotion.setId(obj.getString("id"));
					promotion.setTitle(obj.getString("title"));
					promotion.setIdHotel(obj.getString("idHotel"));
					promotion.setCity(obj.getString("city"));
					promotion.setIdCity(obj.getString("idCity"));
					promotion.setCategory(obj.getString("category"));
					promotion.setImage(obj.getString("imgUrl"));
					promotion.setOldPrice(obj.getString("old_price"));
					promotion.setPrice(obj.getString("price"));
					promotion.setFromDate(obj.getString("fromdate"));
					promotion.setToDate(obj.getString("todate"));
					promotion.setBoarding(obj.getString("boarding"));
					promotion.setDiscount(obj.getString("discount"));
					promotion.setReview(obj.getString("review"));
					promotions.add(promotion);
				}
				Log.v("Json", "Json");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return promotions;
	}
}
