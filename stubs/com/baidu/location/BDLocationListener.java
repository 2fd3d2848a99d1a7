// Stand-in for the Baidu location SDK's BDLocationListener: receives the fixes of a LocationClient.
package com.baidu.location;

/**
 * Called on the main thread with each fix a LocationClient reports.
 */
public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);
}
