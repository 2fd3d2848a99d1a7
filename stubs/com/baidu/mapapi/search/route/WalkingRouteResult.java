// Stand-in for the Baidu map SDK's WalkingRouteResult: answer of a walking search (never made here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Walking routes; RoutePlanSearch offers no walking search, so none is created.
 */
public class WalkingRouteResult extends SearchResult {
	WalkingRouteResult() {
	}
}
