package com.valretro.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.findevents.EventCommentActivity;
import com.valretro.car.act.findevents.EventCommentInfoActivity;
import com.valretro.car.act.findevents.EventRegistraion;
import com.valretro.car.act.findevents.EventWaterFall;
import com.valretro.car.act.findevents.FindEventInfo_activity;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.bean.FindEventBean;
import com.valretro.car.mine.ScreenTest;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J36–J39: events by tag, an event's detail, signing up, comments. */
public class EventsTest extends ScreenTest {

	private static final String TRIP = "周末怀柔自驾游";
	private static final String TALK = "车友保养知识讲座";

	/** J36: the "活动" tab shows the server's tags and all events; a tag shows its events; an event opens its detail. */
	@Test
	public void eventsByTag() throws Exception {
		final HomeActivity home = tab(R.id.tab_time);
		final LinearLayout tags = (LinearLayout) home.findViewById(R.id.waterfall_tag_linearlayout);
		waitFor(() -> tags.getChildCount() == 2 && titles(home).size() == 2);
		assertEquals(Arrays.asList("自驾游", "车友会"), Arrays.asList(text(tags.getChildAt(0), R.id.findevent_tag_textview),
				text(tags.getChildAt(1), R.id.findevent_tag_textview)));
		assertEquals(Arrays.asList(TRIP, TALK), titles(home));

		tags.getChildAt(1).performClick();
		waitFor(() -> titles(home).equals(Arrays.asList(TALK)));
		item(home, TALK).performClick();
		FindEventBean event = (FindEventBean) started(home).getSerializableExtra("FindEventBean");
		assertEquals("2", event.getACTID());
		assertEquals(TALK, event.getACTTITLE());
	}

	/** J36: the event pages show one page per server tag, each with that tag's events. */
	@Test
	public void eventPagesByTag() throws Exception {
		final HomeActivity home = tab(R.id.tab_event);
		final LinearLayout tags = (LinearLayout) home.findViewById(R.id.waterfall_tag_linearlayout);
		waitFor(() -> tags.getChildCount() == 2 && pages(home).size() == 2);
		assertEquals("车友会", text(tags.getChildAt(1), R.id.findevent_tag_textview));
		waitFor(() -> titles(pages(home).get(0).getView()).equals(Arrays.asList(TRIP)));

		tags.getChildAt(1).performClick();
		waitFor(() -> titles(pages(home).get(1).getView()).equals(Arrays.asList(TALK)));
		item(pages(home).get(1).getView(), TALK).performClick();
		assertEquals("2", ((FindEventBean) started(home).getSerializableExtra("FindEventBean")).getACTID());
	}

	/** J36: the flip pages are the page's empty items, then the server's events; an upward swipe turns to the next. */
	@Test
	public void flipEvents() throws Exception {
		final HomeActivity home = tab(R.id.tab_flip);
		final ViewGroup flip = (ViewGroup) home.findViewById(R.id.flip_view);
		waitFor(() -> flip.getChildCount() == 1 && "暂无数据".equals(text(flip.getChildAt(0), R.id.waterfall_textview_title)));
		settle();
		// the page's three empty items come first, then the server's events in order
		for (int i = 0; i < 3; i++) {
			swipeUp(flip);
		}
		assertEquals(TRIP, text(flip.getChildAt(0), R.id.waterfall_textview_title));
		for (int i = 0; i < 2; i++) {
			swipeUp(flip);
			assertEquals(TALK, text(flip.getChildAt(0), R.id.waterfall_textview_title));
		}
	}

