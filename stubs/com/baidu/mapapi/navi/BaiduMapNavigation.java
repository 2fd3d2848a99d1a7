// Stand-in for the Baidu map SDK's BaiduMapNavigation: app navigation is unavailable; web navigation opens a directions page.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The Baidu Map app is not present, so app navigation always fails; web navigation opens the
 * driving directions page for the two points with ACTION_VIEW.
 */
public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
	}

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
		String url = "http://api.map.baidu.com/direction?origin=" + para.startPoint.latitude + "," + para.startPoint.longitude
				+ "&destination=" + para.endPoint.latitude + "," + para.endPoint.longitude + "&mode=driving&output=html";
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Installing the app is not possible here, so this does nothing. */
	public static void getLatestBaiduMapApp(Context context) {
	}
}
