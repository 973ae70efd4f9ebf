/*
 * Sends a form-encoded POST to a flight web service and turns the XML reply into one FlightDetail
 * holding the session, the office id, the itinerary legs, a price breakdown and the ticket rules.
 * The constructor fixes the URL and the request body. Each call to flightDetailsParse posts again
 * through the static post helper, builds a DOM from the reply and reads it through evalString with
 * the shared XPath evaluator. The other flight parsers in this package reuse post, so its request
 * format applies to all of them. Elements that are missing are read as empty strings, while
 * network, XML and XPath errors reach the caller.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.FlightDetail;
import com.symeren.traveltodo.definitions.FlightItiniraryDetail;
import com.symeren.traveltodo.definitions.FlightPrice;
import com.symeren.traveltodo.definitions.FlightPricingDetail;
import com.symeren.traveltodo.definitions.FlightTicketRule;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

public class FlightDetailsParser {

	/**
	 * Log tag; the sibling flight parsers also log under this class's name.
	 */
	private static final String TAG = FlightDetailsParser.class
			.getCanonicalName();
	private URL feed;
	private String params;
	/**
	 * One XPath evaluator, created when the class loads and shared by all instances and by
	 * evalString.
	 */
	static final XPath xpath = XPathFactory.newInstance().newXPath();

	//get page stream
	private InputStream getHomeStream() throws IOException 
	{
		// Each call opens a new connection and resends params, so every parse makes its own
		// request.
		return post(feed, params);
	}

	//post a request to the flight web service: the request, and the credentials it carries, go in the body and not in the URL
	static InputStream post(URL feed, String params) throws IOException
	{
		URLConnection conn = feed.openConnection();
		// Enabling output lets a body be written; for an HTTP URL this makes the request a POST.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		// The body is sent as the UTF-8 bytes of params exactly as given, so params must already
		// be URL-encoded key=value pairs joined by &.
		out.write(params.getBytes("UTF-8"));
		// Closing the output ends the request body before the response is read.
		out.close();

		// The caller owns the returned stream and must close it; the parse methods do so with
		// try-with-resources. For HTTP, an error status makes getInputStream throw an IOException.
		return conn.getInputStream();
	}

	//constructor
	public FlightDetailsParser(String feedUrl, String params) 	
	{
		try 
		{
			this.feed = new URL(feedUrl);
			this.params = params;
		}
		catch (MalformedURLException e) 
		{
			// A malformed URL is rethrown unchecked, so construction fails at once rather than at
			// parse time.
			throw new RuntimeException(e);
		}
	}
	
	// parse xpath
	static String evalString(Node node, String path) throws XPathExpressionException 
	{
		// Returns the XPath string value of the first match from the given context: element text
		// for a path like Company, attribute text for Company/@title, and an empty string when
		// nothing matches.
		return (String) xpath.evaluate(path, node, XPathConstants.STRING);
	}
	
	// parse the flight details page
	public FlightDetail flightDetailsParse() throws SAXException,
			IOException, ParserConfigurationException, Exception 
	{
		Log.v(TAG, "Start Parsing");

		// result object
		FlightDetail flightDetail = new FlightDetail();
		
		// get the page dom
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc;
		// The stream is closed once the DOM is built, whether or not parsing succeeds.
		try (InputStream in = getHomeStream())
		{
			doc = builder.parse(in);
		}

		// parse the header of the result
		NodeList node = (NodeList) xpath.evaluate(
				"//FlightDetailRS", doc, XPathConstants.NODESET);
		// Only the first FlightDetailRS element is used; Session, OfficeId, Price and Rules are
		// all read relative to it.
		Node detailNode = node.item(0);

		//get the session and office id
		flightDetail.setSession(evalString(detailNode, "Session"));
		flightDetail.setOfficeId(evalString(detailNode, "OfficeId"));

			//Parse Flight Itiniraries
			// get Itiniraries
			ArrayList<FlightItiniraryDetail> itiniraries = new ArrayList<FlightItiniraryDetail>();

			// This path starts at the document root, so Itinerary elements anywhere in the reply
			// are collected, not only those under FlightDetailRS.
			NodeList flightsList = (NodeList) xpath.evaluate(
					"//Itineraries/Itinerary", doc, XPathConstants.NODESET);

			// Itiniraries List
			Log.v(TAG, "Getting Itiniraries List");
			for (int fl = 0; fl < flightsList.getLength(); fl++) 
			{
				Log.v(TAG, "--------------> Itinirary Found");
				FlightItiniraryDetail itiniraryDetails = new FlightItiniraryDetail();
				// Each leg's fields are read relative to this Itinerary node; for Company, Origin,
				// Destination and Cabin the element text gives the code and its title attribute
				// gives the readable name.
				Node itiniraryNode = flightsList.item(fl);

				// itinirary details
				itiniraryDetails.setCompanyTitle(FlightDetailsParser.evalString(
						itiniraryNode, "Company/@title"));
				itiniraryDetails.setCompanyCode(FlightDetailsParser
						.evalString(itiniraryNode, "Company"));
				itiniraryDetails.setFlightNumber(FlightDetailsParser.evalString(
						itiniraryNode, "FlightNumber"));
				itiniraryDetails.setDuration(FlightDetailsParser.evalString(
						itiniraryNode, "Duration"));
				itiniraryDetails.setDepartureDateTime(FlightDetailsParser
						.evalString(itiniraryNode, "DepartureDate"));
				itiniraryDetails.setOriginTerminal(FlightDetailsParser.evalString(
						itiniraryNode, "OriginTerminal"));
				// origin details
				itiniraryDetails.setOriginTitle(FlightDetailsParser.evalString(
						itiniraryNode, "Origin/@title"));
				itiniraryDetails.setOriginCode(FlightDetailsParser.evalString(
						itiniraryNode, "Origin"));
				itiniraryDetails.setArrivalDateTime(FlightDetailsParser
						.evalString(itiniraryNode, "ArriveDate"));
				itiniraryDetails.setDestinationTerminal(FlightDetailsParser
						.evalString(itiniraryNode, "DestinationTerminal"));
				// destination details
				itiniraryDetails.setDestinationTitle(FlightDetailsParser
						.evalString(itiniraryNode, "Destination/@title"));
				itiniraryDetails.setDestinationCode(FlightDetailsParser
						.evalString(itiniraryNode, "Destination"));
				// aircraft details
				itiniraryDetails.setAircraft(FlightDetailsParser.evalString(
						itiniraryNode, "Equipment"));
				itiniraryDetails.setCabinTitle(FlightDetailsParser.evalString(
						itiniraryNode, "Cabin/@title"));
				itiniraryDetails.setCabinClass(FlightDetailsParser.evalString(
						itiniraryNode, "Cabin"));

				itiniraryDetails.setBookingClass(FlightDetailsParser.evalString(
						itiniraryNode, "BookingClass"));

				// baggage allowance
				itiniraryDetails.setFreeAllowance(FlightDetailsParser.evalString(
						itiniraryNode, "FreeAllowance"));
				itiniraryDetails.setQuantityCode(FlightDetailsParser.evalString(
						itiniraryNode, "QuantityCode"));

				itiniraries.add(itiniraryDetails);
			}
			flightDetail.setFlightItinirariesDetails(itiniraries);
			//==============================================================================
			// parse flight price and details
			FlightPrice price = new FlightPrice();
			// Price values stay as strings; an absent Price element leaves each one empty.
			price.setAmount(evalString(detailNode, "Price/Amount"));
			price.setTax(evalString(detailNode, "Price/Tax"));
			price.setCurrency(evalString(detailNode, "Price/Currency"));
			price.setFees(evalString(detailNode, "Price/Fees"));

			// pricing groups
			NodeList groupsList = (NodeList) xpath.evaluate(
					"Price"
					+ "/PricingGroup/Group", detailNode, XPathConstants.NODESET);
			ArrayList<FlightPricingDetail> flightPriceingDetailsList = new ArrayList<FlightPricingDetail>();
			// One FlightPricingDetail is built per Group, in document order; no groups gives an
			// empty list, not null.
			for (int i = 0; i < groupsList.getLength(); i++) 
			{
				FlightPricingDetail pricingDetail = new FlightPricingDetail();

				pricingDetail.setKind(evalString(groupsList.item(i), "Kind"));
				pricingDetail.setPax(evalString(groupsList.item(i), "Pax"));
				pricingDetail.setHt(evalString(groupsList.item(i), "HT"));
				pricingDetail.setTax(evalString(groupsList.item(i), "Tax"));
				pricingDetail.setFees(evalString(groupsList.item(i), "Fees"));
				pricingDetail.setTotal(evalString(groupsList.item(i), "Total"));
				pricingDetail
						.setCurrency(evalString(groupsList.item(i), "Currency"));
				flightPriceingDetailsList.add(pricingDetail);

			}
			price.setFlightPricingDetails(flightPriceingDetailsList);
			flightDetail.setFlightPrice(price);
			//==============================================================================
			//Parse flight ticket rules
			// parse ticket rules
			NodeList rulesList = (NodeList) xpath.evaluate("Rules/Rule",
					detailNode, XPathConstants.NODESET);
			ArrayList<FlightTicketRule> flightRulesList = new ArrayList<FlightTicketRule>();

			for (int r = 0; r < rulesList.getLength(); r++) 
			{

				FlightTicketRule flightRule = new FlightTicketRule();
				Node ruleNode = rulesList.item(r);

				flightRule
						.setRuleTitle(FlightDetailsParser.evalString(ruleNode, "@title"));

				// Each FreeText element adds its text followed by a newline, so texts A and B give
				// A, newline, B, newline, and a rule with no FreeText keeps an empty value.
				NodeList ruleFreeTexts = (NodeList) xpath.evaluate("FreeText",
						ruleNode, XPathConstants.NODESET);
				String rule = "";
				for (int rf = 0; rf < ruleFreeTexts.getLength(); rf++) 
				{
					rule = rule + ruleFreeTexts.item(rf).getTextContent() + "\n";
				}
				flightRule.setRuleValue(rule);
				flightRulesList.add(flightRule);
			}

			flightDetail.setTicketRules(flightRulesList);

		return flightDetail;
	}
	
	
}
