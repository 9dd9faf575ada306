package com.ixbedor;

/**
 * Holds the last user message of a web service call, such as why JSONParser refused or failed it.
 */
public class AISWebservice {
	/**
	 * Shared by every caller. A later message replaces an earlier one.
	 */
	public static String message;
}
