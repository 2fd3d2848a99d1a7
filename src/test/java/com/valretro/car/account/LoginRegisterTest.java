/*
 * Drives the login, registration and password-recovery screens under Robolectric against the test
 * server held in the inherited server field. Each input refusal is checked by its toast or dialog,
 * and each success by what it leaves behind. Those successes are checked in places that must
 * agree: the server's account map, the tableUser preferences, the local database user and the
 * JPush alias set to the account's UID. Accounts come from newUser, whose password the tests take
 * to be 123456, or from freshTel, a number the server does not yet know. Screens opened by a click
 * are picked up with next on the launching activity, so the click must come first.
 */
package com.valretro.car.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.personcenter.FindPassMainActivity;
import com.valretro.car.act.personcenter.FindPassNextActivity;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.personcenter.RegisterMainActivity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.MD5;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03 log in, J04 register, J05 recover the password, and their input checks. */
public class LoginRegisterTest extends AccountCase {

	@Test
	public void logInFromPersonCentreStoresTheUser() throws Exception {
		String tel = newUser();
		HomeActivity home = home();
		View centre = menu(home, R.id.left_menu_frame);
		// Before login the centre menu shows its not-logged-in panel, and the detail-or-login row
		// is what starts LoginActivity for next(home) to pick up.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_not_login).getVisibility());
		centre.findViewById(R.id.rl_show_detail_or_login).performClick();
		LoginActivity login = next(home);
		type(login, R.id.txt_id, tel);
		type(login, R.id.txt_pass, "123456");
		click(login, R.id.btn_login);
		// The login reply arrives asynchronously, so waiting for the screen to finish orders the
		// checks below after the success path has run.
		waitFor(() -> login.isFinishing());

		assertEquals("登录成功", toast());
		Map<String, Object> account = server.user(tel);
		SharedPreferences table = prefs("tableUser");
		assertEquals(tel, table.getString("keyUserId", null));
		assertEquals(account.get("TOKEN"), table.getString("keyLoginToken", null));
		assertEquals(account.get("TOKEN"), dbUser(tel).getTOKEN());
		// The push alias is the numeric UID turned into a string, not the phone number.
		assertEquals(String.valueOf(account.get("UID")), JPushInterface.getAlias());
		// Running the main looper lets the centre menu switch to its logged-in panel before it is
		// read.
		idle();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_already_login).getVisibility());
		// The shown number hides its middle four digits: for 13912345678, substring(0, 3) is 139
		// and substring(7) is 5678, giving 139****5678.
		assertEquals(tel.substring(0, 3) + "****" + tel.substring(7), text(centre, R.id.txt_id));
		assertEquals(account.get("UNAME"), text(centre, R.id.txt_name));
		// The server map holds the UID as some Number, so it is widened to long before comparing
		// it with the stored user.
		assertEquals(((Number) account.get("UID")).longValue(), storedUser().getUID());
	}

	@Test
	public void logInChecksPhoneAndPasswordAndShowsServerRefusal() throws Exception {
		String tel = newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Checks run in the order empty phone, phone format, empty password; each click toasts
		// only the first failing one, so the field filled last decides the next message.
		click(login, R.id.btn_login);
		assertEquals("手机号码不能为空", toast());
		type(login, R.id.txt_id, "1234567");
		click(login, R.id.btn_login);
		assertEquals("手机号码格式错误", toast());
		type(login, R.id.txt_id, tel);
		click(login, R.id.btn_login);
		assertEquals("密码不能为空", toast());

		type(login, R.id.txt_pass, "654321");
		click(login, R.id.btn_login);
		// 654321 passes every local check but is not the account's password, so the refusal comes
		// from the server reply and needs waitForToast rather than an immediate read.
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertFalse(BusinessUtils.isLogined(login));
	}

	@Test
	public void registerWithSmsCodeAndReferrerOpensHome() throws Exception {
		// The referrer must be an existing account; its number goes into the recommend field and
		// is echoed back in the success dialog.
		String referrer = newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.right_btn);
		RegisterMainActivity register = next(login);
		String tel = freshTel();
		type(register, R.id.txt_id, tel);
		Button getCode = (Button) register.findViewById(R.id.btn_get_ver_code);
		getCode.performClick();
		// server.lastCode is read only after the button turns disabled, which the test takes as
		// the sign that the code request was handled.
		waitFor(() -> !getCode.isEnabled());
		type(register, R.id.txt_ver_code, server.lastCode(tel));
		type(register, R.id.txt_pass, "abc123");
		type(register, R.id.txt_recommend_man, referrer);
		click(register, R.id.btn_register);

		AlertDialog done = dialog();
		assertEquals("恭喜您注册成功\n推荐人" + referrer + "已记录", text(done.getWindow().getDecorView(), R.id.text_body));
		Map<String, Object> account = server.user(tel);
		// The server keeps the MD5 of the password, not the password itself.
		assertEquals(MD5.GetMD5Code("abc123"), account.get("PWD"));
		assertEquals(tel, prefs("tableUser").getString("keyUserId", null));
		assertEquals(account.get("TOKEN"), prefs("tableUser").getString("keyLoginToken", null));
		assertEquals(account.get("TOKEN"), dbUser(tel).getTOKEN());
		assertEquals(String.valueOf(account.get("UID")), JPushInterface.getAlias());

		// Confirming the dialog starts HomeActivity and finishes the registration screen.
		done.findViewById(R.id.left_button).performClick();
		assertEquals(HomeActivity.class.getName(), started(register));
		assertTrue(register.isFinishing());
	}

	@Test
	public void registerChecksPhoneCodeAndPasswordAndShowsUserExists() throws Exception {
		// The register button and the get-code button check the phone format separately, each with
		// its own message: 格式不正确 for one and 格式错误 for the other.
		RegisterMainActivity register = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
		click(register, R.id.btn_register);
		assertEquals("手机号码不能为空", toast());
		type(register, R.id.txt_id, "1234567");
		click(register, R.id.btn_register);
		assertEquals("手机号码格式不正确", toast());
		click(register, R.id.btn_get_ver_code);
		assertEquals("手机号码格式错误", toast());

		// An already registered number is refused at the code request, before any code is sent.
		type(register, R.id.txt_id, newUser());
		click(register, R.id.btn_get_ver_code);
		waitForToast("用户已存在");

		String tel = freshTel();
		type(register, R.id.txt_id, tel);
		Button getCode = (Button) register.findViewById(R.id.btn_get_ver_code);
		getCode.performClick();
		waitFor(() -> !getCode.isEnabled());
		click(register, R.id.btn_register);
		assertEquals("验证码不能为空", toast());
		// Appending a digit gives a code that cannot match the one the server sent.
		type(register, R.id.txt_ver_code, server.lastCode(tel) + "1");
		click(register, R.id.btn_register);
		assertEquals("验证码错误，请重新输入", toast());
		type(register, R.id.txt_ver_code, server.lastCode(tel));
		click(register, R.id.btn_register);
		assertEquals("密码不能为空", toast());
		// Five characters are refused by format here, while the six-character 123456 later passes.
		type(register, R.id.txt_pass, "12345");
		click(register, R.id.btn_register);
		assertEquals("密码格式错误", toast());

		// the phone got registered elsewhere after the code was sent: the server answers 101
		post(Mytools.RegisterUser, new JSONObject().put("TEL", tel).put("PWD", MD5.GetMD5Code("123456")).put("CCODE", ""));
		// The form is now valid, so it reaches the server, which refuses it because the post above
		// already created the account; that refusal shows in a dialog, not a toast.
		type(register, R.id.txt_pass, "123456");
		click(register, R.id.btn_register);
		assertEquals("用户已存在", text(dialog().getWindow().getDecorView(), R.id.text_body));
		assertFalse(BusinessUtils.isLogined(register));
	}

	@Test
	public void recoverPasswordBySmsThenLogInWithTheNewOne() throws Exception {
		String tel = newUser();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.txt_forget_pass);
		FindPassMainActivity find = next(login);
		type(find, R.id.txt_id, tel);
		click(find, R.id.btn_get_ver_code);
		// Waiting for this toast orders the server.lastCode read after the code request.
		waitForToast("获取验证码...");
		type(find, R.id.txt_ver_code, server.lastCode(tel));
		click(find, R.id.btn_next);
		FindPassNextActivity reset = next(find);
		type(reset, R.id.txt_pass, "newpass1");
		type(reset, R.id.txt_pass_confirm, "newpass1");
		click(reset, R.id.btn_ok);
		waitFor(() -> reset.isFinishing());

		assertEquals("重设密码成功，请登录", toast());
		// A successful reset returns RESULT_OK and the first recovery screen finishes as well.
		assertTrue(find.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		assertEquals(MD5.GetMD5Code("newpass1"), server.user(tel).get("PWD"));
		// The old password no longer logs in while the new one does, proving the server replaced
		// the stored hash.
		assertFalse(logIn(tel, "123456"));
		assertTrue(logIn(tel, "newpass1"));
	}

	@Test
	public void recoverPasswordChecksPhoneCodeAndPasswords() throws Exception {
		FindPassMainActivity find = Robolectric.buildActivity(FindPassMainActivity.class).setup().get();
		click(find, R.id.btn_next);
		assertEquals("手机号码不能为空", toast());
		type(find, R.id.txt_id, freshTel());
		click(find, R.id.btn_get_ver_code);
		// freshTel gives an unregistered number, so the code request is refused and no code exists
		// for it.
		waitForToast("该手机号尚未注册");
		// an empty code is refused before it is compared with the expected code
		click(find, R.id.btn_next);
		assertEquals("验证码不能为空", toast());
		// The refused next starts no screen.
		assertEquals(null, shadowOf(find).getNextStartedActivity());

		// The reset screen is built directly with a tel extra, skipping the code step, so its own
		// checks can be driven alone.
		Intent intent = new Intent(app(), FindPassNextActivity.class).putExtra("tel", newUser());
		FindPassNextActivity reset = Robolectric.buildActivity(FindPassNextActivity.class, intent).setup().get();
		// With a five-character password the format check fires before the confirmation field is
		// compared.
		type(reset, R.id.txt_pass, "12345");
		click(reset, R.id.btn_ok);
		assertEquals("密码格式错误", toast());
		// Nine and seven characters both pass the format check, so the mismatch message is what
		// shows.
		type(reset, R.id.txt_pass, "123456789");
		type(reset, R.id.txt_pass_confirm, "1234567");
		click(reset, R.id.btn_ok);
		assertEquals("两次输入密码不一致", toast());
		assertFalse(reset.isFinishing());
	}
}
