// Stand-in for the Baidu map SDK's Projection: converts between LatLng and screen pixels of the MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * A linear mapping: the map centre is the middle of the view, and one pixel spans
 * 360 / (256 * 2^zoom) degrees in both directions.
 */
public class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, status.zoom));
	}

	public Point toScreenLocation(LatLng latLng) {
		double degrees = degreesPerPixel();
		return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) / degrees),
				(int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) / degrees));
	}

	public LatLng fromScreenLocation(Point point) {
		double degrees = degreesPerPixel();
		return new LatLng(status.target.latitude - (point.y - height / 2.0) * degrees,
				status.target.longitude + (point.x - width / 2.0) * degrees);
	}
}
