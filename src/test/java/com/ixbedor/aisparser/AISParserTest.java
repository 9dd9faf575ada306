/*
 * Checks AISParser from outside. XML is fetched by POST and by GET from a loopback server that
 * writes the request method into its reply, then read with getDomElement and getValue. The tests
 * also cover the null results and messages for refused or failed calls, a plist asset read into
 * nested maps and lists, and texts that Plist.objectFromXml must reject.
 */
package com.ixbedor.aisparser;

import static com.ixbedor.JSONParserTest.inBackground;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ixbedor.aisparser.plistparser.Plist;
import com.ixbedor.aisparser.plistparser.XmlParseException;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class AISParserTest {
	/**
	 * The parser is built on Robolectric's application, which is how getDataFromPlist reaches the
	 * test assets.
	 */
	AISParser parser = new AISParser(RuntimeEnvironment.getApplication());

	@Test
	public void xmlIsFetchedByTheTypeAskedAndRead() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] xml = ("<photos><photo><method>" + exchange.getRequestMethod() + "</method></photo></photos>")
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, xml.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(xml);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
		try {
			// Each call runs off the main looper; the echoed method shows which request type was
			// used.
			String posted = inBackground(() -> parser.getXmlFromUrl(url, AISParser.HTTPPOST));
			String got = inBackground(() -> parser.getXmlFromUrl(url, AISParser.HTTPGET));
			Element photo = (Element) parser.getDomElement(posted).getElementsByTagName("photo").item(0);
			assertEquals("POST", parser.getValue(photo, "method"));
			// A missing element gives an empty string rather than null.
			assertEquals("", parser.getValue(photo, "caption"));
			Document doc = parser.getDomElement(got);
			// Here the search starts at the document element and still finds the nested method
			// element.
			assertEquals("GET", parser.getValue(doc.getDocumentElement(), "method"));
		} finally {
			// The server is stopped in finally so that a failed assertion does not leave its port
			// open.
			server.stop(0);
		}
	}

	@Test
	public void refusalsAndFailuresGiveNull() throws Exception {
		AISParser.message = null;
		// On the test's own thread the call is refused with the main-thread message.
		assertNull(parser.getXmlFromUrl("http://127.0.0.1/", AISParser.HTTPGET));
		assertEquals("This operation can't perform on main thread. Try on background thread.", AISParser.message);
		assertNull(inBackground(() -> parser.getXmlFromUrl("http://no-such-host.invalid/", AISParser.HTTPPOST)));
		assertEquals("Make sure the internet is connected or check the URL string.", AISParser.message);
		// An unclosed element makes getDomElement log the error and return null.
		assertNull(parser.getDomElement("<photos><photo></photos>"));
	}

	@Test
	public void plistFromAssetsComesBackAsNestedMapsAndLists() {
		HashMap<?, ?> plist = parser.getDataFromPlist("sample.plist");
		assertEquals("Sticker pack", plist.get("name"));
		// Plist integers come back as Long, so 12L is needed for equality; 12 would be an Integer.
		assertEquals(12L, plist.get("count"));
		assertEquals(1.5, plist.get("scale"));
		assertEquals(true, plist.get("free"));
		assertEquals(false, plist.get("hidden"));
		// The expected date is given in epoch milliseconds, since the plist date is read as UTC.
		assertEquals(new Date(1767323045000L), plist.get("released"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) plist.get("icon"));
		List<?> items = (List<?>) plist.get("items");
		assertEquals("sun.png", items.get(0));
		Map<?, ?> peak = (Map<?, ?>) items.get(1);
		assertEquals("peak.png", peak.get("file"));
		assertEquals(Arrays.asList("hill"), peak.get("tags"));
		// An asset that does not exist gives null rather than an exception.
		assertNull(parser.getDataFromPlist("missing.plist"));
	}

	@Test
	public void textThatIsNotAPlistIsRefused() {
		// The cases are: unclosed XML, a root other than plist, a key without a value, a
		// non-numeric integer, and an unknown tag.
		for (String xml : new String[] { "<plist><dict>", "<html><p/></html>",
				"<plist><dict><key>a</key></dict></plist>", "<plist><integer>twelve</integer></plist>",
				"<plist><colour>red</colour></plist>" }) {
			try {
				Plist.objectFromXml(xml);
				// This is reached only if the text was accepted.
				fail(xml);
			} catch (XmlParseException expected) {
			}
		}
	}
}
