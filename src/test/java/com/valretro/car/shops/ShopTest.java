package com.valretro.car.shops;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Helpers of the shop tests (J18–J22, J43, J46): the find page tiles, list rows, dialogs, popups. */
public abstract class ShopTest extends AppTest {

	/** Opens the home page's "find" tab and taps the tile; returns the screen it starts. */
	protected static <T extends Activity> T openTile(int tile) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
				.putString("guide_activity", "false").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_find).performClick();
		ShadowLooper.idleMainLooper();
		home.findViewById(tile).performClick();
		return next(home);
	}

	/** The list's own adapter, without the pull-refresh header and footer. */
	protected static Adapter items(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts of view id in every row. */
	protected static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items(list).getCount(); i++) {
			out.add(((TextView) items(list).getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The row view whose text in view id is the given one. */
	protected static View row(ListView list, int id, String text) {
		int i = texts(list, id).indexOf(text);
		return items(list).getView(i, null, list);
	}

	/** The shop names of a shop list (yuyueweixiu_main_adapter_view rows). */
	protected static List<String> names(ListView list) {
		return texts(list, R.id.yuyueweixiu_adapter_title_textview);
	}

	/** Taps the row of the shop name in a shop list. */
	protected static void tapShop(ListView list, String name) {
		row(list, R.id.yuyueweixiu_adapter_title_textview, name).findViewById(R.id.yuyueweixiu_adapter_relative).performClick();
	}

	/** The dialog shown last, checked to ask the given question. */
	protected static Dialog dialog(String body) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(body, ((TextView) d.findViewById(R.id.text_body)).getText().toString());
		return d;
	}

	/** Taps the button of the dialog shown last with the given question. */
	protected static void answer(String body, int button) {
		dialog(body).findViewById(button).performClick();
	}

	/** The content of the popup window shown last. */
	protected static View popup() {
		PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	/** The intent the activity started last. */
	protected static Intent started(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** Drags a finger dy pixels down (up when negative) over the view. */
	protected static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int y0 = dy > 0 ? 5 : v.getHeight() - 5;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y0 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y0 + dy, 0));
	}

	/** The shop's detail as the server holds it now. */
	protected static JSONObject shop(long bid, int btype) throws Exception {
		String reply = post(Mytools.getbusinfo, new JSONObject().put("UID", -1).put("BID", bid).put("BTYPE", btype));
		return new JSONObject(reply).getJSONObject("response").getJSONObject("data");
	}

	/** The reply part of a request posted straight to the server. */
	protected static JSONObject ask(String url, JSONObject data) throws Exception {
		return new JSONObject(post(url, data)).getJSONObject("response");
	}
}
