/*
 * Posts a ticket-status check through FlightDetailsParser.post and maps the first
 * FlightCheckTicketIssuanceRS element of the XML reply into a FlightTicketStatus with its
 * references, session, status and issued tickets. Errors in the request or in building the DOM go
 * to the caller. Any error while reading the fields or the tickets is logged, and the partly
 * filled status is returned. Each call sends a new request.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.FlightTicket;
import com.symeren.traveltodo.definitions.FlightTicketStatus;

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

public class FlightTicketStatusParser 
{
	/**
	 * Shares FlightDetailsParser's log tag.
	 */
	private static final String TAG = FlightDetailsParser.class
			.getCanonicalName();
	private URL feed;
	private String params;
	static final XPath xpath = XPathFactory.newInstance().newXPath();

	//get page stream
	private InputStream getHomeStream() throws IOException 
	{
		return FlightDetailsParser.post(feed, params);
	}

	//constructor
	public FlightTicketStatusParser(String feedUrl, String params) 	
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

	// parse xpath
	static String evalString(Node node, String path) throws XPathExpressionException 
	{
		return (String) xpath.evaluate(path, node, XPathConstants.STRING);
	}
	
	public FlightTicketStatus parseFlightTicketStatus() throws SAXException,
	IOException, ParserConfigurationException, Exception 
	{
		FlightTicketStatus ticketStatus= new FlightTicketStatus();
		
		// get the page dom
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc;
		// The response stream is closed once parsing ends.
		try (InputStream in = getHomeStream())
		{
			doc = builder.parse(in);
		}

		Log.v(TAG, "Start Parsing ----------------------------------------");
		
		NodeList ticketStatusNodeList = (NodeList) xpath.evaluate(
				"//FlightCheckTicketIssuanceRS", doc,
				XPathConstants.NODESET);

		// Any later matching elements are ignored.
		Node ticketStatusNode = ticketStatusNodeList.item(0);

		try 
		{
			ticketStatus.setSupplierReference(evalString(ticketStatusNode, "SupplierReference"));
			ticketStatus.setCyberesaReference(evalString(ticketStatusNode, "CyberesaReference"));
			ticketStatus.setSessionId(evalString(ticketStatusNode, "Session"));
			ticketStatus.setConfidentialCode(evalString(ticketStatusNode, "ConfidentialCode"));
			ticketStatus.setBillReference(evalString(ticketStatusNode, "BillReference"));
			// Status is kept as the raw text of the element, and is empty when the element is
			// absent.
			ticketStatus.setStatus(evalString(ticketStatusNode, "Status"));
			
			// The path is relative to the status element, so only Ticket elements under its
			// Tickets child are read.
			NodeList ticketList = (NodeList) xpath.evaluate(
					"Tickets/Ticket", ticketStatusNode,
					XPathConstants.NODESET);
			
			ArrayList<FlightTicket> flightTickets= new ArrayList<FlightTicket>();
			// One FlightTicket is built per Ticket element, in document order, each holding its
			// Number and Passenger text; no tickets gives an empty list.
			for(int i=0;i<ticketList.getLength();i++)
			{
				FlightTicket flightTicket= new FlightTicket();
				flightTicket.setNumber(evalString(ticketList.item(i), "Number"));
				flightTicket.setPassenger(evalString(ticketList.item(i), "Passenger"));
				flightTickets.add(flightTicket);
			}
			// The list is attached only after the loop finishes, so an exception inside the loop
			// leaves the status with no ticket list at all.
			ticketStatus.setFlightTickets(flightTickets);
		} 
		catch (Exception e) 
		{
			Log.v(TAG, "Error Parsing ----------------------------------------");
			e.printStackTrace();
		}

		Log.v(TAG, "End Parsing ----------------------------------------");

		return ticketStatus;
	}
}
