/*
 * City picker screen that lists one hard-coded city through City_adapter. The adapter receives
 * this activity's handler, so it can post message 106 to close the screen. init runs inside a
 * catch of Throwable, so any failure there is only logged and leaves the page open without a list.
 */
package com.valretro.car.act.tab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.City_adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CityActivity extends CO_BaseActivity
{

	private static final String TAG = "ConvenienceMedical.CityActivity";

	
	/**
	 * Every message dismisses the progress dialog, whatever its what value; only 106 also finishes
	 * the activity, and other values are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismisProgressDialog();
			try {
				switch (msg.what) {
				case 106:
					finish();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	private City_adapter ca;
	private ArrayList<Map<String, String>> citys;
	private ListView cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		addActivity(this);
		try {
			init();
		} catch (Throwable tr) {
			// Catching Throwable keeps the activity alive even after errors, at the cost of an
			// empty screen.
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}
	}

	
	
	private void init(){
		setPageTitle("城市选择");
		
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each entry is a map with a "city" name and a "code"; the list holds exactly one.
		citys=new  ArrayList<Map<String,String>>();
		Map<String,String> map=new HashMap<String, String>();
		map.put("city", "北京");
		map.put("code", "010");
		citys.add(map);
		ca=new City_adapter(this,handler, citys);
		
		cityList=(ListView) findViewById(R.id.cityList);
		cityList.setAdapter(ca);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.city, menu);
		return true;
	}

}
