/*
 * Drives the emergency rescue screens from the find page tile: the list must show both rescue
 * shops, a tapped row opens the detail, and the call button asks for confirmation before dialling.
 * openShop taps a named row through ShopTest's tapShop and returns the detail only once its
 * heading shows that name, so the assertions see loaded data. The two tests differ in the shop
 * they pick: one with a phone, which yields an ACTION_DIAL intent, and one without, which shows a
 * toast and starts nothing.
 */
package com.valretro.car.shops;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.emergencyrescue.EmergencyRescueInfo;
import com.valretro.car.act.emergencyrescue.EmergencyRescueListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J19: emergency rescue list, detail and call. */
public class RescueTest extends ShopTest {

	private static EmergencyRescueInfo openShop(EmergencyRescueListActivity list, String name) throws Exception {
		tapShop((ListView) list.findViewById(R.id.yuyueweixiu_list), name);
		EmergencyRescueInfo info = next(list);
		TextView heading = (TextView) info.findViewById(R.id.yuyueweixiu_info_fav_textview);
		// Matching the name followed by "(" waits for the full heading, such as "24小时道路救援(全城)"
		// checked below.
		waitFor(() -> heading.getText().toString().startsWith(name + "("));
		return info;
	}

	@Test
	public void rescueListDetailAndCall() throws Exception {
		EmergencyRescueListActivity list = openTile(R.id.rl_zyh_jjjy);
		ListView lv = (ListView) list.findViewById(R.id.yuyueweixiu_list);
		// items() counts the wrapped adapter, so the pull-refresh header and footer rows are not
		// included in the 2.
		waitFor(() -> items(lv).getCount() == 2);
		assertEquals("紧急救援", ((TextView) list.findViewById(R.id.shop_title).findViewById(R.id.title)).getText().toString());
		// Compared as sets, so the order in which the server returns the shops does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("24小时道路救援", "城南拖车")), new HashSet<String>(names(lv)));

		EmergencyRescueInfo info = openShop(list, "24小时道路救援");
		assertEquals("24小时道路救援(全城)", ((TextView) info.findViewById(R.id.yuyueweixiu_info_fav_textview)).getText().toString());
		Button call = (Button) info.findViewById(R.id.shop_call_button);
		assertEquals("电话咨询", call.getText().toString());
		call.performClick();
		// The dial intent only appears after the confirmation dialog's right button is tapped.
		answer("是否预约咨询商家", R.id.right_button);
		Intent dial = started(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-0006", dial.getDataString());
	}

	@Test
	public void shopWithoutPhoneSaysSo() throws Exception {
		EmergencyRescueListActivity list = openTile(R.id.rl_zyh_jjjy);
		waitFor(() -> items((ListView) list.findViewById(R.id.yuyueweixiu_list)).getCount() == 2);
		EmergencyRescueInfo info = openShop(list, "城南拖车");
		info.findViewById(R.id.shop_call_button).performClick();
		answer("是否预约咨询商家", R.id.right_button);
		assertEquals("暂无商家电话", ShadowToast.getTextOfLatestToast());
		// started() gives the next started intent, which is null here because nothing was dialled.
		assertNull(started(info));
	}
}
