// Stand-in for the JPush SDK's JPushInterface: there is no push service, so an alias is only kept and confirmed.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Push start-up and alias setting. Without a push service every alias is accepted at once.
 */
public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static boolean debug;
	private static String alias;

	/** Turns the log lines of this class on or off. */
	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/** Starts push for the application; only logged, as there is no push service. */
	public static void init(Context context) {
		if (debug) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/**
	 * Sets the alias this device is pushed to, then calls the callback on the main looper with
	 * code 0 (success), the alias and no tags.
	 */
	public static void setAlias(Context context, final String aliasName, final TagAliasCallback callback) {
		alias = aliasName;
		if (debug) {
			Log.d(TAG, "setAlias " + aliasName);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, aliasName, null);
			}
		});
	}

	/** The alias last set. */
	public static String getAlias() {
		return alias;
	}
}
