package com.prirazo.diwali_maker;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Asks a url for a JSON object. GET sends the params in the query, POST as a form body.
 */
public class JSONParser {

	/**
	 * Returns the reply as a JSONObject, or null when the request or the parse fails.
	 */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			// Each name and value is URL-encoded as UTF-8, so "a b" is sent as "a+b". A null
			// params list throws, which returns null.
			for (NameValuePair pair : params) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			// Only the exact string "POST" sends a body; "post" or anything else sends a query
			// string.
			boolean post = method.equals("POST");
			if (!post && query.length() > 0) {
				// Joins with "&" when the url already has a query.
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// HttpURLConnection throws here on an error status, so a 4xx or 5xx reply returns
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			// The reply must be a JSON object; an array or plain text fails to parse and returns
			// null.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Request to " + url + " failed: " + e);
			return null;
		}
	}

}
