/*
 * Shows nearby gas stations as map markers around the user's current location and lets the user
 * open a station's details or a driving route to it. onCreate sets up the title bar, location
 * tracking and the marker layer, and recentres the map on any position cached in Session. Each
 * onGetMyLocation callback stores the location, writes it to Session and calls doGetGasList, whose
 * getGasList task calls GasHelperService and posts the result to handler. handler stores the list,
 * and showGasStationList adds a marker per station carrying its bean; onSelectMarker reads that
 * bean back to build an info window whose buttons start GasStationDetailActivity or getLine's
 * route search.
 */
package com.valretro.car.act.gashelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.GasHelperService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Session;
import com.valretro.car.util.ThreadPoolManager;

import java.util.List;

public class GasStationListMapActivity extends CO_BaiduMapBaseActivity implements OnGetGeoCoderResultListener, CO_BaiduMapBaseActivity.MyLocationListenner, CO_BaiduMapBaseActivity.MarkerClickCallbackListenner
{
	private static final String TAG = "ConvenienceMedical.GasStationListMapActivity";

	// 处理获取加油站列表
	public static final int HANDLER_MSG_ID_GET_GAS_STATION_LIST = 1001;

	/**
	 * Latest fix from onGetMyLocation; while null, no list request is made and tapped markers show
	 * no info window.
	 */
	private BDLocation myLocation = null;
	/**
	 * Replaced by each code-0 list response.
	 */
	private List<GasStationBean> lstGasStation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
        	init();

        	initOneLocation();
        	startOneLocation();

        	// Passing this activity as the listener is what routes location fixes to
        	// onGetMyLocation.
        	initGetLocation(this);
        	startGetLocation();

        	// 初始化Marker图层
        	initMapMarker(this);

