/*
 * Downloads a payment-point XML list from a fixed URL and builds one PaymentPoint per PaymentPoint
 * child of PaymentPointListRS. Title, phone, fax and address are plain text, while the id and
 * coordinates are parsed as numbers. Bad coordinates fall back to fixed values, but a bad id ends
 * the whole parse with an exception.
 */
package com.symeren.traveltodo.parsers;

import com.symeren.traveltodo.definitions.PaymentPoint;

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

//PaymentPointList
public class PaymentPointParser {


    private URL feed;
    static final XPath xpath=XPathFactory.newInstance().newXPath();

    /**
     * A malformed address is rethrown unchecked; no request happens until parsePaymentPoints.
     */
    public PaymentPointParser(String feed)
    {
        try {
            this.feed = new URL(feed);
        }
        catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * A new connection is opened per call.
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
     * Exceptions from the request, the XML parse or a non-numeric Id propagate to the caller;
     * coordinate errors are handled per entry below.
     */
    public ArrayList<PaymentPoint> parsePaymentPoints() throws SAXException,IOException,ParserConfigurationException,Exception
    {
        ArrayList<PaymentPoint> paymentPoints= new ArrayList<PaymentPoint>();


        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        DocumentBuilder builder=factory.newDocumentBuilder();

        Document dom= builder.parse(getHomeStream());

        NodeList paymentPointsNode=(NodeList)xpath.evaluate("//PaymentPointListRS",dom,XPathConstants.NODESET);

        // Only direct PaymentPoint children of a PaymentPointListRS element are matched, in
        // document order.
        NodeList paymentPointNode=(NodeList)xpath.evaluate("//PaymentPointListRS/PaymentPoint",dom,XPathConstants.NODESET);

        for(int i=0; i<paymentPointNode.getLength();i++)
        {
            PaymentPoint paymentPoint= new PaymentPoint();
            Node node=paymentPointNode.item(i);
            // Id is parsed outside the try block, so an empty or non-numeric Id throws
            // NumberFormatException and no list is returned.
            paymentPoint.setId(Integer.valueOf(evalString(node, "Id")));
            paymentPoint.setTitle(evalString(node,"Title"));
            paymentPoint.setPhone(evalString(node, "Phone"));
            paymentPoint.setFax(evalString(node, "Fax"));
            paymentPoint.setAddress(evalString(node, "Address"));
            // If any of the three numbers fails to parse, all three are replaced, e.g. an empty
            // Latitude makes Double.valueOf("") throw and longitude is reset to the fallback too.
            try{
                paymentPoint.setLongitude(Double.valueOf(evalString(node, "Longitude")));
                paymentPoint.setLatitude(Double.valueOf(evalString(node, "Latitude")));
                // An empty Distance becomes 0.0 instead of throwing, so only a non-empty
                // non-numeric distance reaches the catch.
                paymentPoint.setDistance(evalString(node, "Distance").isEmpty() ? 0.0 : Double.valueOf(evalString(node, "Distance")));

            }
            catch (Exception e){
                paymentPoint.setLongitude(10.207744);
                paymentPoint.setLatitude(36.859124);
                paymentPoint.setDistance(0.0);
            }

            paymentPoints.add(paymentPoint);
        }

        return paymentPoints;
    }

}
