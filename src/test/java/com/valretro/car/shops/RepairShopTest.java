/*
 * Exercises the repair-shop list and its detail page. The list is opened from a find-page tile and
 * waited on until both shops load. A detail page is opened by tapping a shop name. The tests cover
 * search, calling and confirming a visit, favouriting with and without login, the area, distance,
 * sort and category pop-ups, and pull-to-refresh with load-more. openShop can be called again on
 * the same list to get a fresh detail page.
 */
package com.valretro.car.shops;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.searchshop.SearchShopActivity;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.act.yueweixiu.Yuyueweixiu_main_activity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/** J18: repair shops (预约维修), from the find page tile. */
public class RepairShopTest extends ShopTest {

	private static ListView list(Yuyueweixiu_main_activity a) {
		return (ListView) a.findViewById(R.id.yuyueweixiu_list);
	}

	private static Yuyueweixiu_main_activity openList() throws Exception {
		Yuyueweixiu_main_activity list = openTile(R.id.rl_zyh_yywx);
		// Both repair shops are loaded before openList returns, so callers can tap a shop by name
		// at once.
		waitFor(() -> items(list(list)).getCount() == 2);
		return list;
	}

	private static Yuyueweixin_info_activity openShop(Yuyueweixiu_main_activity list, String name) throws Exception {
		tapShop(list(list), name);
		Yuyueweixin_info_activity info = next(list);
		TextView heading = (TextView) info.findViewById(R.id.yuyueweixiu_info_fav_textview);
		// Headings read "name(branch)". Matching the name followed by the bracket waits for this
		// shop's details, not just any heading.
		waitFor(() -> heading.getText().toString().startsWith(name + "("));
		return info;
	}

