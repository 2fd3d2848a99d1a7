/*
 * Shows one gas station, passed in the launching intent as a GasStationBean, as a marker on the
 * Baidu map with its address in a bottom bar, and plans a driving route to it when asked. onCreate
 * binds the bar and places the marker, then starts location updates, and onGetMyLocation stores
 * each update. The navigation button does nothing until a location has arrived. After that,
 * getLine reads the start point from BusinessUtils, runs a RoutePlanSearch and draws the first
 * driving route returned. getLine and onDestroy share the search object, and onDestroy releases
 * it.
 */
package com.valretro.car.act.gashelper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.common.act.base.CO_BaiduMapBaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.GasStationBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;

/**
 * 加油站地图导航
 * 
 * @ClassName： GasStationNaviMapActivity
 * 
 */
public class GasStationNaviMapActivity extends CO_BaiduMapBaseActivity implements CO_BaiduMapBaseActivity.MyLocationListenner,
		CO_BaiduMapBaseActivity.MarkerClickCallbackListenner {
	private static final String TAG = "ConvenienceMedical.GasStationNaviMapActivity";

	// 当前位置
	private BDLocation myLocation = null;

	// 加油站信息
	private GasStationBean gasStationBean = null;

	/** 导航 **/
	// 导航布局
	private LinearLayout ll_navi;
	// 地址
	private TextView txt_address;
	// 开始导航
	private Button btn_navi;

	// 终点
	private String mXPOSITION;
	private String mYPOSITION;
	// 起点
	private String myXPOSITION;
	private String myYPOSITION;

	// 搜索相关
	private RoutePlanSearch mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any setup failure is logged and swallowed, so the activity still opens and is still
		// pushed onto the screen manager below.
		try {
			setOtherView(R.layout.part_view_gas_station_navi_bottom, false, false);
			// init must run first, because it reads the bean and binds the views that
			// showGasStationInfo fills and that the marker code relies on.
			init();
			initGetLocation(this);// 获取地址
			startGetLocation();
			initMapMarker(this);
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}

		CarOwnersApplication.mScreenManager.pushActivity(this);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// If the extras or this key are missing, gasStationBean stays null, and
			// showGasStationInfo then hides the navigation bar instead of placing a marker.
			gasStationBean = (GasStationBean) bundle.get("gasStationBean");
		}

		// 设置左侧返回按钮
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 设置右侧
		setRightBtnVisible(View.GONE);

		// The page title is replaced only when a non-empty station name exists.
		if(null != gasStationBean && !CommonUtils.isEmpty(gasStationBean.getGNAME())) {
			setPageTitle(gasStationBean.getGNAME());// 设置加油站名称
		}
		/** 导航 **/
		ll_navi = (LinearLayout) findViewById(R.id.ll_navi);
		txt_address = (TextView) findViewById(R.id.txt_address);
		btn_navi = (Button) findViewById(R.id.btn_navi);

		// Runs after the three views are bound, since it writes to txt_address and btn_navi.
		showGasStationInfo();
	}

	/**
	 * 方法名: showGasStationInfo 功能描述:显示加油站信息
	 */
	private void showGasStationInfo() {
		if(gasStationBean != null) {
			Bundle info = new Bundle();
			info.putSerializable("obj_in_marker", gasStationBean);
			// Y is passed before X, the same order getLine uses when it builds LatLng(latitude,
			// longitude).
			Marker marker = MakeMarker(gasStationBean.getYPOSITION(), gasStationBean.getXPOSITION(), R.drawable.icon_default_marker, info);
			mapMoveTo(marker);

			if(!CommonUtils.isEmpty(gasStationBean.getADDRESS())) {
				txt_address.setText(gasStationBean.getADDRESS());
			}

			// The click listener is attached only when a station exists. A tap before
			// onGetMyLocation has delivered a location is ignored.
			btn_navi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 当前位置和加油站信息都不为空时规划路线
					if(myLocation != null && gasStationBean != null) {
						getLine();
					}
				}
			});

		} else {
			ll_navi.setVisibility(View.GONE);
		}
	}

	// 导航
	private void getLine() {
		// 设置起点、终点信息
		mXPOSITION = String.valueOf(gasStationBean.getXPOSITION());
		mYPOSITION = String.valueOf(gasStationBean.getYPOSITION());

		// The start point comes from BusinessUtils, not from myLocation; myLocation only gates the
		// button.
		myXPOSITION = BusinessUtils.getLocationX(this);
		myYPOSITION = BusinessUtils.getLocationY(this);

		// 地图服务搜索
		if(mSearch != null) {
			// The previous search is destroyed before a new one is created, so one RoutePlanSearch
			// at most is held and onDestroy has only that one to release.
			mSearch.destroy();
		}
		mSearch = RoutePlanSearch.newInstance();

		OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// A null route list means no route was found, and only a toast is shown. Otherwise
				// the first returned line is drawn and the map is zoomed to fit it.
				if(result.getRouteLines() != null) {
					DrivingRouteOverlay DrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
					// Marker taps now go to the route overlay, replacing the marker listener the
					// map had before.
					mBaiduMap.setOnMarkerClickListener(DrivingRouteOverlay);
					DrivingRouteOverlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
					DrivingRouteOverlay.addToMap();
					DrivingRouteOverlay.zoomToSpan();
				} else {
					Toast.makeText(GasStationNaviMapActivity.this, "没有查询到路线", Toast.LENGTH_SHORT).show();
				}
			}
		};

		mSearch.setOnGetRoutePlanResultListener(listener);

		// 设定起点
		Log.e("起点坐标", "x:" + myXPOSITION + "\nY:" + myYPOSITION);
		// LatLng takes latitude then longitude, so the Y strings supply latitude and the X strings
		// longitude. Each string must parse as a double, or parseDouble throws
		// NumberFormatException.
		LatLng stlocation = new LatLng(Double.parseDouble(myYPOSITION), Double.parseDouble(myXPOSITION));
		PlanNode stNode = PlanNode.withLocation(stlocation);

		// 设定终点
		LatLng enlocation = new LatLng(Double.parseDouble(mYPOSITION), Double.parseDouble(mXPOSITION));
		Log.e("终点坐标", "x:" + mXPOSITION + "\nY:" + mYPOSITION);
		PlanNode enNode = PlanNode.withLocation(enlocation);

		// The search is asynchronous and its result arrives in the listener, which is why the
		// listener is registered before this call.
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	protected void onDestroy() {
		// Releases the search created by getLine. The null check covers the case where navigation
		// was never requested.
		if(mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    // ---------------百度地图自己定位的监听-------------------//
    @Override
    public void onGetMyLocation(BDLocation location) {
        // Each callback overwrites the stored location. It is read only as a non-null check before
        // route planning.
        this.myLocation = location;
    }

    // -----------mark事件--------------//
    @Override
    public void onSelectMarker(Marker marker) {
        mapMoveTo(marker);
    }
}
