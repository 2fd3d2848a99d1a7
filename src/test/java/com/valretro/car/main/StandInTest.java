/*
 * Drives the app through its push, share, location and crash-report paths. The first test opens a
 * shop detail from the BID and BLEVEL extras, checks that sharing starts a chooser wrapping an
 * ACTION_SEND with BusinessUtils' share text, then opens the map for the shop address and taps
 * navigation. The second test checks that the default uncaught-exception handler is a
 * CrashHandler, resets its crashHandled flag, crashes a fresh thread, and finds that crash among
 * the reports the server field received.
 */
package com.valretro.car.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.testin.agent.a.CrashHandler;
import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.common.CommonMapActivity;
import com.valretro.car.util.BusinessUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Issue 8: what the app does through the stand-ins for push, share, location and crash reports. */
public class StandInTest extends AppTest {


	@Test
	public void shopSharesAndMapsFromLocation() throws Exception {
		// as the repair list opens a shop
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Yuyueweixin_info_activity.class)
				.putExtra("BID", 3L).putExtra("BLEVEL", "金V");
		// The BID and BLEVEL extras are all the shop screen is given; it loads the rest itself.
		Yuyueweixin_info_activity shop = Robolectric.buildActivity(Yuyueweixin_info_activity.class, open).setup().get();
		final TextView address = (TextView) shop.findViewById(R.id.yuyueweixiu_info_dingwei_textview);
		// The address comes from an asynchronous request, so the test waits for it before tapping
		// anything.
		waitFor(() -> address.getText().toString().contains("朝阳区东三环中路5号"));

		shop.findViewById(R.id.right_imageview).performClick();
		Intent chooser = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(BusinessUtils.getShareContent(), send.getStringExtra(Intent.EXTRA_TEXT));

		shop.findViewById(R.id.shop_cityinfo_relative).performClick();
		CommonMapActivity map = next(shop);
		assertEquals("朝阳区东三环中路5号", ((TextView) map.findViewById(R.id.position)).getText().toString());
		// the route starts at the location the location client reported
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		map.findViewById(R.id.naviBtn).performClick();
		settle();
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, map.findViewById(R.id.activity_common_map).getVisibility());
	}

	@Test
	public void uncaughtCrashReachesServer() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		// one CrashHandler serves every test in this JVM; a new process has reported nothing yet
		Field reported = CrashHandler.class.getDeclaredField("crashHandled");
		reported.setAccessible(true);
		// getDeclaredField reaches the field whatever its access, and setAccessible lets the test
		// write false into it.
		reported.set(handler, false);

		// nanoTime makes the marker unique, so a report from any other crash in this JVM cannot
		// match.
		final String marker = "crash-" + System.nanoTime();
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException(marker);
			}
		});
		crashing.start();
		// The join waits at most 15 seconds; if the handler is still busy, the test goes on and
		// fails at assertNotNull.
		crashing.join(15000);

		String report = null;
		// Every report is scanned, and the last one containing the marker is kept.
		for (String r : server.crashReports()) {
			if (r.contains(marker)) {
				report = r;
			}
		}
		assertNotNull("no report carries the crash", report);
		// A report is a JSON array whose first entry has type "exception" and a "data" field that
		// is itself JSON text; its "et" value holds the exception line.
		JSONObject entry = new JSONArray(report).getJSONObject(0);
		assertEquals("exception", entry.getString("type"));
		assertTrue(new JSONObject(entry.getString("data")).getString("et").contains("IllegalStateException: " + marker));
	}
}
