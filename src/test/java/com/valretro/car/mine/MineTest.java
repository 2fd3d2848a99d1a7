/*
 * Robolectric tests that drive the user's own screens: reservations, wash bookings, maintenance
 * orders, messages, votes, activation codes and coupons. Each test logs in first, because the data
 * helpers and server queries read CarOwnersApplication.getUID(). Server data is created directly
 * with ask or post before a screen opens, so the screen's first load already sees it. A screen is
 * then reached by tapping a row of the home screen's menu, or a button, and picking up the
 * activity that was started. Replies arrive asynchronously, so list counts, toasts and dialog
 * texts are polled with waitFor rather than read once.
 */
package com.valretro.car.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.coupon.CouponAllListFragment;
import com.valretro.car.act.coupon.CouponCanListFragment;
import com.valretro.car.act.coupon.CouponDoneListFragment;
import com.valretro.car.act.coupon.CouponMaintainActivity;
import com.valretro.car.act.coupon.CouponOutTimeListFragment;
import com.valretro.car.act.eventCode.EventCodeActivity;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.message.MessageActivity;
import com.valretro.car.act.message.MessageInfoActivity;
import com.valretro.car.act.message.MessageReadFragment;
import com.valretro.car.act.message.MessageUnreadFragment;
import com.valretro.car.act.myappointment.MyAppointmentListActivity;
import com.valretro.car.act.myorder.MyMaintainOrder;
import com.valretro.car.act.myorder.MyMaintainOrderInfo;
import com.valretro.car.act.myorder.MyMaintainOrderListFragmentICancel;
import com.valretro.car.act.myorder.MyMaintainOrderListFragmentIng;
import com.valretro.car.act.myorder.MyOrder;
import com.valretro.car.act.personcenter.UserInfoActivity;
import com.valretro.car.act.tab.PersonCenterFragment;
import com.valretro.car.act.trafficIllegal.TrafficIllegalMaintainList;
import com.valretro.car.act.vote.VoteActivity;
import com.valretro.car.act.vote.VoteDoneActivity;
import com.valretro.car.act.vote.VoteListActivity;
import com.valretro.car.act.washcar.WashCarDetailActivity;
import com.valretro.car.bean.VoteBean;
import com.valretro.car.util.Mytools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J29–J35: my reservations, wash appointments, maintenance orders, messages, votes, activation code, coupons. */
public class MineTest extends ScreenTest {

