/*
 * Shows a screen with a back button and this app's own version name, read from the package
 * manager, in one text view; the right header button is hidden.
 */
package com.valretro.car.act.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

public class AboutUsActivity extends CO_BaseActivity {

	private TextView textView1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		addActivity(this);
		setPageTitle("关于我们");
		textView1 =(TextView) findViewById(R.id.textView1);
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
		// Flags 0 ask only for basic package info, which includes versionName; if the lookup fails
		// the trace is printed and textView1 keeps the text the layout gives it.
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
			textView1.setText("版本号："+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        setRightBtnVisible(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
