/*
 * Tests for ordering the maintenance service, each started from a state reset by
 * freshMaintainState in @Before. The main test runs home, the intro screen, the NewMaintainFrist
 * form, pick-up time and place, a shop switch through the list and detail screens, the
 * MaintainUpActivity summary and the success dialog back to home, then reads the stored order back
 * from the server through orders and order. Other tests check that a coupon zeroes the price only
 * once, that the form validates its fields in a fixed order with one message each, and that a
 * picked time does not carry into a new form.
 */
package com.valretro.car.maintain;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.newMaintain.MaintainShopInfo;
import com.valretro.car.act.newMaintain.MaintainShopList;
import com.valretro.car.act.newMaintain.MaintainUpActivity;
import com.valretro.car.act.newMaintain.NewMaintainFrist;
import com.valretro.car.act.newMaintain.ShowUsedActivity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.valretro.car.maintain.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: ordering the maintenance service ("代办") from the home screen. */
public class MaintainOrderTest extends AppTest {

	@Before
	public void fresh() {
		// Maintenance state left by another test would change the default shop, the coupons and
		// the order list checked here.
		freshMaintainState();
	}

	/** The form NewMaintainFrist opened from the intro screen, with its controller. */
	private ActivityController<NewMaintainFrist> form(ShowUsedActivity intro) {
		// The form is built from the intent the intro started, and the controller is returned so a
		// test can pause and resume it later.
		intro.findViewById(R.id.btn_to_register).performClick();
		return Robolectric.buildActivity(NewMaintainFrist.class, shadowOf(intro).getNextStartedActivity()).setup();
	}

