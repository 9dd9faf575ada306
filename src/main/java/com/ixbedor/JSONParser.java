/*
 * Sends an HTTP POST or GET with form parameters through Apache's DefaultHttpClient and returns
 * the response body as a string, or null on failure. The method code is compared with
 * AISParser.HTTPPOST and HTTPGET. Running on the main thread or hitting an unknown host sets
 * AISWebservice.message instead of throwing. The other caught exceptions only print a stack trace.
 */
package com.ixbedor;

import android.os.Looper;
import android.util.Log;

import com.ixbedor.aisparser.AISParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JSONParser {

	public String makeServiceCall(String url, int method,
			List<NameValuePair> params) {

		// Comparing the caller's looper with the main looper stops blocking network I/O from
		// running on the UI thread, so the method returns null before any request is built.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AISWebservice.message = "This operation can't perform on main thread. Try on background thread.";
			return null;
		}

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;

			// POST sends params URL-encoded in the request body, while GET appends them to the
			// query string.
			if (method == AISParser.HTTPPOST) {

				HttpPost httpPost = new HttpPost(url);

				if (params != null) {
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}

				httpResponse = httpClient.execute(httpPost);

			} else if (method == AISParser.HTTPGET) {

				if (params != null) {
					String paramString = URLEncodedUtils
							.format(params, "utf-8");
					// For example, params a=1 and b=2 turn url into url?a=1&b=2; the separator is
					// always "?", so url is expected to have no query of its own.
					url += "?" + paramString;
				}

				Log.e("HTTP GET URL", url);
				HttpGet httpGet = new HttpGet(url);

				httpResponse = httpClient.execute(httpGet);

			}

			// The entity is read fully into a string before the connection manager shuts down,
			// since shutdown releases the connection the entity streams from.
			String body = EntityUtils.toString(httpResponse.getEntity());
			httpClient.getConnectionManager().shutdown();
			return body;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnknownHostException ue) {
			// Only an unknown host gets a user-facing message; every other caught failure falls
			// through to the null return with message untouched.
			AISWebservice.message = "Make sure the internet is connected or check the URL string.";
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
