package com.valretro.car.util;

import android.content.Context;

import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and reply bodies of the Volley calls, in the same envelope as JSONUtil_new.
 */
public class VolleyPatterns {

	/**
	 * Returns {"identifier", "timestamp", "request": data} as a JSONObject.
	 */
	public static JSONObject setDataJSONObject(JSONObject data, Context context) {
		try {
			return new JSONObject(JSONUtil_new.toRequestBody(context, data, new RequestBody(context)));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the "response" object of a reply, or null when the reply has none.
	 */
	public static Response getDataJSONObject(String json) {
		return JSONUtil_new.fromResponseBody(json).getResponse();
	}
}
