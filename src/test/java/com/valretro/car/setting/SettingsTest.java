/*
 * Drives the settings, about, update-check, feedback and self-diagnosis guide screens through
 * Robolectric. It clicks views and asserts on texts, visibility, started intents, toasts and what
 * the test server recorded. Each test starts from an activity built by home() or
 * Robolectric.buildActivity, moves to each following screen with next(...), and uses waitFor for
 * results that arrive later, such as dialogs or list rows. The private helpers at the end find
 * views in dialogs, pages and list rows, and the row helpers add the list's header count so that
 * row 0 is the first data row.
 */
package com.valretro.car.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.guide.PersonGuideActivity;
import com.valretro.car.act.guide.guide2Activty;
import com.valretro.car.act.guide.guide3Activty;
import com.valretro.car.act.guide.guide4Activty;
import com.valretro.car.act.guide.guideActivty;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.personcenter.SettingActivity;
import com.valretro.car.act.setting.AboutUsActivity;
import com.valretro.car.act.setting.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J40 settings and about, J41 update check, J42 feedback, J50 self-diagnosis guide. */
public class SettingsTest extends AppTest {

	/** J40 and J41: the menu's settings row; quality marks, About shows the version, "检查更新" shows the server's new version. */
	@Test
	public void settingsAboutAndUpdate() throws Exception {
		// Choosing the high-quality row must show only the high check mark, with the auto and low
		// marks GONE, so the three marks behave as one choice.
		SettingActivity settings = openSettings(home());
		settings.findViewById(R.id.rl_high).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.imgbtn_high).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.imgbtn_auto).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.imgbtn_low).getVisibility());

		// "清除缓存" empties the image loader's disk cache
		DiskCache disk = ImageLoader.getInstance().getDiskCache();
		// Three bytes are enough to create a cache file under the key, and the File is kept so
		// that its deletion can be checked after the click.
		disk.save("http://img.test/shop.png", new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		File cached = disk.get("http://img.test/shop.png");
		assertTrue(cached.exists());
		// The assertion runs straight after the click with no wait, so clearing the cache must
		// finish inside the click handler.
		settings.findViewById(R.id.rl_clear_cache).performClick();
		assertFalse(cached.exists());

		settings.findViewById(R.id.rl_about_us).performClick();
		AboutUsActivity about = next(settings);
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.textView1)).getText().toString());

		// the seed's latest (13) is newer than this build (1): an optional update dialog
		settings.findViewById(R.id.rl_check_update).performClick();
		Dialog dialog = waitForDialog();
		assertEquals("检查更新", text(dialog, R.id.title));
		assertEquals("1.修复已知问题\n2.新增洗车预约", text(dialog, R.id.text_body));
		// The right button starts the download as an ACTION_VIEW intent. Its URL is the service
		// base URL with the /bmylservice/resteasy path replaced by the apk path.
		dialog.findViewById(R.id.right_button).performClick();
		Intent view = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.baseUrl().replace("/bmylservice/resteasy", "/download/car-1.3.0.apk"), view.getDataString());
		// For an optional update, the dialog closes but the settings screen stays open.
		assertFalse(dialog.isShowing());
		assertFalse(settings.isFinishing());

		// an installed build as new as the server's latest gets code 301
		PackageInfo installed = Shadows.shadowOf(settings.getPackageManager())
				.getInternalMutablePackageInfo(settings.getPackageName());
		// The shadow package info is raised to the server's latest code and name, so the second
		// check takes the up-to-date branch and its text echoes versionName.
		installed.versionCode = 13;
		installed.versionName = "1.3.0";
		settings.findViewById(R.id.rl_check_update).performClick();
		assertEquals("您当前为最新版本\n当前版本号：1.3.0", text(waitForDialog(), R.id.text_body));
	}

	/** J41 at start-up: opening the "find" tab runs the update check and shows the dialog. */
	@Test
	public void updateCheckOnFindTab() throws Exception {
		HomeActivity home = home();
		// The latest dialog is captured before the tab click, so the wait accepts only a dialog
		// created afterwards. The right_button check separates the update dialog from any dialog
		// that lacks that button.
		Dialog before = ShadowDialog.getLatestDialog();
		home.findViewById(R.id.tab_find).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.right_button) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.修复已知问题\n2.新增洗车预约", text(dialog, R.id.text_body));
		// The left button only dismisses the dialog; home is not finished.
		dialog.findViewById(R.id.left_button).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}

	/** J42: a guest's blank text is refused; the text and typed phone reach the server; a user sends the stored UID and phone. */
	@Test
	public void feedback() throws Exception {
		SettingActivity settings = openSettings(home());
		settings.findViewById(R.id.rl_opinion).performClick();
		FeedbackActivity guest = next(settings);
		assertEquals(View.VISIBLE, guest.findViewById(R.id.edt_phone).getVisibility());
		EditText text = (EditText) guest.findViewById(R.id.edt_feedback);
		// A text of only spaces counts as blank: the toast appears and the page stays open.
		text.setText("   ");
		guest.findViewById(R.id.up_button).performClick();
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(guest.isFinishing());
		text.setText("希望增加夜间洗车");
		// The counter follows the text length. The 8-character suggestion leaves 92, so the limit
		// is 100.
		assertEquals("必填内容(还可以输入92)", ((TextView) guest.findViewById(R.id.edt_bot)).getText().toString());
		((EditText) guest.findViewById(R.id.edt_phone)).setText("13900000001");
		guest.findViewById(R.id.up_button).performClick();
		// The submit is asynchronous, and the page finishing marks the server's reply. Only after
		// that are the toast and the stored row checked.
		waitFor(() -> guest.isFinishing());
		assertEquals("您的意见提交成功，我们会尽快给你反馈", ShadowToast.getTextOfLatestToast());
		Map<String, Object> sent = last(server.feedback());
		assertEquals("希望增加夜间洗车", sent.get("SUGGESTION"));
		assertEquals("13900000001", sent.get("TEL"));
		// A guest's feedback is stored with UID -1 as a Long.
		assertEquals(-1L, sent.get("UID"));

		// login() returns the logged-in user's phone. A feedback page built after it hides the
		// phone field and sends that phone and the user's UID.
		String tel = login();
		FeedbackActivity user = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals(View.GONE, user.findViewById(R.id.edt_phone).getVisibility());
		((EditText) user.findViewById(R.id.edt_feedback)).setText("预约很方便");
		user.findViewById(R.id.up_button).performClick();
		waitFor(() -> user.isFinishing());
		sent = last(server.feedback());
		assertEquals("预约很方便", sent.get("SUGGESTION"));
		assertEquals(tel, sent.get("TEL"));
		assertEquals(server.user(tel).get("UID"), sent.get("UID"));
	}

	/** J50: body part list → symptoms → questions → advice, the "no" answer, a body tap, and "home" closing the pages. */
	@Test
	public void selfDiagnosisGuide() throws Exception {
		PersonGuideActivity start = Robolectric.buildActivity(PersonGuideActivity.class).setup().get();
		start.findViewById(R.id.right_imageview).performClick();
		guideActivty parts = next(start);
		// Each guide list loads its rows asynchronously, so the test waits for the exact number of
		// data rows before reading them.
		ListView list = waitForRows(parts, 2);
		assertEquals("发动机", rowText(list, 0, R.id.name));
		click(list, 0);
		guide2Activty symptoms = next(parts);
		list = waitForRows(symptoms, 2);
		assertEquals("怠速抖动", rowText(list, 1, R.id.name));
		click(list, 0);
		guide3Activty questions = next(symptoms);
		list = waitForRows(questions, 2);
		assertEquals("启动时电瓶无力？", rowText(list, 0, R.id.content));
		click(list, 0);
		guide4Activty advice = next(questions);
		// A non-empty jjks marks the advice as loaded before the three fields are read.
		waitFor(() -> text(advice, R.id.jjks).length() > 0);
		assertEquals("冷车难启动", text(advice, R.id.zz));
		assertEquals("电瓶亏电，请搭电或更换电瓶。", text(advice, R.id.jjjy));
		assertEquals("救援", text(advice, R.id.jjks));

		// "no" on the questions gives the symptom's own advice
		questions.findViewById(R.id.note).performClick();
		guide4Activty no = next(questions);
		waitFor(() -> text(no, R.id.jjks).length() > 0);
		assertEquals("可能是电瓶或油路问题，建议到店检测。", text(no, R.id.jjjy));

		// a tap on the body picture opens that part's symptoms
		start.findViewById(R.id.front_body_2).performClick();
		guide2Activty brakes = next(start);
		assertEquals("刹车异响", rowText(waitForRows(brakes, 1), 0, R.id.name));

		// The home button on the last advice page finishes every guide page opened on the way. The
		// start page and the brakes page are not checked.
		no.findViewById(R.id.btn_to_home).performClick();
		assertTrue(no.isFinishing());
		assertTrue(questions.isFinishing());
		assertTrue(symptoms.isFinishing());
		assertTrue(parts.isFinishing());
	}

	/** The main screen, past the first-run guide. */
	private static HomeActivity home() {
		// Storing "false" under guide_activity in my_pref skips the first-run guide. commit()
		// writes synchronously, so HomeActivity sees the value during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
				.putString("guide_activity", "false").commit();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps the "设置" row of the side menu's list. */
	private static SettingActivity openSettings(HomeActivity home) throws Exception {
		ListView menu = (ListView) home.findViewById(R.id.listview_setting);
		// The menu's row at adapter position 5 is inflated directly and its rl_setting view is
		// clicked, with no scrolling of the ListView.
		menu.getAdapter().getView(5, null, menu).findViewById(R.id.rl_setting).performClick();
		return next(home);
	}

	/**
	 * The dialog current at the call is remembered, so the wait ends only on a later dialog that
	 * is showing. The dialog must therefore appear after this call, for example once the server
	 * answers, not inside the click itself.
	 */
	private static Dialog waitForDialog() throws Exception {
		final Dialog before = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static ListView waitForRows(android.app.Activity page, final int count) throws Exception {
		final ListView list = (ListView) page.findViewById(R.id.mListView);
		// Headers and footers are subtracted so that only data rows count. The match is exact, so
		// a list with more rows than count keeps the wait going.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return list;
	}

	private static String rowText(ListView list, int row, int id) {
		// With one header view, row 1 maps to adapter position 2.
		int position = list.getHeaderViewsCount() + row;
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		// The clicked view is newly inflated from the adapter, not the one on screen, and the
		// position is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static Map<String, Object> last(List<Map<String, Object>> rows) {
		// An empty list has no last row, and the call then becomes get(-1).
		return rows.get(rows.size() - 1);
	}
}
