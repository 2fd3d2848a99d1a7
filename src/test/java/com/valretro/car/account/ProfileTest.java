/*
 * Covers changing the password, editing the nickname and sex, and logging out from the user-info
 * screen, under Robolectric against the inherited test server. Successful changes are checked
 * first on the server account map and then in the local copies: the tableUser preferences, the
 * database user, the stored user and the application's current user. Each refusal is read from its
 * toast or dialog and followed by a check that the server or the screen kept its earlier state.
 * The picker screens report back to UserInfoActivity through returnResult, which must follow the
 * save or choice click.
 */
package com.valretro.car.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.personcenter.ChangePassActivity;
import com.valretro.car.act.personcenter.UserInfoActivity;
import com.valretro.car.act.personcenter.VPersionChangeSex;
import com.valretro.car.act.personcenter.VPersionChangeText;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06 change password, J07 nickname and sex, J08 log out, and their input checks. */
public class ProfileTest extends AccountCase {

	/**
	 * Builds a fresh user-info screen through setup, so it reflects whatever login state exists at
	 * the moment it is called.
	 */
	private static UserInfoActivity userInfo() {
		return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
	}

	@Test
	public void changePasswordStoresTheNewToken() throws Exception {
		String tel = login();
		// The token from before the change is kept so the test can show that the server issued a
		// new one.
		String oldToken = prefs("tableUser").getString("keyLoginToken", null);
		UserInfoActivity info = userInfo();
		click(info, R.id.rl_change_pass);
		ChangePassActivity change = next(info);
		type(change, R.id.txt_old_pass, "123456");
		type(change, R.id.txt_new_pass, "654321");
		click(change, R.id.btn_ok);
		waitFor(() -> change.isFinishing());

		assertEquals("密码修改成功", toast());
		Map<String, Object> account = server.user(tel);
		assertEquals(MD5.GetMD5Code("654321"), account.get("PWD"));
		// Changing the password replaces the token, and the new value reaches both local stores.
		assertFalse(account.get("TOKEN").equals(oldToken));
		assertEquals(account.get("TOKEN"), prefs("tableUser").getString("keyLoginToken", null));
		assertEquals(account.get("TOKEN"), dbUser(tel).getTOKEN());
	}

	@Test
	public void changePasswordChecksLengthsAndShowsWrongOldPassword() throws Exception {
		String tel = login();
		ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		// The old password is checked first, and five characters are refused; then a 33-character
		// new password is refused even though the old one is valid.
		type(change, R.id.txt_old_pass, "12345");
		type(change, R.id.txt_new_pass, "654321");
		click(change, R.id.btn_ok);
		assertEquals("旧密码格式错误", toast());
		type(change, R.id.txt_old_pass, "123456");
		type(change, R.id.txt_new_pass, "123456789012345678901234567890123");
		click(change, R.id.btn_ok);
		assertEquals("新密码格式错误", toast());

		// 000000 has a valid length but is not the account's password, so the server refuses it
		// asynchronously and the stored hash stays that of 123456.
		type(change, R.id.txt_old_pass, "000000");
		type(change, R.id.txt_new_pass, "654321");
		click(change, R.id.btn_ok);
		waitForToast("原密码错误");
		assertFalse(change.isFinishing());
		assertEquals(MD5.GetMD5Code("123456"), server.user(tel).get("PWD"));
	}

