/*
 * Builds Hotel objects for one page of the hotel nodes held by an HSRHeader, reading each field
 * with XPath expressions relative to the hotel node. parseResults slices the header's node list by
 * page number and page size, and copies city, city id and dates from the header into every hotel.
 * It then reads the review, the location, and the rooms with their boardings. A room node whose
 * count is n is added n times to the hotel's room list. One static XPath instance serves every
 * parser and evalString.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.Boarding;
import com.symeren.traveltodo.definitions.HSRHeader;
import com.symeren.traveltodo.definitions.Hotel;
import com.symeren.traveltodo.definitions.Location;
import com.symeren.traveltodo.definitions.Review;
import com.symeren.traveltodo.definitions.RoomResult;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Parses one page of the hotels kept by HSRGetHotelsNodes, as HotelSearchResultsParser does
public class HSRParseHotels {
	private static final String TAG="HSRParseHotels";
	private HSRHeader header;
	private int itemsPerPage;
	private int pageNumber;
	static final XPath xpath=XPathFactory.newInstance().newXPath();

	public HSRParseHotels(HSRHeader header, int itemsPerPage, int pageNumber)
	{
		this.header = header;
		this.itemsPerPage = itemsPerPage;
		this.pageNumber = pageNumber;
	}

	/**
	 * With a STRING result, XPath returns the text of the first matching node, or "" when nothing
	 * matches, so callers test for "" rather than null.
	 */
	static String evalString(Node node,String expr)throws XPathExpressionException 
	{
		return (String)xpath.evaluate(expr,node,XPathConstants.STRING);
	}

	// pageNumber starts at 1
	public ArrayList<Hotel> parseResults() throws Exception
	{
		Log.v(TAG,"Start Parsing page "+ pageNumber);
		ArrayList<Hotel>hotels= new ArrayList<Hotel>();
		NodeList resultNodes=header.getHotelsNodeList();
		// Both bounds are clamped to the node count. For example, with 25 nodes and 10 per page,
		// page 3 gives first=20 and last=25 (items 20 to 24), while page 4 gives 25 and 25 and so
		// returns an empty list.
		int first=Math.min((pageNumber-1)*itemsPerPage,resultNodes.getLength());
		int last=Math.min(pageNumber*itemsPerPage,resultNodes.getLength());
        for (int i=first;i<last;i++)
		{
			Log.v(TAG,"Parsing item n\u00b0: "+ String.valueOf(i));
			Hotel hotel = new Hotel();
			hotel.setCity(header.getCity());
			hotel.setCityId(header.getCityId());
			hotel.setFromDate(header.getFromDate());
			hotel.setToDate(header.getToDate());
			Node node=resultNodes.item(i);
			
			hotel.setId(evalString(node,"@id"));
			hotel.setTitle(evalString(node,"Title"));
			hotel.setPromotionTitle(evalString(node,"PromotionTitle"));
			// A promotion title made only of a newline and six spaces is the whitespace of an
			// empty element, and it becomes "".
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

            try {
                // An empty latitude gives 0,0. If either coordinate fails to parse, the catch
                // resets both to 0, even a latitude already set.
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
                // Room id and count are not caught like the coordinates. A missing or non-numeric
                // value throws NumberFormatException out of parseResults, and a count of 0 adds no
                // entries for this room.
                result.setRoomId(Integer.parseInt(evalString(roomNode, "@id")));
				int count =Integer.parseInt(evalString(roomNode, "@count"));
				result.setTitle(evalString(roomNode,"Title"));
				result.setAdults(evalString(roomNode,"Adult").trim());
				result.setChildren(evalString(roomNode,"Child").trim());
				result.setChildMinAge(evalString(roomNode,"Child/@minage"));
				result.setChildMaxAge(evalString(roomNode,"Child/@maxage"));
				
				ArrayList<Boarding> bordings = new ArrayList<Boarding>();

				// Each boarding's Rate is divided by the room count. For example, a Rate of 300
				// with count 3 is stored as "100.0".
				NodeList boardings=(NodeList)xpath.evaluate("Boardings/Boarding",roomNode,XPathConstants.NODESET);
				
				for(int l=0;l<boardings.getLength();l++)
				{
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
                // These room-level values come from the first Boarding element only, and this rate
                // is not divided by count.
                result.setAvailability(evalString(roomNode, "Boardings/Boarding/Available"));
                result.setAvailabilityCode(evalString(roomNode, "Boardings/Boarding/Available/@code"));
                result.setRate(evalString(roomNode, "Boardings/Boarding/Rate"));
                result.setCurrencyId(evalString(roomNode, "Boardings/Boarding/Rate/@currency"));
                // one entry per room of this type
                for(int m=0;m<count;m++)
				{
					// The same RoomResult instance is added count times, so a change to one entry
					// shows in all of them.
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
