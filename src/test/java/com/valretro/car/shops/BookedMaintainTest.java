/*
 * Walks the booked-maintenance screens: the newer list opened from a find-page tile, and the older
 * list built directly. Each shows one shop, opens its detail page and confirms a phone call
 * through dialogs. The tests wait for the list count and the detail heading before asserting,
 * since both fill in asynchronously.
 */
package com.valretro.car.shops;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.yuyuebaoyang.OrderMaintainInfoActivity;
import com.valretro.car.act.yuyuebaoyang.OrderMaintainListActivity;
import com.valretro.car.act.yuyuebaoyang.Yuyuebaoyang_info_activity;
import com.valretro.car.act.yuyuebaoyang.Yuyuebaoyang_main_activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** J21 booked maintenance (预约保养) from the find page, and J46 its older list screen. */
public class BookedMaintainTest extends ShopTest {

	@Test
	public void bookedMaintenanceListDetailAndCall() throws Exception {
		OrderMaintainListActivity list = openTile(R.id.rl_zyh_yyby);
		ListView lv = (ListView) list.findViewById(R.id.yuyueweixiu_list);
		waitFor(() -> items(lv).getCount() == 1);
		// The shared title view must carry the booked-maintenance title on this list.
		assertEquals("预约保养", ((TextView) list.findViewById(R.id.shop_title).findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList("车之家保养"), names(lv));

		tapShop(lv, "车之家保养");
		OrderMaintainInfoActivity info = next(list);
		TextView heading = (TextView) info.findViewById(R.id.yuyueweixiu_info_fav_textview);
		waitFor(() -> "车之家保养(海淀店)".equals(heading.getText().toString()));
		assertEquals("7.5折", ((TextView) info.findViewById(R.id.shop_discount_textview)).getText().toString());
		Button call = (Button) info.findViewById(R.id.shop_call_button);
		// On this detail page the call button is labelled as the booking action, not as a phone
		// number.
		assertEquals("预约保养", call.getText().toString());
		call.performClick();
		answer("是否预约咨询商家", R.id.right_button);
		assertEquals("tel:010-62005005", started(info).getDataString());
	}

	@Test
	public void olderListOpensDetailWhichCallsAndConfirmsVisit() throws Exception {
		Yuyuebaoyang_main_activity list = Robolectric.buildActivity(Yuyuebaoyang_main_activity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.yuyuebaoyang_list);
		waitFor(() -> items(lv).getCount() == 1);
		assertEquals(Arrays.asList("车之家保养"), names(lv));
		tapShop(lv, "车之家保养");
		Yuyuebaoyang_info_activity info = next(list);
		TextView heading = (TextView) info.findViewById(R.id.shop_title);
		waitFor(() -> "车之家保养(海淀店)".equals(heading.getText().toString()));
		// The older detail page puts a plain price in the discount field, where the newer one
		// shows a discount text.
		assertEquals("299", ((TextView) info.findViewById(R.id.shop_discount_textview)).getText().toString());

		info.findViewById(R.id.shop_call_button).performClick();
		// A guest pressing call is sent to LoginActivity first, and nothing is dialled.
		assertEquals(LoginActivity.class.getName(), started(info).getComponent().getClassName());
		login();
		// The order count of the shop record from shop(5, 2) is read after login, as the baseline
		// for the increase of one checked at the end.
		long orders = shop(5, 2).getLong("ORDERS");
		info.findViewById(R.id.shop_call_button).performClick();
		answer("是否预约咨询商家", R.id.right_button);
		Intent dial = started(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-62005005", dial.getDataString());
		// A visit question follows the dial. Accepting it records the order, and the thank-you
		// toast marks the server's reply.
		answer("是否去该维修店进行保养", R.id.right_button);
		waitFor(() -> "感谢您的支持".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(orders + 1, shop(5, 2).getLong("ORDERS"));
	}
}
