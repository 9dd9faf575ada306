/*
 * Wraps XMLParser and Plist. It fetches XML from a URL off the main thread, builds a DOM from it,
 * reads element values and parses a plist asset into a HashMap. getXmlFromUrl stores the request
 * type in the static TYPE and reports a main-thread call through the static message field instead
 * of throwing. Each call creates a fresh XMLParser, and the Context is used only to open assets.
 */
package com.ixbedor.aisparser;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.ixbedor.aisparser.plistparser.Plist;
import com.ixbedor.aisparser.plistparser.XmlParseException;
import com.ixbedor.aisparser.xmlparser.XMLParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AISParser {
	public static final int HTTPPOST = 1;
	public static final int HTTPGET = 2;
	/**
	 * Assigned by getXmlFromUrl before the main-thread check, so it changes even when that call
	 * returns null.
	 */
	public static int TYPE;
	public static String message;
	Context context;

	public AISParser(Context context) {
		this.context = context;
	}

	public String getXmlFromUrl(String url, int type) {
		TYPE = type;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			message = "This operation can't perform on main thread. Try on background thread.";
			return null;
		}
		XMLParser parser = new XMLParser();
		return parser.getXmlFromUrl(url);
	}

	public Document getDomElement(String xml) {
		XMLParser parser = new XMLParser();
		return parser.getDomElement(xml);
	}

	public String getValue(Element item, String str) {
		XMLParser c = new XMLParser();
		return c.getValue(item, str);
	}

	public HashMap<?, ?> getDataFromPlist(String fileName) {
		// readLine strips line terminators, so the asset's lines are joined with no separator
		// between them.
		StringBuffer stringBuffer = new StringBuffer(1024);
		String line = null;
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(context.getAssets().open(fileName)));

			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
			}
			bufferedReader.close();
		} catch (IOException e) {
			// After an IOException, whatever was read so far (possibly nothing) is still handed to
			// the plist parser below.
			e.printStackTrace();
		}

		Log.e("Xml is:", stringBuffer.toString());

		HashMap<?, ?> hashMap = null;

		Log.e("Test:", "1");
		try {
			// The cast requires the plist root to parse to a HashMap, or a ClassCastException is
			// thrown; on XmlParseException the method returns null.
			hashMap = (HashMap<?, ?>) Plist
					.objectFromXml(stringBuffer.toString());
			Log.e("Test:", "2");
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
}
