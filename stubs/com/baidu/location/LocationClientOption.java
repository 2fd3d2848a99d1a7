// Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient keeps.
package com.baidu.location;

/**
 * Coordinate type, GPS use and interval between fixes (ms).
 */
public class LocationClientOption {
	String coorType;
	boolean openGps;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
