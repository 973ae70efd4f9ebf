/*
 * Posts a flight search request through FlightDetailsParser.post and turns the XML reply into
 * FlightSearchResults: the carrier code under lcc and a list of flights, each holding itineraries
 * that hold segments. The parse walks three nested node lists and reads each level's fields with
 * evalString relative to that level's own node. Only the first twenty flights are kept. Request
 * and XML errors, and bad Ref values, are thrown to the caller.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.Flight;
import com.symeren.traveltodo.definitions.FlightItinirary;
import com.symeren.traveltodo.definitions.FlightSearchResults;
import com.symeren.traveltodo.definitions.FlightSegment;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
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

public class GdsFlightsSearchResultsParser 
{
	private static final String TAG = GdsFlightsSearchResultsParser.class.getCanonicalName();
	private URL feed;
	private String params;
	
	/**
	 * Evaluator shared by this class's parse method and evalString.
	 */
	static final  XPath xpath = XPathFactory.newInstance().newXPath();
	
	private InputStream getHomeStream() throws IOException
	{
		Log.v(TAG,"Start Getting XML");
	    return FlightDetailsParser.post(feed, params);
	}
	
	public GdsFlightsSearchResultsParser(String feedUrl, String params) 
	{
		try 
		{
			this.feed = new URL(feedUrl);
			this.params = params;
		}
		catch (MalformedURLException e) 
		{
			throw new RuntimeException(e);
		}
	}

	static String evalString(Node node, String path) throws XPathExpressionException
	{
	    // Returns an empty string when the path matches nothing under node.
	    return (String)xpath.evaluate(path, node, XPathConstants.STRING);
	}
	
	public FlightSearchResults gdsFlightsParse() throws SAXException, IOException, ParserConfigurationException, Exception 
	{
		FlightSearchResults flightSearchResults= new FlightSearchResults();
		
		//get the page dom
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc;
        // The connection's stream closes once the DOM is built.
        try (InputStream in = getHomeStream())
        {
            doc = builder.parse(in);
        }

        Log.v(TAG,"End Getting XML");
        Log.v(TAG,"Start Parsing");
        
        // Only the first FlightStartSearchRS element supplies the carrier code, which is read from
        // its lcc child.
        NodeList lcc = (NodeList)xpath.evaluate("//FlightStartSearchRS", doc, XPathConstants.NODESET);
        Node lccNode= lcc.item(0);
        flightSearchResults.setLccSearchCarrierCode(evalString(lccNode, "lcc/CarrierCode"));
        
        
        ArrayList<Flight> flightsList= new ArrayList<Flight>();
        
        // Flight elements are collected from the whole document, not only from under
        // FlightStartSearchRS.
        NodeList list = (NodeList)xpath.evaluate("//Flights/Flight", doc, XPathConstants.NODESET);
        Log.v(TAG,"Getting Flights List");
        // The loop stops at twenty flights: with 35 Flight elements, indices 0 to 19 are parsed
        // and the rest are dropped; with 5, all five are parsed.
        for(int i=0;i<list.getLength() && i!=20;i++)
        {
        	Log.v(TAG,"--------------> Flight Found");
        	Flight flight=new Flight();
        	Node element= list.item(i);

        	flight.setContent(evalString(element, "Content"));
        	flight.setAmount(evalString(element, "Amount"));
        	flight.setCurrency(evalString(element, "Currency"));
        	flight.setCarrierCode(evalString(element, "CarrierCode"));
        	flight.setServiceFees(evalString(element, "SFM"));
        	flight.setStops(evalString(element, "Stops"));
        	flight.setOfficeId(evalString(element, "OfficeId"));
        	flight.setDuration(evalString(element, "Duration"));
	
	        ArrayList<FlightItinirary> itinirariesList= new ArrayList<FlightItinirary>();
	    	// The path is relative to the current flight, so each flight gets only its own
	    	// itineraries.
	    	NodeList itinirariesNodeList=(NodeList)xpath.evaluate("Itineraries/Itinerary", element, XPathConstants.NODESET);
	    	for(int it=0;it<itinirariesNodeList.getLength();it++)
	    	{
	    		Log.v(TAG,"--------------> Itinerary Found");
	    		FlightItinirary itinirary= new FlightItinirary();
	    		Node itinirariesNode=itinirariesNodeList.item(it);
	    		// Ref must be an integer; an empty or non-numeric Ref throws NumberFormatException
	    		// and ends the whole parse.
	    		itinirary.setReference(Integer.valueOf(evalString(itinirariesNode, "Ref")));
	    		itinirary.setDuration(evalString(itinirariesNode, "Duration"));
	    		itinirary.setStops(evalString(itinirariesNode, "Stops"));
	    		// Only text equal to true, ignoring case, gives true; an absent Mixed element
	    		// reads as false.
	    		itinirary.setMixed(Boolean.valueOf(evalString(itinirariesNode, "Mixed")));
	    		
	    		ArrayList<FlightSegment> segmentsList= new ArrayList<FlightSegment>();
	        	// Segments are read per itinerary in document order; Depart and Arrive become
	        	// origin and destination, and Class becomes the cabin class.
	        	NodeList segmentsNodeList=(NodeList)xpath.evaluate("Segments/Segment", itinirariesNode, XPathConstants.NODESET);
	        	for(int sg=0;sg<segmentsNodeList.getLength();sg++)
	        	{
	        		Log.v(TAG,"--------------> Segment Found");
	        		FlightSegment segment= new FlightSegment();
	        		
	        		Node segmentNode=segmentsNodeList.item(sg);
	        		segment.setFlightId(evalString(segmentNode, "FlightId"));
	        		segment.setOrigin(evalString(segmentNode, "Depart"));
	        		segment.setDepartDate(evalString(segmentNode, "DepartDate"));
	        		segment.setDepartTime(evalString(segmentNode, "DepartTime"));
	        		segment.setDepartTerminal(evalString(segmentNode, "DepartTerminal"));
	        		segment.setDestination(evalString(segmentNode, "Arrive"));
	        		segment.setArrivalDate(evalString(segmentNode, "ArriveDate"));
	        		segment.setArrivalTime(evalString(segmentNode, "ArriveTime"));
	        		segment.setArrivalTerminal(evalString(segmentNode, "ArriveTerminal"));
	        		segment.setOperator(evalString(segmentNode, "Operator"));
	        		segment.setEquipment(evalString(segmentNode, "Equipment"));
	        		segment.setCabinClass(evalString(segmentNode, "Class"));
	        		segment.setBookingClass(evalString(segmentNode, "BookingClass"));
	        		segment.setAvailableSeats(evalString(segmentNode, "AvailableSeats"));
	        		
	        		segmentsList.add(segment);
	        	}
	        	
	        	// Segments are attached before the itinerary is added, and itineraries before the
	        	// flight, so every level is complete when it is listed.
	        	itinirary.setSegments(segmentsList);
	        	itinirariesList.add(itinirary);
	    	}
	    	
	    	flight.setItiniraries(itinirariesList);
	    	flightsList.add(flight);
        }
        
        flightSearchResults.setFlights(flightsList);

		return flightSearchResults;
	}
}
