// Stand-in for Umeng share SDK's Log: writes to android.util.Log.
package com.umeng.socialize.utils;

/**
 * Logging helper of the share SDK.
 */
public class Log {

	/** Logs msg as an error. */
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
