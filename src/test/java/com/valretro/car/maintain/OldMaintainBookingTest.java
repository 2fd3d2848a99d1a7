/*
 * Robolectric tests of the older booking path: shop detail, then the booking form, then the
 * confirm screen, then the done screen. The helper write() opens the detail for one shop, waits
 * for its reply and follows the booking button into the form. bookInThreeSteps fills the place and
 * time through result screens, submits, and reads the new order back from the server. It then
 * builds the done screen from the order's values. writeChecks presses submit with one field wrong
 * at a time and reads each dialog, which proves the order in which the form checks its fields.
 */
package com.valretro.car.maintain;

import android.content.Intent;
import android.widget.EditText;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.maintain.HelpMaintainDone;
import com.valretro.car.act.maintain.HelpMaintainInfo;
import com.valretro.car.act.maintain.HelpMaintainUp;
import com.valretro.car.act.maintain.HelpMaintainWrite;
import com.valretro.car.act.myorder.MyMaintainOrderInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.valretro.car.maintain.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45: the older three-step booking, HelpMaintainInfo → HelpMaintainWrite → HelpMaintainUp, and HelpMaintainDone. */
public class OldMaintainBookingTest extends AppTest {

	/**
	 * Resets the static booking dates and shop before each test, because the form reads them from
	 * static fields.
	 */
	@Before
	public void fresh() {
		freshMaintainState();
	}

	/** HelpMaintainWrite as the shop detail opens it. */
	private HelpMaintainWrite write() throws Exception {
		// the process starts at the launcher, which measures the screen for the pickers
		home();
		// BID 7 is the shop whose name the detail screen is awaited for below; BLEVEL is passed
		// along as the detail would receive it.
		Intent shop = new Intent().putExtra("BID", 7L).putExtra("BLEVEL", "金V");
		final HelpMaintainInfo info = Robolectric.buildActivity(HelpMaintainInfo.class,
				shop.setClass(org.robolectric.RuntimeEnvironment.getApplication(), HelpMaintainInfo.class)).setup().get();
		// The detail fills from an asynchronous reply; the favourite button still reads 收藏 because
		// a new user has saved no shop.
		waitFor(() -> "途安代办保养(朝阳店)".equals(text(info, R.id.yuyueweixiu_info_fav_textview)));
		assertEquals("收藏", text(info, R.id.favBtn));
		info.findViewById(R.id.maintain_button).performClick();
		final HelpMaintainWrite write = next(info);
		// the name and phone come from the server
		waitFor(() -> text(write, R.id.maintain_name_edit).startsWith("车主"));
		return write;
	}

	@Test
	public void bookInThreeSteps() throws Exception {
		String tel = loginWithCar(20000, "2012");
		HelpMaintainWrite write = write();
		// The phone field is prefilled with the number the account was registered with.
		assertEquals(tel, text(write, R.id.maintain_phonenum_edittext));
		assertEquals("奥迪 - A4L", text(write, R.id.maintain_caricon_textview));
		write.findViewById(R.id.maintain_carwhere_edit).performClick();
		pickPlace(write, "海淀区学院路1号");
		write.findViewById(R.id.maintain_ordertime_relativelayout).performClick();
		// Row 2 is 9:00-9:30 and rows step by half an hour, so row 17 is 9:00 + 15 × 30 min =
		// 16:30-17:00, the DTIME checked below.
		pickTime(write, 17);

		write.findViewById(R.id.help_maintain_button).performClick();
		HelpMaintainUp up = next(write);
		// The confirm screen shows the plate as A12345 for the account's car 京A12345.
		assertEquals("A12345", text(up, R.id.help_maintain_carnum));
		String tomorrow = new com.valretro.car.util.GetData().getTomoData(today());
		assertEquals(tomorrow + "  次日中午12:00", text(up, R.id.help_maintain_backtime));
		// Resets the dialog record so the wait below sees only the dialog raised by the submit.
		ShadowAlertDialog.reset();
		up.findViewById(R.id.help_maintain_up_button).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The left button confirms; after it, both the confirm screen and the form finish.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.left_button).performClick();
		assertTrue(up.isFinishing() && write.isFinishing());

