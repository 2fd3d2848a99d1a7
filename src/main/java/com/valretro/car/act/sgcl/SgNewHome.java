/*
 * Accident screen built on the map base activity. init requests a location fix, retrying after 600
 * ms on null results; a fix is saved through BusinessUtils, marked on the map and reverse
 * geocoded, and the returned address is drawn as a text overlay and kept in addressText. Tapping
 * the map moves the marker and repeats the lookup for the tapped point. One button opens
 * Sgcl_bx_activity; the other starts a call through Makecall and posts the current location and
 * address to the user-address URL.
 */
package com.valretro.car.act.sgcl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.GeoFetchCallBack;
import com.valretro.car.util.GeoKit;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class SgNewHome extends CO_BaiduMapBaseActivity implements CO_BaiduMapBaseActivity.MyLocationListenner, CO_BaiduMapBaseActivity.MarkerClickCallbackListenner,OnGetGeoCoderResultListener {
	private BDLocation myLocation = null;
	private Marker marker;
	private RelativeLayout call_bx;
	private RelativeLayout call_400;
	private BitmapDescriptor bitmap;
	/**
	 * Font size of the address overlay in pixels, set in init from 14 dp.
	 */
	private int textSize = 0;
	private OverlayOptions textOption = null;
	private LatLng point;
	private String addressText;
	/**
	 * Whether the reverse-geocode request for the current point has already been repeated once.
	 */
	private boolean geoRetried = false;
	/**
	 * Remaining retries for a null location result, decremented in each delayed retry.
	 */
	private int max=5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init reads its views through getContentView(), so the layout is installed first.
		setOtherView(R.layout.sg_new_home, true, true);
		init();
		click();
	}
	private void init() {
		setPageTitle("事故处理");
		call_bx =(RelativeLayout) getContentView().findViewById(R.id.callbx_linearlayout);
		call_400 =(RelativeLayout) getContentView().findViewById(R.id.calldb_linearlayout);
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_default_marker);
		textSize = Mytools.dip2px(SgNewHome.this, 14.0F);
		initMapMarker(this);// 初始化Marker监听器和覆盖物
		initGeoCoder(this);// 初始化地理编码
		getLocation();

	}


	/**
	 * Adds a fixed marker at the point, moves the map to it and starts a reverse geocode whose
	 * result comes back in onGetReverseGeoCodeResult.
	 */
	private void initMark(Double latitude, Double longitude) {
		point = new LatLng(latitude, longitude); // 用给定的经纬坐标构造一个LatLng对象
		OverlayOptions options = new MarkerOptions().position(point)
				.icon(bitmap).zIndex(9).draggable(false);
		marker = (Marker) (mBaiduMap.addOverlay(options));
		mapMoveTo(marker);
		// Reset before each new lookup so every point gets its own single retry.
		geoRetried = false;
		startReverseGeo(latitude, longitude);
	}
	/**
	 * Adds a label with white background and black text at the given point; earlier labels stay
	 * until the map is cleared.
	 */
	private void initText(Double latitude, Double longitude,String Map_Textxt) {
		LatLng llText = new LatLng(latitude,longitude);
		textOption = new TextOptions().bgColor(getResources().getColor(R.color.white))
				.fontSize(textSize).align(4, 8)
						.fontColor(getResources().getColor(R.color.default_color_black))
						.text(Map_Textxt).rotate(0).position(llText);
		mBaiduMap.addOverlay(textOption);
	}

	private void getLocation(){
		GeoKit.requestLoc(this, new GeoFetchCallBack() {

			@Override
			public void done(final BDLocation bdLocation) {
				if (bdLocation != null) {
					myLocation = bdLocation;
					// Longitude is stored as X and latitude as Y.
					BusinessUtils.setLocationX(SgNewHome.this,
							String.valueOf(bdLocation.getLongitude()));
					BusinessUtils.setLocationY(SgNewHome.this,
							String.valueOf(bdLocation.getLatitude()));
					initMark(bdLocation.getLatitude(), bdLocation.getLongitude());
					// Location updates are closed once a fix has been used.
					GeoKit.CloseLocation();
				} else {
					// A null fix schedules another request 600 ms later; with max starting at 5
					// this repeats while the counter stays above zero, after which the map stays
					// without a marker.
					if(max>0){
						new Handler().postDelayed(new Runnable() {
							public void run() {
								getLocation();
								max--;
							}
						}, 600);
					}
				}
			}
		});
	}

	private void click(){
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		call_400.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call is started before the location is posted; putUserAdd sends nothing when
				// no fix exists yet.
				Makecall("拨打代办理赔电话", "4000000000", "4000000000");
				putUserAdd();
			}
		});

		call_bx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SgNewHome.this,
						Sgcl_bx_activity.class);
				startActivity(intent);

			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				if (null != arg0) {
					// Clearing removes every overlay, the old marker and address label included,
					// before the new point is marked.
					mBaiduMap.clear();
					try {
						// The stored fix is overwritten, so a later upload sends the tapped point
						// rather than the device position; any exception here is only printed.
						myLocation.setLongitude(arg0.longitude);
						myLocation.setLatitude(arg0.latitude);
						initMark(myLocation.getLatitude(), myLocation.getLongitude());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 上传请求救援时定位的位置
	 */
	private void putUserAdd() {
		try {
			if (myLocation != null) {
				JSONObject data = new JSONObject();
				data.put("UID", CarOwnersApplication.getUID());
				data.put("TEL",CarOwnersApplication.getUSER(this).getTEL());
				data.put("longitudex",myLocation.getLongitude());
				data.put("latitudey",myLocation.getLatitude());
				// String.valueOf turns a missing address into the text "null".
				data.put("address", String.valueOf(addressText));
				Log.i("上传经纬度的信息",""+data);
				JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.UserAddUrl, VolleyPatterns.setDataJSONObject(data, this), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonobj) {
						try {
							com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
							// The outcome is only logged; failures and network errors leave the
							// screen unchanged.
							switch (response.getCode()) {
							case 0:
								Log.i("上传经纬度","成功");
								break;
							default:
								Log.i("上传经纬度","失败");
								break;
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
				CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		try {
			// An empty address or an exception repeats the reverse geocode for the same point once.
			if(CommonUtils.isEmpty(arg0.getAddress())){
				if (!geoRetried) {
					geoRetried = true;
					startReverseGeo(myLocation.getLatitude(), myLocation.getLongitude());
				}
			}else{
				// A non-empty address is drawn at the stored location and kept for the upload in
				// putUserAdd.
				initText(myLocation.getLatitude(), myLocation.getLongitude(), arg0.getAddress());
				addressText = arg0.getAddress();
			}
		} catch (Exception e) {
			if (!geoRetried) {
				geoRetried = true;
				startReverseGeo(myLocation.getLatitude(), myLocation.getLongitude());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onSelectMarker(Marker marker) {

	}

	@Override
	public void onGetMyLocation(BDLocation location) {

	}
}
