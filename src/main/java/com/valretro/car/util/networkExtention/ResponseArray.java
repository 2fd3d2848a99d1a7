package com.valretro.car.util.networkExtention;

import com.google.gson.JsonArray;

/**
 * Gson view of a "response" whose data is an array. code is read as text ("0" is success).
 */
public class ResponseArray {

	private String code;

	private String msg;

	public JsonArray data;

	public String getCode() {
		return code;
	}
}
