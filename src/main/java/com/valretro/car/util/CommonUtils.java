/*
 * Stateless static helpers that other utilities build on, for example Mytools.dip2px and MyToast
 * forward here. They cover empty checks, mobile number checks, dp-to-pixel conversion, a
 * per-install device id kept in preferences, and keyboard, error-report and toast calls that need
 * a Context or Activity from the caller.
 */
package com.valretro.car.util;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * 通用工具：空值判断、手机号校验、Toast、软键盘、屏幕尺寸
 */
public class CommonUtils {

	/** 中国大陆手机号：11位，1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null, blank text and the text "null" (what String.valueOf gives for a missing value) all
	 * count as empty.
	 */
	public static boolean isEmpty(String str) {
		// Trimming comes first, so "  null " is empty too, but the match is case-sensitive, so
		// "NULL" is not.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 手机号码格式校验
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole text to fit: "13812345678" passes, while "12812345678" (second
		// digit 2) and " 13812345678" (leading space) fail.
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 联系电话校验，与isMobileNO规则相同
	 */
	public static boolean isMobilePhoneNum(String phoneNum) {
		return isMobileNO(phoneNum);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * ANDROID_ID, or when the system has none an id made once and kept in preferences.
	 */
	public static String getDeviceId(Context context) {
		// When ANDROID_ID is null, the fallback id is stored in "carPrivate", and later calls read
		// that stored value back.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			SharedPreferences sp = context.getSharedPreferences("carPrivate", Context.MODE_PRIVATE);
			id = sp.getString("deviceId", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit() writes synchronously, so the new id is on disk before it is returned.
				sp.edit().putString("deviceId", id).commit();
			}
		}
		return id;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With no focused view, the decor view's window token still identifies the window
			// whose keyboard is closed.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 上报错误到友盟
	 */
	public static void sendErrorToUMeng(Context context, String error) {
		MobclickAgent.reportError(context, error);
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void showToastShort(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	/**
	 * 屏幕中间显示的Toast
	 */
	public static void showMiddleToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
