// Stand-in for the Baidu map SDK's RoutePlanSearch: a driving search answers with the straight line from start to end.
package com.baidu.mapapi.search.route;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

/**
 * There is no routing service here: the driving route is the straight line between the two
 * plan nodes, delivered on the main looper.
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Drops answers not yet delivered; the search is not used again. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	public void drivingSearch(final DrivingRoutePlanOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(new DrivingRouteResult(
						Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location))));
			}
		});
	}
}
