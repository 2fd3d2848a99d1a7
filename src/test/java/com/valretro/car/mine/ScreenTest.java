package com.valretro.car.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the screen tests: the home screen, started screens, lists, texts, dialogs. */
public abstract class ScreenTest extends AppTest {

	/** The home screen, past the first-run guide. */
	protected static HomeActivity home() {
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
				.putString("guide_activity", "false").commit();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The activity the given one started last, with its controller for later lifecycle steps. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	protected static Intent started(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** The list's own adapter, without the pull-refresh header and footer. */
	protected static Adapter items(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the code's dialog shown last, or "" for another kind of dialog. */
	protected static String bodyOfLatestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || d.findViewById(R.id.text_body) == null ? ""
				: ((TextView) d.findViewById(R.id.text_body)).getText().toString();
	}

	/** The reply part of a request posted straight to the server. */
	protected static JSONObject ask(String url, JSONObject data) throws Exception {
		return new JSONObject(post(url, data)).getJSONObject("response");
	}
}
