/*
 * Runs the traffic violation flows against the local server: querying a plate from the home page,
 * the form's input rules, replies with no violations or with bad data, and asking the agency to
 * handle a violation and then cancelling that request from the orders screen. search is the common
 * path: wait for the city rule to load, pick the plate prefix through its popup, fill and submit,
 * then wait until no progress dialog is showing. rows and item offset by the header views because
 * these lists carry pull-refresh headers and footers around their data. The tests read the query
 * history database to see what a search saved, and the rule test changes the static
 * TrfficviolationActivity.city_code and restores it in a finally block.
 */
package com.valretro.car.traffic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.myorder.MyOrder;
import com.valretro.car.act.trafficIllegal.TrafficIllegalMaintainList;
import com.valretro.car.act.trafficIllegal.TrafficMaintainDone;
import com.valretro.car.act.trafficIllegal.TrafficMaintainIng;
import com.valretro.car.act.trafficIllegal.TrafficMaintainListInfo;
import com.valretro.car.act.trafficviolation.TrafficQueryActivity;
import com.valretro.car.act.trafficviolation.TrfficviolationActivity;
import com.valretro.car.act.trafficviolation.TrfficviolationInfo;
import com.valretro.car.act.trafficviolation.TrfficviolationList;
import com.valretro.car.act.trafficviolation.TrfficviolationMaintainActivity;
import com.valretro.car.bean.TrafficHistoryBean;
import com.valretro.car.bean.TrafficMaintainItemBean;
import com.valretro.car.bean.TrfficviolationBean;
import com.valretro.car.sqlite.TrafficHistoricalRecordDB;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Traffic violations J26–J28 against the local server's violations of 京A12345 (Beijing rule: engine number, last 6). */
public class TrafficJobsTest extends AppTest {

	@Test
	public void queryListsViolationsAndKeepsHistory() throws Exception {
		login();
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.trafficviolation_relativelayout).performClick();
		TrafficQueryActivity query = next(home);
		// The history list starts empty.
		assertEquals(0, rows((ListView) query.findViewById(R.id.newTrafficQuery_Listview)));

		query.findViewById(R.id.newTrafficQuery_relative).performClick();
		// The plate is typed in lower case, and the header below expects "京A12345", so the query
		// upper-cases it.
		TrfficviolationList list = search(next(query), "京", "a12345", "123456");
		assertEquals("您目前查询的车辆为京A12345", text(list, R.id.trfficviolation_list_textview));
		ListView results = list.findViewById(R.id.trfficviolation_list_listview);
		HashSet<String> areas = new HashSet<String>();
		for (int i = 0; i < rows(results); i++) {
			areas.add(((TrfficviolationBean) item(results, i)).getArea());
		}
		// Compared as a set, because the order of the results is not asserted.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("建国门内大街", "学院路")), areas);
		// A row reused for a record with no points shows none, not the points of the row it held.
		int h = results.getHeaderViewsCount();
		// Row h, the first data row, is built fresh, and that view is then passed back for the
		// next row after its record's points are blanked. Text left over from the first bind would
		// show up in this check.
		View reused = results.getAdapter().getView(h, null, results);
		((TrfficviolationBean) item(results, 1)).setFen("");
		reused = results.getAdapter().getView(h + 1, reused, results);
		assertEquals("", ((TextView) reused.findViewById(R.id.trff_adapter_num)).getText().toString());
		TrafficHistoricalRecordDB db = new TrafficHistoricalRecordDB(list);
		List<TrafficHistoryBean> saved = db.getGroupList(db);
		// One search saves one history entry, with the plate upper-cased and the engine number as
		// typed.
		assertEquals(1, saved.size());
		assertEquals("京A12345", saved.get(0).getHpbm());
		assertEquals("123456", saved.get(0).getEngineno());

		TrfficviolationBean first = (TrfficviolationBean) item(results, 0);
		TrfficviolationInfo info = openRow(list, results, 0);
		assertEquals(first.getArea(), text(info, R.id.trff_info_loaction_textview));
		// The fine is shown with a "元" suffix.
		assertEquals(first.getMoney() + "元", text(info, R.id.trff_info_money_textview));
		assertEquals("京A12345", text(info, R.id.trff_info_carnum_textview));

