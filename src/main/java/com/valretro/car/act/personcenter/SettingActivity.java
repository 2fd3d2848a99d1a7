/*
 * Settings screen where each row's click goes through one onClick switch to a small event method.
 * Three rows switch which of three check-mark buttons is visible, one clears the image loader
 * caches and then requests a location, one starts an update check, and two open other screens. The
 * update check passes the shared handler to RenewalExtention, and replies come back as Messages.
 * handleMessage always closes the progress dialog first, then branches on msg.what: 910 for update
 * results, HANDLER_MSG_ID_CHANGE_PASS for a code/msg map, and 6000 for an error string. The event
 * methods use views bound in init, so they rely on init having finished.
 */
package com.valretro.car.act.personcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.common.act.base.CO_BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretro.car.R;
import com.valretro.car.act.renewal.Renewal;
import com.valretro.car.act.setting.AboutUsActivity;
import com.valretro.car.act.setting.FeedbackActivity;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.RenewalExtention;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.GeoFetchCallBack;
import com.valretro.car.util.GeoKit;

import java.util.Map;

public class SettingActivity extends CO_BaseActivity implements View.OnClickListener {
	private static final String TAG = "ConvenienceMedical.ChangePassActivity";
	/**
	 * The handler branch for this id (1001) expects msg.obj to be a Map that holds both a "code"
	 * key and a "msg" key.
	 */
	public static final int HANDLER_MSG_ID_CHANGE_PASS = 1001;// 重设密码

	/**
	 * Set from the "tel" intent extra in init; it is null when the launching intent has no such
	 * extra.
	 */
	private String strIdOrTel;

