/*
 * Shows one destination point on a Baidu map and, on request, plans a driving route to it from the
 * device's current position. init reads a title, the destination longitude (XPOSITION), latitude
 * (YPOSITION) and a caption from the launching Intent. onCreate then builds the page, starts
 * location updates and places a marker at the destination. Each location fix arrives through
 * onGetMyLocation and is cached as text, and the navigation button calls getLine only once a fix
 * exists. getLine turns the cached strings into start and end nodes and draws the first driving
 * route the search returns.
 */
package com.valretro.car.common;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.valretro.car.R;

/**
 *  位置定位
 *
 *
 *
 */
public class CommonMapActivity extends CO_BaiduMapBaseActivity implements CO_BaiduMapBaseActivity.MyLocationListenner,CO_BaiduMapBaseActivity.MarkerClickCallbackListenner {
    private static final String TAG = "ConvenienceMedical.CommonMapActivity";
    //我定位的地点
    private BDLocation myLocation = null;
    /**
     * A fresh RoutePlanSearch is assigned on every navigation tap that reaches getLine.
     */
    private RoutePlanSearch mSearch;
    private Button naviBtn;
    private View activity_common_map;
    /**
     * The destination coordinates stay as Strings from the Intent and are parsed with
     * Double.parseDouble wherever a coordinate is needed; X is longitude and Y is latitude.
     */
    private String mXPOSITION;
    private String mYPOSITION;
    /**
     * The current position is copied from the latest location fix, with longitude in X and
     * latitude in Y to match the destination fields.
     */
    private String myXPOSITION;
    private String myYPOSITION;
    private String mPostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable during setup is caught and logged, including a missing bundle or a null or
        // non-numeric coordinate, and the screen is left partly built instead of crashing.
        try {
            // init runs first so that mPostion and the destination coordinates are filled before
            // setText and the marker code use them.
            init();
            setOtherView(R.layout.activity_common_map, false, false);
            final View tempView = getContentView();
            naviBtn = (Button) tempView.findViewById(R.id.naviBtn);
            activity_common_map = tempView.findViewById(R.id.activity_common_map);

            naviBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap before the first location fix does nothing, because getLine needs the
                    // cached start coordinates.
                    if (myLocation != null) {
                        getLine();
                    }
                }
            });
            final TextView position = (TextView) tempView.findViewById(R
                    .id.position);
            position.setText(mPostion);
            initGetLocation(this);
            startGetLocation();
            initMapMarker(this);
            // MakeMarker takes latitude (YPOSITION) first and longitude second. A null extra makes
            // parseDouble throw NullPointerException, which the outer catch logs.
            Marker marker = MakeMarker(Double.parseDouble(mYPOSITION),
                    Double.parseDouble(mXPOSITION), R.drawable.icon_default_marker,
                    null);
            mapMoveTo(marker);
        } catch (Throwable tr) {
            Log.e(TAG + "onCreate", "Create activity exception,", tr);
        }
    }

    private void getLine() {
        try {
            mSearch = RoutePlanSearch.newInstance();
            OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                }

                public void onGetTransitRouteResult(TransitRouteResult result) {
                }

                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    // getRouteLines() is null when the search found no route, and then a toast is
                    // shown. Otherwise only the first route line is drawn, and the overlay also
                    // becomes the map's marker click listener.
                    if (result.getRouteLines() != null) {
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                        mBaiduMap.setOnMarkerClickListener(overlay);
                        overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    } else {
                        showToast("提示", "没有查询到路线");
                    }
                }
            };
            mSearch.setOnGetRoutePlanResultListener(listener);
            Log.e("起点坐标", "x:" + myXPOSITION + "\n" + "Y:" + myYPOSITION);
            // All four coordinate strings must be non-null, or a toast is shown and no search
            // starts. A non-numeric value throws NumberFormatException, which the catch below
            // prints.
            if (myYPOSITION != null && myXPOSITION != null && mXPOSITION != null && mYPOSITION != null) {
                LatLng stlocation = new LatLng(Double.parseDouble(myYPOSITION), Double.parseDouble(myXPOSITION));
                PlanNode stNode = PlanNode.withLocation(stlocation);
                LatLng enlocation = new LatLng(Double.parseDouble(mYPOSITION), Double.parseDouble(mXPOSITION));
                Log.e("终点坐标", "x:" + mXPOSITION + "\n" + "Y:" + mYPOSITION);
                PlanNode enNode = PlanNode.withLocation(enlocation);
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode).to(enNode));
                // The activity_common_map view is hidden as soon as the request is sent, without
                // waiting for the listener to receive a result.
                activity_common_map.setVisibility(View.GONE);
            } else {
                showToast("提示", "获取不到坐标,无法获取导航路线");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void init() {
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightBtnVisible(View.GONE);
        // getExtras() is used without a null check, so a launch without extras throws here, and
        // the catch in onCreate logs it.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        setPageTitle(title);
        mXPOSITION = bundle.getString("XPOSITION");
        mYPOSITION = bundle.getString("YPOSITION");
        mPostion = bundle.getString("Postion");
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

	/* (non-Javadoc)
     * @see com.common.act.base.CO_BaiduMapBaseActivity.MarkerClickCallbackListenner
	 * #onSelectMarker(com.baidu.mapapi.map.Marker)
	 */

    @Override
    public void onSelectMarker(Marker marker) {
    }

	/* (non-Javadoc)
	 * @see com.common.act.base.CO_BaiduMapBaseActivity.MyLocationListenner#onGetMyLocation(com.baidu.location.BDLocation)
	 */
    @Override
    public void onGetMyLocation(BDLocation location) {
        // Each fix overwrites the previous one. The coordinates are stored as decimal text, so a
        // longitude of 116.4 becomes "116.4", and getLine parses it back.
        myLocation = location;
        myXPOSITION = myLocation.getLongitude()+"";
        myYPOSITION = myLocation.getLatitude()+"";
    }

}
