// Stand-in for the Baidu map SDK's MapView: a FrameLayout holding a BaiduMap, passing taps to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The map view. It draws no tiles; it shows the info window view and turns a tap (touch up)
 * into a marker or map click of its BaiduMap.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BitmapDescriptorFactory.resources = context.getApplicationContext().getResources();
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			map.onTap(event.getX(), event.getY());
		}
		return true;
	}

	/** Nothing to resume: the stand-in has no rendering thread. */
	public void onResume() {
	}

	/** Nothing to pause. */
	public void onPause() {
	}

	/** Nothing to release. */
	public void onDestroy() {
	}
}
