// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap (a marker or a text label).
package com.baidu.mapapi.map;

/**
 * An item on the map, as returned by BaiduMap.addOverlay.
 */
public class Overlay {
	Overlay() {
	}
}
