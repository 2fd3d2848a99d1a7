// Stand-in for the Baidu location SDK's LocationClient: reports the location set in the system properties car.location.latitude/longitude.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no positioning device here: the fix is read from the system properties
 * car.location.latitude and car.location.longitude (default 39.915, 116.404). Each start()
 * delivers one fix to every registered listener on the main looper; stop() drops a fix not
 * yet delivered.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation();
			location.setLatitude(Double.parseDouble(System.getProperty("car.location.latitude", "39.915")));
			location.setLongitude(Double.parseDouble(System.getProperty("car.location.longitude", "116.404")));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	/** The context is not needed by this stand-in. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** The fix comes from the setting above, whatever the option asks. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(deliver);
	}

	public void stop() {
		handler.removeCallbacks(deliver);
	}
}
