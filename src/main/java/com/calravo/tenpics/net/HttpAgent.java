/*
 * Every request goes through send, which builds the URL or the body, opens one HttpURLConnection,
 * reads the whole response into memory and always disconnects. request turns those bytes into
 * UTF-8 text paired with the status, while getByteData keeps the raw bytes only for a 200. The
 * agent holds no state, so the shared instance and separately constructed ones behave the same.
 */
package com.calravo.tenpics.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP over HttpURLConnection. The request methods answer {status code as text, body}, or null when
 * no answer came at all. A String parameter is a JSON text and goes as the field data; a Map goes as
 * form fields. GET puts them into the query string, POST into the body. The last argument is the
 * try: 0 the first, 1 the retry, which waits longer.
 */
public class HttpAgent {

	/**
	 * Connect and read timeouts in milliseconds, chosen by the try index: 0 gives 10 s, and any
	 * other value, negative ones included, gives 20 s.
	 */
	private static final int[] TIMEOUTS = { 10000, 20000 };
	/**
	 * Created lazily inside synchronized getInstance, so concurrent callers get the same object.
	 */
	private static HttpAgent instance;

	/**
	 * The context is not kept.
	 */
	public HttpAgent(Context context) {
	}

	public static synchronized HttpAgent getInstance() {
		if (instance == null) {
			instance = new HttpAgent(null);
		}
		return instance;
	}

	public String[] requestByGet(String url, int index) {
		return request(url, null, true, index);
	}

	public String[] requestByGet(String url, String params, int index) {
		return request(url, data(params), true, index);
	}

	public String[] requestByPost(String url, String params, int index) {
		return request(url, data(params), false, index);
	}

	public String[] requestByGet(String url, Map<String, String> params, int index) {
		return request(url, form(params), true, index);
	}

	public String[] requestByPost(String url, Map<String, String> params, int index) {
		return request(url, form(params), false, index);
	}

	/** The body of a GET answered with 200, else null. */
	public byte[] getByteData(String url, int index) {
		String[] status = new String[1];
		byte[] body = send(url, null, true, index, status);
		// Any other status gives null even when a body was read, and so does a failed connection,
		// whose status[0] stays null.
		return "200".equals(status[0]) ? body : null;
	}

	private String[] request(String url, String query, boolean get, int index) {
		String[] status = new String[1];
		byte[] body = send(url, query, get, index, status);
		// Only a failed connection yields null; an error status still yields text, so a 404 gives
		// {"404", error body}.
		if (body == null) {
			return null;
		}
		try {
			return new String[] { status[0], new String(body, "UTF-8") };
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/** Sends the request; status[0] gets the code. Null when the connection failed. */
	private byte[] send(String url, String query, boolean get, int index, String[] status) {
		HttpURLConnection conn = null;
		try {
			if (get && query != null && query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			int timeout = TIMEOUTS[index == 0 ? 0 : 1];
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// Declares form encoding, which matches what data and form produce.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				// A null query posts an empty body.
				out.write((query == null ? "" : query).getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			status[0] = String.valueOf(code);
			// For codes of 400 and above getInputStream throws, so the error stream is read
			// instead; it can be null, which leaves the body empty.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				// A read into a non-empty buffer returns -1 only at end of stream, so the loop
				// collects the whole body.
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String data(String json) {
		// Example: json {"a":1} becomes data=%7B%22a%22%3A1%7D; a null or empty json gives null,
		// so nothing is sent.
		return json == null || json.length() == 0 ? null : "data=" + encode(json);
	}

	private static String form(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Joins the pairs with & in the map's iteration order, so a HashMap gives no fixed
				// field order. Example: a=1 and b="x y" give a=1&b=x+y.
				sb.append(sb.length() > 0 ? "&" : "").append(encode(e.getKey())).append('=')
						.append(encode(String.valueOf(e.getValue())));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback is not reached in practice.
			return s;
		}
	}
}
