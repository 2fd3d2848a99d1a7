package com.valretro.car.act.carcertified;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 相册照片裁剪页面, started by CarOwnersApplication.ACTION_CROP_IMAGE with the picture under
 * IMAGE_URI. 确定 saves the largest centred aspectX:aspectY area of it (the whole picture when
 * "free" is true) as a JPEG in the cache directory and returns that file's Uri under
 * CROP_IMAGE_URI with RESULT_OK; 取消 and back return RESULT_CANCELED without data.
 */
public class CropImageActivity extends CO_BaseActivity implements OnClickListener {
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_crop_image);
		setPageTitle("裁剪图片");
		bitmap = getBitmap((Uri) getIntent().getParcelableExtra(CarOwnersApplication.IMAGE_URI));
		if (bitmap == null) {
			CommonUtils.showToastShort(this, "图片读取失败");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.img_crop)).setImageBitmap(bitmap);
		findViewById(R.id.btn_crop_ok).setOnClickListener(this);
		findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_crop_ok:
			eventCrop();
			break;
		case R.id.btn_crop_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns null when the uri is missing or cannot be opened or decoded.
	 */
	private Bitmap getBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		try (InputStream is = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 确定. With aspectX 1 and aspectY 1, a 64 x 48 picture gives its centred 48 x 48.
	 */
	private void eventCrop() {
		Intent intent = getIntent();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (!intent.getBooleanExtra("free", false)) {
			int aspectX = intent.getIntExtra("aspectX", 1);
			int aspectY = intent.getIntExtra("aspectY", 1);
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
		File file = new File(getCacheDir(), "crop_image.jpg");
		if (!Mytools.saveJpeg(crop, file, 100)) {
			CommonUtils.showToastShort(this, "图片保存失败");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(CarOwnersApplication.CROP_IMAGE_URI, Uri.fromFile(file)));
		finish();
	}
}
