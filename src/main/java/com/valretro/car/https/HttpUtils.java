package com.valretro.car.https;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls with HttpURLConnection. Text is sent and read as UTF-8.
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";

	private static final int TIMEOUT = 5000;

	/**
	 * POSTs the JSON text body to url and returns the reply text, or null when the request fails
	 * or the status is not 2xx.
	 */
	public static String postByHttpClient(Context context, String url, String body) {
		return request("POST", url, "application/json; charset=UTF-8", body);
	}

	/**
	 * Sends one request (body may be null for none) and returns the reply text, or null on any
	 * failure, a non-2xx status included.
	 */
	public static String request(String method, String url, String contentType, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				return buf.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
