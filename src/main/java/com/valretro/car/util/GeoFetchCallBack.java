/*
 * Single-method callback that receives a BDLocation through done().
 */
package com.valretro.car.util;

import com.baidu.location.BDLocation;

public interface GeoFetchCallBack {
	public void done(BDLocation bdLocation);
}