	@Test
	public void editNicknameAndSexThenSave() throws Exception {
		String tel = login();
		UserInfoActivity info = userInfo();
		assertEquals(tel, text(info, R.id.txt_tel));
		assertEquals(server.user(tel).get("UNAME"), text(info, R.id.txt_name));
		// The test account shows sex 男 before any editing.
		assertEquals("男", text(info, R.id.txt_sex));

		click(info, R.id.rl_name);
		VPersionChangeText name = next(info);
		// Surrounding spaces are trimmed, so " 老司机 " comes back as 老司机.
		type(name, R.id.edit_for_change, " 老司机 ");
		click(name, R.id.btn_save);
		returnResult(info, name);
		assertEquals("老司机", text(info, R.id.txt_name));
		click(info, R.id.rl_sex);
		VPersionChangeSex sex = next(info);
		click(sex, R.id.rl_sex_female);
		returnResult(info, sex);
		assertEquals("女", text(info, R.id.txt_sex));

		// right_btn saves both edits in one request, and the local copies are checked only after
		// the screen finishes.
		click(info, R.id.right_btn);
		waitFor(() -> info.isFinishing());
		Map<String, Object> account = server.user(tel);
		assertEquals("老司机", account.get("UNAME"));
		assertEquals("女", account.get("SEX"));
		assertEquals("老司机", dbUser(tel).getUNAME());
		assertEquals("女", storedUser().getSEX());
		assertEquals("老司机", CarOwnersApplication.getCarUser().getUNAME());
	}

	@Test
	public void saveChecksSexAndNickname() throws Exception {
		// no stored user: nothing fills the sex
		UserInfoActivity empty = userInfo();
		// With nobody logged in, nothing fills the sex field, so saving stops at the sex check.
		click(empty, R.id.right_btn);
		assertEquals("请选择性别", toast());

		// an account without a nickname; a blank name in the picker gives no result
		String tel = newUser();
		// Both fields are blanked on the server before logging in, so the screen starts with no
		// nickname.
		post(Mytools.UploadSelfInfo, new JSONObject().put("TEL", tel).put("SEX", "").put("UNAME", ""));
		assertTrue(logIn(tel, "123456"));
		UserInfoActivity info = userInfo();
		click(info, R.id.rl_name);
		VPersionChangeText name = next(info);
		type(name, R.id.edit_for_change, "   ");
		click(name, R.id.btn_save);
		// A name made only of spaces counts as blank: the picker returns RESULT_CANCELED and the
		// screen keeps the empty nickname.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());
		click(info, R.id.right_btn);
		assertEquals("昵称不能为空", toast());
		assertFalse(info.isFinishing());
	}

	@Test
	public void logOutFromUserInfoShowsLoggedOutPages() throws Exception {
		String tel = login();
		HomeActivity home = home();
		View centre = menu(home, R.id.left_menu_frame);
		View mine = menu(home, R.id.right_menu_frame);
		assertEquals(tel, text(mine, R.id.phone_textview));
		centre.findViewById(R.id.rl_show_detail_or_login).performClick();
		UserInfoActivity info = next(home);
		click(info, R.id.btn_quit_login);
		AlertDialog ask = dialog();
		assertEquals("是否确定退出登录?", text(ask.getWindow().getDecorView(), R.id.text_body));
		// right_button dismisses the dialog and keeps the user logged in; the left_button click
		// further down is the one that logs out.
		ask.findViewById(R.id.right_button).performClick();
		assertFalse(ask.isShowing());
		assertTrue(BusinessUtils.isLogined(info));

		click(info, R.id.btn_quit_login);
		dialog().findViewById(R.id.left_button).performClick();
		assertTrue(info.isFinishing());
		assertFalse(BusinessUtils.isLogined(info));
		// Logging out clears both preference keys and sets the push alias to the 未登陆 text.
		assertNull(prefs("tableUser").getString("keyUserId", null));
		assertNull(prefs("tableUser").getString("keyLoginToken", null));
		assertEquals("未登陆", JPushInterface.getAlias());
		idle();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_not_login).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_already_login).getVisibility());
		// The right menu's texts are read only after resumeHome, while the centre menu updated
		// after idle() alone.
		resumeHome();
		assertEquals("欢迎使用e代办", text(mine, R.id.name_textview));
		assertEquals("请登录", text(mine, R.id.phone_textview));
		// Once logged out, the stored user reports UID -1.
		assertEquals(-1L, storedUser().getUID());
	}
}
