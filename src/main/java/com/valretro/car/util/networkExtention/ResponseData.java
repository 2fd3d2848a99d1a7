package com.valretro.car.util.networkExtention;

import com.google.gson.JsonObject;

/**
 * Gson view of a "response" whose data is an object. code is read as text ("0" is success).
 */
public class ResponseData {

	private String code;

	private String msg;

	public JsonObject data;

	public String getCode() {
		return code;
	}
}
