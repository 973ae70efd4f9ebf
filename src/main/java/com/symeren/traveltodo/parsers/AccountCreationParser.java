/*
 * Fetches an XML document from one fixed URL and reads an account-creation reply out of it. The
 * constructor turns the string into a URL once and throws an unchecked exception if it is
 * malformed. Each call to parseAccountResult opens a fresh connection and parses the whole stream
 * into a DOM. It then takes the first CreateMemberAccountRS element and copies its error text,
 * error id, member id and member email into a new AccountResult. The XPath evaluator is static and
 * shared by all instances.
 */
package com.symeren.traveltodo.parsers;

import com.symeren.traveltodo.definitions.AccountResult;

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

public class AccountCreationParser {
	private URL feed;
	static final XPath xpath=XPathFactory.newInstance().newXPath();

	public AccountCreationParser(String feed) {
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
	
	public AccountResult parseAccountResult() throws Exception
	{
		AccountResult result=new AccountResult();
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=factory.newDocumentBuilder();

		Document dom;
		// Try-with-resources closes the connection's stream once parsing ends, including when
		// parse throws.
		try (InputStream in=getHomeStream()) {
			dom= builder.parse(in);
		}

		// Only the first match is used; item(0) returns null on an empty node list, which the next
		// check turns into an IOException.
		Node accountNode=((NodeList)xpath.evaluate("//CreateMemberAccountRS",dom,XPathConstants.NODESET)).item(0);
		if(accountNode==null)
			throw new IOException("No CreateMemberAccountRS");

		// With the STRING result type, a missing child evaluates to an empty string rather than
		// null, so a reply without Error leaves both error fields empty.
		result.setError(evalString(accountNode,"Error"));
		result.setErrorId(evalString(accountNode,"Error/@id"));
		result.setId(evalString(accountNode,"Member/Id"));
		result.setEmail(evalString(accountNode,"Member/Email"));
		return	result;
	}


}
