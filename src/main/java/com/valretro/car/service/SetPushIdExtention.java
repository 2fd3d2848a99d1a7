/*
 * Declares the SET_PUSHID message code; SetPushID only stores the given context and starts no
 * work.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;

public class SetPushIdExtention {

	public static final int SET_PUSHID = 9000;

	private Context mContext;

	private Handler mhandler;

	public void SetPushID(Context context) {
		mContext = context;
	}

}
