/*
 * Lets a signed-in user submit a vehicle certification in one of two modes: typed plate and engine
 * numbers, or a cropped photo of the vehicle licence page. Two switch buttons toggle the mode, and
 * the disabled button marks the active one, which eventCommit reads. In photo mode, a bottom popup
 * opens the camera or gallery. onActivityResult sends the picked image to a crop activity with
 * request 102, and readCropImage shows the result and caches it under "photo". On commit, the
 * input is validated, a progress dialog is shown and a Runnable is queued on the thread pool. The
 * Runnable calls PersonalCenterService and posts a Message to handler, which on the main thread
 * dismisses the dialog, reports the status, stores it on the saved user and closes the page.
 */
package com.valretro.car.act.carcertified;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.ChildImageBean;
import com.valretro.car.bean.UserBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.PersonalCenterService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.util.UploadImage;
import com.valretro.car.views.cropview.PictureActivityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 汽车认证
 */
public class CarCertifiedActivity extends CO_BaseActivity implements OnClickListener {
	/**
	 * Some log calls append a method name straight onto this tag, with no separator.
	 */
	private static final String TAG = "ConvenienceMedical.CarCertifiedActivity";
	/**
	 * Message.what for a finished service call, whose obj is the Response; failures use 6000 with
	 * a String obj instead.
	 */
	public static final int HANDLER_MSG_ID_CAR_CERTIFIED = 1001;

	/**
	 * Mode toggles: the one that is disabled is the current mode, and eventCommit branches on
	 * btn_input_info_switch.isEnabled().
	 */
	private Button btn_input_info_switch;
	private Button btn_upload_photo_switch;
	private RelativeLayout rl_upload_photo;
	private RelativeLayout rl_show_image;

	/**
	 * Overlay shown while the photo popup is open; the popup's dismiss listener hides it again.
	 */
	private RelativeLayout relative_defou;

	private RelativeLayout rl_car_license_number;
	private EditText txt_car_license_number;

	private RelativeLayout rl_car_engine_number;
	private EditText txt_car_engine_number;

	private LinearLayout ll_info;
	private PopupWindow popupWindow;

	private Button btn_commit;

