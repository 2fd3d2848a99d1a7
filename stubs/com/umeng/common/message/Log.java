// Stand-in for Umeng push SDK's Log: writes to android.util.Log.
package com.umeng.common.message;

/**
 * Logging helper of the push SDK.
 */
public class Log {

	/** Logs msg as an error. */
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
