package com.valretro.car.maintain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.maintain.HelpMaintainWrite;
import com.valretro.car.act.newMaintain.NewMaintainFrist;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.bean.BusListBean;
import com.valretro.car.bean.PositionBean;
import com.valretro.car.bean.ShopBean;
import com.valretro.car.sqlite.PositionDB;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.Mytools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the maintenance, shop list, shop detail and search tests. */
final class Steps {

	/** A step done inside a screen. */
	interface Step<T> {
		void run(T screen) throws Exception;
	}

	private Steps() {
	}

	/** The maintenance screens' statics outlive a test in the same JVM; a fresh process has none of them. */
	static void freshMaintainState() {
		NewMaintainFrist.mShopBean = new ShopBean();
		NewMaintainFrist.UpShop = false;
		NewMaintainFrist.DDATE = NewMaintainFrist.DTIME = NewMaintainFrist.BDATE = NewMaintainFrist.BTIME = null;
		HelpMaintainWrite.DDATE = HelpMaintainWrite.DTIME = HelpMaintainWrite.BDATE = HelpMaintainWrite.BTIME = null;
		ShadowAlertDialog.reset();
	}

	/**
	 * Logs a new user in with one car on the account (京A12345, 奥迪 A4L): the car is added on the
	 * server, then the user logs in again through the login screen, which loads the car list.
	 */
	static String loginWithCar(long miles, String protime) throws Exception {
		String tel = AppTest.login();
		AppTest.post(Mytools.AddCarUrl, new JSONObject().put("UID", BusinessUtils.getUID()).put("LICENCE", "京A12345")
				.put("CARBRAND", "奥迪").put("CARBRANDCODE", 1).put("CARMODEL", "A4L").put("CARMODELCODE", 101)
				.put("ENGINENO", "123456").put("CLASSNO", "").put("PROTIME", protime).put("CARMILES", miles));
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txt_id)).setText(tel);
		((EditText) login.findViewById(R.id.txt_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		AppTest.waitFor(() -> login.isFinishing());
		return tel;
	}

	/** The main screen, with the guide already seen. */
	static HomeActivity home() {
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
				.putString("guide_activity", "false").commit();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The body of the latest one-button dialog, or null when none was shown (a progress dialog has none). */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		TextView body = d == null ? null : (TextView) d.findViewById(R.id.text_body);
		return body == null ? null : body.getText().toString();
	}

	/** Clicks the button and returns the dialog it showed. */
	static String dialogAfter(Activity screen, int button) {
		ShadowAlertDialog.reset();
		screen.findViewById(button).performClick();
		return dialog();
	}

	/** The shop names a MaintainAdapter list holds, in order. */
	static List<String> shopNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof BusListBean) {
				names.add(((BusListBean) item).getBNAME());
			}
		}
		return names;
	}

	/** Clicks the view target in row i of the list, as its adapter binds it. */
	static void tapRow(ListView list, int i, int target) {
		View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
		row.findViewById(target).performClick();
	}

	/** Clicks the shop's row in a MaintainAdapter list, which opens its detail. */
	static void tapShop(ListView list, String name) {
		tapRow(list, shopNames(list).indexOf(name), R.id.maintain_adapter_relative);
	}

	/** The latest popup window shown. */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks the entry with this text in the filter popup that is showing. */
	static void tapFilter(String name) {
		ListView list = (ListView) popup().getContentView().findViewById(R.id.popuwindown_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.name_textview)).getText().toString())) {
				row.findViewById(R.id.popuwindow_background).performClick();
				return;
			}
		}
		throw new AssertionError("no filter " + name);
	}

	/**
	 * Opens the screen the caller started for a result, does the step in it and hands its result
	 * back to the caller.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T forResult(Activity caller, Step<T> step) throws Exception {
		Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
		T screen = (T) AppTest.next(caller);
		step.run(screen);
		shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/** Picks slot row of the time screen the caller opened (row 2 is 9:00-9:30, back 16:00). */
	static void pickTime(Activity caller, final int row) throws Exception {
		forResult(caller, (Activity s) -> tapRow((ListView) s.findViewById(R.id.yyList), row, R.id.DataAdapter_relative));
	}

	/** Saves the place as a common address and picks it in the address screen the caller opened. */
	static void pickPlace(Activity caller, String place) throws Exception {
		PositionDB db = new PositionDB(caller);
		PositionBean bean = new PositionBean();
		bean.setPosition(place);
		db.insertBean(db, bean);
		forResult(caller, (Activity s) -> {
			ListView list = (ListView) s.findViewById(R.id.mListView);
			int last = list.getAdapter().getCount() - 1 - list.getFooterViewsCount();
			list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
		});
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The data of a server reply posted through the app's transport. */
	static Object data(String url, JSONObject request) throws Exception {
		JSONObject response = new JSONObject(AppTest.post(url, request)).getJSONObject("response");
		return response.opt("data");
	}

	/** The maintenance orders of the logged-in user on the server, newest first. */
	static JSONArray orders() throws Exception {
		Object rows = data(Mytools.getMyMaintainOrderList, new JSONObject().put("UID", BusinessUtils.getUID())
				.put("OSTATUS", -1).put("MTYPE", 0).put("page", 0).put("pagerows", 10));
		return rows instanceof JSONArray ? (JSONArray) rows : new JSONArray();
	}

	/** The details of one order on the server. */
	static JSONObject order(long oid) throws Exception {
		return (JSONObject) data(Mytools.getMyMaintainOrderInfo, new JSONObject().put("OID", oid));
	}
}
