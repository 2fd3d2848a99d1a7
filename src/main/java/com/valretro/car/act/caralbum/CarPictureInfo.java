/*
 * Shows a single album photo full screen. init reads the "ID" extra and asks for that photo, and
 * the handler, on message 6411 with reply code 0, loads the returned URL into the image view. Only
 * after the image finishes loading is a PhotoViewAttacher created for zooming, with a tap that
 * closes the screen. onDestroy releases that attacher if one exists and clears the static ME.
 */
package com.valretro.car.act.caralbum;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.UploadPictureExtention;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.views.zoomimageview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

public class CarPictureInfo extends CO_BaseActivity {
	/**
	 * Static pointer to the live instance, passed as the Context to the request; onDestroy clears
	 * it.
	 */
	public static CarPictureInfo ME;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView carpictureinfo_imageview;
	/**
	 * Stays null until an image finishes loading, which is why onDestroy checks it.
	 */
	private PhotoViewAttacher mAttacher;
	private UploadPictureExtention carExtention = new UploadPictureExtention();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carpictureinfo_activity);
		init();
		click();
		addActivity(this);
	}

	private void init() {
		ME = this;
		hideBaseTitle();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sh_default)
				.showImageForEmptyUri(R.drawable.sh_default)
				.showImageOnFail(R.drawable.sh_default).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		carpictureinfo_imageview = (ImageView) findViewById(R.id.carpictureinfo_imageview);
		String ID = getIntent().getStringExtra("ID");
		// The ID arrives as a string and is parsed as a double then truncated, so "12.0" gives 12;
		// a missing or non-numeric extra throws here during onCreate.
		long id = (long) Double.parseDouble(ID);
		// This dialog is dismissed once the image loads, when it fails to load, or when the reply
		// code is not 0.
		showProgressDialog("加载中", true);
		// The reply arrives on handler as message 6411.
		carExtention.GetInitialPicture(ME, handler, id);
	}

	private void click() {
	}

	/**
	 * Tap listener with an empty body.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
		}

	}

	/**
	 * Matrix-change listener with an empty body.
	 */
	private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mAttacher exists only if the image loaded, so cleanup runs only in that case.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
		if (ME == this) {
			ME = null;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 6411:
					try {
						Response response = (Response) msg.obj;
						if (response.getCode() == 0) {
							Map<String, Object> oj = (Map<String, Object>) response
									.getData();
							// The reply data must hold "URL"; if it is absent, the catch below
							// shows the error toast.
							String url = oj.get("URL").toString();
							Log.e("", url + "");

							imageLoader.displayImage(url,
									carpictureinfo_imageview, options,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {

										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											dismisProgressDialog();
											CommonUtils.showToastShort(
													CarPictureInfo.this,
													getResources().getString(
															R.string.net_error_hint));
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											dismisProgressDialog();
											// The attacher wraps the image view only after the
											// bitmap is in place.
											mAttacher = new PhotoViewAttacher(
													carpictureinfo_imageview);
											mAttacher
													.setOnMatrixChangeListener(new MatrixChangeListener());
											mAttacher
													.setOnPhotoTapListener(new PhotoTapListener());
											// tapping the photo closes the viewer
											mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
												
												@Override
												public void onPhotoTap(View view, float x, float y) {
													finish();
												}
											});
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {

										}
									});
						} else {
							dismisProgressDialog();
							CommonUtils
									.showToastShort(
											CarPictureInfo.this,
											getResources().getString(
													R.string.net_error_hint)
													+ "，获取列表失败");
						}

					} catch (Exception e) {
						Log.e("", e + "");
						CommonUtils
								.showToastShort(
										CarPictureInfo.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