		// The orders come newest first, so index 0 is the one just placed.
		JSONObject row = orders().getJSONObject(0);
		assertEquals("途安代办保养", row.getString("BNAME"));
		JSONObject order = order(row.getLong("OID"));
		// The order keeps the picked slot and tomorrow's date, uses the picked place as both
		// addresses, and copies the mileage and year from the car.
		assertEquals("16:30-17:00", order.getString("DTIME"));
		assertEquals(tomorrow, order.getString("BDATE"));
		assertEquals("海淀区学院路1号", order.getString("OADDRESS"));
		assertEquals("海淀区学院路1号", order.getString("BADDRESS"));
		assertEquals(20000, order.getDouble("MILES"), 0);
		assertEquals("2012", order.getString("PROTIME"));

		// The done screen is built directly, with the extras a finished booking would pass to it.
		Intent done = new Intent(write, HelpMaintainDone.class).putExtra("DDATE", today()).putExtra("DTIME", "16:30-17:00")
				.putExtra("OADDRESS", "海淀区学院路1号").putExtra("OID", row.getString("OID"));
		HelpMaintainDone doneScreen = Robolectric.buildActivity(HelpMaintainDone.class, done).setup().get();
		// The date and slot are joined by three spaces.
		assertEquals(today() + "   16:30-17:00", text(doneScreen, R.id.time_textview));
		doneScreen.findViewById(R.id.look_button).performClick();
		Intent look = shadowOf(doneScreen).getNextStartedActivity();
		assertEquals(MyMaintainOrderInfo.class.getName(), look.getComponent().getClassName());
		assertEquals(row.getString("OID"), look.getStringExtra("OID"));
	}

	/** HelpMaintainWrite's "…不能为空" checks, in their order. */
	@Test
	public void writeChecks() throws Exception {
		login();
		// This user has no car, so with the plate filled in the first failing check is the brand.
		HelpMaintainWrite noCar = write();
		((EditText) noCar.findViewById(R.id.textview_license_plate)).setText("A12345");
		assertEquals("品牌不能为空", dialogAfter(noCar, R.id.help_maintain_button));

		// Starts over as a new user whose car has mileage -1 and an empty year, so the mileage and
		// year fields fail their checks further down.
		freshProcess();
		freshMaintainState();
		loginWithCar(-1, "");
		HelpMaintainWrite write = write();
		EditText name = (EditText) write.findViewById(R.id.maintain_name_edit);
		EditText phone = (EditText) write.findViewById(R.id.maintain_phonenum_edittext);
		EditText plate = (EditText) write.findViewById(R.id.textview_license_plate);
		EditText miles = (EditText) write.findViewById(R.id.maintain_mileage_edittext);
		String uname = name.getText().toString();
		// Each field is emptied, checked and then restored, so the next press reaches the next
		// rule.
		name.setText("");
		assertEquals("姓名不能为空", dialogAfter(write, R.id.help_maintain_button));
		name.setText(uname);
		String tel = phone.getText().toString();
		// A single space counts as empty.
		phone.setText(" ");
		assertEquals("电话号码不能为空", dialogAfter(write, R.id.help_maintain_button));
		phone.setText(tel);
		plate.setText("");
		assertEquals("车牌号码不能为空", dialogAfter(write, R.id.help_maintain_button));
		// A two-character plate passes the empty check but fails the format check.
		plate.setText("A1");
		assertEquals("车牌号码不正确", dialogAfter(write, R.id.help_maintain_button));
		plate.setText("A12345");
		assertEquals("里程不能为空", dialogAfter(write, R.id.help_maintain_button));
		miles.setText("8000");
		assertEquals("出厂年限不能为空", dialogAfter(write, R.id.help_maintain_button));
		write.findViewById(R.id.maintain_caryear_relativelayout).performClick();
		// Pressing done in the year picker without scrolling fills a year-month value.
		popup().getContentView().findViewById(R.id.done).performClick();
		assertTrue(text(write, R.id.maintain_caryear_textview).matches("\\d{4}-\\d{2}"));
		assertEquals("取车地点不能为空", dialogAfter(write, R.id.help_maintain_button));
		write.findViewById(R.id.maintain_carwhere_edit).performClick();
		pickPlace(write, "海淀区学院路1号");
		// With the place set, the time slot is the last field still missing.
		assertEquals("预约时间不能为空", dialogAfter(write, R.id.help_maintain_button));
	}
}
