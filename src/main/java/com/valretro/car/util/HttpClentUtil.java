package com.valretro.car.util;

import com.valretro.car.https.HttpUtils;

import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form POST and GET calls of the legacy services. Both return the reply text, or null on failure.
 */
public class HttpClentUtil {

	public HttpClentUtil() {
	}

	/**
	 * POSTs params as an application/x-www-form-urlencoded body.
	 */
	public String httpPostMethod(String url, List<BasicNameValuePair> params) {
		return HttpUtils.request("POST", url, "application/x-www-form-urlencoded; charset=UTF-8",
				URLEncodedUtils.format(params, "UTF-8"));
	}

	/**
	 * GETs url, with "?" and query appended when query is not empty.
	 */
	public String httpGetMethod(String url, String query) {
		if (query != null && query.length() > 0) {
			url = url + "?" + query;
		}
		return HttpUtils.request("GET", url, null, null);
	}
}
