package com.valretro.car.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.bean.UserBean;
import com.valretro.car.util.DBHandler;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: a fresh process state, the home screen and its two menus. */
public abstract class AccountCase extends AppTest {

	private ActivityController<HomeActivity> homeController;

	@After
	public void closeHome() {
		if (homeController != null) {
			homeController.pause().stop().destroy();
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The home screen past the guide, with PersonCenterFragment left and NewPerson right. */
	HomeActivity home() {
		app().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
		homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		return homeController.get();
	}

	/** Pauses and resumes the home screen, as when the user comes back to it. */
	void resumeHome() {
		homeController.pause().resume();
	}

	/** The page of the left (R.id.left_menu_frame) or right (R.id.right_menu_frame) menu. */
	static View menu(HomeActivity home, int frame) {
		Fragment f = home.getSupportFragmentManager().findFragmentById(frame);
		return f.getView();
	}

	/** Clicks the SettingAdapter row at the position of the page's menu list. */
	static void clickRow(View page, int position) {
		ListView list = (ListView) page.findViewById(R.id.listview_setting);
		list.getAdapter().getView(position, null, list).findViewById(R.id.rl_setting).performClick();
	}

	/** Class name of the screen the activity started last (and takes it off the list). */
	static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** A phone number no account has yet. */
	static String freshTel() {
		return "15" + String.valueOf(100000000L + (System.nanoTime() % 899999999L));
	}

	/** Logs the phone in through the login screen with the password; true when it got in. */
	static boolean logIn(String tel, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txt_id, tel);
		type(login, R.id.txt_pass, pwd);
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> toast() != null);
		return login.isFinishing();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast reads the text. */
	static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The latest message dialog (one with a text body, not a progress dialog), once it is showing. */
	static AlertDialog dialog() throws Exception {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.text_body) != null;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The user saved in SP UserPrferences, read back as after a restart. */
	static UserBean storedUser() {
		CarOwnersApplication.setCarUser(null);
		return CarOwnersApplication.getUSER(app());
	}

	/** The user row DBHandler holds for the phone. */
	static UserBean dbUser(String tel) {
		return DBHandler.getInstance(app()).getLoginUserInfo(tel);
	}

	/** Hands the finished screen's result back to the screen that started it for one. */
	static void returnResult(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
