/*
 * Single-choice sex picker started for a result. It marks the row matching the incoming
 * KEY_TEXT_FOR_SEX extra, and tapping either row returns RESULT_OK with the chosen string under
 * that same key, then finishes.
 */
package com.valretro.car.act.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;

public class VPersionChangeSex extends CO_BaseActivity {
	private static final String TAG = "ConvenienceMedical.VPersionChangeSex";
	/**
	 * The same key carries the current value in and the choice back out.
	 */
	public static final String KEY_TEXT_FOR_SEX = "key_text_for_sex";

	private ImageView iamge_ok_for_male, iamge_ok_for_female;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The outer try also covers super.onCreate and setContentView, and logs only the message.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.personal_center_change_sex);
			addActivity(this);
			try {
				init();
			} catch (Throwable tr) {
				Log.e(TAG + "onCreate", "Create activity error,", tr);
			}
		} catch (Throwable tr) {
			Log.e(TAG, tr.getMessage() + "");
		}
	}

	public void init() {
		try {

			setPageTitle("选择性别");

			setleftButton(R.drawable.back, "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VPersionChangeSex.this.finish();
				}
			});

			iamge_ok_for_male = (ImageView) findViewById(R.id.iamge_ok_for_male);
			RelativeLayout rl_sex_male = (RelativeLayout) findViewById(R.id.rl_sex_male);
			iamge_ok_for_female = (ImageView) findViewById(R.id.iamge_ok_for_female);
			RelativeLayout rl_sex_female = (RelativeLayout) findViewById(R.id.rl_sex_female);

			String strSex = getIntent().getStringExtra(KEY_TEXT_FOR_SEX);
			// A null or empty extra leaves both marks as the layout sets them. The exact male
			// string marks male, and any other non-empty value marks female.
			if (!CommonUtils.isEmpty(strSex)) {
				if (strSex.equals("男")) {
					iamge_ok_for_male.setVisibility(View.VISIBLE);
					iamge_ok_for_female.setVisibility(View.GONE);
				} else {
					iamge_ok_for_male.setVisibility(View.GONE);
					iamge_ok_for_female.setVisibility(View.VISIBLE);
				}
			}
			rl_sex_male.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The result intent carries only this key. The back button finishes without
					// setResult, so the caller gets RESULT_CANCELED.
					Intent intent = new Intent();
					intent.putExtra(KEY_TEXT_FOR_SEX, "男");
					VPersionChangeSex.this.setResult(RESULT_OK, intent);
					VPersionChangeSex.this.finish();
				}
			});

			rl_sex_female.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra(KEY_TEXT_FOR_SEX, "女");
					VPersionChangeSex.this.setResult(RESULT_OK, intent);
					VPersionChangeSex.this.finish();
				}
			});

		} catch (Throwable tr) {
			Log.e(TAG, tr.getMessage() + "");
		}
	}

}
