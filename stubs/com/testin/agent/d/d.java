// Stand-in for the Testin crash SDK's network helper (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URI;

import com.valretro.car.service.FinalUtil;

/**
 * Network state and the report server's address.
 */
public class d {

	/** Whether a network connection is up. */
	public static boolean a(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The app server's scheme://host:port (from FinalUtil.LOCALURL) followed by path. */
	public static String a(String path) {
		URI server = URI.create(FinalUtil.LOCALURL);
		return server.getScheme() + "://" + server.getAuthority() + path;
	}
}
