package com.valretro.car.util;

import android.content.Context;

import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.util.networkExtention.ProxyFactory;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * JSON helpers of the services; they hand on to ProxyFactory.
 */
public class JSONUtil_new {

	/**
	 * Wraps data in the envelope of ProxyFactory.toRequestBody.
	 */
	public static String toRequestBody(Context context, JSONObject data, RequestBody requestBody) {
		return ProxyFactory.toRequestBody(context, JsonParser.parseString(data.toString()).getAsJsonObject()).toString();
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