	/** J37: the detail shows the server's text and pictures; share sends the share.jsp link, phone dials, the count opens comments. */
	@Test
	public void eventDetail() throws Exception {
		login();
		final FindEventInfo_activity info = openEvent(TRIP).get();
		waitFor(() -> text(info, R.id.zhaohuodong_info_textview).equals("集合地点：朝阳公园南门，早8点出发。"));
		assertEquals(String.valueOf(commentCount(1)), text(info, R.id.textview_p_m));
		LinearLayout pictures = (LinearLayout) info.findViewById(R.id.add_item_layout);
		assertEquals(1, pictures.getChildCount());
		assertEquals("往期合影", text(pictures.getChildAt(0), R.id.shopinfoadapter_textview));

		info.findViewById(R.id.right_imageview).performClick();
		Intent chooser = started(info);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"http://www.share.example/driverclub/web/share.jsp?id=1&u=" + CarOwnersApplication.getUID()));

		info.findViewById(R.id.zhaohuodong_info_right_relative).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.Phone_sure).performClick();
		Intent dial = started(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65009999", dial.getDataString());

		info.findViewById(R.id.event_info_p_relativelayout).performClick();
		Intent comments = started(info);
		assertEquals(EventCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1", comments.getStringExtra("ACTID"));
	}

	/** J38: sign-up opens the form filled from the server; the sign-up is stored, so a second one is refused. */
	@Test
	public void signUp() throws Exception {
		String tel = login();
		FindEventInfo_activity info = openEvent(TALK).get();
		EventRegistraion form = signUpForm(info);
		assertEquals(tel, text(form, R.id.maintain_phonenum_edittext));
		assertEquals("车主" + tel.substring(7), text(form, R.id.maintain_name_edit));
		((EditText) form.findViewById(R.id.textview_license_plate)).setText("B12345");
		form.findViewById(R.id.up_button).performClick();
		waitFor(() -> bodyOfLatestDialog().startsWith("恭喜您成功预约活动！"));
		ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
		assertTrue(form.isFinishing());

		info.findViewById(R.id.zhaohuodong_info_lift_relative).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "您已报名该活动".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(null, started(info));
	}

	/** J38: a non-empty phone or plate in the wrong format is refused with the code's message, and nothing is stored. */
	@Test
	public void signUpChecksInput() throws Exception {
		login();
		FindEventInfo_activity info = openEvent(TALK).get();
		EventRegistraion form = signUpForm(info);
		((EditText) form.findViewById(R.id.maintain_phonenum_edittext)).setText("12345");
		form.findViewById(R.id.up_button).performClick();
		assertEquals("手机号码格式不正确", bodyOfLatestDialog());
		((EditText) form.findViewById(R.id.maintain_phonenum_edittext)).setText("13912345678");
		((EditText) form.findViewById(R.id.textview_license_plate)).setText("B12");
		form.findViewById(R.id.up_button).performClick();
		assertEquals("车牌号码格式不正确", bodyOfLatestDialog());
		settle();
		assertFalse(form.isFinishing());
		// nothing was stored: signing up again still opens the form
		signUpForm(info);
	}

	/** J39: a blank comment is refused; a comment is stored and read back in the list, and the detail's count grows. */
	@Test
	public void comments() throws Exception {
		String tel = login();
		ActivityController<FindEventInfo_activity> detail = openEvent(TALK);
		final FindEventInfo_activity info = detail.get();
		final String before = String.valueOf(commentCount(2));
		waitFor(() -> text(info, R.id.textview_p_m).equals(before));
		info.findViewById(R.id.event_info_p_relativelayout).performClick();
		ActivityController<EventCommentActivity> list = open(info);
		list.get().findViewById(R.id.event_comment_movetowirte_relayout).performClick();
		final EventCommentInfoActivity write = next(list.get());
		EditText edit = (EditText) write.findViewById(R.id.comment_info_edittext);
		for (String blank : new String[] {"", "   "}) {
			edit.setText(blank);
			write.findViewById(R.id.right_btn).performClick();
			assertEquals("评论不能为空", bodyOfLatestDialog());
			ShadowDialog.getLatestDialog().dismiss();
		}
		edit.setText("讲得很实用");
		write.findViewById(R.id.right_btn).performClick();
		waitFor(() -> write.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		list.pause().resume();
		final ListView rows = (ListView) list.get().findViewById(R.id.event_comment_listview);
		waitFor(() -> items(rows).getCount() > 0
				&& "讲得很实用".equals(text(items(rows).getView(0, null, rows), R.id.pingjia_main_adapter_yonghu_content_textview)));
		assertTrue(text(items(rows).getView(0, null, rows), R.id.pingjia_main_adapter_yonghu_title_textview)
				.startsWith("车主" + tel.substring(7)));
		detail.pause().resume();
		final String after = String.valueOf(Integer.parseInt(before) + 1);
		waitFor(() -> text(info, R.id.textview_p_m).equals(after));
	}

	/** J39: reaching the end of a full page of comments adds the next page below the ones shown. */
	@Test
	public void commentsLoadNextPage() throws Exception {
		login();
		for (int i = commentCount(1); i < 12; i++) {
			ask(Mytools.upComment, new JSONObject().put("ACTID", 1).put("UID", CarOwnersApplication.getUID())
					.put("UNAME", "车友").put("CONTENT", "评论" + i));
		}
		final int all = commentCount(1);
		EventCommentActivity list = Robolectric.buildActivity(EventCommentActivity.class,
				new Intent().putExtra("ACTID", "1")).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.event_comment_listview);
		waitFor(() -> items(rows).getCount() == 10);
		waitFor(() -> {
			swipeUp(rows);
			return items(rows).getCount() == all;
		});
	}

	/** J39: writing a comment asks a logged-out user to log in first. */
	@Test
	public void commentNeedsLogin() throws Exception {
		FindEventInfo_activity info = openEvent(TALK).get();
		info.findViewById(R.id.event_info_p_relativelayout).performClick();
		EventCommentActivity list = next(info);
		list.findViewById(R.id.event_comment_movetowirte_relayout).performClick();
		assertEquals(LoginActivity.class.getName(), started(list).getComponent().getClassName());
	}

	// ---- helpers ----

	/** The home screen with the bottom tab tapped. */
	private static HomeActivity tab(int id) {
		HomeActivity home = home();
		home.findViewById(id).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Opens the event from the "活动" tab's waterfall, as the user taps it there. */
	private static ActivityController<FindEventInfo_activity> openEvent(final String title) throws Exception {
		final HomeActivity home = tab(R.id.tab_time);
		waitFor(() -> titles(home).contains(title));
		item(home, title).performClick();
		return open(home);
	}

	/** Taps the detail's sign-up button and returns the form it opens once the server replied. */
	private static EventRegistraion signUpForm(final FindEventInfo_activity info) throws Exception {
		info.findViewById(R.id.zhaohuodong_info_lift_relative).performClick();
		waitFor(() -> Shadows.shadowOf(info).peekNextStartedActivity() != null);
		return next(info);
	}

	/** Drags a finger from the bottom to the top of the view. */
	private static void swipeUp(View v) {
		long t = SystemClock.uptimeMillis();
		int bottom = Math.max(v.getHeight(), 400) - 5;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, bottom, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, bottom / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 5, 0));
	}

	/** The event pages of the event tab, in tag order, also when nested in the tab's fragment. */
	private static List<EventWaterFall> pages(HomeActivity home) {
		List<EventWaterFall> out = new ArrayList<EventWaterFall>();
		pages(home.getSupportFragmentManager().getFragments(), out);
		return out;
	}

	private static void pages(List<Fragment> fragments, List<EventWaterFall> out) {
		if (fragments == null) {
			return;
		}
		for (Fragment f : fragments) {
			if (f instanceof EventWaterFall) {
				out.add((EventWaterFall) f);
			} else if (f != null) {
				pages(f.getChildFragmentManager().getFragments(), out);
			}
		}
	}

	/** The event titles of the two waterfall columns under root, alternating left and right; lets posted items arrive. */
	private static List<String> titles(View root) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		List<String> out = new ArrayList<String>();
		if (root == null) {
			return out;
		}
		ViewGroup left = (ViewGroup) root.findViewById(R.id.waterfall_container_left);
		ViewGroup right = (ViewGroup) root.findViewById(R.id.waterfall_container_right);
		for (int i = 0; i < left.getChildCount() + right.getChildCount(); i++) {
			out.add(text((i % 2 == 0 ? left : right).getChildAt(i / 2), R.id.waterfall_textview_title));
		}
		return out;
	}

	private static List<String> titles(Activity a) {
		return titles(a.getWindow().getDecorView());
	}

	/** The waterfall item with the title. */
	private static View item(View root, String title) {
		int i = titles(root).indexOf(title);
		return ((ViewGroup) root.findViewById(i % 2 == 0 ? R.id.waterfall_container_left : R.id.waterfall_container_right))
				.getChildAt(i / 2);
	}

	private static View item(Activity a, String title) {
		return item(a.getWindow().getDecorView(), title);
	}

	/** The event's comment count as the server holds it. */
	private static int commentCount(long actid) throws Exception {
		return ask(Mytools.GetEventInfo, new JSONObject().put("ACTID", actid)).getJSONObject("data").getInt("commentcount");
	}
}