	@Test
	public void orderFromHomeWithShopTimeAndPlace() throws Exception {
		loginWithCar(20000, "2012");
		HomeActivity home = home();
		home.findViewById(R.id.maintain_relativelayout).performClick();
		ShowUsedActivity intro = next(home);
		// The intro title confirms that the home tile opened the service introduction.
		assertEquals("代办服务介绍", text(intro, R.id.title));

		ActivityController<NewMaintainFrist> controller = form(intro);
		NewMaintainFrist form = controller.get();
		final TextView shop = (TextView) form.findViewById(R.id.maintain_adapter_title_textview);
		// the server's default shop for the model (the best rated one)
		waitFor(() -> "途安代办保养".equals(shop.getText().toString()));
		assertEquals("奥迪 - A4L", text(form, R.id.car_brand_textview));
		assertEquals("A12345", text(form, R.id.textview_license_plate));

		form.findViewById(R.id.maintain_ordertime_relativelayout).performClick();
		// Option 2 gives pick-up today at 9:00-9:30 and return today at 16:00, as the next
		// assertion spells out.
		pickTime(form, 2);
		assertEquals("取车：" + today() + "  9:00-9:30\n还车：" + today() + "  16:00", text(form, R.id.maintain_ordertime_textview));
		form.findViewById(R.id.getCar_relayout).performClick();
		pickPlace(form, "朝阳区建国路1号");
		assertEquals("朝阳区建国路1号", text(form, R.id.maintain_carwhere_edit));

		// another shop: the list, its detail, "maintain_button"
		form.findViewById(R.id.shop_RelativeLayout).performClick();
		MaintainShopList list = next(form);
		final ListView rows = (ListView) list.findViewById(R.id.miantain_list);
		waitFor(() -> shopNames(rows).contains("安驰汽车服务"));
		tapShop(rows, "安驰汽车服务");
		MaintainShopInfo info = next(list);
		info.findViewById(R.id.maintain_button).performClick();
		assertTrue(info.isFinishing() && list.isFinishing());
		// The shop picked on the detail screen shows in the form only after it goes through pause
		// and resume, as when the user comes back to it.
		controller.pause().resume();
		assertEquals("安驰汽车服务", shop.getText().toString());

		form.findViewById(R.id.up_button).performClick();
		MaintainUpActivity up = next(form);
		assertEquals("安驰汽车服务", text(up, R.id.help_maintain_carnum));
		// Without a coupon the full price of 99 is shown and the coupon row is hidden.
		assertEquals("99", text(up, R.id.help_maintain_pricemaoney_1));
		assertEquals(View.GONE, up.findViewById(R.id.user_coupon).getVisibility());
		// Resetting means the dialogs checked next can only come from this submit.
		ShadowAlertDialog.reset();
		up.findViewById(R.id.help_maintain_up_button).performClick();
		// the progress dialog comes first; the success dialog has the button
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.left_button) != null);
		// The success dialog's left button finishes the summary and returns to home.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.left_button).performClick();
		assertTrue(up.isFinishing());
		HomeActivity back = next(up);
		// back home, the deeper pages are closed
		assertTrue(intro.isFinishing() && form.isFinishing() && !back.isFinishing());

		// The first row of orders() is the order just placed; order() fetches its full record by
		// OID.
		JSONObject row = orders().getJSONObject(0);
		assertEquals("安驰汽车服务", row.getString("BNAME"));
		JSONObject order = order(row.getLong("OID"));
		// The stored date and slot match the picked time, both addresses equal the picked place,
		// and the licence is stored as "京A12345" though the form shows "A12345".
		assertEquals(today(), order.getString("DDATE"));
		assertEquals("9:00-9:30", order.getString("DTIME"));
		assertEquals("朝阳区建国路1号", order.getString("OADDRESS"));
		assertEquals("朝阳区建国路1号", order.getString("BADDRESS"));
		assertEquals("京A12345", order.getString("LICENCE"));
		assertEquals("99", order.getString("PRICE"));
	}

	/** The personal coupon makes the price 0 and is sent; a used coupon is refused with the server's message. */
	@Test
	public void couponIsUsedOnceAndRefusedAfter() throws Exception {
		loginWithCar(20000, "2012");
		// The coupon code is activated on the server for this user before the form opens, so the
		// form can find it.
		post(Mytools.ActivationUrl, new JSONObject().put("UID", BusinessUtils.getUID()).put("CCODE", "DAIBAN99"));
		NewMaintainFrist form = form(Robolectric.buildActivity(ShowUsedActivity.class).setup().get()).get();
		// A TICUSEID above zero shows the form has loaded the user's coupon.
		waitFor(() -> form.TICUSEID > 0);
		waitFor(() -> "途安代办保养".equals(text(form, R.id.maintain_adapter_title_textview)));
		form.findViewById(R.id.up_button).performClick();
		// The submit intent is kept so the same order, coupon included, can be sent a second time
		// below.
		android.content.Intent submit = shadowOf(form).getNextStartedActivity();
		MaintainUpActivity up = Robolectric.buildActivity(MaintainUpActivity.class, submit).setup().get();
		assertEquals(View.VISIBLE, up.findViewById(R.id.user_coupon).getVisibility());
		assertEquals("0", text(up, R.id.help_maintain_pricemaoney_1));
		// Tapping the check image drops the coupon (price 99), and tapping the uncheck image
		// applies it again (price 0).
		up.findViewById(R.id.maintain_pay_check_imageview).performClick();
		assertEquals("99", text(up, R.id.help_maintain_pricemaoney_1));
		up.findViewById(R.id.maintain_pay_uncheck_imageview).performClick();
		assertEquals("0", text(up, R.id.help_maintain_pricemaoney_1));

		up.findViewById(R.id.help_maintain_up_button).performClick();
		// The order is only stored once the server answers, so the test waits for exactly one.
		waitFor(() -> orders().length() == 1);
		assertEquals("0", order(orders().getJSONObject(0).getLong("OID")).getString("PRICE"));

		ShadowAlertDialog.reset();
		// The same intent reuses the coupon already spent; the server refuses it and no second
		// order is stored.
		MaintainUpActivity again = Robolectric.buildActivity(MaintainUpActivity.class, submit).setup().get();
		again.findViewById(R.id.help_maintain_up_button).performClick();
		waitFor(() -> dialog() != null);
		assertEquals("优惠券不可用", dialog());
		// A refused order leaves the button usable, so the user can try again.
		assertTrue(again.findViewById(R.id.help_maintain_up_button).isClickable());
		assertEquals(1, orders().length());
	}

	/** NewMaintainFrist's checks on submit, in their order, with their own messages. */
	@Test
	public void formChecks() throws Exception {
		login();
		NewMaintainFrist noCar = Robolectric.buildActivity(NewMaintainFrist.class).setup().get();
		// With no car chosen, the brand check fires before any other.
		assertEquals("您没有选取车辆品牌\n请选取车辆品牌", dialogAfter(noCar, R.id.up_button));

		// The process and maintenance state are reset so the car-less login above does not leak
		// into the next form.
		freshProcess();
		freshMaintainState();
		loginWithCar(20000, "2012");
		NewMaintainFrist form = Robolectric.buildActivity(NewMaintainFrist.class).setup().get();
		EditText name = (EditText) form.findViewById(R.id.maintain_name_edit);
		EditText phone = (EditText) form.findViewById(R.id.maintain_phonenum_edittext);
		EditText plate = (EditText) form.findViewById(R.id.textview_license_plate);
		// A name of only a space counts as missing.
		name.setText(" ");
		assertEquals("您没有输入姓名\n请输入姓名", dialogAfter(form, R.id.up_button));
		name.setText("张三");
		// The prefilled phone is kept so it can be restored after the two phone checks.
		String tel = phone.getText().toString();
		phone.setText("");
		assertEquals("您没有输入电话号码\n请输入电话号码", dialogAfter(form, R.id.up_button));
		// "12345" is present but fails the phone format check.
		phone.setText("12345");
		assertEquals("您输入得电话号码格式不对", dialogAfter(form, R.id.up_button));
		phone.setText(tel);
		// A short plate such as "A12" is rejected, but an empty plate passes: no dialog appears
		// and the summary opens.
		plate.setText("A12");
		assertEquals("车牌号码格式不正确", dialogAfter(form, R.id.up_button));
		plate.setText("");
		assertEquals(null, dialogAfter(form, R.id.up_button));
		MaintainUpActivity up = next(form);
		assertEquals("张三", text(up, R.id.help_maintain_name));
	}

	/** A new form has no time, though an earlier form picked one, so none is submitted. */
	@Test
	public void newFormHasNoEarlierTime() throws Exception {
		loginWithCar(20000, "2012");
		// The earlier form picks slot 2 and is never submitted.
		NewMaintainFrist earlier = Robolectric.buildActivity(NewMaintainFrist.class).setup().get();
		earlier.findViewById(R.id.maintain_ordertime_relativelayout).performClick();
		pickTime(earlier, 2);
		NewMaintainFrist form = Robolectric.buildActivity(NewMaintainFrist.class).setup().get();
		assertEquals("", text(form, R.id.maintain_ordertime_textview));
		form.findViewById(R.id.up_button).performClick();
		// With no time picked, the summary shows the placeholder text.
		assertEquals("未填写", text(next(form), R.id.help_maintain_gettime));
	}
}
