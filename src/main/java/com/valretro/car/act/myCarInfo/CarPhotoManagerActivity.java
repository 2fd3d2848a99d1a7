/*
 * Shows a placeholder screen on the act_empty layout. The title comes from the "titleForEmpty"
 * intent extra, the back button finishes the activity, and the right title button is hidden.
 */
package com.valretro.car.act.myCarInfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

/**
 * 空模版
 */
public class CarPhotoManagerActivity extends CO_BaseActivity {
	private static final String TAG = "ConvenienceMedical.CarPhotoManagerActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_empty);
		addActivity(this);
		try {
			init();
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}

	}
	/**
	 * 初始化标题栏
	 */
	private void init() {
		// If the extra is missing this is null, and it is passed to setPageTitle as it is.
		String titleForEmpty= getIntent().getStringExtra("titleForEmpty");
		setPageTitle(titleForEmpty);
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
	}
	@Override
	public void release() {
		super.release();
	}
}
