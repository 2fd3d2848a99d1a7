/*
 * Lets the user pick an address on a Baidu map and shows the reverse-geocoded address text. The
 * activity passes itself to the base class as location listener, marker-click callback and
 * geocoder listener. Both the location fix delivered to onGetMyLocation and each map tap call
 * startReverseGeo. The reverse-geocoding callback then writes the resolved address into
 * address_textview. A tap also removes all overlays and leaves a single marker at the tapped
 * point.
 */
package com.valretro.car.act.map;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.act.base.CO_BaiduMapBaseActivity;
import com.valretro.car.R;

public class AddressMap extends CO_BaiduMapBaseActivity implements CO_BaiduMapBaseActivity.MyLocationListenner, CO_BaiduMapBaseActivity.MarkerClickCallbackListenner,OnGetGeoCoderResultListener{
	
	private TextView address_textview;
	/**
	 * Last fix delivered to onGetMyLocation; it stays null until the first fix arrives.
	 */
	private BDLocation myLocation = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOtherView(R.layout.address_map,true,false);
		init();
		click();
	}
	private void init(){
		setPageTitle("地址设置");
		address_textview = (TextView)getContentView().findViewById(R.id.address_textview);
		setLocationIcon(R.drawable.mylocation);
		initOneLocation();
		startOneLocation();
		initGetLocation(this);
		startGetLocation();
		initMapMarker(this);
		initGeoCoder(this);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
		    @Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		    @Override
			public void onMapClick(LatLng arg0) {
		    	// Clearing first means the marker added below for this tap is the only overlay
		    	// left on the map.
		    	mBaiduMap.clear();
		    	Log.e("点击地图","纬度："+arg0.latitude+"\n经度："+arg0.longitude);
		    	mapMoveTo(arg0.latitude, arg0.longitude);
		    	startReverseGeo(arg0.latitude, arg0.longitude);
		    	BitmapDescriptor bitmap = BitmapDescriptorFactory
		    			.fromResource(R.drawable.mylocation);
		    	OverlayOptions option = new MarkerOptions()
				.position(arg0)
				.icon(bitmap);
		    	mBaiduMap.addOverlay(option);
			}
		});
	}
	
	private void click(){
		
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		try{
	    	// The guard means a failed lookup, such as a null result object, does not crash the UI
	    	// thread; the label then keeps its previous text.
	    	address_textview.setText(arg0.getAddress());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	@Override
	public void onSelectMarker(Marker marker) {
		
	}
	@Override
	public void onGetMyLocation(BDLocation mylocation) {
		myLocation = mylocation;
		startReverseGeo(myLocation.getLatitude(), myLocation.getLongitude());
	}
}
