// Stand-in for the Baidu map SDK demos' DrivingRouteOverlay: marks the ends of a driving route on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Shows a DrivingRouteLine: a marker at each end, and the map centred between them.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public void addToMap() {
		baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStartLocation()).zIndex(10));
		baiduMap.addOverlay(new MarkerOptions().position(routeLine.getEndLocation()).zIndex(10));
	}

	/** Centres the map on the middle of the route. */
	public void zoomToSpan() {
		LatLng start = routeLine.getStartLocation();
		LatLng end = routeLine.getEndLocation();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2)));
	}

	/** Route markers do not handle clicks. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
