/*
 * Tests the favourites list against the test server. Favourites are posted straight to the server
 * for the logged-in user, and the list is built and checked. A row opens the matching detail page,
 * and the delete button removes a favourite from both the list and the server. A second test opens
 * the list with no user.
 */
package com.valretro.car.shops;

import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myfavorite.MyFavoriteListActivity;
import com.valretro.car.act.washcar.WashCarDetailActivity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J43: my favourites list: open a shop, delete a favourite, and the logged-out case. */
public class FavoriteTest extends ShopTest {

	@Test
	public void listOpensShopAndDeletes() throws Exception {
		login();
		long uid = CarOwnersApplication.getUID();
		// BID 1 is stored with BTYPE "0" and BID 3 with "1". The tap below relies on the wash shop
		// being the one with BTYPE 0.
		for (long bid : new long[] { 1, 3 }) {
			post(Mytools.putcollect, new JSONObject().put("UID", uid).put("BID", bid).put("CTIME", BusinessUtils.getCurrentTime())
					.put("BTYPE", bid == 1 ? "0" : "1"));
		}
		MyFavoriteListActivity a = Robolectric.buildActivity(MyFavoriteListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mListView);
		waitFor(() -> items(lv).getCount() == 2);
		assertEquals(Arrays.asList("诚信汽修", "蓝天洗车"), texts(lv, R.id.txt_name));

		// a wash shop (BTYPE 0) opens the wash detail of that shop
		lv.performItemClick(null, 2, 2);
		WashCarDetailActivity wash = next(a);
		TextView heading = (TextView) wash.findViewById(R.id.yuyueweixiu_info_fav_textview);
		waitFor(() -> "蓝天洗车(朝阳店)".equals(heading.getText().toString()));
		// The detail page reads the stored favourite, so its button already offers to cancel.
		assertEquals("取消收藏", ((TextView) wash.findViewById(R.id.favBtn)).getText().toString());

		row(lv, R.id.txt_name, "诚信汽修").findViewById(R.id.delete).performClick();
		// In this dialog the left button confirms the deletion.
		answer("是否确定要删除此收藏？", R.id.left_button);
		waitFor(() -> items(lv).getCount() == 1);
		assertEquals(Arrays.asList("蓝天洗车"), texts(lv, R.id.txt_name));
		// The server must keep exactly one favourite for the user, not only the list view.
		assertEquals(1, ask(Mytools.GetMyCollectList, new JSONObject().put("UID", uid)).getJSONArray("data").length());
	}

	@Test
	public void loggedOutUserIsTurnedAway() throws Exception {
		MyFavoriteListActivity a = Robolectric.buildActivity(MyFavoriteListActivity.class).setup().get();
		// Without a user the page shows the toast and finishes at once, so no list is loaded.
		assertEquals("用户信息丢失，获取收藏列表失败", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