	private ToggleButton togbtn_msg,togbtn_sound;
	/**
	 * Each row registers this activity as its listener, and onClick tells them apart by view id.
	 */
	private RelativeLayout rl_auto,rl_high,rl_low,rl_clear_cache,rl_check_update,rl_about_us,rl_opinion;
	/**
	 * Check marks for the three options; after any of eventAuto, eventHigh or eventLow, exactly
	 * one of them is visible.
	 */
	private ImageButton imgbtn_auto,imgbtn_high,imgbtn_low;
	private TextView txt_check_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		addActivity(this);
		// Any Throwable from init is logged and swallowed, so the layout still shows, but fields
		// that init had not yet reached stay null.
		try {
			init();
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}
	}

	private void init() {
		strIdOrTel = getIntent().getStringExtra("tel");
		setPageTitle("设置");

		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});

		// This screen has no right-side title action, so the base class's right button is hidden.
		setRightBtnVisible(View.GONE);

		togbtn_msg=(ToggleButton)findViewById(R.id.togbtn_msg);
		togbtn_sound=(ToggleButton)findViewById(R.id.togbtn_sound);
		rl_auto=(RelativeLayout)findViewById(R.id.rl_auto);
		rl_auto.setOnClickListener(this);
		imgbtn_auto=(ImageButton)findViewById(R.id.imgbtn_auto);
		rl_high=(RelativeLayout)findViewById(R.id.rl_high);
		rl_high.setOnClickListener(this);
		imgbtn_high=(ImageButton)findViewById(R.id.imgbtn_high);
		rl_low=(RelativeLayout)findViewById(R.id.rl_low);
		rl_low.setOnClickListener(this);
		imgbtn_low=(ImageButton)findViewById(R.id.imgbtn_low);
		rl_clear_cache=(RelativeLayout)findViewById(R.id.rl_clear_cache);
		rl_clear_cache.setOnClickListener(this);
		rl_check_update=(RelativeLayout)findViewById(R.id.rl_check_update);
		rl_check_update.setOnClickListener(this);
		txt_check_update=(TextView)findViewById(R.id.txt_check_update);
		rl_about_us=(RelativeLayout)findViewById(R.id.rl_about_us);
		rl_about_us.setOnClickListener(this);
		rl_opinion=(RelativeLayout)findViewById(R.id.rl_opinion);
		rl_opinion.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Clicks on ids not listed here reach the default branch and are ignored.
		switch (view.getId()) {
			case R.id.rl_auto:
				eventAuto();
				break;
			case R.id.rl_high:
				eventHigh();
				break;
			case R.id.rl_low:
				eventLow();
				break;
			case R.id.rl_clear_cache:
				eventClearCache();
				break;
			case R.id.rl_check_update:
				eventCheckUpdate();
				break;
			case R.id.rl_about_us:
				eventAboutUs();
				break;
			case R.id.rl_opinion:
				eventOpinion();
				break;
			default:
				break;
		}
	}
	/**
	 * The selection lives only in view visibility: each of the three methods shows one check mark
	 * and sets the other two to GONE, and this class stores the choice nowhere else.
	 */
	private void eventAuto(){
		imgbtn_auto.setVisibility(View.VISIBLE);
		imgbtn_high.setVisibility(View.GONE);
		imgbtn_low.setVisibility(View.GONE);
	}
	private void eventHigh(){
		imgbtn_auto.setVisibility(View.GONE);
		imgbtn_high.setVisibility(View.VISIBLE);
		imgbtn_low.setVisibility(View.GONE);
	}
	private void eventLow(){
		imgbtn_auto.setVisibility(View.GONE);
		imgbtn_high.setVisibility(View.GONE);
		imgbtn_low.setVisibility(View.VISIBLE);
	}
	/**
	 * 清除缓存
	 */
	private void eventClearCache(){
		// Empties both the memory cache and the disk cache of the shared ImageLoader singleton.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		// The callback acts only on a null location: it closes the progress dialog and shows a
		// long retry toast. A non-null location is ignored.
		GeoKit.requestLoc(getApplicationContext(), new GeoFetchCallBack() {
			@Override
			public void done(BDLocation bdLocation) {
				if (bdLocation==null){
					dismisProgressDialog();
					CommonUtils.showToastLong(SettingActivity.this,"无法定位您当前的位置，请重试");
				}
			}
		});
	}
	/**
	 * 检查更新
	 */
	private void eventCheckUpdate(){
		// A new RenewalExtention is made on each tap, and the shared handler goes with it so the
		// result can be posted back; the 910 branch below is the one that reads update responses.
		RenewalExtention re=new RenewalExtention();
		re.GetEvaluation(this,handler);
	}
	/**
	 * 关于我们
	 */
	private void eventAboutUs(){
		Intent intent=new Intent(this,AboutUsActivity.class);
		this.startActivity(intent);
	}
	/**
	 * 意见反馈
	 */
	private void eventOpinion(){
		Intent intent=new Intent(this,FeedbackActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 处理检查更新与重设密码的结果
	 */
	private Handler handler = new Handler() {
		// The progress dialog is dismissed before dispatch, so every message, whether success or
		// error, closes it.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismisProgressDialog();

			try {
				switch (msg.what) {
					// The cast assumes msg.obj is a Response. Code 0 shows the update dialog, 301
					// shows the current version, and any other code does nothing.
					case 910: {// 检查更新
						Response response = (Response) msg.obj;
						switch (response.getCode()) {
							case 0: {// 有新版本
								@SuppressWarnings("unchecked")
								Map<String, Object> oj = (Map<String, Object>) response.getData();
								Log.e("升级返回值", "" + oj);
								Renewal re = new Renewal();
								String content = oj.get("content").toString();
								String type = oj.get("forcedUpdate").toString();
								String url = oj.get("url").toString();
								re.RenewalShow(SettingActivity.this, content, type, url);
								break;
							}
							case 301: {// 已是最新版本
								// Reads this app's own versionName; a NameNotFoundException would
								// land in the outer catch.
								PackageManager packageManager = getPackageManager();
								PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
								String version = packInfo.versionName;
								showToast("提示", "您当前为最新版本\n当前版本号：" + version);
								break;
							}
							default:
								break;
						}
						break;
					}

					// If the map's code is "0", the activity finishes. Any other code goes to
					// BusinessUtils.ShowErrorMsg with the message, and a null map gives a
					// network-error toast.
					case HANDLER_MSG_ID_CHANGE_PASS:// 重设密码
						try {
							@SuppressWarnings("unchecked")
							Map<String, String> retMap = (Map<String, String>) msg.obj;
							if (retMap != null) {
								String code = retMap.get("code").toString();
								String retMsg = retMap.get("msg").toString();
								if (code.equals("0")) {
									finish();
								} else {
									BusinessUtils.ShowErrorMsg(SettingActivity.this,
											code, retMsg);
								}
							} else {
								CommonUtils.showToastShort(SettingActivity.this,
										getResources().getString(
												R.string.net_error_hint) + "，修改密码失败");
							}
						} catch (Exception e) {
							// A bad cast or a missing key gives the same toast as a null map,
							// after logging.
							Log.e(TAG
											+ "重设密码:",
									getResources().getString(
											R.string.net_error_hint) + "，修改密码失败");
							CommonUtils.showToastShort(SettingActivity.this,
									getResources().getString(
											R.string.net_error_hint) + "，修改密码失败");
						}
						break;

					case 6000: {
						// The message object is turned into a string and shown as a short toast.
						String strError = msg.obj.toString();
						if (strError != null) {
							CommonUtils.showToastShort(SettingActivity.this,strError);
						}
						break;
					}

					default:
						break;
				}
			} catch (Exception e) {
				// Any other exception during dispatch is only printed, with no feedback to the
				// user.
				e.printStackTrace();
			}

		}

	};

	/**
	 * Only delegates to the base class's release.
	 */
	@Override
	public void release() {
		super.release();
	}

}
