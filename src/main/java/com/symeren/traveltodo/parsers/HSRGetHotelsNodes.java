/*
 * Downloads one hotel-search XML reply and turns its top-level fields into an HSRHeader, leaving
 * the hotel elements themselves as an unparsed node list. getHSRHeader does the whole job in one
 * call. It opens the connection, parses the reply to a DOM and finds the first HotelSearchRES
 * element. From it, it copies the city name and id and parses the two dates, then collects every
 * Hotels/Hotel element in the document. The URL is fixed at construction, and the XPath evaluator
 * is a static shared by all instances.
 */
package com.symeren.traveltodo.parsers;

import android.util.Log;

import com.symeren.traveltodo.definitions.HSRHeader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// Queries the hotel search once and keeps the hotels' nodes, parsed page by page by HSRParseHotels
public class HSRGetHotelsNodes {
	private static final String TAG="HSRGetHotelsNodes";
	private URL feed;
	static final XPath xpath=XPathFactory.newInstance().newXPath();

	public HSRGetHotelsNodes(String feed)
	{
		try {
			this.feed = new URL(feed);
		}
		catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}

	}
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

	public HSRHeader getHSRHeader() throws SAXException,IOException,ParserConfigurationException,Exception
	{
		Log.v(TAG,"Query Server and parse dom");
		HSRHeader header = new HSRHeader();
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=factory.newDocumentBuilder();
		Document dom;
		// The stream is closed as soon as the DOM is built; the node list kept in the header
		// belongs to that in-memory DOM, not to the connection.
		try (InputStream stream=getHomeStream()) {
			dom= builder.parse(stream);
		}
		Node response=((NodeList)xpath.evaluate("//HotelSearchRES",dom,XPathConstants.NODESET)).item(0);
		header.setCity(evalString(response,"City"));
		header.setCityId(evalString(response,"City/@id"));
		// Both dates must be day, month and four-digit year separated by slashes; Joda's
		// parseDateTime throws IllegalArgumentException on any other text, including the empty
		// string an absent element evaluates to, so the call fails before the hotel list is read.
		DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");

		header.setFromDate(formatter.parseDateTime(evalString(response, "FromDate")));
		header.setToDate(formatter.parseDateTime(evalString(response, "ToDate")));
		// The path starts at the document root, not at the response node, so Hotel elements under
		// any Hotels element anywhere in the reply are collected.
		header.setHotelsNodeList((NodeList)xpath.evaluate("//Hotels/Hotel",dom,XPathConstants.NODESET));
		Log.v(TAG,"Hotels found: "+ header.getHotelsNodeList().getLength());
		return header;
	}
}
