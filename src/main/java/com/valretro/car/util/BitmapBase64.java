package com.valretro.car.util;

import android.graphics.Bitmap;

/**
 * Bitmap转Base64字符串
 */
public class BitmapBase64 {

	/**
	 * Same encoding as UploadImage: JPEG at the given quality, Base64 without line breaks.
	 */
	public String bitmaptoString(Bitmap bitmap, int quality) {
		return UploadImage.Bitmap2StrByBase64(bitmap, quality);
	}

}
