/*
 * Sends a JSON POST through the AndroidAsync default client, which delivers the parsed JSON reply
 * to the given callback asynchronously.
 */
package com.valretro.car.util.networkExtention;

import android.net.Uri;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.body.JSONObjectBody;

import org.json.JSONObject;

public class NetworkConnector {

	public void Post(String url, JSONObject params, AsyncHttpClient.JSONObjectCallback callback){
		AsyncHttpClient ahc = AsyncHttpClient.getDefaultInstance();
		new Headers().add("Content-Type", "application/json");
		AsyncHttpRequest ahr = new AsyncHttpRequest(Uri.parse(url), "POST");
		// The content type is set on the request itself so the server reads the body as JSON.
		ahr.setHeader("Content-Type", "application/json");
		// With null params the POST is sent with no body.
		if (params != null) {
			ahr.setBody(new JSONObjectBody(params));
		}
		ahc.executeJSONObject(ahr, callback);
	}

}