	private ImageLoader imageLoader;// Imageloader信息配置
	private DisplayImageOptions options;
	private ImageView image_certification;
	/**
	 * Holds at most the key "photo", set by readCropImage; its presence is the only photo check
	 * before submitting. The bitmap sits behind a SoftReference, so get() can return null once
	 * memory runs low.
	 */
	private HashMap<String, ChildImageBean> imageCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_certified);
		try {
			// Errors in init are logged and swallowed, so addActivity below still runs.
			init();
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}
		addActivity(this);
	}

	/**
	 *初始化界面
	 */
	private void init() {
		setPageTitle("车辆认证");
		setleftButton(R.drawable.back, "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				closeSoftKeyboard();
			}
		});
		setRightBtnVisible(View.GONE);
		relative_defou = (RelativeLayout) findViewById(R.id.relative_defou);
		btn_input_info_switch = (Button) findViewById(R.id.btn_input_info_switch);
		btn_input_info_switch.setOnClickListener(this);
		btn_upload_photo_switch = (Button) findViewById(R.id.btn_upload_photo_switch);
		btn_upload_photo_switch.setOnClickListener(this);
		rl_upload_photo = (RelativeLayout) findViewById(R.id.rl_upload_photo);
		rl_upload_photo.setOnClickListener(this);
		rl_show_image = (RelativeLayout) findViewById(R.id.rl_show_image);
		image_certification = (ImageView) findViewById(R.id.image_certification);// 显示用户选择图片

		rl_car_license_number = (RelativeLayout) findViewById(R.id.rl_car_license_number);
		txt_car_license_number = (EditText) findViewById(R.id.txt_car_license_number);
		rl_car_engine_number = (RelativeLayout) findViewById(R.id.rl_car_engine_number);
		txt_car_engine_number = (EditText) findViewById(R.id.txt_car_engine_number);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);

		ll_info = (LinearLayout) findViewById(R.id.ll_info);

		// Imageloader信息初始化
		imageCache = new HashMap<String, ChildImageBean>();
		imageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure images are all the same icon; loaded images are cached in
		// memory and on disc.
		options = new DisplayImageOptions.Builder()
		// 设置图片下载期间显示的图片
		.showStubImage(R.drawable.icon_myphoto)
		// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.icon_myphoto)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.icon_myphoto)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_input_info_switch:
			eventInputInfoSwitch();
			break;
		case R.id.btn_upload_photo_switch:
			eventUploadPhotoSwitch();
			break;
		case R.id.rl_upload_photo:
			eventUploadPhoto();
			break;
		case R.id.btn_commit:
			eventCommit();
			break;

		default:
			break;
		}
	}

	/**
	 * 输入车牌号和发动机号点击
	 */
	private void eventInputInfoSwitch() {
		rl_car_license_number.setVisibility(View.VISIBLE);
		rl_car_engine_number.setVisibility(View.VISIBLE);
		ll_info.setVisibility(View.VISIBLE);
		rl_upload_photo.setVisibility(View.GONE);
		rl_show_image.setVisibility(View.GONE);
		// Disabling this button is what switches eventCommit to the text path.
		btn_input_info_switch.setEnabled(false);
		btn_upload_photo_switch.setEnabled(true);
	}

	/**
	 * 上传行驶证第二页点击
	 */
	private void eventUploadPhotoSwitch() {
		rl_car_license_number.setVisibility(View.GONE);
		rl_car_engine_number.setVisibility(View.GONE);
		ll_info.setVisibility(View.GONE);
		// The hide methods test each EditText's own visibility flag, which hiding its parent row
		// does not change, so the keyboard is still closed here.
		closeKeyboard();
		rl_upload_photo.setVisibility(View.VISIBLE);
		rl_show_image.setVisibility(View.VISIBLE);
		btn_input_info_switch.setEnabled(true);
		btn_upload_photo_switch.setEnabled(false);
	}

	/**
	 * 弹出选择行驶证照片的菜单
	 */
	private void eventUploadPhoto() {
		try {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final RelativeLayout popupWindowView = (RelativeLayout) layoutInflater.inflate(R.layout.photo_select_daiog, null);
			// The last argument makes the popup focusable, so it takes key input such as back.
			popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_menu_db));
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			// Anchored to the bottom of ll_parent with no offset; AnimBottom supplies the slide
			// animation.
			popupWindow.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0, 0);

			// The dismiss listener below clears this overlay on every dismiss path, whether photo,
			// gallery, cancel or outside touch.
			relative_defou.setVisibility(View.VISIBLE);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					relative_defou.setVisibility(View.GONE);
				}
			});

			Button photo_graph = (Button) popupWindowView.findViewById(R.id.photo_graph);
			photo_graph.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String sdcardState = Environment.getExternalStorageState();
						// The camera needs mounted external storage; otherwise only a toast is
						// shown and the popup stays open.
						if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
							Toast.makeText(CarCertifiedActivity.this, "您没有安装sdCard", Toast.LENGTH_SHORT).show();
						} else {
							// The camera result returns through onActivityResult, which handles
							// request code 168 by reading a camera file path.
							PictureActivityUtil.doTakePhoto(CarCertifiedActivity.this);
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Button pic_local = (Button) popupWindowView.findViewById(R.id.pic_local);
			pic_local.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The gallery result returns through onActivityResult and is handled as
						// request 169.
						PictureActivityUtil.doPickPhotoFromGallery(CarCertifiedActivity.this);
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage() + "");
					}
				}
			});
			Button cancel = (Button) popupWindowView.findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
		} catch (Throwable tr) {
			Log.e(TAG, tr.getMessage() + "");
		}
	}
	
	/**
	 * 提交
	 */
	private void eventCommit() {
		// A disabled input switch means text mode; every other state takes the photo path.
		if (!btn_input_info_switch.isEnabled()) {
			doCarCertifiedWithText();
		} else {
			doCarCertifiedWithPic();
		}
	}

	/**
	 * 汽车认证  -- 也可以通过 汽车证件信息认证
	 */
	private void doCarCertifiedWithText() {
		// The numeric UID is turned into a string key to load the stored user. A missing user, or
		// one with UID -1, closes the page.
		String tel = CarOwnersApplication.getUID() + "";
		UserBean user = BusinessUtils.getLoginUser(this, tel);
		if ((user == null) || (-1 == user.getUID())) {
			CommonUtils.showToastShort(this, "用户信息丢失，页面关闭");
			finish();
			return;
		}
		
		// Input is trimmed first, so a field of only spaces becomes an empty string before the
		// check.
		String strCarLicense = txt_car_license_number.getText().toString().trim();
		if (CommonUtils.isEmpty(strCarLicense)) {
			CommonUtils.showToastShort(this, "车牌号不能为空");
			return;
		}
		String strCarEngine = txt_car_engine_number.getText().toString().trim();
		if (CommonUtils.isEmpty(strCarEngine)) {
			CommonUtils.showToastShort(this, "发动机号不能为空");
			return;
		}
		
		showProgressDialog("发送车辆认证...", false);
		// The Runnable reads the EditTexts again on the worker thread instead of using these
		// checked values.
		ThreadPoolManager.getInstance().addTask(carCertifiedWithText);
	}
	
	/**
	 * 汽车认证  -- 通过上传汽车证件照片 认证
	 */
	private void doCarCertifiedWithPic() {
		String tel = CarOwnersApplication.getUID() + "";
		UserBean user = BusinessUtils.getLoginUser(this, tel);
		if ((user == null) || (-1 == user.getUID())) {
			CommonUtils.showToastShort(this, "用户信息丢失，页面关闭");
			finish();
			return;
		}
		
		// Only checks that an entry exists; it does not check that its soft-referenced bitmap is
		// still present.
		ChildImageBean childImageBean =  imageCache.get("photo");
		if (childImageBean == null) {
			CommonUtils.showToastShort(this, "请上传行驶证第二页");
			return;
		}
		
		showProgressDialog("发送车辆认证...", false);
		ThreadPoolManager.getInstance().addTask(carCertifiedWithPic);
	}

	/**
	 * 旋转过的图片重新写入其Exif方向信息
	 */
	private void rotateImage(String uriString) {
		// Reads the EXIF orientation and, for 90, 180 or 270, writes that same value back and
		// saves. For example, ROTATE_90 (6) is stored again as "6". Normal, undefined and any
		// other value leave the file untouched. IO errors are printed and ignored.
		try {
			// 载入后判断方向
			ExifInterface exif = new ExifInterface(uriString);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
				exif.saveAttributes();
				;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
				exif.saveAttributes();
				;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
				exif.saveAttributes();
				;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
				break;
			case ExifInterface.ORIENTATION_UNDEFINED:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Uri getDuplicateUri(Uri uri, String uriString) {
		// Every "." in the path is replaced, not just the extension's: "/sd/a.b/p.jpg" becomes
		// "/sd/a_duplicate.b/p_duplicate.jpg". Only a Uri is built here; no file is created.
		String duplicatePicPath = uriString.replace(".", "_duplicate.");
		// The EXIF rewrite is applied to the original path, not the duplicate path.
		rotateImage(uriString);
		return Uri.fromFile(new File(duplicatePicPath));
	}

	private String getUriString(Uri uri) {
		String imgPath = null;
		if (uri != null) {
			String uriString = uri.toString();
			if (uriString.startsWith("file")) {
				// 去掉 "file://" 前缀
				imgPath = uriString.substring(7, uriString.length());
			} else {
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				try {
					cursor.moveToFirst();
					imgPath = cursor.getString(0);
				} finally {
					cursor.close();
				}
			}
		}
		return imgPath;
	}

	private Uri getDuplicateUri(Uri uri) {
		String uriString = getUriString(uri);
		return getDuplicateUri(uri, uriString);
	}

	private Uri preCrop(Uri uri, String uriString) {
		// When the caller has no path, it is resolved from the Uri first.
		return uriString == null ? getDuplicateUri(uri) : getDuplicateUri(uri, uriString);
	}

	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream is = null;
		try {
			is = mUri.getScheme().equals("file") ? new FileInputStream(mUri.getPath()) : getContentResolver().openInputStream(mUri);
		} catch (FileNotFoundException ex) {

		}
		return is;
	}

	private Bitmap getBitmap(Uri uri) {
		Bitmap photo = null;
		InputStream is = null;
		try {
			is = getInputStream(uri);
			// The stream is closed in finally whatever happens. If decoding fails the result is
			// null.
			photo = BitmapFactory.decodeStream(is);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
		}
		return photo;
	}

	/**
	 * 读取本地图片
	 * 
	 * @param data
	 */
	private void readLocalImage(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				// Request code 102 routes the crop result back to readCropImage.
				startPhotoCrop(uri, null, 102);
			}
		}
	}

	/**
	 * 获取裁剪后图片 uri 操作 并显示到界面
	 * 
	 * @param data
	 */
	private void readCropImage(Intent data) {
		if (data != null) {
			// 剪裁后的图片
			Uri uri = data.getParcelableExtra("crop_image_uri");
			Log.d("dev", "uri=========================>" + uri.toString());
			// 把剪裁后的图片显示在界面上
			Bitmap photo = getBitmap(uri);
			// 设置裁剪后的背景
			Drawable drawable = new BitmapDrawable(photo);
			image_certification.setBackground(drawable);
			// 设置裁剪后的大小
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The image becomes a square of the screen width minus 32 px; a 1080 px wide screen
			// gives 1048 x 1048. These new params carry no RelativeLayout rules.
			int i = dm.widthPixels;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i - 32, i - 32);
			image_certification.setLayoutParams(layoutParams);

			ChildImageBean childImageBean = new ChildImageBean();
			childImageBean.setImageName("photo.png");
			childImageBean.setSoftReference(new SoftReference<Bitmap>(photo));
			// Replaces any earlier crop, so only the latest photo is submitted.
			imageCache.put("photo", childImageBean);
		}
	}

	/**
	 * 启动剪裁
	 * 
	 * @param uri 存储图片的uri
	 * @param uriString  图片地址
	 * @param requestCode 请求码
	 */
	private void startPhotoCrop(Uri uri, String uriString, int requestCode) {
		// Rewrites the source image's EXIF before the crop activity opens.
		preCrop(uri, uriString);
		Intent intent = new Intent("android.intent.action.CROP_IMAGE");

		intent.putExtra("iamge_uri", uri);
		boolean flag = false; 
		intent.putExtra("free", flag);
		// Width/height ratio
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Runs on a pool thread. Success and failure both end in exactly one message, so the handler
	 * always dismisses the progress dialog.
	 */
	Runnable carCertifiedWithText = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				String tel = CarOwnersApplication.getUID() + "";
				String strCarLicense = txt_car_license_number.getText().toString().trim();
				String strCarEngine = txt_car_engine_number.getText().toString().trim();
				PersonalCenterService personalCenterService = new PersonalCenterService();
				Response response = personalCenterService.carCertifiedWithText(CarCertifiedActivity.this, tel, strCarLicense, strCarEngine);
				message.what = HANDLER_MSG_ID_CAR_CERTIFIED;
				message.obj = response;
			} catch (Throwable tr) {
				Log.e(TAG + "checkTel", String.valueOf(tr.getMessage()));
				// The failure message carries a ready-made error string instead of a Response.
				message.what = 6000;
				message.obj = getResources().getString(R.string.net_error_hint) + "，认证车辆失败";

			}
			handler.sendMessage(message);
		}
	};
	
	Runnable carCertifiedWithPic = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				String tel = CarOwnersApplication.getUID() + "";
				// Reloads the user and cached bitmap here. A null user, a missing entry or a
				// cleared reference throws and lands in the catch as a 6000 error.
				UserBean user = BusinessUtils.getLoginUser(CarCertifiedActivity.this, tel);
				ChildImageBean childImageBean =  imageCache.get("photo");
				String strPic = UploadImage.Bitmap2StrByBase64((Bitmap)childImageBean.getSoftReference().get(), 100);
				PersonalCenterService personalCenterService = new PersonalCenterService();
				// Unlike the text path, this sends the user's numeric UID.
				Response response = personalCenterService.carCertifiedWithPic(CarCertifiedActivity.this, user.getUID(), strPic);
				message.what = HANDLER_MSG_ID_CAR_CERTIFIED;
				message.obj = response;
			} catch (Throwable tr) {
				Log.e(TAG + "checkTel", tr.getMessage() + "");
				message.what = 6000;
				message.obj = getResources().getString(R.string.net_error_hint) + "，认证车辆失败";

			}
			handler.sendMessage(message);
		}
	};
	

	/**
	 * 关闭软键盘
	 */
	private void closeKeyboard() {
		this.hintKeyboard();
		this.hintKeyboard1();
	}
	/**
	 * 隐藏键盘
	 */
	private void hintKeyboard() {
		// 拿到InputMethodManager
		if (txt_car_license_number.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 如果window上view获取焦点 && view提供软键盘输入 && 输入法已经激活>则隐藏
			imm.hideSoftInputFromWindow(txt_car_license_number.getWindowToken(), 0);
		}
	}
	/**
	 * 隐藏键盘
	 */
	private void hintKeyboard1() {
		// 拿到InputMethodManager
		if (txt_car_engine_number.getVisibility() == View.VISIBLE) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 如果window上view获取焦点 && view提供软键盘输入 && 输入法已经激活>则隐藏
			imm.hideSoftInputFromWindow(txt_car_engine_number.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 168) {
				File file = PictureActivityUtil.getCameraPath(data);
				if (file != null) {
					Uri uri = Uri.fromFile(file);
					startPhotoCrop(uri, null, 102);
				}

			} else if (requestCode == 169) {
				readLocalImage(data);
			} else if (requestCode == 102) {
				// 读取裁剪后的图片
				readCropImage(data);
			}
		}

		// super is called for every result, including those with null data.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void release() {
		super.release();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before any message is looked at.
			dismisProgressDialog();
			try {
				switch (msg.what) {
				case 6000:
					String strError = msg.obj.toString();
					if (strError != null) {
						CommonUtils.showToastShort(CarCertifiedActivity.this, strError);
					}
					break;
				case HANDLER_MSG_ID_CAR_CERTIFIED:
					try {
						Response response = (Response) msg.obj;
						if (response != null) {
							int code = response.getCode();
							String retMsg = response.getMsg();
							// Code 0 means the request succeeded and the data is an Integer
							// status: 0 not certified, 1 in review, 2 rejected, 3 certified,
							// anything else a failure toast. For example, 1 shows the "in review"
							// toast.
							if (code == 0) {
								// 成功
								Integer retSet = (Integer) response.getObjIndata();
								int USET = retSet.intValue();
								if (USET == 0) { // 未认证
									CommonUtils.showToastShort(CarCertifiedActivity.this, "车辆未认证");
								} else if (1 == USET) { // 1认证中
									CommonUtils.showToastShort(CarCertifiedActivity.this, "车辆认证中，请耐心等待");
								} else if (2 == USET) { // 2未通过
									CommonUtils.showToastShort(CarCertifiedActivity.this, "车辆认证未通过，请重新认证");
								} else if (3 == USET) { // 3已成功
									CommonUtils.showToastShort(CarCertifiedActivity.this, "车辆认证成功");
								} else {
									CommonUtils.showToastShort(CarCertifiedActivity.this, "车辆认证失败");
								}
								
								// 获取保存本地的用户信息
								String tel = CarOwnersApplication.getUID() + "";
								UserBean user = BusinessUtils.getLoginUser(CarCertifiedActivity.this, tel);
								// 更换本地用户的uset
								user.setUSET(USET);
								BusinessUtils.setLoginUser(CarCertifiedActivity.this, user);
								sendBroadcast(new Intent("broadcast_update_user_info"));

								finish();
							} else {
								// A non-zero code goes to the shared error display with the
								// server's message.
								BusinessUtils.ShowErrorMsg(CarCertifiedActivity.this, code, retMsg);
							}

						} else {
							// A null Response, or any exception while reading it such as a
							// non-Integer payload, shows the network error toast.
							CommonUtils.showToastShort(CarCertifiedActivity.this, getResources().getString(R.string.net_error_hint) + "，车辆认证失败");
						}
					} catch (Exception e) {
						CommonUtils.showToastShort(CarCertifiedActivity.this, getResources().getString(R.string.net_error_hint) + "，车辆认证失败");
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
