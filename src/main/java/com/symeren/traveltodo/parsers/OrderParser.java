/*
 * Downloads a booking-creation XML response and builds one Order from it: header fields come from
 * the first HotelBookingCreationRES element, and each Room element becomes an OrderRoom with one
 * boarding and a list of passengers. Every value is kept as a string, and XPath lookups on missing
 * nodes give empty strings instead of failing. Network, XML and XPath exceptions all propagate out
 * of parseBookingCreationResult, so a caller gets either a fully built Order or an exception.
 */
package com.symeren.traveltodo.parsers;

import com.symeren.traveltodo.definitions.Order;
import com.symeren.traveltodo.definitions.OrderRoom;
import com.symeren.traveltodo.definitions.OrderRoomBoarding;
import com.symeren.traveltodo.definitions.OrderRoomPassenger;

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

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OrderParser {
	private URL feed;
	static final XPath xpath=XPathFactory.newInstance().newXPath();

	/**
	 * A malformed address is rethrown unchecked at construction; the request is made only when
	 * parsing starts.
	 */
	public OrderParser(String feed)
	{
		try {
			this.feed = new URL(feed);
		}
		catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}

	}


	/**
	 * Opens a new connection on every call.
	 */
	private InputStream getHomeStream()
			throws IOException
	{
		URLConnection urlConnection=feed.openConnection();
		return urlConnection.getInputStream();
	}

	static String evalString(Node node,String expr)throws XPathExpressionException
	{
		return (String)xpath.evaluate(expr,node,XPathConstants.STRING);
	}


	/**
	 * Each call performs one network request and returns a new Order; no state is kept between
	 * calls besides the URL.
	 */
	public Order parseBookingCreationResult() throws SAXException,IOException,ParserConfigurationException,Exception
	{
		Order order = new Order();
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=factory.newDocumentBuilder();

		Document dom= builder.parse(getHomeStream());

		// Only the first matching response element is used as the base for the header lookups
		// below.
		Node booking=((NodeList)xpath.evaluate("//HotelBookingCreationRES",dom,XPathConstants.NODESET)).item(0);

		// Values are stored as raw text with no number or date parsing, so an absent field becomes
		// "" rather than an error.
		order.setCity(evalString(booking, "City"));
		order.setCityId(evalString(booking,"City/@id"));
		order.setDestination(evalString(booking, "Destination"));
		order.setDestinationId(evalString(booking, "Destination/@id"));
		order.setRqUser(evalString(booking, "User"));
		order.setFromDate(evalString(booking, "FromDate"));
		order.setToDate(evalString(booking, "ToDate"));
		order.setLanguage(evalString(booking, "Language"));
		order.setCurrency(evalString(booking, "Currency"));
		order.setHotelId(evalString(booking, "HotelID"));
		order.setHotelTitle(evalString(booking, "HotelTitle"));
		order.setCategory(evalString(booking, "Category"));
		// XPath names are case-sensitive: these attributes are read as Id and Password, while
		// State uses id, so each must match the feed's spelling exactly.
		order.setOrderId(evalString(booking, "OrderDetails/@Id"));
		order.setStateId(evalString(booking, "OrderDetails/State/@id"));
		order.setState(evalString(booking, "OrderDetails/State"));
		order.setTotalRate(evalString(booking, "OrderDetails/TotalRate"));
		order.setGlobalSupplement(evalString(booking, "OrderDetails/GlobalSupplement"));
		order.setConfirmationPassword(evalString(booking, "OrderDetails/@Password"));

		// CancellationPolicy is looked up directly under the response element, not under
		// OrderDetails.
		order.setCancelFromDate(evalString(booking, "CancellationPolicy/FromDate"));
		order.setCancelFees(evalString(booking, "CancellationPolicy/Fees"));

		// Rooms are searched from the document root, so Room elements under any OrderDetails are
		// included, not only those inside the booking node.
		NodeList roomsNodes=(NodeList)xpath.evaluate("//OrderDetails/Rooms/Room",dom,XPathConstants.NODESET);

		ArrayList<OrderRoom> orderRooms = new ArrayList<OrderRoom>();

		for(int i=0; i<roomsNodes.getLength();i++)
		{
			OrderRoom orderRoom= new OrderRoom();
			Node roomNode= roomsNodes.item(i);

			// Room id is read from an attribute spelled Id, unlike the lowercase id used for the
			// boarding.
			orderRoom.setRoomId(evalString(roomNode, "@Id"));
			orderRoom.setRoomTitle(evalString(roomNode, "Title"));
			orderRoom.setAdults(evalString(roomNode, "Adult"));
			orderRoom.setChildren(evalString(roomNode, "Child"));

			// A room holds a single boarding; if several Boarding elements exist, string
			// evaluation takes the values of the first.
			OrderRoomBoarding orderRoomBoarding = new OrderRoomBoarding();
			orderRoomBoarding.setBoardingId(evalString(roomNode, "Boarding/@id"));
			orderRoomBoarding.setBoardingTitle(evalString(roomNode,"Boarding/Title"));
			orderRoomBoarding.setBoardingCurrency(evalString(roomNode,"Boarding/Rate/@currency"));
			orderRoomBoarding.setBoardingRate(evalString(roomNode,"Boarding/Rate"));
			orderRoom.setOrderRoomBoarding(orderRoomBoarding);


			// Evaluated relative to the current room, so passengers stay grouped under their own
			// room.
			NodeList passengersNodes= (NodeList)xpath.evaluate("Passengers/Passenger",roomNode,XPathConstants.NODESET);
			ArrayList<OrderRoomPassenger> passengers = new ArrayList<OrderRoomPassenger>();

			for(int j=0;j<passengersNodes.getLength();j++)
			{
				Node passengerNode=passengersNodes.item(j);
				OrderRoomPassenger passenger = new OrderRoomPassenger();
				passenger.setCivility(evalString(passengerNode, "Civility"));
				passenger.setFirstName(evalString(passengerNode, "FirstName"));
				passenger.setLastName(evalString(passengerNode, "LastName"));
                // A missing Age already yields ""; the catch also stores "" if the lookup or
                // setter throws, so one passenger never stops the loop.
                try {
                    passenger.setAge(evalString(passengerNode, "Age"));
                }
                catch(Exception e){
                    passenger.setAge("");
                }
                try{
                    passenger.setReduction(evalString(passengerNode, "Reduction"));
                }
                catch(Exception e)
                {
                    passenger.setReduction("");
                }
				passengers.add(passenger);
			}

			orderRoom.setOrderRoomPassengers(passengers);
			orderRooms.add(orderRoom);
		}

		// Rooms are attached after the loop, in document order.
		order.setOrderRooms(orderRooms);

		return order;
	}



}
