// Stand-in for the Baidu map SDK's Marker: an icon pinned at a LatLng, with an extra-info bundle.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map. Its icon is placed so that the anchor point of the icon (fractions of
 * its width and height) lies on the position.
 */
public class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;
	final int zIndex;
	private final float anchorX;
	private final float anchorY;
	private final boolean draggable;
	private Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, float anchorX, float anchorY, boolean draggable) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.draggable = draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** Whether the screen point (x, y) falls on the icon; a marker without a bitmap is never hit. */
	boolean contains(Projection projection, float x, float y) {
		if (icon == null || icon.bitmap == null) {
			return false;
		}
		Point point = projection.toScreenLocation(position);
		float left = point.x - anchorX * icon.bitmap.getWidth();
		float top = point.y - anchorY * icon.bitmap.getHeight();
		return x >= left && x <= left + icon.bitmap.getWidth() && y >= top && y <= top + icon.bitmap.getHeight();
	}
}
