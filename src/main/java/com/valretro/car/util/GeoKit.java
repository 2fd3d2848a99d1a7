/*
 * Wraps the Baidu location client so a caller gets a single bd09ll fix and the client stops
 * itself. Only one client is kept, in the static mLocationClient; a new request or CloseLocation
 * stops the one running. getLocation builds on requestLoc to store longitude and latitude through
 * BusinessUtils.
 */
package com.valretro.car.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：取一次当前位置
 */
public class GeoKit {

	private static LocationClient mLocationClient;

	/**
	 * Starts the location client and hands the first result (null included) to callBack, then
	 * stops. A new request replaces a running one.
	 */
	public static void requestLoc(Context context, final GeoFetchCallBack callBack) {
		CloseLocation();
		final LocationClient client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The 1000 ms scan span asks for repeated fixes, but the listener stops the client on the
		// first one.
		option.setScanSpan(1000);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				// The identity check stops a late callback of an older client from clearing a
				// newer request's client.
				if (mLocationClient == client) {
					mLocationClient = null;
				}
				callBack.done(location);
			}
		});
		// The client is recorded before start() so CloseLocation can already stop it.
		mLocationClient = client;
		client.start();
	}

	/**
	 * 定位一次，并把经度存为X、纬度存为Y
	 */
	public static void getLocation(Context context) {
		// The application context is passed on so the pending callback does not hold the caller's
		// Activity.
		final Context appContext = context.getApplicationContext();
		requestLoc(appContext, new GeoFetchCallBack() {
			@Override
			public void done(BDLocation bdLocation) {
				if (bdLocation != null) {
					BusinessUtils.setLocationX(appContext, String.valueOf(bdLocation.getLongitude()));
					BusinessUtils.setLocationY(appContext, String.valueOf(bdLocation.getLatitude()));
				}
			}
		});
	}

	/**
	 * 停止定位
	 */
	public static void CloseLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

}
