/*
 * Lets the user pick an address on a Baidu map and save it as a PositionBean. On creation the
 * device location is requested, with delayed retries while no fix arrives. The fix, or any later
 * map tap, is stored in myLocation, marked with initMark and reverse-geocoded.
 * onGetReverseGeoCodeResult reads myLocation's coordinates, so myLocation must hold the marked
 * point before each request starts. A non-empty address is drawn as a map label, put in the
 * editable field and reveals Save, which returns the geocoded address under "position" and stores
 * the edited text in PositionDB.
 */
package com.valretro.car.act.myPosition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.act.base.CO_BaiduMapBaseActivity;
import com.valretro.car.R;
import com.valretro.car.bean.PositionBean;
import com.valretro.car.sqlite.PositionDB;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.GeoFetchCallBack;
import com.valretro.car.util.GeoKit;
import com.valretro.car.util.Mytools;
import com.valretro.car.views.edit.DeleteEditText;

public class BuildPositionActivity extends CO_BaiduMapBaseActivity implements CO_BaiduMapBaseActivity.MyLocationListenner, CO_BaiduMapBaseActivity.MarkerClickCallbackListenner, OnGetGeoCoderResultListener {
	private LatLng point;
	private Marker marker;
	private BitmapDescriptor bitmap;
	private DeleteEditText addressTextView;
	private BDLocation myLocation = null;
	/**
	 * Label font size in pixels, converted from 18 dp in init.
	 */
	private int textSize = 0;
	private OverlayOptions textOption = null;
	/**
	 * Remaining delayed retries of getLocation when the location callback delivers null.
	 */
	private int max = 5;
	/**
	 * Last non-empty reverse-geocoded address; Save returns this value even if the user edited the
	 * field.
	 */
	private String Address;
	private PositionDB PDB;
	/**
	 * Whether the reverse-geocode request for the current point has already been repeated once.
	 */
	private boolean geoRetried = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进行initView初始化
		setOtherView(R.layout.position_map_layout, true, false);
		// 初始化并设置属性
		init();
		// 添加事件
		click();
	}

	/**
	 * 初始化并设置属性
	 */
	private void init() {
		// initGeoCoder is called before getLocation, since a location fix leads straight to
		// initMark and startReverseGeo.
		addressTextView = (DeleteEditText) getContentView().findViewById(R.id.sg_new_home_textview);
		setPageTitle("选择地址");
		PDB = new PositionDB(this);
		// 初始化覆盖物图标
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_default_marker);
		// 初始化文字大小
		textSize = Mytools.dip2px(this, 18);
		// 初始化mark
		initMapMarker(this);
		// 初始化逆地址编码实例配置
		initGeoCoder(this);
		// 初始化地址
		getLocation();
	}
	/**
	 * 添加事件
	 */
	private void click() {
		setRightButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result extra carries the geocoded Address, while the database row gets the
				// field's current text with spaces removed, so the two can differ after editing.
				Intent intent = new Intent();
				intent.putExtra("position",Address);
				setResult(RESULT_OK,intent);
				PositionBean mPositionBean =new PositionBean();
				mPositionBean.setPosition(addressTextView.getText().toString().replace(" ",""));
				PDB.insertBean(PDB,mPositionBean);
				closeSoftKeyboard();
				finish();
			}
		});
		// Save stays hidden until an address arrives or the user types one.
		setRightBtnVisible(View.GONE);
		addressTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are stripped first, so a field holding only "  " counts as empty and
				// hides Save.
				if (addressTextView.getText().toString().replace(" ","").length() == 0) 
					setRightBtnVisible(View.GONE);
				else 
					setRightBtnVisible(View.VISIBLE);
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng arg0) {
				try {
					closeSoftKeyboard();
					if (arg0 != null) {
						// Clearing removes the previous marker and label so only the tapped point
						// is shown.
						mBaiduMap.clear();
						if (myLocation == null) {
							// No fix may have arrived yet; a blank BDLocation then holds the
							// tapped point so the geocode handler has coordinates to read.
							myLocation = new BDLocation();
						}
						myLocation.setLongitude(arg0.longitude);
						myLocation.setLatitude(arg0.latitude);
						initMark(myLocation.getLatitude(), myLocation.getLongitude());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 初始化自己覆盖物
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	private void initMark(Double latitude, Double longitude) {
		point = new LatLng(latitude, longitude);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(9).draggable(false);
		marker = (Marker) mBaiduMap.addOverlay(option);
		mapMoveTo(marker);
		// Reset so each newly marked point gets its own single repeat of the geocode request.
		geoRetried = false;
		startReverseGeo(latitude, longitude);
	}

	/**
	 * 初始化文字显示
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param text
	 *            要写入的文字
	 */
	private void initText(Double latitude, Double longitude, String text) {
		LatLng point = new LatLng(latitude, longitude);
		// The label sits on the same point as the marker, white background and black text.
		textOption = new TextOptions().bgColor(getResources().getColor(R.color.white)).fontSize(textSize)
				.align(4, 8)
				.fontColor(getResources().getColor(R.color.default_color_black)).text(text).rotate(0.0f).position(point);
		mBaiduMap.addOverlay(textOption);
	}
	/**
	 * 获取定位信息
	 */
	private void getLocation() {
		GeoKit.requestLoc(this, new GeoFetchCallBack() {
			@Override
			public void done(BDLocation objects) {
				if (objects != null) {
					myLocation = objects;
					// The fix is also stored through BusinessUtils as strings, X taking longitude
					// and Y latitude.
					BusinessUtils.setLocationX(BuildPositionActivity.this,String.valueOf(objects.getLongitude()));
					BusinessUtils.setLocationY(BuildPositionActivity.this,String.valueOf(objects.getLatitude()));
					initMark(objects.getLatitude(), objects.getLongitude());
					GeoKit.CloseLocation();
				} else {
					// Each null result schedules another request 600 ms later while max is above
					// zero; the runnable decrements max right after issuing that request.
					if(max > 0){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getLocation();
								max--;
							}
						},600);
					}
				}
			}
		});
	}
	@Override
	public void onSelectMarker(Marker marker) {

	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		try {
			// An empty address or any error repeats the request for the same point once.
			if(CommonUtils.isEmpty(arg0.getAddress())){
				if (!geoRetried) {
					geoRetried = true;
					startReverseGeo(myLocation.getLatitude(),myLocation.getLongitude());
				}
			}else {
				// The label is drawn at myLocation, which is the point that was sent for
				// geocoding.
				initText(myLocation.getLatitude(), myLocation.getLongitude(),arg0.getAddress());
				Address = arg0.getAddress();
				addressTextView.setText(Address);
				// Cursor moved to the end of the filled-in address.
				addressTextView.setSelection(addressTextView.getText().toString().length());
				setRightBtnVisible(View.VISIBLE);
			}
		} catch (Exception e) {
			if (!geoRetried) {
				geoRetried = true;
				startReverseGeo(myLocation.getLatitude(),myLocation.getLongitude());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onGetMyLocation(BDLocation location) {
	}
}
