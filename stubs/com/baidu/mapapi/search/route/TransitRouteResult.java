// Stand-in for the Baidu map SDK's TransitRouteResult: answer of a transit search (never made here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Transit routes; RoutePlanSearch offers no transit search, so none is created.
 */
public class TransitRouteResult extends SearchResult {
	TransitRouteResult() {
	}
}
