package com.valretro.car.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.util.Base64;

/**
 * 图片上传编码
 */
public class UploadImage {

	/**
	 * JPEG at the given quality, as Base64 without line breaks.
	 */
	public static String Bitmap2StrByBase64(Bitmap bit, int quality) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

}
