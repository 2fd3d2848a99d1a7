package com.valretro.car.dto.base;

import android.content.Context;

/**
 * The envelope header type that the services hand to JSONUtil_new.toRequestBody, which takes the
 * device id and timestamp from ProxyFactory.toRequestBody.
 */
public class RequestBody {

	public RequestBody(Context context) {
	}
}
