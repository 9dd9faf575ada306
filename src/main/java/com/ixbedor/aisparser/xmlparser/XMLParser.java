package com.ixbedor.aisparser.xmlparser;

import android.util.Log;

import com.ixbedor.aisparser.AISParser;

import java.io.IOException;
import java.io.StringReader;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fetches and reads plain XML. Failures come back as null or "" rather than as exceptions.
 */
public class XMLParser {

	/**
	 * The body of url, requested by POST or GET as AISParser.TYPE says; null when the request
	 * fails.
	 */
	public String getXmlFromUrl(String url) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse;
			// The method is read from the static AISParser.TYPE at call time. Any value other than
			// HTTPPOST gives a GET.
			if (AISParser.TYPE == AISParser.HTTPPOST) {
				httpResponse = httpClient.execute(new HttpPost(url));
			} else {
				httpResponse = httpClient.execute(new HttpGet(url));
			}
			String body = EntityUtils.toString(httpResponse.getEntity());
			// The body is read in full before the connection manager shuts down.
			httpClient.getConnectionManager().shutdown();
			return body;
		} catch (UnknownHostException ue) {
			// Only an unknown host leaves a user message. Other I/O failures just print a trace.
			AISParser.message = "Make sure the internet is connected or check the URL string.";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The document of xml, or null when it does not parse.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xml));
			return db.parse(is);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.e("XMLParser", "The XML does not parse", e);
		}
		return null;
	}

	/**
	 * The text of the first element named str inside item, or "" when there is none.
	 */
	public String getValue(Element item, String str) {
		// This searches all descendants, not only direct children, in document order.
		NodeList n = item.getElementsByTagName(str);
		// An empty string rather than null lets callers use the result without a check.
		if (n.getLength() == 0) {
			return "";
		}
		return n.item(0).getTextContent();
	}
}