		// Back on the history screen the saved query is listed; tapping it queries again.
		TrafficQueryActivity again = Robolectric.buildActivity(TrafficQueryActivity.class).setup().get();
		ListView history = again.findViewById(R.id.newTrafficQuery_Listview);
		assertEquals(1, rows(history));
		// The position is shifted past the header views so the first saved query is the one
		// tapped; no row view is needed for the click.
		history.performItemClick(null, history.getHeaderViewsCount(), 0);
		TrfficviolationList requery = next(again);
		final ListView reresults = requery.findViewById(R.id.trfficviolation_list_listview);
		waitFor(() -> rows(reresults) == 2);
		// Querying again from the history does not add a second entry.
		assertEquals(1, db.getGroupList(db).size());
	}

	@Test
	public void queryFormChecksPlateAndNumbersPerCityRule() throws Exception {
		login();
		TrfficviolationActivity form = Robolectric.buildActivity(TrfficviolationActivity.class).setup().get();
		// The default city_code "1" uses Beijing's rule: the last 6 digits of the engine number,
		// with the frame number row hidden.
		waitForRule(form, "需要发动机号后6位");
		assertEquals(View.GONE, form.findViewById(R.id.rl_trafficviolation_lx_linearlayout).getVisibility());

		// Each fill clicks search, giving one toast per attempt. The checks run as: empty plate
		// first, then the plate's form ("A1234" has five characters), then the engine number
		// ("A12345" passes the plate check).
		fill(form, "", "");
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		fill(form, "A1234", "");
		assertEquals("车牌号不正确", ShadowToast.getTextOfLatestToast());
		choosePrefix(form, "沪");
		assertEquals("沪", text(form, R.id.textview_city_typy));
		fill(form, "A12345", "");
		assertEquals("发动机号不能为空", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts started the results screen.
		assertNull(shadowOf(form).getNextStartedActivity());

		// Tianjin's rule asks for the frame number instead of the engine number.
		TrfficviolationActivity.city_code = "2";
		try {
			TrfficviolationActivity tianjin = Robolectric.buildActivity(TrfficviolationActivity.class).setup().get();
			// waitForRule also accepts a hidden engine row, so the wait can end for a rule that
			// asks for no engine number.
			waitForRule(tianjin, "需要发动机号后6位");
			fill(tianjin, "A12345", "");
			assertEquals("车架号不能为空", ShadowToast.getTextOfLatestToast());
		} finally {
			TrfficviolationActivity.city_code = "1";
		}
	}

	@Test
	public void queryRepliesWithoutViolationsOrWithBadData() throws Exception {
		login();
		// B54321 has no violations on the server, so the screen shows the no-data layout and an
		// alert.
		TrfficviolationList none = search(Robolectric.buildActivity(TrfficviolationActivity.class).setup().get(), "京", "B54321", "654321");
		assertEquals(View.VISIBLE, none.findViewById(R.id.nodatalayout).getVisibility());
		assertEquals("恭喜你没有违章", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The server rejects an engine number shorter than the city's 6 digits with code 501.
		TrfficviolationActivity form = Robolectric.buildActivity(TrfficviolationActivity.class).setup().get();
		waitForRule(form, "需要发动机号后6位");
		// The form lets a three-digit engine number through, so the list screen starts and reports
		// the server's error in a dialog.
		fill(form, "A12345", "123");
		TrfficviolationList bad = next(form);
		waitFor(() -> bodyOfLatestDialog() != null);
		assertEquals("车辆信息输入有误", bodyOfLatestDialog());
		// A rejected query shows no rows, but it is still saved to the history.
		assertEquals(0, rows((ListView) bad.findViewById(R.id.trfficviolation_list_listview)));
		TrafficHistoricalRecordDB db = new TrafficHistoricalRecordDB(bad);
		assertEquals(1, db.getGroupList(db).size());
	}

	@Test
	public void agencyRequestIsTrackedAndCancelled() throws Exception {
		login();
		TrfficviolationList list = search(Robolectric.buildActivity(TrfficviolationActivity.class).setup().get(), "京", "A12345", "123456");
		ListView results = list.findViewById(R.id.trfficviolation_list_listview);
		TrfficviolationInfo info = null;
		TrfficviolationBean violation = null;
		// Opens rows in turn and stops at the first detail that shows the agency button; violation
		// keeps that row's record.
		for (int i = 0; i < rows(results) && info == null; i++) {
			TrfficviolationInfo candidate = openRow(list, results, i);
			if (candidate.findViewById(R.id.trfficvolation_maintain_button).getVisibility() == View.VISIBLE) {
				info = candidate;
				violation = (TrfficviolationBean) item(results, i);
			}
		}
		assertEquals("可以代办", text(info, R.id.trff_info_maintain_textview));

		// J27: ask the agency; the confirmation leads to the home screen.
		info.findViewById(R.id.trfficvolation_maintain_button).performClick();
		final TrfficviolationMaintainActivity ask = next(info);
		// The agency price is the fine plus 100, so a fine of 200 shows "300".
		assertEquals(String.valueOf(Integer.parseInt(violation.getMoney()) + 100), text(ask, R.id.help_maintain_pricemaoney_1));
		ask.findViewById(R.id.maintain_up_button).performClick();
		waitFor(() -> bodyOfLatestDialog() != null);
		// The confirmation's left button leads to the home screen and finishes the request screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ask.isFinishing());

		// J28: the request is in progress, nothing is done yet, and it can be cancelled.
		MyOrder order = Robolectric.buildActivity(MyOrder.class).setup().get();
		order.findViewById(R.id.traffic_illegal_order).performClick();
		TrafficIllegalMaintainList tracking = next(order);
		// The tabs are found by fragment type, searching nested child managers, so the lookup does
		// not depend on the order of the pages.
		final ListView ing = tab(tracking, TrafficMaintainIng.class).getView().findViewById(R.id.pullRefresh_listview);
		final View doneEmpty = tab(tracking, TrafficMaintainDone.class).getView().findViewById(R.id.nodatalayout);
		waitFor(() -> rows(ing) == 1 && doneEmpty.getVisibility() == View.VISIBLE);
		TrafficMaintainItemBean request = (TrafficMaintainItemBean) item(ing, 0);
		// The violation's CHECKID string is parsed as a double and cast to long to compare it with
		// the request's numeric id.
		assertEquals((long) Double.parseDouble(violation.getCHECKID()), request.getCHECKID());
		assertEquals("京A12345", request.getHphm());

		// Pulling the list down refreshes it: its row goes while the reply is pending and comes back with it.
		pullDown(ing);
		// Just after the pull, both the adapter and the laid-out list hold no rows while the reply
		// is pending.
		assertEquals(0, rows(ing));
		assertEquals(0, shownRows(ing));
		// shownRows forces a layout, so this checks the rows on screen, not just the adapter
		// count.
		waitFor(() -> rows(ing) == 1 && shownRows(ing) == 1);

		// The wrapped adapter is indexed directly, so position 0 is the first request with no
		// header offset.
		View row = ((HeaderViewListAdapter) ing.getAdapter()).getWrappedAdapter().getView(0, null, ing);
		row.findViewById(R.id.traffic_maintain_linear).performClick();
		final TrafficMaintainListInfo detail = next(tracking);
		assertEquals(violation.getArea(), text(detail, R.id.trff_info_loaction_textview));
		Button cancel = detail.findViewById(R.id.trfficvolation_maintain_button);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		waitFor(() -> detail.isFinishing());
		JSONObject reply = new JSONObject(post(Mytools.getMyTrafficMaintainUrl, new JSONObject().put("UID", CarOwnersApplication.getUID())
				.put("page", 0).put("pagerows", 10).put("TYPE", 1)));
		// Once the request is cancelled, the in-progress query (TYPE 1, first page of ten) is
		// expected to answer with code 127.
		assertEquals(127, reply.getJSONObject("response").getInt("code"));
	}

	/** Waits for the city rule, fills the form and searches; returns the results screen once they arrived. */
	private static TrfficviolationList search(TrfficviolationActivity form, String prefix, String plate, String engine) throws Exception {
		waitForRule(form, "需要发动机号后6位");
		choosePrefix(form, prefix);
		fill(form, plate, engine);
		TrfficviolationList list = next(form);
		// Returns true at once if no dialog was ever shown; otherwise the wait holds while any
		// ProgressDialog among the shown dialogs is still showing.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
		return list;
	}

	private static void waitForRule(final TrfficviolationActivity form, final String engineHint) throws Exception {
		// String.valueOf turns a null hint into "null", which never matches, so the wait goes on
		// until the rule arrives.
		waitFor(() -> engineHint.equals(String.valueOf(((EditText) form.findViewById(R.id.edittext_engine_num)).getHint()))
				|| form.findViewById(R.id.rl_trafficviolation_fdj_linearlayout).getVisibility() == View.GONE);
	}

	private static void fill(TrfficviolationActivity form, String plate, String engine) {
		((EditText) form.findViewById(R.id.textview_license_plate)).setText(plate);
		((EditText) form.findViewById(R.id.edittext_engine_num)).setText(engine);
		// Empty strings clear any earlier text; every call makes exactly one search attempt.
		form.findViewById(R.id.trfficvolation_serach_button).performClick();
	}

	/** Picks the plate prefix through the abbreviation popup. */
	private static void choosePrefix(TrfficviolationActivity form, String prefix) {
		form.findViewById(R.id.linear_city_typy).performClick();
		// The popup is taken from the application's shadow as the latest one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		click((ViewGroup) popup.getContentView(), prefix);
		// Picking a prefix must close the popup.
		assertFalse(popup.isShowing());
	}

	/**
	 * Searches depth-first for a Button whose text equals the label, clicks the first match and
	 * returns that click's result. It returns false when no button in the tree matches.
	 */
	private static boolean click(ViewGroup group, String label) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
				return child.performClick();
			}
			// Only nested groups are searched, and a true from a nested search stops the scan.
			if (child instanceof ViewGroup && click((ViewGroup) child, label)) {
				return true;
			}
		}
		return false;
	}

	private static TrfficviolationInfo openRow(TrfficviolationList list, ListView results, int position) throws Exception {
		// The row view is built fresh by the adapter, and its relative layout is clicked directly
		// instead of going through performItemClick.
		results.getAdapter().getView(position, null, results).findViewById(R.id.trff_adapter_relativelayout).performClick();
		return next(list);
	}

	private static Fragment tab(TrafficIllegalMaintainList tracking, Class<? extends Fragment> type) {
		Fragment f = tab(tracking.getSupportFragmentManager().getFragments(), type);
		if (f != null) {
			return f;
		}
		// The error names the missing fragment type so a failing test says which tab was absent.
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/** The fragment of the type among these, or among the pages nested in one of them. */
	private static Fragment tab(List<Fragment> fragments, Class<? extends Fragment> type) {
		if (fragments != null) {
			for (Fragment f : fragments) {
				// Null entries in the fragment list are skipped.
				if (f == null) {
					continue;
				}
				if (type.isInstance(f)) {
					return f;
				}
				// Pages hosted inside a fragment live in its child manager, so each fragment's
				// children are searched before moving on.
				Fragment nested = tab(f.getChildFragmentManager().getFragments(), type);
				if (nested != null) {
					return nested;
				}
			}
		}
		return null;
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		// Down near the top at y = 5, a move to half height 50 ms later, then up near the bottom
		// at 100 ms: a downward pull across the whole list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, list.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, list.getHeight() - 5, 0));
	}

	/** Lays the list out as the next frame would and counts the request rows it then shows. */
	private static int shownRows(ListView list) {
		// Measuring at the current size and laying out at the same bounds makes the children
		// reflect the adapter now, without waiting for a real frame.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		int shown = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only children that contain traffic_maintain_linear are counted, so header and footer
			// views are left out.
			shown += list.getChildAt(i).findViewById(R.id.traffic_maintain_linear) == null ? 0 : 1;
		}
		return shown;
	}

	/** Rows of a list without its header and footer views. */
	private static int rows(ListView list) {
		// An adapter count of 3 with one header and one footer gives 1 data row.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Object item(ListView list, int row) {
		ListAdapter adapter = list.getAdapter();
		// row is a data index; adding the header count turns it into the adapter position.
		return adapter.getItem(row + list.getHeaderViewsCount());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Body of the app's one-button dialog, or null when the latest dialog is not one. */
	private static String bodyOfLatestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// body is null when there is no dialog, when the dialog is no longer showing, or when it
		// has no text_body view.
		TextView body = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.text_body);
		return body == null ? null : body.getText().toString();
	}
}
