// Stand-in for the Testin crash SDK's device helper (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Settings that depend on the device's state.
 */
public class e {

	/** The upload timeout in ms: 10 s on Wi-Fi, 30 s on other networks. */
	public static int f(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 10000 : 30000;
	}
}
