package com.ixbedor.aisparser.plistparser;

/**
 * Thrown when a text is not a well-formed property list.
 */
public class XmlParseException extends Exception {

	/**
	 * The cause is null when the plist structure, not the XML parser, rejected the text.
	 */
	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
