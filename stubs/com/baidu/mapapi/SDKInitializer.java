// Stand-in for the Baidu map SDK's SDKInitializer: nothing needs setting up here.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map stand-in needs no key check or native library, so initialising does nothing.
 */
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