	@Test
	public void listDetailCallAndVisit() throws Exception {
		Yuyueweixiu_main_activity list = openList();
		// The shops are compared as sets, so their order on the list does not matter here.
		assertEquals(new HashSet<String>(Arrays.asList("诚信汽修", "快捷轮胎")), new HashSet<String>(names(list(list))));
		// "搜索" in the title opens the shop search on the list's type
		list.findViewById(R.id.shop_title).findViewById(R.id.rl_title_bar_center).performClick();
		Intent search = started(list);
		assertEquals(SearchShopActivity.class.getName(), search.getComponent().getClassName());
		// The search is expected to receive type 1, and the -1 default makes a missing extra fail.
		assertEquals(1, search.getIntExtra("type", -1));
		Yuyueweixin_info_activity info = openShop(list, "诚信汽修");
		assertEquals("诚信汽修(朝阳店)", ((TextView) info.findViewById(R.id.yuyueweixiu_info_fav_textview)).getText().toString());
		assertEquals("8.5折", ((TextView) info.findViewById(R.id.shop_discount_textview)).getText().toString());
		assertEquals("预约保养010-65003003", ((TextView) info.findViewById(R.id.yuyueweixiu_phone_textview)).getText().toString());
		// The order count is read before the call, so the final check sees an increase of exactly
		// one.
		long orders = shop(3, 1).getLong("ORDERS");

		info.findViewById(R.id.shop_call_button).performClick();
		answer("是否预约咨询商家", R.id.right_button);
		Intent dial = started(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65003003", dial.getDataString());
		// After the dial, a second dialog asks about going to the shop. Accepting it records the
		// visit, and the toast confirms it.
		answer("是否前往该店铺", R.id.right_button);
		waitFor(() -> "感谢您的支持".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(orders + 1, shop(3, 1).getLong("ORDERS"));
	}

	@Test
	public void favouriteNeedsLoginThenAddsAndRemoves() throws Exception {
		Yuyueweixiu_main_activity list = openList();
		Yuyueweixin_info_activity info = openShop(list, "快捷轮胎");
		info.findViewById(R.id.favBtn).performClick();
		// Without a user the favourite button opens login instead of changing the favourite.
		assertEquals(LoginActivity.class.getName(), started(info).getComponent().getClassName());

		login();
		info.findViewById(R.id.favBtn).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消收藏", ((Button) info.findViewById(R.id.favBtn)).getText().toString());
		JSONObject uid = new JSONObject().put("UID", CarOwnersApplication.getUID());
		// The user has only this one favourite, so the first entry must be this shop, BID 4.
		assertEquals(4, ask(Mytools.GetMyCollectList, uid).getJSONArray("data").getJSONObject(0).getLong("BID"));

		// a new visit reads the favourite's record, and removes it
		Yuyueweixin_info_activity again = openShop(list, "快捷轮胎");
		// A fresh detail page reads the stored favourite, so its button starts as cancel.
		assertEquals("取消收藏", ((Button) again.findViewById(R.id.favBtn)).getText().toString());
		again.findViewById(R.id.favBtn).performClick();
		waitFor(() -> "收藏".equals(((Button) again.findViewById(R.id.favBtn)).getText().toString()));
		// With the favourite removed, the list query answers code 113 instead of data.
		assertEquals(113, ask(Mytools.GetMyCollectList, uid).getInt("code"));
	}

	@Test
	public void areaDistanceSortAndCategoryFilters() throws Exception {
		// about 2 km from each repair shop
		BusinessUtils.setLocationX(RuntimeEnvironment.getApplication(), "116.43");
		BusinessUtils.setLocationY(RuntimeEnvironment.getApplication(), "39.92");
		Yuyueweixiu_main_activity a = Robolectric.buildActivity(Yuyueweixiu_main_activity.class).setup().get();
		ListView lv = list(a);
		waitFor(() -> items(lv).getCount() == 2);
		TextView area = (TextView) a.findViewById(R.id.wz_textview);
		View noData = a.findViewById(R.id.nodatalayout);

		// The area pop-up holds a type list and a range list. Type 1 loads the districts, and the
		// third entry is expected to be 东城区, which keeps only 快捷轮胎.
		a.findViewById(R.id.weixiu_left_relativelayout).performClick();
		((ListView) popup().findViewById(R.id.dq_listview)).performItemClick(null, 1, 1);
		// the districts come from the server after the list
		waitFor(() -> ((ListView) popup().findViewById(R.id.fanwei_listview)).getCount() > 2);
		((ListView) popup().findViewById(R.id.fanwei_listview)).performItemClick(null, 2, 2);
		waitFor(() -> names(lv).equals(Arrays.asList("快捷轮胎")));
		assertEquals("东城区", area.getText().toString());

		a.findViewById(R.id.weixiu_left_relativelayout).performClick();
		((ListView) popup().findViewById(R.id.dq_listview)).performItemClick(null, 0, 0);
		((ListView) popup().findViewById(R.id.fanwei_listview)).performItemClick(null, 1, 1);
		// Both shops are about 2 km away, so a 1km radius leaves none: the list empties and the
		// no-data layout shows. 3km brings both back.
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals("1km", area.getText().toString());
		assertEquals(0, items(lv).getCount());
		// The type picked in the previous step stays selected, so only the range is changed.
		a.findViewById(R.id.weixiu_left_relativelayout).performClick();
		((ListView) popup().findViewById(R.id.fanwei_listview)).performItemClick(null, 2, 2);
		waitFor(() -> items(lv).getCount() == 2);
		assertEquals("3km", area.getText().toString());

		// sort 2 (by price, cheapest first)
		a.findViewById(R.id.weixiu_right_relativelayout).performClick();
		popup().findViewById(R.id.popuwindow_jiage_linear).performClick();
		waitFor(() -> names(lv).equals(Arrays.asList("快捷轮胎", "诚信汽修")));
		assertEquals("评价排序", ((TextView) a.findViewById(R.id.px_textview)).getText().toString());

		// category 钣金喷漆
		a.findViewById(R.id.shop_title).findViewById(R.id.rl_title_bar_right).performClick();
		ListView cats = (ListView) popup().findViewById(R.id.shop_sizer_listview);
		waitFor(() -> texts(cats, R.id.shop_sizer_popuwindow_textview).contains("钣金喷漆"));
		((CheckBox) row(cats, R.id.shop_sizer_popuwindow_textview, "钣金喷漆").findViewById(R.id.shop_sizer_popuwindow_checkBox)).setChecked(true);
		popup().findViewById(R.id.shop_sizer_button_finish).performClick();
		waitFor(() -> names(lv).equals(Arrays.asList("诚信汽修")));
	}

	@Test
	public void refreshAndLoadMoreKeepOneCopyOfEachShop() throws Exception {
		Yuyueweixiu_main_activity a = Robolectric.buildActivity(Yuyueweixiu_main_activity.class).setup().get();
		ListView lv = list(a);
		waitFor(() -> items(lv).getCount() == 2);
		// Dragging down by 400 refreshes: the list empties at once and then refills with the same
		// two shops, not four.
		drag(lv, 400);
		assertEquals(0, items(lv).getCount());
		waitFor(() -> items(lv).getCount() == 2);
		// the end of the list asks for page 1, which has no more shops
		drag(lv, -400);
		// Dragging up by 400 reaches the footer, whose first child holds the loading text.
		TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
		assertEquals("正在加载...", footer.getText().toString());
		waitFor(() -> footer.getVisibility() == View.GONE);
		// Load-more finds no further shops, so the count stays 2 and the no-data layout stays
		// hidden.
		assertEquals(2, items(lv).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.nodatalayout).getVisibility());
	}
}
