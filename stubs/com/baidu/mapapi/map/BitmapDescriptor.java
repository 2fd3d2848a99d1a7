// Stand-in for the Baidu map SDK's BitmapDescriptor: holds a marker or location icon bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An icon for a marker or the my-location dot.
 */
public class BitmapDescriptor {
	Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Frees the bitmap; the descriptor is empty afterwards. */
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
