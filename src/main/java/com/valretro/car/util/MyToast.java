package com.valretro.car.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class MyToast {

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

}
