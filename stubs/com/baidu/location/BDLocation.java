// Stand-in for the Baidu location SDK's BDLocation: one location fix (coordinates and accuracy radius).
package com.baidu.location;

/**
 * A location fix in degrees, with its accuracy radius in metres.
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
