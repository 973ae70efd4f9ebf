/*
 * Fetches a JSON array of images with a blocking OkHttp GET and turns each entry into a
 * GalleryItem with a title and a web link. Network and JSON errors are printed and swallowed, so
 * for those errors the caller gets an empty or partial list instead of an exception.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.GalleryItem;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryItemsParser {

	private String feed;
	OkHttpClient client = new OkHttpClient();

	//constructor
	public GalleryItemsParser(String feed)
	{
		this.feed= feed;
	}

	//get hotel gallery
	private String getHomeStream()throws IOException
	{
		Request request = new Request.Builder()
		.url(feed)
		.build();

		Response response = client.newCall(request).execute();
		// execute blocks until the reply arrives, and the whole body is read into one string. An
		// HTTP error status does not throw here, so an error page goes on to the JSON parse.
		return response.body().string();
	}

	//parse hotel gallery Items
	public ArrayList<GalleryItem> parseGallery()
	{
		//initialize Array
		ArrayList<GalleryItem> galleryItems= new ArrayList<GalleryItem>();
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
					GalleryItem galleryItem = new GalleryItem();
					galleryItem.setTitle(jObject.getString("imageTitle"));
					// A server file-system prefix is replaced with the public image base.
					// Surrounding whitespace is then trimmed, and literal backslash-n sequences
					// left in the text are removed.
					String link = jObject.getString("imageLink").replace("/home/www/hotels/", "https://hotel-images.example/").trim().replace("\\n", "");
					galleryItem.setLink(link);
					galleryItems.add(galleryItem);
				}
				
				Log.v("Json", "Json");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		//get gallery Items
		return galleryItems;
	}
}