	/** J29: the "我的预约" row opens the hub, whose rows open the wash, maintenance and violation lists. */
	@Test
	public void reservationsHub() throws Exception {
		login();
		// menu(0) taps the first row of the side menu on a new home screen, and the screen that
		// tap started is taken from the returned home.
		MyOrder hub = next(menu(0));
		int[] rows = {R.id.wash_car_order, R.id.my_maintain_order, R.id.traffic_illegal_order};
		Class<?>[] screens = {MyAppointmentListActivity.class, MyMaintainOrder.class, TrafficIllegalMaintainList.class};
		// rows[i] and screens[i] are matched by index. started() consumes each queued intent, so
		// every pass reads only the intent from its own click and never one left over from an
		// earlier row.
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(hub).getComponent().getClassName());
		}
	}

	/** J30: a booked wash is listed as unfinished, opens its shop's detail, and is cancelled after confirming. */
	@Test
	public void washAppointments() throws Exception {
		login();
		// Booking at shop 2 happens before the hub opens, so the list's first load already holds
		// exactly one unfinished appointment.
		long apid = book(2);
		MyOrder hub = next(menu(0));
		hub.findViewById(R.id.wash_car_order).performClick();
		MyAppointmentListActivity screen = next(hub);
		final ListView unfinished = (ListView) screen.findViewById(R.id.lv);
		// The list fills once the server replies. items() removes the pull-refresh header wrapper,
		// so the count is the number of bookings only.
		waitFor(() -> items(unfinished).getCount() == 1);
		// The row is built by the adapter with no view to recycle. Its delete button therefore
		// belongs to adapter item 0, and the test can tap it later.
		View row = items(unfinished).getView(0, null, unfinished);
		assertEquals("净车坊", text(row, R.id.txt_name));

		// The position passed is the header count, so the click lands on the first booking and not
		// on the refresh header. For example, with one header the position is 1.
		unfinished.performItemClick(null, unfinished.getHeaderViewsCount(), 0);
		// peek leaves the intent queued. next(screen) below can then still open the detail screen,
		// after the APID extra has been checked against the booked id.
		Intent intent = Shadows.shadowOf(screen).peekNextStartedActivity();
		assertEquals(String.valueOf(apid), intent.getStringExtra("APID"));
		final WashCarDetailActivity detail = next(screen);
		waitFor(() -> text(detail, R.id.title).equals("净车坊"));

		// This reuses the row built earlier, so the cancel works on the same adapter item even
		// though the detail screen was opened in between.
		row.findViewById(R.id.delete).performClick();
		// dialog() first checks the question text. In this confirmation, the right button is the
		// one that goes ahead with the cancel.
		dialog("是否确定要取消此预约？").findViewById(R.id.right_button).performClick();
		waitFor(() -> items(unfinished).getCount() == 0);
		// Asking the server directly with APSTAT -1 confirms that the cancel reached the server,
		// not only that the row left the list.
		JSONObject all = ask(Mytools.GetMyOrderList, new JSONObject().put("UID", CarOwnersApplication.getUID()).put("APSTAT", -1));
		assertEquals(0, all.getJSONArray("data").length());
	}

	/** J30: when the user logged out meanwhile, coming back to the list closes it with the code's message. */
	@Test
	public void appointmentsNeedUser() throws Exception {
		login();
		MyOrder hub = next(menu(0));
		hub.findViewById(R.id.wash_car_order).performClick();
		// The controller is kept so the list can be paused and resumed after the logout below.
		ActivityController<MyAppointmentListActivity> list = open(hub);
		settle();
		// Logging out goes through a separate UserInfoActivity. In this quit dialog it is the left
		// button that confirms, unlike the cancel dialog above.
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.btn_quit_login).performClick();
		dialog("是否确定退出登录?").findViewById(R.id.left_button).performClick();
		// Pausing and resuming runs the list's resume path again, which now finds no user. It
		// shows the toast and finishes the list.
		list.pause().resume();
		assertEquals("用户信息丢失，获取未完成预约列表失败", ShadowToast.getTextOfLatestToast());
		assertTrue(list.get().isFinishing());
	}

	/** J31: an order placed through upMaintain is in progress, shows its detail, and once cancelled is listed as cancelled. */
	@Test
	public void maintenanceOrders() throws Exception {
		login();
		// An order for tomorrow counts as in progress, so it appears in the first tab.
		order(day(1));
		MyOrder hub = next(menu(0));
		hub.findViewById(R.id.my_maintain_order).performClick();
		ActivityController<MyMaintainOrder> orders = open(hub);
		// Both tabs use the same list id main_list_all. A lookup on the activity would be
		// ambiguous, so each list is found through its fragment's class.
		final ListView ing = list(orders.get(), MyMaintainOrderListFragmentIng.class, R.id.main_list_all);
		final ListView cancelled = list(orders.get(), MyMaintainOrderListFragmentICancel.class, R.id.main_list_all);
		waitFor(() -> items(ing).getCount() == 1);
		View row = items(ing).getView(0, null, ing);
		assertEquals("途安代办保养", text(row, R.id.yuyueweixiu_adapter_title_textview));
		// The listed time is the DTIME of 09:00 that order() sends, not its BTIME of 17:00.
		assertEquals("预约时间：" + day(1) + " 09:00", text(row, R.id.yuyueweixiu_adapter_content_textview));

		row.findViewById(R.id.yuyueweixiu_adapter_relative).performClick();
		final MyMaintainOrderInfo info = next(orders.get());
		waitFor(() -> text(info, R.id.maintain_name_edit).equals("张三"));
		assertEquals("途安代办保养", text(info, R.id.maintain_cardshop_name_textview));
		assertEquals("王师傅", text(info, R.id.maintain_cardriver_name_textview));
		// The detail screen joins date and time with two spaces, while the list row uses one.
		assertEquals(day(1) + "  09:00", text(info, R.id.maintain_ordertime_textview));
		assertEquals("大众-速腾", text(info, R.id.maintain_caricon_textview));

		// On this screen the help_maintain_button is the one that cancels. Success shows the toast
		// "成功" and finishes the detail screen.
		info.findViewById(R.id.help_maintain_button).performClick();
		waitFor(() -> info.isFinishing());
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// Resuming reloads both tabs, so the order moves from the in-progress list to the
		// cancelled one.
		orders.pause().resume();
		waitFor(() -> items(ing).getCount() == 0 && items(cancelled).getCount() == 1);
	}

	/** J31: a cancel the server refuses shows the code's dialog: already cancelled (209), expired (211). */
	@Test
	public void cancelRefused() throws Exception {
		login();
		// Yesterday's order stays in progress but is past its date. The second order is cancelled
		// straight on the server, so each tab holds exactly one order.
		order(day(-1));
		long done = order(day(2));
		post(Mytools.deleteMyMaintainOrderInfo, new JSONObject().put("OID", done));
		MyOrder hub = next(menu(0));
		hub.findViewById(R.id.my_maintain_order).performClick();
		MyMaintainOrder orders = next(hub);
		final ListView ing = list(orders, MyMaintainOrderListFragmentIng.class, R.id.main_list_all);
		final ListView cancelled = list(orders, MyMaintainOrderListFragmentICancel.class, R.id.main_list_all);
		waitFor(() -> items(ing).getCount() == 1 && items(cancelled).getCount() == 1);

		// bodies lines up with lists. The in-progress tab's expired order expects "订单过期，不可取消", and
		// the cancelled tab's order expects "您已经取消过了".
		String[] bodies = {"订单过期，不可取消", "您已经取消过了"};
		ListView[] lists = {ing, cancelled};
		for (int i = 0; i < lists.length; i++) {
			items(lists[i]).getView(0, null, lists[i]).findViewById(R.id.yuyueweixiu_adapter_relative).performClick();
			MyMaintainOrderInfo info = next(orders);
			info.findViewById(R.id.help_maintain_button).performClick();
			final String body = bodies[i];
			// The refusal dialog appears only after the reply arrives, so its body is polled. The
			// detail screen must then still be open.
			waitFor(() -> body.equals(bodyOfLatestDialog()));
			assertFalse(info.isFinishing());
		}
	}

	/** J31: leaving the orders before their lists' replies fail closes quietly. */
	@Test
	public void leaveOrdersBeforeReplyFails() throws Exception {
		login();
		// The getMyMaintainOrderList URL is a static field shared with other tests. It is saved
		// here and restored in the finally block.
		String url = Mytools.getMyMaintainOrderList;
		// Port 0 binds a free local port. The socket never accepts, so requests to it get no
		// answer until it is closed.
		ServerSocket silent = new ServerSocket(0);
		Mytools.getMyMaintainOrderList = "http://127.0.0.1:" + silent.getLocalPort() + "/getMyMaintainOrderList";
		try {
			MyOrder hub = next(menu(0));
			hub.findViewById(R.id.my_maintain_order).performClick();
			// The orders screen is opened and destroyed at once, before either tab's request can
			// finish.
			open(hub).pause().stop().destroy();
			// Closing the socket makes the pending requests fail, after their screen is already
			// gone.
			silent.close();
			// The sleep gives the network threads time to see the failure, and settle then runs
			// the callbacks they posted. The test passes as long as nothing throws.
			Thread.sleep(300);
			settle();
		} finally {
			Mytools.getMyMaintainOrderList = url;
		}
	}

	/** J32: the welcome messages arrive unread; opening one marks it read, so it moves to the read tab. */
	@Test
	public void messages() throws Exception {
		login();
		HomeActivity home = home();
		home.findViewById(R.id.mail).performClick();
		ActivityController<MessageActivity> c = open(home);
		MessageActivity inbox = c.get();
		final ListView unread = list(inbox, MessageUnreadFragment.class, R.id.pullRefresh_listview);
		final ListView read = list(inbox, MessageReadFragment.class, R.id.pullRefresh_listview);
		// A new user starts with two unread messages. The read tab must stay empty until one of
		// them is opened.
		waitFor(() -> items(unread).getCount() == 2);
		assertEquals(Arrays.asList("新手福利", "欢迎加入车主俱乐部"), texts(unread, R.id.messageadapter_title_textview));
		assertEquals(0, items(read).getCount());

		items(unread).getView(0, null, unread).findViewById(R.id.messageadapter_layout_relative).performClick();
		MessageInfoActivity info = next(inbox);
		assertEquals("新手福利", text(info, R.id.messageinfo_title_textview));
		assertTrue(text(info, R.id.messageinfo_content_textview).contains("CAR2014"));
		// IREAD 2 asks the server for the user's read messages. The test waits until that query
		// answers with code 0, so the open has been recorded before the inbox refreshes.
		final JSONObject readOnServer = new JSONObject().put("UID", CarOwnersApplication.getUID()).put("IREAD", 2);
		waitFor(() -> ask(Mytools.GetMessageList, readOnServer).getInt("code") == 0);
		info.findViewById(R.id.left_btn).performClick();
		assertTrue(info.isFinishing());

		// Resuming the inbox reloads both tabs, which is what moves "新手福利" from unread to read.
		c.pause().resume();
		waitFor(() -> items(unread).getCount() == 1 && items(read).getCount() == 1);
		assertEquals(Arrays.asList("新手福利"), texts(read, R.id.messageadapter_title_textview));
		// The inbox's back button starts HomeActivity explicitly and finishes itself.
		inbox.findViewById(R.id.left_btn).performClick();
		assertEquals(HomeActivity.class.getName(), started(inbox).getComponent().getClassName());
		assertTrue(inbox.isFinishing());
	}

	/** J33: the vote row opens the open poll; a vote counts and shows the results; the poll is then done; past polls list it. */
	@Test
	public void vote() throws Exception {
		login();
		// The vote row starts its screen only after the server replies, so menuAfterReply waits
		// for that start to be queued.
		VoteActivity poll = next(menuAfterReply(2));
		assertEquals("你最常用的服务", text(poll, R.id.vote_activity_title));
		LinearLayout options = (LinearLayout) poll.findViewById(R.id.vote_activity_linear);
		assertEquals(3, options.getChildCount());
		// Counts are read from PersonCenterFragment.voteBeanList before voting. For example, if
		// option 1 has 4 of 10 votes, the results row should later read "(5/11)人".
		int before = count(1);
		int total = count(0) + count(1) + count(2);

		// Option 1, the second row, is selected before submitting.
		options.getChildAt(1).findViewById(R.id.vote_adapter_relative).performClick();
		poll.findViewById(R.id.vote_activity_button).performClick();
		waitFor(() -> poll.isFinishing());
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		VoteDoneActivity results = next(poll);
		final ListView rows = (ListView) results.findViewById(R.id.vote_activity_listview);
		final String expected = "(" + (before + 1) + "/" + (total + 1) + ")人";
		waitFor(() -> rows.getAdapter().getCount() == 3
				&& expected.equals(text(rows.getAdapter().getView(1, null, rows), R.id.vote_adapter_done_textview_num)));

		// Once the user has voted, the same menu row opens VoteDoneActivity instead of the poll.
		VoteDoneActivity done = next(menuAfterReply(2));
		done.findViewById(R.id.right_btn).performClick();
		VoteListActivity history = next(done);
		final ListView polls = (ListView) history.findViewById(R.id.vote_list_activity_listview);
		waitFor(() -> polls.getAdapter().getCount() == 1);
		View row = polls.getAdapter().getView(0, null, polls);
		assertEquals("你最常用的服务", text(row, R.id.vote_list_adapter_title));
		row.findViewById(R.id.vote_list_adapter_linearlayout).performClick();
		VoteDoneActivity past = next(history);
		// A past poll opened from the history list hides right_btn, so it offers no second link to
		// the history.
		assertEquals(View.GONE, past.findViewById(R.id.right_btn).getVisibility());
	}

	/** J33: a submit with nothing chosen, or after the user voted elsewhere (403), shows the code's message. */
	@Test
	public void voteRefused() throws Exception {
		login();
		VoteActivity poll = next(menuAfterReply(2));
		// Nothing is selected yet, so the refusal toast appears without a server call and is
		// checked at once.
		poll.findViewById(R.id.vote_activity_button).performClick();
		assertEquals("请选择投票项", ShadowToast.getTextOfLatestToast());

		// A vote is posted for the same user on poll 1 behind the screen's back, so the screen's
		// own submit that follows is refused.
		post(Mytools.putVote, new JSONObject().put("UID", CarOwnersApplication.getUID()).put("VOTEID", 1).put("SID", 3));
		LinearLayout options = (LinearLayout) poll.findViewById(R.id.vote_activity_linear);
		options.getChildAt(0).findViewById(R.id.vote_adapter_relative).performClick();
		poll.findViewById(R.id.vote_activity_button).performClick();
		waitFor(() -> "您已经投过票了！请不要重复投票".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(poll.isFinishing());
	}

	/** J34: an empty code is refused; a code gives the user its coupon once, a second redeem is refused. */
	@Test
	public void activationCode() throws Exception {
		login();
		final EventCodeActivity screen = next(menu(3));
		((EditText) screen.findViewById(R.id.txt_recommend_man)).setText("   ");
		screen.findViewById(R.id.btn_register).performClick();
		assertEquals("激活码为空", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.txt_recommend_man)).setText(" OIL 2015 ");
		screen.findViewById(R.id.btn_register).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
		// The redeemed coupon is checked on the server with TYPE 0, reading the first entry's
		// TNAME.
		JSONObject coupons = ask(Mytools.MyCouponListUrl, new JSONObject().put("UID", CarOwnersApplication.getUID()).put("TYPE", 0));
		assertEquals("机油抵用券", coupons.getJSONArray("data").getJSONObject(0).getString("TNAME"));

		EventCodeActivity again = next(menu(3));
		((EditText) again.findViewById(R.id.txt_recommend_man)).setText("OIL2015");
		again.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "激活码已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	/** J35: the four coupon tabs list the user's coupons by status: all, usable, used, expired. */
	@Test
	public void couponsByStatus() throws Exception {
		login();
		// Two codes are redeemed on the server before the screen opens. By the checks below, one
		// coupon is usable and one has expired.
		for (String code : new String[] {"TYRE2015", "WASH2013"}) {
			post(Mytools.ActivationUrl, new JSONObject().put("CCODE", code).put("UID", CarOwnersApplication.getUID()));
		}
		// Menu row 4 opens the coupon screen with its four tabs.
		CouponMaintainActivity screen = next(menu(4));
		final ListView all = list(screen, CouponAllListFragment.class, R.id.pullRefresh_listview);
		final ListView usable = list(screen, CouponCanListFragment.class, R.id.pullRefresh_listview);
		final ListView used = list(screen, CouponDoneListFragment.class, R.id.pullRefresh_listview);
		final ListView expired = list(screen, CouponOutTimeListFragment.class, R.id.pullRefresh_listview);
		// The used tab has no coupons, so its empty-state layout must be visible.
		final View noUsed = fragment(screen, CouponDoneListFragment.class).getView().findViewById(R.id.nodatalayout);
		// The four tabs load independently, so all of their conditions are polled together.
		waitFor(() -> items(all).getCount() == 2 && items(usable).getCount() == 1 && items(expired).getCount() == 1
				&& noUsed.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("旧洗车券", "轮胎抵用券"), texts(all, R.id.title_textview));
		assertEquals(Arrays.asList("轮胎抵用券"), texts(usable, R.id.title_textview));
		assertEquals(0, items(used).getCount());
		View old = items(expired).getView(0, null, expired);
		assertEquals("旧洗车券", text(old, R.id.title_textview));
		assertEquals(View.VISIBLE, old.findViewById(R.id.outtime_imageview).getVisibility());
	}

	// ---- helpers ----

	/** Taps the row of the "me" menu (SettingAdapter) on a new home screen and returns that screen. */
	private static HomeActivity menu(int row) {
		// The settings list sits in the fragment in right_menu_frame. The row is built by its
		// adapter, and the click goes to the row's rl_setting view, not through the list's item
		// click.
		HomeActivity home = home();
		ListView list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.right_menu_frame).getView()
				.findViewById(R.id.listview_setting);
		list.getAdapter().getView(row, null, list).findViewById(R.id.rl_setting).performClick();
		return home;
	}

	/** As menu, for a row that opens its screen only when the server replied. */
	private static HomeActivity menuAfterReply(int row) throws Exception {
		final HomeActivity home = menu(row);
		// peek leaves the started intent queued, so the caller's next() can still take it.
		waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
		return home;
	}

	/** The vote count of option i, as the vote row received it. */
	private static int count(int i) {
		// COUNT is parsed as a double and truncated, so "4.0" and "4" both give 4.
		VoteBean option = PersonCenterFragment.voteBeanList.get(i);
		return (int) Double.parseDouble(option.getCOUNT());
	}

	/** The page fragment of exactly this class in the screen, also among pages nested in a fragment. */
	private static Fragment fragment(FragmentActivity screen, Class<?> type) {
		// A missing fragment throws an AssertionError naming the class, so a missing tab fails at
		// the lookup and not with a null pointer later.
		Fragment f = fragment(screen.getSupportFragmentManager().getFragments(), type);
		if (f != null) {
			return f;
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The fragment of exactly this class among these, or among the pages nested in one of them. */
	private static Fragment fragment(List<Fragment> fragments, Class<?> type) {
		// The search is depth first. A fragment whose class equals type exactly is returned before
		// its children are searched, and subclasses never match.
		if (fragments != null) {
			for (Fragment f : fragments) {
				// Null entries in a manager's list are skipped.
				if (f == null) {
					continue;
				}
				if (f.getClass() == type) {
					return f;
				}
				Fragment nested = fragment(f.getChildFragmentManager().getFragments(), type);
				if (nested != null) {
					return nested;
				}
			}
		}
		return null;
	}

	/**
	 * A list is looked up through its fragment because several tabs reuse the same list id.
	 */
	private static ListView list(FragmentActivity screen, Class<?> type, int id) {
		return (ListView) fragment(screen, type).getView().findViewById(id);
	}

	/**
	 * Texts are collected in adapter order. items() is used, so header and footer rows are never
	 * included.
	 */
	private static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items(list).getCount(); i++) {
			out.add(text(items(list).getView(i, null, list), id));
		}
		return out;
	}

	/** The dialog shown last, checked to ask the given question. */
	private static Dialog dialog(String body) {
		// The body is asserted before the dialog is returned, so a different dialog fails here and
		// not when its button is pressed.
		assertEquals(body, bodyOfLatestDialog());
		return ShadowDialog.getLatestDialog();
	}

	/** The date days from today, as the server writes it. */
	private static String day(int days) {
		// Calendar.add rolls over month and year ends, and a negative count goes back. The
		// yyyy-MM-dd format matches the dates the tests compare against.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Books the first free wash slot of the shop from tomorrow on, with the booking screen's fields; returns the APID. */
	private static long book(long bid) throws Exception {
		// The loop over days starts at index 1, skipping the first day, so the booking is never
		// for today.
		JSONArray days = ask(Mytools.getwashingdate, new JSONObject().put("BID", bid)).getJSONArray("data");
		for (int d = 1; d < days.length(); d++) {
			JSONArray slots = days.getJSONObject(d).getJSONArray("WTIMELIST");
			for (int i = 0; i < slots.length(); i++) {
				JSONObject slot = slots.getJSONObject(i);
				// Slots whose WSPOOL is "0" are skipped. The first other slot is booked.
				if (!"0".equals(slot.getString("WSPOOL"))) {
					// The booking sends BID as a string, while the date query above sends it as a
					// number.
					JSONObject reply = ask(Mytools.makeappointment, new JSONObject().put("BID", String.valueOf(bid))
							.put("UID", CarOwnersApplication.getUID()).put("WDATE", days.getJSONObject(d).getString("WDATE"))
							.put("WTIME", slot.getString("WTIME")).put("WSID", slot.getString("WSID")));
					return reply.getJSONObject("data").getLong("APID");
				}
			}
		}
		// fail throws, so the return after it only meets Java's rule that the method must return a
		// value.
		fail("no free wash slot");
		return -1;
	}

	/** Places a maintenance order at shop 7 for the date at 09:00, with MaintainUpActivity's fields; returns the OID. */
	private static long order(String date) throws Exception {
		// Shop 7 and DTIME 09:00 are what the order list and detail checks expect. TICUSEID -1 is
		// sent with the order.
		JSONObject data = new JSONObject().put("UID", CarOwnersApplication.getUID()).put("BID", 7)
				.put("UTEL", "13900000000").put("OADDRESS", "朝阳区建国路1号").put("BADDRESS", "朝阳区建国路1号")
				.put("BDATE", date).put("BTIME", "17:00").put("DDATE", date).put("DTIME", "09:00").put("UTRUENAME", "张三")
				.put("BRANDCODE", 3).put("BRANDNAME", "大众").put("MODELCODE", 301).put("MODELNAME", "速腾")
				.put("MILES", 20000).put("REMARK", "").put("LICENCE", "京A12345").put("PROTIME", "2012")
				.put("DTIMEID", 1).put("PRICE", "99").put("ORPRICE", 99).put("TICUSEID", -1);
		// The returned OID lets cancelRefused cancel one order directly on the server.
		return ask(Mytools.upMaintain, data).getJSONObject("data").getLong("OID");
	}
}
