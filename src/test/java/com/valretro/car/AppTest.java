package com.valretro.car;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.MD5;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;

/** Base of the job tests: the local server, waiting for replies, and a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static LocalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** Each test starts as a fresh process: the app's statics outlive a test in the JVM, its preferences do not. */
	@Before
	public void freshProcess() {
		CarOwnersApplication.setCarUser(null);
		CarOwnersApplication.MyCarInfoList.clear();
		for (String key : new String[] { "currentUser", "sessionKeyLoginToken", "sessionKeyUserId", "user" }) {
			Session.remove(key);
		}
	}

	/** Runs the main looper until the condition holds (replies come from other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets pending replies arrive for a while, for checks that something did not happen. */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Posts one request through the app's own H transport and returns the reply text. */
	public static String post(String url, JSONObject data) {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		return HttpUtils.postByHttpClient(ctx, url, JSONUtil_new.toRequestBody(ctx, data, new RequestBody(ctx)));
	}

	/** Registers a new phone on the server (code from the server's SMS) with password "123456". */
	public static String newUser() throws Exception {
		String tel = "13" + String.valueOf(100000000L + (System.nanoTime() % 899999999L));
		post(Mytools.VerifyMyPhone, new JSONObject().put("TEL", tel));
		post(Mytools.RegisterUser, new JSONObject().put("TEL", tel).put("PWD", MD5.GetMD5Code("123456")).put("CCODE", ""));
		return tel;
	}

	/** Logs a new user in through the app's login screen and returns the phone number. */
	public static String login() throws Exception {
		String tel = newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txt_id)).setText(tel);
		((EditText) login.findViewById(R.id.txt_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		assertTrue(BusinessUtils.isLogined(login));
		return tel;
	}

	/** The activity the given one started last, built through create/start/resume. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		android.content.Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Follows a crop request into the screen the manifest resolves it to, presses 确定 there and
	 * hands that screen's result back to the activity that asked for it.
	 */
	public static void crop(Activity from, ShadowActivity.IntentForResult crop) throws Exception {
		ResolveInfo screen = from.getPackageManager().resolveActivity(crop.intent, PackageManager.MATCH_DEFAULT_ONLY);
		Activity cropper = Robolectric.buildActivity(Class.forName(screen.activityInfo.name).asSubclass(Activity.class), new android.content.Intent(crop.intent)).setup().get();
		cropper.findViewById(R.id.btn_crop_ok).performClick();
		assertTrue(cropper.isFinishing());
		Shadows.shadowOf(from).receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
	}
}
