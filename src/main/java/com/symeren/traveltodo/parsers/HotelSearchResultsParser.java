/*
 * Downloads an XML hotel search response from a fixed URL, builds a DOM from it and turns each
 * Hotel element into a Hotel object, with nested Review, Location, RoomResult and Boarding
 * objects. City and the from/to dates are read once from the first HotelSearchRES element and
 * copied into every hotel. All lookups go through evalString on one static XPath, so an absent
 * element or attribute reads as an empty string rather than null. Each call to parseResults makes
 * a new network request, and parse errors propagate to the caller.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.Boarding;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.Location;
import com.symeren.traveltodo.definitions.Review;
import com.symeren.traveltodo.definitions.RoomResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HotelSearchResultsParser {
	private static final String TAG="HSearchResultsParser";
	private URL feed;
	/**
	 * Static, so one XPath evaluator is shared by every instance of this class.
	 */
	static final XPath xpath=XPathFactory.newInstance().newXPath();

	/**
	 * A malformed address is rethrown unchecked at construction time; no connection is opened
	 * until parseResults.
	 */
	public HotelSearchResultsParser(String feed)
	{
		try {
            this.feed = new URL(feed);
		}
		catch (MalformedURLException e) {
			throw new RuntimeException(e);
        }

	}
	/**
	 * Opens a new connection on each call; the caller owns the returned stream and must close it.
	 */
	private InputStream getHomeStream()
            throws IOException
	{
		URLConnection urlConnection=feed.openConnection();
		return urlConnection.getInputStream();
	}

	/**
	 * XPath STRING evaluation yields the text of the first matching node, or "" when nothing
	 * matches; the emptiness checks below depend on that.
	 */
	static String evalString(Node node,String expr)throws XPathExpressionException 
	{
		return (String)xpath.evaluate(expr,node,XPathConstants.STRING);
	}

	public ArrayList<Hotel> parseResults() throws SAXException,IOException,ParserConfigurationException,Exception
	{
		Log.v(TAG,"Start Parsing");
		ArrayList<Hotel>hotels= new ArrayList<Hotel>();
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=factory.newDocumentBuilder();
		Log.v(TAG,"Query Server and parse dom");
		Document dom;
		// try-with-resources closes the network stream as soon as the DOM is built, before any
		// XPath work.
		try (InputStream stream=getHomeStream()) {
			dom= builder.parse(stream);
		}
		Log.v(TAG,"Get Response parsed");
		Node response=((NodeList)xpath.evaluate("//HotelSearchRES",dom,XPathConstants.NODESET)).item(0);
		String city= evalString(response,"City");
		String cityId = evalString(response, "City/@id");
        // Dates must be day/month/year; text that doesn't match, including an empty FromDate or
        // ToDate, makes parseDateTime throw and ends the whole parse.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");

        DateTime fromDate= formatter.parseDateTime(evalString(response, "FromDate"));
        DateTime toDate= formatter.parseDateTime(evalString(response, "ToDate"));
		// Searched from the document root, so Hotel elements under any Hotels element are picked
		// up, not only those inside the response node.
		NodeList resultNodes=(NodeList)xpath.evaluate("//Hotels/Hotel",dom,XPathConstants.NODESET);

        Log.v(TAG,"Getting Hotels Node List");
        for (int i=0;i<resultNodes.getLength();i++)
		{
			Log.v(TAG,"Parsing item n\u00b0: "+ String.valueOf(i));
			Hotel hotel = new Hotel();
			hotel.setCity(city);
			hotel.setCityId(cityId);
			hotel.setFromDate(fromDate);
			hotel.setToDate(toDate);
			Node node=resultNodes.item(i);
			
			hotel.setId(evalString(node,"@id"));
			hotel.setTitle(evalString(node,"Title"));
			hotel.setPromotionTitle(evalString(node,"PromotionTitle"));
			// Only a title that is exactly a newline followed by six spaces is cleared; other
			// whitespace-only titles are kept as they are.
			if(hotel.getPromotionTitle().equalsIgnoreCase("\n      "))
			{
				hotel.setPromotionTitle("");
			}
			hotel.setCategoryId(evalString(node,"Category/@id"));
			hotel.setCategoryTitle(evalString(node,"Category"));

			hotel.setThumbUrl(evalString(node,"ThumbImage/@url"));

			Review review = new Review();
            review.setNote(evalString(node, "Review/Note"));
            review.setReviewer(evalString(node, "Review/Number"));
            hotel.setReview(review);

			Location location = new Location();

            // An empty latitude gives 0,0 directly; a non-numeric latitude or longitude throws and
            // the catch sets both to 0,0, even when latitude alone was valid.
            try {
                if (!evalString(node, "Localization/Latitude").equalsIgnoreCase("")) {
                    location.setLatitude(Double.parseDouble(evalString(node, "Localization/Latitude")));

                    location.setLongitude(Double.parseDouble(evalString(node, "Localization/Longitude")));
                } else {
                    location.setLatitude(0.0);

                    location.setLongitude(0.0);
                }
            }
            catch (NumberFormatException nfe){
                location.setLatitude(0.0);

                location.setLongitude(0.0);
            }

			location.setStreetAddress(evalString(node,"Address"));
			
			hotel.setLocation(location);

			//Rooms
			ArrayList<RoomResult> roomResults = new ArrayList<RoomResult>();

			NodeList nodes=(NodeList)xpath.evaluate("rooms/room",node,XPathConstants.NODESET);

			for(int j=0;j<nodes.getLength();j++)
			{
				RoomResult result = new RoomResult();
				Node roomNode=nodes.item(j);
                // Integer.parseInt throws on an empty or non-numeric id or count, which is not
                // caught here and aborts the whole parse.
                result.setRoomId(Integer.parseInt(evalString(roomNode, "@id")));
				// count is the number of identical rooms of this type; it divides each boarding
				// rate and sets how many times the result is added below.
				int count =Integer.parseInt(evalString(roomNode, "@count"));
				result.setTitle(evalString(roomNode,"Title"));
				result.setAdults(evalString(roomNode,"Adult").trim());
				result.setChildren(evalString(roomNode,"Child").trim());
				result.setChildMinAge(evalString(roomNode,"Child/@minage"));
				result.setChildMaxAge(evalString(roomNode,"Child/@maxage"));
				
				ArrayList<Boarding> bordings = new ArrayList<Boarding>();

				NodeList boardings=(NodeList)xpath.evaluate("Boardings/Boarding",roomNode,XPathConstants.NODESET);
				
				for(int l=0;l<boardings.getLength();l++)
				{
					// The stored rate is per single room: a Rate of 300 with count 3 becomes
					// "100.0"; with count 0 the float division gives Infinity, or NaN for a zero
					// rate.
					Boarding boarding = new Boarding();
					Node boardingNode=boardings.item(l);
                    boarding.setId(Integer.parseInt(evalString(boardingNode, "@id")));
					boarding.setTitle(evalString(boardingNode,"Title"));
					boarding.setAvailable(evalString(boardingNode,"Available"));
                    boarding.setAvCode(evalString(boardingNode, "Available/@code"));
					// rate per single room
					boarding.setRate(String.valueOf(Float.valueOf(evalString(boardingNode,"Rate"))/count));
					boarding.setCancellationDate(evalString(boardingNode,"CancellationPolicy/FromDate"));
                    bordings.add(boarding);
                }
				result.setBordings(bordings);
                // These paths match every Boarding, but string evaluation keeps only the first, so
                // room-level availability, code, rate and currency mirror the first boarding, and
                // this rate is not divided by count.
                result.setAvailability(evalString(roomNode, "Boardings/Boarding/Available"));
                result.setAvailabilityCode(evalString(roomNode, "Boardings/Boarding/Available/@code"));
                result.setRate(evalString(roomNode, "Boardings/Boarding/Rate"));
                result.setCurrencyId(evalString(roomNode, "Boardings/Boarding/Rate/@currency"));
                // one entry per room of this type
                for(int m=0;m<count;m++)
				{
					// The same RoomResult instance is added count times, e.g. count 2 gives two
					// references to one object, so changing one entry changes both.
					roomResults.add(result);
				}
			}

			hotel.setRooms(roomResults);

			hotel.setGlobalSupplement(evalString(node,"GlobalSupplement"));
			hotels.add(hotel);
		}
		
		Log.v(TAG,"End Parsing");
		return hotels;
	}



}
