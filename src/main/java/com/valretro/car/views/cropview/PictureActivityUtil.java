package com.valretro.car.views.cropview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.valretro.car.util.Mytools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts the gallery (request 169) or the camera (request 168) for a photo, and keeps the file a
 * camera photo is saved to. The camera gets no EXTRA_OUTPUT, so it returns its picture as the
 * "data" bitmap, which getCameraPath writes into that file.
 */
public class PictureActivityUtil {

	private static final int REQUEST_CAMERA = 168;
	private static final int REQUEST_GALLERY = 169;

	private static File mCurrentPhotoFile;

	/** 从相册选取图片 */
	public static void doPickPhotoFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** 拍照；a new photo file is named for this shot. */
	public static void doTakePhoto(Activity activity) {
		mCurrentPhotoFile = null;
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	/**
	 * The file for the current photo, named after the time it was first asked for, in the public
	 * pictures directory (created if missing).
	 */
	public static File getmCurrentPhotoFile() {
		if (mCurrentPhotoFile == null) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
			mCurrentPhotoFile = new File(dir, name);
		}
		return mCurrentPhotoFile;
	}

	/**
	 * Writes the camera result's "data" bitmap into the current photo file and returns that file,
	 * or null when the result carries no bitmap or the file cannot be written.
	 */
	public static File getCameraPath(Intent data) {
		Bundle extras = data == null ? null : data.getExtras();
		Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
		if (bitmap == null) {
			return null;
		}
		File file = getmCurrentPhotoFile();
		return Mytools.saveJpeg(bitmap, file, 100) ? file : null;
	}
}
