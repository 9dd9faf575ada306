/*
 * Parses a property-list XML string into nested Java objects. objectFromXml builds a DOM, checks
 * that the root is a plist holding a single value, then hands that value to valueOf, which
 * recurses through dicts and arrays. elements supplies only the element children, so whitespace
 * and comments between tags never count as values. Every failure (malformed XML, a wrong shape, an
 * unknown tag, or a bad number, date or base64 text) reaches the caller as XmlParseException.
 */
package com.ixbedor.aisparser.plistparser;

import android.util.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a property list's XML as plain Java objects: dict as a HashMap with String keys, array as
 * a List, string as a String, integer as a Long, real as a Double, true and false as Booleans,
 * date as a Date and data as a byte[].
 */
public final class Plist {
	private Plist() {
	}

	public static Object objectFromXml(String xml) throws XmlParseException {
		Element root;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// The DOCTYPE names Apple's DTD, which is never fetched.
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// An empty source satisfies the parser, so the external DTD adds no
					// declarations and needs no network.
					return new InputSource(new StringReader(""));
				}
			});
			root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new XmlParseException("The text is not well-formed XML", e);
		}
		List<Element> values = elements(root);
		// Both "<html><p/></html>" (wrong root) and a plist with zero or two values end here.
		if (!"plist".equals(root.getTagName()) || values.size() != 1) {
			throw new XmlParseException("A plist element holding one value is expected", null);
		}
		return valueOf(values.get(0));
	}

	private static Object valueOf(Element element) throws XmlParseException {
		String tag = element.getTagName();
		// This is the text of the whole subtree, but only the leaf cases below use it.
		String text = element.getTextContent();
		try {
			switch (tag) {
			case "dict":
				HashMap<String, Object> dict = new HashMap<String, Object>();
				List<Element> entries = elements(element);
				for (int i = 0; i < entries.size(); i += 2) {
					// This catches an odd count: for key, value, key, the step at i = 2 finds i +
					// 1 == 3 == size.
					if (!"key".equals(entries.get(i).getTagName()) || i + 1 == entries.size()) {
						throw new XmlParseException("A dict holds key and value pairs", null);
					}
					// With a duplicate key, the later value replaces the earlier one.
					dict.put(entries.get(i).getTextContent(), valueOf(entries.get(i + 1)));
				}
				return dict;
			case "array":
				List<Object> array = new ArrayList<Object>();
				for (Element item : elements(element)) {
					array.add(valueOf(item));
				}
				return array;
			case "string":
				// Strings keep their whitespace, while numbers and dates are trimmed first.
				return text;
			case "integer":
				// NumberFormatException is an IllegalArgumentException, so "twelve" surfaces as
				// "Bad value in <integer>".
				return Long.valueOf(text.trim());
			case "real":
				return Double.valueOf(text.trim());
			case "true":
				return Boolean.TRUE;
			case "false":
				return Boolean.FALSE;
			case "date":
				// A new format is built on each call, so no SimpleDateFormat is shared between
				// threads.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				return format.parse(text.trim());
			case "data":
				// Malformed base64 throws IllegalArgumentException, which the catch below turns
				// into XmlParseException.
				return Base64.decode(text, Base64.DEFAULT);
			default:
				// This exception is not caught by the catch below, so it passes up unchanged.
				throw new XmlParseException("Unknown plist element <" + tag + ">", null);
			}
		} catch (IllegalArgumentException | ParseException e) {
			throw new XmlParseException("Bad value in <" + tag + ">", e);
		}
	}

	private static List<Element> elements(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
