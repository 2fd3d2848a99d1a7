/*
 * Each test points one static URL in Mytools at a port that refuses connections, drives the screen
 * that uses it, and checks what that screen shows on failure. The URL is saved first and restored
 * in finally, because the field is static and every later test in the JVM would otherwise keep the
 * dead address. Login shows a network toast and stays open, feedback keeps its text, and the find
 * page stays empty with no badge.
 */
package com.valretro.car.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.personcenter.SettingActivity;
import com.valretro.car.act.setting.FeedbackActivity;
import com.valretro.car.util.Mytools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Issue 4: the three transports (H = HttpUtils in a service, Volley, Ion) on their error paths. "Server down" points the one URL the screen uses at a closed port for that test.
 */
public class TransportTest extends AppTest {


	/**
	 * The screen is returned right after the tap, before any reply, so the caller waits on the
	 * toast.
	 */
	private LoginActivity typeLogin(String tel, String pass) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txt_id)).setText(tel);
		((EditText) login.findViewById(R.id.txt_pass)).setText(pass);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void httpUtilsShowsDownServer() throws Exception {
		String tel = newUser();
		String url = Mytools.LoginVerify;
		// closedServer binds port 0 to get a free port and closes the socket again, so connecting
		// to it is refused.
		Mytools.LoginVerify = Screens.closedServer() + "/LoginVerify";
		try {
			LoginActivity down = typeLogin(tel, "123456");
			// The exact toast text identifies the login failure path.
			waitFor(() -> "网络异常，请检查网络，登录失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(down.isFinishing());
		} finally {
			// Restoring in finally puts the real URL back even when a wait or an assertion fails.
			Mytools.LoginVerify = url;
		}
	}

	private FeedbackActivity feedback(String text) throws Exception {
		// Feedback is reached as a user would, through the settings row rl_opinion.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_opinion).performClick();
		FeedbackActivity feedback = next(setting);
		((EditText) feedback.findViewById(R.id.edt_phone)).setText("13900000000");
		((EditText) feedback.findViewById(R.id.edt_feedback)).setText(text);
		feedback.findViewById(R.id.up_button).performClick();
		return feedback;
	}

	@Test
	public void volleyErrorKeepsFeedback() throws Exception {
		String url = Mytools.FeedBackUrl;
		Mytools.FeedBackUrl = Screens.closedServer() + "/FeedBackUrl";
		try {
			FeedbackActivity feedback = feedback("洗车排队太久");
			// Volley's error callback shows this toast; the activity must not finish on it.
			waitFor(() -> "网络异常，请检查网络服务器异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(feedback.isFinishing());
			// The typed text survives the failure, so the user can send it again.
			assertEquals("洗车排队太久", ((EditText) feedback.findViewById(R.id.edt_feedback)).getText().toString());
		} finally {
			Mytools.FeedBackUrl = url;
		}
	}

	@Test
	public void ionFailureLeavesFindPageEmpty() throws Exception {
		String url = Mytools.getfirstpage;
		Mytools.getfirstpage = Screens.closedServer() + "/getfirstpage";
		try {
			// Without the guide flag, HomeActivity would finish and the find tab would not be
			// there.
			Screens.guideSeen();
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			home.findViewById(R.id.tab_find).performClick();
			// Nothing appears on failure, so there is no condition to wait for: settle, a
			// one-second sleep and settle again give the failed request time to call back before
			// the checks.
			settle();
			Thread.sleep(1000);
			settle();
			// The title lacks the weather prefix and the image strip has no children, so no
			// first-page data was applied.
			assertFalse(((TextView) home.findViewById(R.id.Title)).getText().toString().startsWith("天气:"));
			assertEquals(0, ((android.view.ViewGroup) home.findViewById(R.id.home_top_img)).getChildCount());
			assertEquals(View.GONE, home.findViewById(R.id.mail_textview).getVisibility());
		} finally {
			Mytools.getfirstpage = url;
		}
	}
}
