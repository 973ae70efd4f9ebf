/*
 * Fetches a member-data XML response from a fixed URL and maps the first GetMemberDataRS element
 * into a LoginInfo. Errors never escape: a missing element or a non-empty Error child sets the
 * error flag, and any exception is printed and the object is returned unfilled.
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

public class LoginResultParser {
	private URL feed;
	static final XPath xpath=XPathFactory.newInstance().newXPath();

	public LoginResultParser(String feed) {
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
	
	public LoginInfo parseResults()
	{
		LoginInfo login=new LoginInfo();
		try {
			login =new LoginInfo();
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder=factory.newDocumentBuilder();

			Document dom;
			// The stream is closed once the DOM is built.
			try (InputStream in=getHomeStream()) {
				dom= builder.parse(in);
			}

			Node loginNode=((NodeList)xpath.evaluate("//GetMemberDataRS",dom,XPathConstants.NODESET)).item(0);

			// An Error child with any text counts as a failed login; in that case none of the
			// member fields are filled.
			if(loginNode==null || !evalString(loginNode,"Error").equalsIgnoreCase(""))
			{
				login.setError(true);
			}
			else
			{
				login.setId(evalString(loginNode,"Id"));
				login.setFirstName(evalString(loginNode,"FirstName"));
				login.setLastName(evalString(loginNode,"LastName"));
				login.setEmail(evalString(loginNode,"Email"));
				login.setPassword(evalString(loginNode,"Password"));
				login.setError(false);
			}
		} catch (Exception e) {
			// On any exception, setError is never called, so the caller gets the LoginInfo without
			// identity fields and with its error flag left at whatever it held.
			e.printStackTrace();
		}
		return	login;
	}


}
