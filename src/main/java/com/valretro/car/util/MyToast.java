/*
 * Shows a toast by passing the text and duration to CommonUtils.showToast.
 */
package com.valretro.car.util;

import android.content.Context;

/**
 * Toast提示
 */
public class MyToast {

	public static void showToast(Context context, String msg, int duration) {
		CommonUtils.showToast(context, msg, duration);
	}

}
