// Stand-in for the Testin crash SDK's logger (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.base;

import android.util.Log;

/**
 * Log output of the crash SDK.
 */
public class b {

	/** Logs an info message. */
	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** Logs an error message. */
	public static void c(String tag, String msg) {
		Log.e(tag, msg);
	}
}
