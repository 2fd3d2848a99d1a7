package com.valretro.car.util.networkExtention;

import com.google.gson.JsonElement;

/**
 * Gson view of a whole reply that keeps "response" as a JSON tree.
 */
public class ResponseBody {

	public JsonElement response;
}
