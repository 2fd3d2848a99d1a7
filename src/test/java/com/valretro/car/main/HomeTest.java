/*
 * Robolectric tests of the launcher and main screen, all sharing the "guide_activity" entry of the
 * "my_pref" preferences: while that entry is unset, HomeActivity finishes and hands over to
 * CarGuide, and closing the guide stores "false" there and opens HomeActivity again. The remaining
 * tests set that entry first through home(), then check what the screen loads asynchronously
 * (weather, banners, unread badge, the find page and the location it stores) and how the tab
 * buttons open and close the two side menus.
 */
package com.valretro.car.main;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.carguide.CarGuide;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.views.Advertisement.AdViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import static com.valretro.car.main.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J01 first-run guide and J02 the main screen: its pages, menus and the login broadcasts. */
public class HomeTest extends AppTest {


	/**
	 * Screens.guideSeen must run before the activity is built, or the launcher finishes at once
	 * and hands over to the guide, as the first-run test shows.
	 */
	private HomeActivity home() {
		Screens.guideSeen();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void firstRunShowsGuideThenHome() throws Exception {
		HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The preference is still unset on a first run, so the launcher finishes itself straight
		// after setup.
		assertTrue(launcher.isFinishing());
		CarGuide guide = next(launcher);
		View close = guide.findViewById(R.id.btn_close_guide);
		// The close button stays hidden until the pager reaches the page checked below.
		assertEquals(View.GONE, close.getVisibility());

		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(2, false);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		// The guide stores the flag as the string "false", the same key and value
		// Screens.guideSeen writes.
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0);
		assertEquals("false", pref.getString("guide_activity", null));
		assertTrue(guide.isFinishing());
		HomeActivity home = next(guide);
		assertFalse(home.isFinishing());
		assertNotNull(home.findViewById(R.id.wearher_textview));

		// With the flag now stored, a second launch stays open and starts no other activity.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertFalse(again.isFinishing());
		assertNull(Shadows.shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void homeShowsFirstPageLoggedOut() throws Exception {
		HomeActivity home = home();
		final TextView weather = (TextView) home.findViewById(R.id.wearher_textview);
		// The weather arrives asynchronously, so the test waits for any text before comparing the
		// exact value.
		waitFor(() -> weather.getText().length() > 0);
		assertEquals("12℃~24℃\n晴", weather.getText().toString());
		assertTrue(((TextView) home.findViewById(R.id.wearher_car_textview)).getText().toString().startsWith("适宜洗车,尾号"));
		// The banner URLs are absolute and rooted at the server field's port, so the ad pager gets
		// them from that server's reply.
		String root = "http://127.0.0.1:" + server.port();
		assertEquals(Arrays.asList(root + "/img/banner1.png", root + "/img/banner2.png"),
				((AdViewPager) home.findViewById(R.id.advertisement_adview)).getImgIdArray());
		// Logged out: the unread badge is hidden, the login prompt is shown and the logged-in
		// panel is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.mail_textview).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.unlogin_relative).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.login_unAuthentication_relative).getVisibility());
	}

	@Test
	public void homeShowsUnreadCountLoggedIn() throws Exception {
		// Logging in before home() means the screen reads the logged-in state when it is created.
		login();
		HomeActivity home = home();
		final TextView badge = (TextView) home.findViewById(R.id.mail_textview);
		// The unread count also arrives asynchronously; the badge turns visible only once it is
		// set.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// the server greets a new user with two unread messages
		assertEquals("2", badge.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.unlogin_relative).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.login_unAuthentication_relative).getVisibility());
	}

	@Test
	public void findTabLoadsFirstPageAndStoresLocation() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tab_find).performClick();
		// The Title view may not exist until the find page is built, hence the null check inside
		// the wait.
		waitFor(() -> home.findViewById(R.id.Title) != null
				&& ((TextView) home.findViewById(R.id.Title)).getText().toString().startsWith("天气:"));
		assertTrue(((TextView) home.findViewById(R.id.Title)).getText().toString().startsWith("天气:晴12℃~24℃ \n洗车:适宜  限行:"));
		assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.home_top_img)).getChildCount());
		SharedPreferences loc = home.getSharedPreferences("carPrivate", 0);
		// The find page stores the coordinates as strings, and the "-1" default makes a missing
		// entry fail the check.
		assertEquals("116.404", loc.getString("X", "-1"));
		assertEquals("39.915", loc.getString("Y", "-1"));
	}

	@Test
	public void menusToggle() throws Exception {
		HomeActivity home = home();
		View left = home.findViewById(R.id.left_menu_frame);
		View right = home.findViewById(R.id.right_menu_frame);
		// isShown is true only when the view and all its ancestors are visible, so both menus
		// start hidden.
		assertFalse(left.isShown() || right.isShown());
		// tab_menu toggles the left menu: the first tap opens it and the second closes it again.
		home.findViewById(R.id.tab_menu).performClick();
		assertTrue(left.isShown());
		home.findViewById(R.id.tab_menu).performClick();
		assertFalse(left.isShown());
		// tab_me opens the right menu while the left one stays closed.
		home.findViewById(R.id.tab_me).performClick();
		assertTrue(right.isShown() && !left.isShown());
		// texts collects only shown, non-empty TextViews, so the login prompt must actually be
		// visible in the right menu.
		assertTrue(texts(right).contains("请登录"));
		// Returning to tab_home closes the right menu.
		home.findViewById(R.id.tab_home).performClick();
		assertFalse(right.isShown());
	}
}
