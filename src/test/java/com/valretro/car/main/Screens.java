package com.valretro.car.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the main-screen, transport and stand-in tests. */
public final class Screens {

	private Screens() {
	}

	/** The texts of the shown TextViews under view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Marks the guide as seen, as CarGuide does, so the launcher opens the main screen. */
	static void guideSeen() {
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
				.putString("guide_activity", "false").commit();
	}


	/** A server base URL on a port nothing listens on. */
	public static String closedServer() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return "http://127.0.0.1:" + port + "/bmylservice/resteasy";
	}
}
