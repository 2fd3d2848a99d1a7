/*
 * Settings screen whose title comes from the "title" extra; its single row opens the AddressMap
 * screen.
 */
package com.valretro.car.act.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.act.map.AddressMap;

public class MyHomeSettingActivity extends CO_BaseActivity {
	private RelativeLayout my_home_setting;
	
	private String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_home_setting_activity);
		
		init();
		// Must run after init, because init binds my_home_setting, which receives the listener
		// here.
		click();
	}

	private void init() {
		title = getIntent().getStringExtra("title");
		
		setPageTitle(title);
		
		my_home_setting = ((RelativeLayout)findViewById(R.id.my_home_setting));
		
	}
	
	private void click() {
		
		my_home_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyHomeSettingActivity.this,AddressMap.class);
				// Started without requesting a result, so nothing flows back to this screen.
				startActivity(intent);
			}
		});
		
	}

}
