/*
 * Posts a request to start ticket issuance through FlightDetailsParser.post and reads the first
 * FlightStartTicketIssuanceRS element of the XML reply into a FlightTicketIssuanceRs holding two
 * references and the session id. Failures while sending the request or building the document reach
 * the caller. Failures while reading the three fields are logged, and the object is returned as
 * filled so far. The constructor fixes the URL and the body, and each parse call posts again.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.FlightTicketIssuanceRs;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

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

public class FlightTicketIssuanceParser 
{
	/**
	 * Messages are tagged with FlightDetailsParser's name.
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
	public FlightTicketIssuanceParser(String feedUrl, String params) 	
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
		// String value of the first match of path under node, or an empty string when nothing
		// matches.
		return (String) xpath.evaluate(path, node, XPathConstants.STRING);
	}
	
	public FlightTicketIssuanceRs parseFlightTicketIssuanceRs() throws SAXException,
	IOException, ParserConfigurationException, Exception 
	{
		FlightTicketIssuanceRs issuanceRs= new FlightTicketIssuanceRs();
		
		// get the page dom
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc;
		// The stream closes after the DOM is built, even when parsing throws.
		try (InputStream in = getHomeStream())
		{
			doc = builder.parse(in);
		}

		Log.v(TAG, "Start Parsing ----------------------------------------");
		
		NodeList ticketIssuanceNodeList = (NodeList) xpath.evaluate(
				"//FlightStartTicketIssuanceRS", doc,
				XPathConstants.NODESET);

		// Only the first matching element is used.
		Node ticketIssuanceNode = ticketIssuanceNodeList.item(0);

		try 
		{
			// Each value is the element's text, or an empty string when the element is absent; an
			// exception here skips the setters after it.
			issuanceRs.setSupplierReference(evalString(ticketIssuanceNode, "SupplierReference"));
			issuanceRs.setCyberesaReference(evalString(ticketIssuanceNode, "CyberesaReference"));
			issuanceRs.setSessionId(evalString(ticketIssuanceNode, "Session"));
		} 
		catch (Exception e) 
		{
			Log.v(TAG, "Error Parsing ----------------------------------------");
			e.printStackTrace();
		}

		Log.v(TAG, "End Parsing ----------------------------------------");

		return issuanceRs;
	}
}
