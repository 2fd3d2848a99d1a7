/*
 * Map screen that shows the street address of the device's position. Location fixes arrive in
 * onGetMyLocation, which starts a reverse geocode, and the address from onGetReverseGeoCodeResult
 * is written to the position text view. Marker taps and forward geocode results are ignored.
 */
package com.valretro.car.act.sgcl;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.act.base.CO_BaiduMapBaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;

/**
 * 地图Activity，可以在里面添加覆盖物，获取当前位置等功能
 */
public class SgMapActivity extends CO_BaiduMapBaseActivity implements CO_BaiduMapBaseActivity.MyLocationListenner, CO_BaiduMapBaseActivity.MarkerClickCallbackListenner,OnGetGeoCoderResultListener {
	private static final String TAG = "ConvenienceMedical.SgMapActivity";
	private BDLocation myLocation = null;
	private TextView position;
	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any Throwable from setup is logged rather than thrown, so the activity still opens and
		// is still pushed to the screen manager.
		try {
			init();
			setOtherView(R.layout.activity_sg_map,false, false);
			position = (TextView) getContentView().findViewById(R.id.position);
			initOneLocation(); // 初始化单次定位功能
			startOneLocation(); // 开始单次定位功能
			// This activity is passed as the listener, so each fix lands in onGetMyLocation below.
			initGetLocation(this);
			startGetLocation();
			initMapMarker(this);// 初始化Marker监听器和覆盖物
			initGeoCoder(this);// 初始化地理编码
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}
		CarOwnersApplication.mScreenManager.pushActivity(this);
	}

	private void init(){
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
		setPageTitle("事故地点");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onSelectMarker(Marker marker) {

	}
	@Override
	public void onGetMyLocation(BDLocation location) {
		myLocation = location;
		// Each fix replaces the stored location and triggers a new lookup, so the text follows the
		// latest position.
		startReverseGeo(myLocation.getLatitude(), myLocation.getLongitude());
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// Whatever address comes back, an empty one included, replaces the current text.
		position.setText(arg0.getAddress());
	}
}
