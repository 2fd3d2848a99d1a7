package com.valretro.car.dto.base;

import android.content.Context;

import com.valretro.car.util.CommonUtils;

/**
 * Envelope header of a request: the device id and a timestamp, taken when the object is built.
 * The timestamp is System.nanoTime() as a decimal string, as in ProxyFactory.toRequestBody.
 */
public class RequestBody {

	private String identifier;

	private String timestamp;

	public RequestBody(Context context) {
		identifier = CommonUtils.getDeviceId(context);
		timestamp = String.valueOf(System.nanoTime());
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
