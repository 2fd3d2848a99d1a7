/*
 * Exercises free car wash booking: the list of two wash shops, a shop's detail, the booking screen
 * with its calendar and time slots, and cancelling from an appointment's detail. The helpers chain
 * in a fixed order. openShop waits for the detail heading, openBooking starts the booking screen
 * and waits for slots, and book taps the day through tapDay, then the slot row, then confirms the
 * dialog whose text names the date. Results are checked in the UI (toasts, button labels, slot
 * availability) and also straight on the server through ShopTest's ask and post. The second test
 * fills one slot with two newly made users so the app must refuse it.
 */
package com.valretro.car.shops;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.washcar.DateWashActivity;
import com.valretro.car.act.washcar.WashCarDetailActivity;
import com.valretro.car.act.washcar.WashCarListActivity;
import com.valretro.car.util.MD5;
import com.valretro.car.util.Mytools;
import com.valretro.car.views.calendarview.CalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/** J20: car wash list, detail, booking a slot and cancelling it. */
public class WashCarTest extends ShopTest {

	private static String date(Calendar day) {
		// Dates use the yyyy-MM-dd form, which is compared with the server's WDATE and embedded in
		// the confirmation dialog text.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	private static Calendar inDays(int days) {
		// Counts from the device's current day; inDays(1) on the 31st rolls over to the 1st of the
		// next month.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** Taps the day on the booking calendar (turning to the next month first when needed). */
	private static void tapDay(DateWashActivity a, Calendar day) {
		CalendarView cv = (CalendarView) a.findViewById(R.id.calendar);
		// The calendar's label has the form year年month月, and Calendar.MONTH is zero-based, hence
		// the +1. Only one forward turn is made, so the day must fall in the shown month or the
		// next one.
		if (!cv.getYearAndmonth().equals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月")) {
			a.findViewById(R.id.dwrightBtn).performClick();
		}
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cells are counted from the Sunday column: the weekday offset of the 1st plus the day
		// minus one. For a month that starts on a Wednesday (DAY_OF_WEEK 4), day 10 lands in cell
		// 3 + 9 = 12, which is row 1, column 5.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
		// x is the centre of the cell's column among seven. y is the middle of the cell's week
		// row, shifted down one row so the grid sits below a first row, with the view treated as
		// seven equal rows tall.
		float x = (cell % 7 + 0.5f) * cv.getWidth() / 7, y = (cell / 7 + 1.5f) * cv.getHeight() / 7;
		long t = SystemClock.uptimeMillis();
		// The tap is a single ACTION_UP event at the computed point.
		cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Opens the booking screen of the shop from its detail and waits for the slots. */
	private static DateWashActivity openBooking(WashCarDetailActivity info) throws Exception {
		info.findViewById(R.id.shop_callforclean_button).performClick();
		DateWashActivity booking = next(info);
		ListView slots = (ListView) booking.findViewById(R.id.yyList);
		// Waiting for at least one slot lets book's row lookups find the time rows.
		waitFor(() -> items(slots).getCount() > 0);
		return booking;
	}

	/** Taps the slot and confirms the booking dialog. */
	private static void book(DateWashActivity booking, Calendar day, String time) throws Exception {
		tapDay(booking, day);
		ListView slots = (ListView) booking.findViewById(R.id.yyList);
		row(slots, R.id.timeTitle, time).findViewById(R.id.date_wash_adapter_relative).performClick();
		settle();
		// The dialog body must match exactly, with the date and the item on two lines.
		answer("预约时间:" + date(day) + "\n预约项目:洗车", R.id.right_button);
	}

	private static WashCarDetailActivity openShop(WashCarListActivity list, String name) throws Exception {
		tapShop((ListView) list.findViewById(R.id.yuyueweixiu_list), name);
		WashCarDetailActivity info = next(list);
		TextView heading = (TextView) info.findViewById(R.id.yuyueweixiu_info_fav_textview);
		waitFor(() -> heading.getText().toString().startsWith(name + "("));
		return info;
	}

	@Test
	public void bookASlotThenCancelIt() throws Exception {
		// Logging in first makes the booking button open the booking screen, not LoginActivity as
		// in the second test.
		login();
		WashCarListActivity list = openTile(R.id.rl_zyh_mfxc);
		ListView lv = (ListView) list.findViewById(R.id.yuyueweixiu_list);
		waitFor(() -> items(lv).getCount() == 2);
		assertEquals(new HashSet<String>(Arrays.asList("蓝天洗车", "净车坊")), new HashSet<String>(names(lv)));
		WashCarDetailActivity info = openShop(list, "净车坊");
		assertEquals("免费", ((TextView) info.findViewById(R.id.shop_discount_textview)).getText().toString());

		// the slots and the booking carry the shop's BID
		DateWashActivity booking = openBooking(info);
		Calendar tomorrow = inDays(1);
		book(booking, tomorrow, "10:00");
		waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// The same query is run again after cancelling, to show the user's list empty.
		JSONObject mine = new JSONObject().put("UID", CarOwnersApplication.getUID()).put("APSTAT", -1);
		JSONArray booked = ask(Mytools.GetMyOrderList, mine).getJSONArray("data");
		assertEquals(1, booked.length());
		assertEquals(2, booked.getJSONObject(0).getLong("BID"));
		assertEquals(date(tomorrow), booked.getJSONObject(0).getString("WDATE"));
		assertEquals("10:00", booked.getJSONObject(0).getString("WTIME"));

		// the appointment list opens the detail with BID and APID
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WashCarDetailActivity.class)
				.putExtra("BID", 2L).putExtra("APID", String.valueOf(booked.getJSONObject(0).getLong("APID")));
		WashCarDetailActivity appointment = Robolectric.buildActivity(WashCarDetailActivity.class, i).setup().get();
		Button dateBtn = (Button) appointment.findViewById(R.id.shop_callforclean_button);
		assertEquals("取消预约", dateBtn.getText().toString());
		dateBtn.performClick();
		answer("是否取消预约?", R.id.right_button);
		waitFor(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// After cancelling, the same button shows the booking label again.
		assertEquals("预约洗车", dateBtn.getText().toString());
		assertEquals(0, ask(Mytools.GetMyOrderList, mine).getJSONArray("data").length());
	}

	@Test
	public void bookingNeedsLoginAndAFreeSlot() throws Exception {
		WashCarListActivity list = openTile(R.id.rl_zyh_mfxc);
		waitFor(() -> items((ListView) list.findViewById(R.id.yuyueweixiu_list)).getCount() == 2);
		WashCarDetailActivity info = openShop(list, "蓝天洗车");
		info.findViewById(R.id.shop_callforclean_button).performClick();
		// Without a login, the booking button starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), started(info).getComponent().getClassName());

		// two others take both places of a slot
		Calendar day = inDays(2);
		// Each new user logs in through LoginVerify with the MD5 of the password to get a UID,
		// then books 15:00 on that day at BID 1. The two bookings fill both places of the slot.
		for (int n = 0; n < 2; n++) {
			String tel = newUser();
			JSONObject user = ask(Mytools.LoginVerify, new JSONObject().put("TEL", tel).put("PWD", MD5.GetMD5Code("123456")))
					.getJSONObject("data").getJSONObject("user");
			post(Mytools.makeappointment, new JSONObject().put("UID", user.getLong("UID")).put("BID", "1")
					.put("WDATE", date(day)).put("WTIME", "15:00").put("WSID", "205"));
		}
		// The test user logs in only after the others have booked, so none of the two bookings is
		// theirs.
		login();
		DateWashActivity booking = openBooking(info);
		tapDay(booking, day);
		ListView slots = (ListView) booking.findViewById(R.id.yyList);
		assertEquals("不可预约", ((TextView) row(slots, R.id.timeTitle, "15:00").findViewById(R.id.dateFull)).getText().toString());
		// 14:00 on the same day stays open, so the limit applies to each slot separately.
		assertEquals("可预约", ((TextView) row(slots, R.id.timeTitle, "14:00").findViewById(R.id.dateFull)).getText().toString());
		// Booking the full slot anyway must end in the refusal toast.
		book(booking, day, "15:00");
		waitFor(() -> "该时段不可预约".equals(ShadowToast.getTextOfLatestToast()));
	}
}
