// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes icons from bitmaps or drawable resources.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Resources are decoded with the app resources that MapView records when it is created.
 */
public class BitmapDescriptorFactory {
	static Resources resources;

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(BitmapFactory.decodeResource(resources, resId));
	}
}
