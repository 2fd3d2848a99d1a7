// Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener: receives RoutePlanSearch answers.
package com.baidu.mapapi.search.route;

/**
 * Called on the main thread with the answer of a route search.
 */
public interface OnGetRoutePlanResultListener {
	public void onGetWalkingRouteResult(WalkingRouteResult result);

	public void onGetTransitRouteResult(TransitRouteResult result);

	public void onGetDrivingRouteResult(DrivingRouteResult result);
}
