// Stand-in for the Baidu map SDK's OverlayOptions: the description of an overlay to add to a BaiduMap.
package com.baidu.mapapi.map;

/**
 * Builder state of an overlay; BaiduMap.addOverlay turns it into the Overlay.
 */
public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
