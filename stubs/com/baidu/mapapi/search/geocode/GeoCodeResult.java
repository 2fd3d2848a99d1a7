// Stand-in for the Baidu map SDK's GeoCodeResult: answer to an address look-up.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answer of GeoCoder.geocode; only its error is set.
 */
public class GeoCodeResult extends SearchResult {
	GeoCodeResult(ERRORNO error) {
		this.error = error;
	}
}