        	// 有缓存，则移动到原地址
        	try
			{
				// Coordinates written by onGetMyLocation let the map recentre before a new fix
				// arrives; a missing key or a value that is not a Double is swallowed by the empty
				// catch.
				Object CUR_LATITUDE = Session.get("session_key_cur_latitude");
				Object CUR_LONGITUDE = Session.get("session_key_cur_longitude");

				if(CUR_LATITUDE != null && CUR_LONGITUDE != null)
				{
					double cur_latitude = ((Double) CUR_LATITUDE).doubleValue();
					double cur_longitude = ((Double) CUR_LONGITUDE).doubleValue();
					// 地图移动到制定位置
					mapMoveTo(cur_latitude, cur_longitude);
				}
			}
			catch (Exception e) { }
        }
        catch(Throwable tr)
        {
        	Log.e("ConvenienceMedical.GasStationListMapActivityonCreate", "Create activity exception,", tr);
        }
    }

	private void init()
	{
        setPageTitle("加油充电");

        setleftButton(R.drawable.back, "", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	finish();
            }});

        setRightBtnVisible(View.GONE);// 隐藏右侧按钮

		CarOwnersApplication.mScreenManager.pushActivity(this);//添加到管理栈
    }

    /**
     * Called from every location callback, so each new fix starts another list request and
     * progress dialog.
     */
    private void doGetGasList()
	{
		if (myLocation == null)
			CommonUtils.showToastShort(this, "未能获取我的位置");
		else
		{
			// 提示正在获取附近的加油站
			showProgressDialog("获取附近的加油站...", false);
			ThreadPoolManager.getInstance().addTask(getGasList);
		}
	}

	/**
	 * Returns at once when CommonUtils.isEmpty reports the list empty; null entries inside the
	 * list are skipped.
	 */
	private void showGasStationList()
	{
		if(CommonUtils.isEmpty(lstGasStation))
		{
			return;
		}
		else
		{
			for(GasStationBean one : lstGasStation)
			{
				if(one != null)
				{
					// The bean travels in the marker's extra info under "obj_in_marker", the key
					// onSelectMarker reads back.
					Bundle info = new Bundle();
					info.putSerializable("obj_in_marker", one);

					one.getGTYPE();
					int resId = R.drawable.icon_default_marker;

					if(-1 != resId)
					{
						// Every station uses the default marker icon; YPOSITION is passed before
						// XPOSITION, matching getLine, where Y is the latitude and X the
						// longitude.
						this.MakeMarker(one.getYPOSITION(), one.getXPOSITION(), resId, info);
					}
				}
			}
		}
	}

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Dismisses the dialog shown by doGetGasList for every message, success or error.
			dismisProgressDialog();

			try
			{
				switch (msg.what)
				{
				case GasStationListMapActivity.HANDLER_MSG_ID_GET_GAS_STATION_LIST:
				{
					try
					{
						Response response = (Response) msg.obj;

						if (response != null)
						{
							int code = response.getCode();
							String retMsg = response.getMsg();
							// Code 0 means success and the returned data is cast to a list of
							// GasStationBean; other codes go to BusinessUtils.ShowErrorMsg.
							if (code == 0)
							{
								// 获取加油站列表成功
								lstGasStation = (List<GasStationBean>) response.getObjIndata();
								showGasStationList();
							}
							else
							{
								BusinessUtils.ShowErrorMsg(GasStationListMapActivity.this, code, retMsg);
							}
						}
						else
						{
							CommonUtils.showToastShort(GasStationListMapActivity.this, getResources().getString(R.string.net_error_hint) + "，获取加油站列表失败");
						}
					}
					catch (Exception e)
					{
						CommonUtils.showToastShort(GasStationListMapActivity.this, getResources().getString(R.string.net_error_hint) + "，获取加油站列表失败");
					}
				}
					break;
				// 6000 carries the error string set in getGasList's catch block.
				case 6000:
				{
					String strError = msg.obj.toString();
					if (strError != null)
						CommonUtils.showToastShort(GasStationListMapActivity.this, strError);
				}
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	public void release()
    {
        super.release();
    }

	/**
	 * Destroys the route search created by getLine, if any, before the base class tears down.
	 */
	protected void onDestroy()
	{
		if (mSearch != null)
		{
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
    }

	/**
	 * Reads myLocation, which doGetGasList has checked is non-null; posts one message, the
	 * Response on success or an error string under 6000 on any Throwable.
	 */
	Runnable getGasList = new Runnable()
	{
		@Override
		public void run()
		{
			Message message = new Message();
			try
			{
				GasHelperService gasHelperService = new GasHelperService();
				// Argument order is longitude, then latitude, then 50.0.
				Response response = gasHelperService.getGasList(GasStationListMapActivity.this, myLocation.getLongitude(), myLocation.getLatitude(), 50.0);
				message.what = GasStationListMapActivity.HANDLER_MSG_ID_GET_GAS_STATION_LIST;
				message.obj = response;
			}
			catch (Throwable tr)
			{
				Log.e("ConvenienceMedical.GasStationListMapActivitylogin", "Get gas station list exception,", tr);

				message.what = 6000;
				message.obj = getResources().getString(R.string.net_error_hint) + "，获取加油站列表";
			}

			handler.sendMessage(message);
		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Runs for each fix, caching latitude and longitude in Session for the next onCreate, then
	 * requesting the station list.
	 */
	@Override
	public void onGetMyLocation(BDLocation location)
	{
		myLocation = location;
		Session.put("session_key_cur_latitude", myLocation.getLatitude());
		Session.put("session_key_cur_longitude", myLocation.getLongitude());

		doGetGasList();
	}

	/**
	 * The map moves to the marker even when no info window can be built.
	 */
	@Override
	public void onSelectMarker(Marker marker)
	{
		mapMoveTo(marker);
		// 弹出Marker
		Bundle info = marker.getExtraInfo();
		GasStationBean one = null;
		if (info != null)
		{
			one = (GasStationBean) info.get("obj_in_marker");
		}
		final GasStationBean oneF = one;

		// Needs both the marker's bean and a known location, because the detail button sends the
		// current coordinates.
		if (oneF != null && myLocation != null)
		{
			View childView = View.inflate(this, R.layout.info_view_gas_station, null);
			childView.setPadding(11, 28, 11, 12);

			TextView txt_name = (TextView) childView.findViewById(R.id.txt_name);
			TextView txt_address = (TextView) childView.findViewById(R.id.txt_address);
			TextView txt_price = (TextView) childView.findViewById(R.id.txt_price);

			if(!CommonUtils.isEmpty(oneF.getGNAME()))txt_name.setText(oneF.getGNAME());
			if(!CommonUtils.isEmpty(oneF.getADDRESS()))txt_address.setText(oneF.getADDRESS());
			// For example, prices 6.5 and 7.0 give "93#:￥6.5   /   97#:￥7.0".
			String price = "93#:￥"+oneF.getPRICE93()+"   /   97#:￥"+oneF.getPRICE97();
			txt_price.setText(price);

			LinearLayout ll_left = (LinearLayout) childView.findViewById(R.id.ll_left);
			ll_left.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// GID, plus the current longitude as X and latitude as Y, match the extras
					// GasStationDetailActivity reads.
					Intent intent = new Intent(GasStationListMapActivity.this, GasStationDetailActivity.class);
					intent.putExtra("GID", oneF.getGID());
					intent.putExtra("X", myLocation.getLongitude());
					intent.putExtra("Y", myLocation.getLatitude());
					startActivity(intent);
				}
			});
			LinearLayout ll_navi = (LinearLayout) childView.findViewById(R.id.ll_navi);
			// Plans a driving route from the stored user location to this station's coordinates.
			ll_navi.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getLine(oneF.getXPOSITION(), oneF.getYPOSITION());
				}
			});

			// The window offset is CommonUtils.dip2px of 70 plus 40 more.
			showInfoWindow(childView, marker, CommonUtils.dip2px(this, 70.0F) + 40);
		}
	}


	/*路径规划*/
	private RoutePlanSearch mSearch;
	/**
	 * Kept as strings and parsed back with Double.parseDouble when the route nodes are built; X is
	 * longitude and Y latitude.
	 */
	private String mXPOSITION;
	private String mYPOSITION;
	private String myXPOSITION;
	private String myYPOSITION;
	/**
	 * The start point comes from BusinessUtils.getLocationX/Y, not myLocation; a string that
	 * Double.parseDouble cannot read throws NumberFormatException out of the click handler.
	 */
	private void getLine(Double x, Double y) {
		this.mXPOSITION=String.valueOf(x);
		this.mYPOSITION=String.valueOf(y);
		this.myXPOSITION= BusinessUtils.getLocationX(this);
		this.myYPOSITION=BusinessUtils.getLocationY(this);

		// 搜索的初始化
		if (mSearch != null)
		{
			// Destroying the previous search before replacing it leaves one live RoutePlanSearch,
			// the one onDestroy releases.
			mSearch.destroy();
		}
		mSearch = RoutePlanSearch.newInstance();
		OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {

			}

			// Only driving results are handled; the walking and transit callbacks are empty.
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {

				// 获取驾车线路规划结果
				if (result.getRouteLines() != null) {
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);

					// The route overlay becomes mBaiduMap's marker click listener from here on.
					mBaiduMap.setOnMarkerClickListener(overlay);
					// Only the first returned route line is drawn, and the map zooms to fit it.
					overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();

				} else {
					Toast.makeText(GasStationListMapActivity.this, "没有查询到路线", Toast.LENGTH_SHORT)
							.show();
				}

			}
		};
		mSearch.setOnGetRoutePlanResultListener(listener);

		// 定义起点
		Log.e("起点坐标","x:"+myXPOSITION+"\nY:"+myYPOSITION);
		// LatLng takes latitude first, so the Y string goes first and the X string second.
		LatLng stlocation = new LatLng(
				Double.parseDouble(myYPOSITION),
				Double.parseDouble(myXPOSITION));
		PlanNode stNode = PlanNode.withLocation(stlocation);

		// 定义终点
		LatLng enlocation = new LatLng(
				Double.parseDouble(mYPOSITION),
				Double.parseDouble(mXPOSITION));
		Log.e("终点坐标","x:"+mXPOSITION+"\nY:"+mYPOSITION);

		PlanNode enNode = PlanNode.withLocation(enlocation);

		// 发起路线规划
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
				.to(enNode));

	}


	/**
	 * Only a null or failed result is reported with a toast; a successful result is not used.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			CommonUtils.showToastShort(this, "抱歉，未能找到结果");
			return;
		}
	}

	/**
	 * As with geocoding, only a null or failed result is reported.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			CommonUtils.showToastShort(this, "抱歉，未能找到结果");
		}
	}
}
