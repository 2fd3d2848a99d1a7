/*
 * Converts between Java objects and JSON with one shared Gson instance, wraps request payloads in
 * an envelope, and unwraps replies. Serialisation errors are rethrown unchecked, while the two
 * parse methods return null on any failure.
 */
package com.valretro.car.util.networkExtention;

import android.content.Context;

import com.valretro.car.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class ProxyFactory {

	private static final Gson gson = new Gson();

	/**
	 * Any Gson exception is rethrown wrapped in RuntimeException, so callers handle no checked
	 * exceptions.
	 */
	public static <T> String toJson(T data) {
		String ret = null;
		try {
			ret = gson.toJson(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	public static <T> T fromJson(Class<T> klass, String json) {
		T ret = null;
		try {
			ret = gson.fromJson(json, klass);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	/**
	 * Takes a reflective Type so that generic targets, such as a list of some DTO, can be read,
	 * which a plain Class cannot express.
	 */
	public static <T> T fromJson(Type klass, String json) {
		T ret = null;
		try {
			ret = gson.fromJson(json, klass);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return ret;
	}

	/**
	 * Builds {"identifier": device id, "timestamp": nanoTime as a string, "request": data}.
	 * System.nanoTime has an arbitrary origin and is not wall-clock time, so the value only orders
	 * requests within one process run.
	 */
	public static JsonObject toRequestBody(Context context, JsonObject data) {
		JsonObject jo = null;
		try {
			jo = new JsonObject();
			jo.addProperty("identifier", CommonUtils.getDeviceId(context));
			jo.addProperty("timestamp", String.valueOf(System.nanoTime()));
			jo.add("request", data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return jo;
	}

	/**
	 * Decodes in two steps: first data into ResponseBody, then its response member into
	 * ResponseData. If ResponseBody is null or any step throws, the exception is dropped and null
	 * is returned, so callers must null-check.
	 */
	public static ResponseData parseResponse2Data(JsonObject data) {
		ResponseData result = null;
		try {
			ResponseBody rb = gson.fromJson(data, ResponseBody.class);
			result = rb != null ? gson.fromJson(rb.response, ResponseData.class) : null;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Uses the same two-step decoding as parseResponse2Data, but reads the inner response as
	 * ResponseArray.
	 */
	public static ResponseArray parseResponse2Array(JsonObject data) {
		ResponseArray result = null;
		try {
			ResponseBody rb = gson.fromJson(data, ResponseBody.class);
			result = rb != null ? gson.fromJson(rb.response, ResponseArray.class) : null;
		} catch (Exception e) {
		}
		return result;
	}
}
