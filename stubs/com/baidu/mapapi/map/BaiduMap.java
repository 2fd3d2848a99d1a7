// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, map status, info window and listeners of a MapView.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * The map state behind a MapView. Nothing is drawn except the info window view, which is
 * added to the MapView. Status changes report start, change and finish to the status listener
 * at once; taps on the MapView go to the marker or map click listener.
 */
public class BaiduMap {
	/** Type 1 is the normal map. */
	public static final int MAP_TYPE_SATELLITE = 2;

	/** Start view: Beijing, zoom 12. */
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private InfoWindow infoWindow;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private final MapView mapView;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapStatusChangeListener onMapStatusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChangeStart(mapStatus);
			onMapStatusChangeListener.onMapStatusChange(mapStatus);
			onMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	/** Same as setMapStatus: there is no animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return new Projection(mapStatus, mapView.getWidth(), mapView.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Adds the window's view to the MapView, its bottom centre above the window's position. */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		View view = window.view;
		view.measure(0, 0);
		Point point = getProjection().toScreenLocation(window.position);
		view.setTranslationX(point.x - view.getMeasuredWidth() / 2);
		view.setTranslationY(point.y - view.getMeasuredHeight() - window.yOffset);
		mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/** Nothing is drawn: the map type, traffic and my-location layer have no effect. */
	public void setMapType(int mapType) {
	}

	public void setTrafficEnabled(boolean trafficEnabled) {
	}

	public void setMyLocationEnabled(boolean myLocationEnabled) {
	}

	public void setMyLocationData(MyLocationData myLocationData) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration myLocationConfiguration) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	/**
	 * A tap at view pixel (x, y): the top marker whose icon is hit goes to the marker click
	 * listener, otherwise the tapped LatLng goes to the map click listener.
	 */
	void onTap(float x, float y) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker && ((Marker) overlay).contains(projection, x, y)
					&& (hit == null || ((Marker) overlay).zIndex >= hit.zIndex)) {
				hit = (Marker) overlay;
			}
		}
		if (hit != null) {
			if (onMarkerClickListener != null) {
				onMarkerClickListener.onMarkerClick(hit);
			}
		} else if (onMapClickListener != null) {
			onMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
		}
	}

	public interface OnMapClickListener {
		public void onMapClick(LatLng point);

		public boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		public boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		public void onMapStatusChangeStart(MapStatus status);

		public void onMapStatusChange(MapStatus status);

		public void onMapStatusChangeFinish(MapStatus status);
	}
}
