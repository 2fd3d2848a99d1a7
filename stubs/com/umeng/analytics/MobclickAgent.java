// Stand-in for Umeng's MobclickAgent: the error-analytics service is not available, so errors go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Error reporting of Umeng analytics.
 */
public class MobclickAgent {

	/** Reports an error of the app; written to the error log. */
	public static void reportError(Context context, String error) {
		Log.e("MobclickAgent", error);
	}
}
