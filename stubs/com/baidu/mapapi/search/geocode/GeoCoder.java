// Stand-in for the Baidu map SDK's GeoCoder: reverse geocoding gives the coordinates as text; addresses cannot be resolved offline.
package com.baidu.mapapi.search.geocode;

import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * There is no geocoding service here. reverseGeoCode answers with the address text
 * "latitude,longitude" (6 decimals); geocode answers RESULT_NOT_FOUND. Answers arrive on the
 * main looper.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Drops answers not yet delivered; the coder is not used again. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}

	public void geocode(GeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
			}
		});
	}

	public void reverseGeoCode(final ReverseGeoCodeOption option) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(String.format(Locale.US, "%.6f,%.6f",
						option.location.latitude, option.location.longitude)));
			}
		});
	}
}
