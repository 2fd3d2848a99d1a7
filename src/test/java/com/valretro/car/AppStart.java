/*
 * Builds the start screen, lets pending work finish, then reads it two ways. A depth-first walk
 * prints each visible non-empty text, and the decor view is drawn into a bitmap saved as a PNG
 * file.
 */
package com.valretro.car;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretro.car.act.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the local server, launches the launcher Activity through
 * create/start/resume, prints the first screen's visible texts and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("local server: " + TestServer.start().baseUrl());
		android.app.Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// If the launcher finished during setup, the screen it started last is built instead, so
		// the output shows the screen actually left open.
		if (activity.isFinishing()) {
			activity = Robolectric.buildActivity(
					Class.forName(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()
							.getComponent().getClassName()).asSubclass(android.app.Activity.class)).setup().get();
		}
		// The sleep gives replies from other threads time to arrive; idling then runs whatever
		// they posted to the main looper.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName());
		print(root);
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/start.png");
	}

	private static void print(View view) {
		// A hidden view skips its whole subtree, since isShown also checks every ancestor.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
