/*
 * Runs JSONParser.makeServiceCall against an HttpServer on a free loopback port. The server echoes
 * the request method, raw query and body on one line, so each assertion shows where and how the
 * parameters were encoded. Calls go through inBackground, because on the main looper the parser
 * refuses and only sets AISWebservice.message.
 */
package com.ixbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Calls to a local HTTP server that answers with the request's method, query and body.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {
	HttpServer server;
	String url;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when url is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				// The body is read fully before the reply is sent.
				in.transferTo(body);
			}
			// getRawQuery is null when the URL has no query, which prints as "null".
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/service";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** The test's thread is the main looper's, which the parsers refuse. */
	public static <T> T inBackground(Callable<T> call) throws Exception {
		ExecutorService thread = Executors.newSingleThreadExecutor();
		try {
			// The 20-second bound makes a hang fail the test. shutdownNow in finally frees the
			// thread even on failure.
			return thread.submit(call).get(20, TimeUnit.SECONDS);
		} finally {
			thread.shutdownNow();
		}
	}

	@Test
	public void postSendsAndGetAppendsTheFormParameters() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("q", "sun & sea"));
		// Type 1 posts the pair form-encoded in the body; type 2 appends it as the query and sends
		// an empty body, leaving a trailing space.
		assertEquals("POST null q=sun+%26+sea", inBackground(() -> new JSONParser().makeServiceCall(url, 1, params)));
		assertEquals("GET q=sun+%26+sea ", inBackground(() -> new JSONParser().makeServiceCall(url, 2, params)));
		// With null parameters a GET carries no query at all.
		assertEquals("GET null ", inBackground(() -> new JSONParser().makeServiceCall(url, 2, null)));
	}

	@Test
	public void mainThreadAndUnknownHostAreRefusedWithAMessage() throws Exception {
		AISWebservice.message = null;
		assertNull(new JSONParser().makeServiceCall(url, 1, null));
		assertEquals("This operation can't perform on main thread. Try on background thread.", AISWebservice.message);
		// The .invalid domain is reserved and never resolves, which gives the unknown-host
		// message.
		assertNull(inBackground(() -> new JSONParser().makeServiceCall("http://no-such-host.invalid/", 2, null)));
		assertEquals("Make sure the internet is connected or check the URL string.", AISWebservice.message);
	}
}
