/*
 * Performs one blocking HTTP request and hands the body to a callback. buildRequest turns the
 * parameter map into a UTF-8 form body for POST or an appended query string for GET, and send
 * executes it on a fresh client that is shut down afterwards. The callback gets the body only on
 * status 200, otherwise null.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class HttpUtil {
	private static HttpUriRequest buildRequest(String url, Map params, HttpMethod method) {
		HttpUriRequest request = null;
		String addURL = "";
		Set keys = null;

		if (method.equals(HttpMethod.POST)) {
			List formparams = new ArrayList();

			if (params != null) {
				keys = params.keySet();

				for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					// The form entity encodes each pair once, as UTF-8 like the query string.
					formparams.add(new BasicNameValuePair(key, (String) params.get(key)));
				}
			}
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
				request = new HttpPost(url);
				((HttpPost) request).setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				// Wrapped as unchecked, this escapes send, which catches only
				// ClientProtocolException and IOException, so the callback is then not called.
				throw new RuntimeException(e.getMessage(), e);
			}
		} else {
			// A '?' is added only if absent, and every pair starts with '&': a url ending in /p
			// with a=1 ends in /p?&a=1. Keys are not encoded, only values.
			if (url.indexOf("?") < 0) {
				addURL = url + "?";
			} else {
				addURL = url;
			}

			if (params != null) {
				keys = params.keySet();

				for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					addURL = addURL + "&" + key + "=" + URLEncoder.encode((String) params.get(key));
				}
			}
			request = new HttpGet(addURL);
		}
		return request;
	}

	public static void send(String url, Map params, HttpMethod method, ResponseCallback callback) {
		BufferedReader in = null;
		String result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpUriRequest request = buildRequest(url, params, method);
			HttpResponse response = client.execute(request);
			// Any other status leaves result null; the body reader decodes with the platform
			// default charset, not the charset the response declares.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				String line = "";

				// readLine strips line breaks, so a two-line body a and b arrives as "ab".
				for (line = in.readLine(); line != null; line = in.readLine()) {
					sb.append(line);
				}
				result = sb.toString();
			}
		} catch (ClientProtocolException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("HttpConnectionUtil", e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			// Each call builds its own client, so shutting its connection manager closes only this
			// call's connections.
			client.getConnectionManager().shutdown();
		}
		// Runs once per call after cleanup, so network errors and non-200 statuses both reach the
		// callback as null.
		callback.onResult(result);
	}
}
