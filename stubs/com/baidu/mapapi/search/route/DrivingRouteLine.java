// Stand-in for the Baidu map SDK's DrivingRouteLine: one driving route, here the straight line between its ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * A route from a start point to an end point.
 */
public class DrivingRouteLine {
	private final LatLng startLocation;
	private final LatLng endLocation;

	DrivingRouteLine(LatLng startLocation, LatLng endLocation) {
		this.startLocation = startLocation;
		this.endLocation = endLocation;
	}

	public LatLng getStartLocation() {
		return startLocation;
	}

	public LatLng getEndLocation() {
		return endLocation;
	}
}
