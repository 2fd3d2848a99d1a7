package com.valretro.car.util;

import android.content.Context;

import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.util.networkExtention.ProxyFactory;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the services. The Gson calls go to ProxyFactory; toRequestBody builds the
 * request envelope used by every transport: {"identifier", "timestamp", "request": data}.
 */
public class JSONUtil_new {

	/**
	 * Wraps data in the envelope with the identifier and timestamp of requestBody.
	 */
	public static String toRequestBody(Context context, JSONObject data, RequestBody requestBody) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("identifier", requestBody.getIdentifier());
			jo.put("timestamp", requestBody.getTimestamp());
			jo.put("request", data);
			return jo.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Parses a whole reply {"ret", "error", "response": {"code", "msg", "data"}}.
	 */
	public static ResponseBody fromResponseBody(String json) {
		return ProxyFactory.fromJson(ResponseBody.class, json);
	}

	public static String toJson(Object data) {
		return ProxyFactory.toJson(data);
	}

	public static <T> T fromJson(Class<T> klass, String json) {
		return ProxyFactory.fromJson(klass, json);
	}

	public static <T> T fromJson(Type type, String json) {
		return ProxyFactory.fromJson(type, json);
	}
}
