/*
 * Requests a password-reminder XML response and returns the text of the Error child of the first
 * GetMemberPasswordRS element. An empty result means the response carried no error text. Any
 * exception is printed and replaced by a fixed error message, so the method always returns a
 * string.
 */
package com.symeren.traveltodo.parsers;

import com.symeren.traveltodo.definitions.LoginInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RememberPassParser {
	private URL feed;
	static final XPath xpath=XPathFactory.newInstance().newXPath();

	public RememberPassParser(String feed) {
		try {
			this.feed = new URL(feed);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	private InputStream getHomeStream() throws IOException 
	{
		URLConnection urlConnection=feed.openConnection();
		return urlConnection.getInputStream();	
	}

	static String evalString(Node node,String expr)throws XPathExpressionException 
	{
		return (String)xpath.evaluate(expr,node,XPathConstants.STRING);
	}
	
	public String parseResults()
	{
		LoginInfo login=new LoginInfo();
		String responce="";
		try {
			login =new LoginInfo();
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder=factory.newDocumentBuilder();

			Document dom= builder.parse(getHomeStream());

			Node remeberPassNode=((NodeList)xpath.evaluate("//GetMemberPasswordRS",dom,XPathConstants.NODESET)).item(0);
			// The Error text becomes the result as is; an absent Error element yields "".
			responce=evalString(remeberPassNode,"Error");

		} catch (Exception e) {
			e.printStackTrace();
			// This fixed message is returned for every kind of failure, network or parsing alike.
			responce="Erreur impr\u00e9vue";
		}
		return	responce;
	}


}
