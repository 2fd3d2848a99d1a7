// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: the Baidu Map app cannot navigate.
package com.baidu.mapapi.navi;

/**
 * Thrown when no Baidu Map app able to navigate is installed.
 */
public class BaiduMapAppNotSupportNaviException extends Exception {
	private static final long serialVersionUID = 1L;

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
