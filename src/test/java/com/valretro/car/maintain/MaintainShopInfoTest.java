/*
 * Tests of a maintenance shop's detail screen, reached from its row in HelpMaintainList through
 * open(), which waits first for the list rows and then for the detail title to load. Favouriting
 * is checked against the server through favourites(), so two detail screens of one shop must agree
 * with each other. The same test checks the share chooser, the map intent's coordinates and
 * address, and the reviews intent; a logged-out tap on favourite must open the login screen
 * instead.
 */
package com.valretro.car.maintain;

import android.content.Intent;
import android.widget.ListView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.maintain.HelpMaintainList;
import com.valretro.car.act.newMaintain.MaintainShopInfo;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.yueweixiu.Pingjia_activity;
import com.valretro.car.common.CommonMapActivity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.Mytools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.valretro.car.maintain.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J16: a maintenance shop's detail, favourite and unfavourite, share, map and reviews. */
public class MaintainShopInfoTest extends AppTest {

	@Before
	public void fresh() {
		// Favourites or orders left by another test would change the server lists read here.
		freshMaintainState();
	}

	/** The detail of the shop, opened from its row in the maintenance list. */
	private MaintainShopInfo open(String name) throws Exception {
		HelpMaintainList list = Robolectric.buildActivity(HelpMaintainList.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.miantain_list);
		// The rows arrive asynchronously, so the test waits until the named shop is listed before
		// tapping it.
		waitFor(() -> shopNames(rows).contains(name));
		tapShop(rows, name);
		final MaintainShopInfo info = next(list);
		// The detail is loaded once the favourite text starts with the shop name, for example
		// "途安代办保养(朝阳店)".
		waitFor(() -> text(info, R.id.yuyueweixiu_info_fav_textview).startsWith(name));
		return info;
	}

	/** The BIDs of the logged-in user's favourites on the server. */
	private String favourites() throws Exception {
		// Only the first page of up to 10 favourites is read; data may return something other than
		// a JSONArray, which the loop treats as no rows.
		Object rows = data(Mytools.GetMyCollectList, new JSONObject().put("UID", BusinessUtils.getUID())
				.put("page", 0).put("pagerows", 10));
		StringBuilder bids = new StringBuilder();
		for (int i = 0; rows instanceof JSONArray && i < ((JSONArray) rows).length(); i++) {
			bids.append(((JSONArray) rows).getJSONObject(i).getLong("BID")).append(' ');
		}
		// BIDs are joined with spaces and trimmed, so one favourite with BID 7 gives "7" and none
		// gives "".
		return bids.toString().trim();
	}

	@Test
	public void detailFavouriteShareMapReviews() throws Exception {
		login();
		MaintainShopInfo info = open("途安代办保养");
		assertEquals("途安代办保养(朝阳店)", text(info, R.id.yuyueweixiu_info_fav_textview));
		assertEquals("途安代办保养", text(info, R.id.title));
		assertEquals("4.5分", text(info, R.id.yuyueweixiu_info_fen_textview));
		assertEquals("查看地图:朝阳区朝阳路66号", text(info, R.id.yuyueweixiu_info_dingwei_textview));

		// Each tap flips the favourite: "收藏成功" and BID 7 stored, then "取消收藏" and the list empty
		// again.
		info.findViewById(R.id.favBtn).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", favourites());
		info.findViewById(R.id.favBtn).performClick();
		waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", favourites());
		info.findViewById(R.id.favBtn).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second detail screen opened after re-favouriting reads the state from the server, so
		// its first tap unfavourites.
		MaintainShopInfo again = open("途安代办保养");
		again.findViewById(R.id.favBtn).performClick();
		waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", favourites());

		info.findViewById(R.id.right_imageview).performClick();
		Intent share = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(BusinessUtils.getShareContent(), send.getStringExtra(Intent.EXTRA_TEXT));

		info.findViewById(R.id.shop_cityinfo_relative).performClick();
		Intent map = shadowOf(info).getNextStartedActivity();
		assertEquals(CommonMapActivity.class.getName(), map.getComponent().getClassName());
		// The coordinates travel as string extras, alongside the address under the key "Postion".
		assertEquals("116.46", map.getStringExtra("XPOSITION"));
		assertEquals("39.94", map.getStringExtra("YPOSITION"));
		assertEquals("朝阳区朝阳路66号", map.getStringExtra("Postion"));

		info.findViewById(R.id.yuyueweixiu_info_relative_pingjia).performClick();
		Intent reviews = shadowOf(info).getNextStartedActivity();
		assertEquals(Pingjia_activity.class.getName(), reviews.getComponent().getClassName());
		// A default of -1 makes a missing BID extra fail the check.
		assertEquals(7L, reviews.getLongExtra("BID", -1));
		assertEquals("途安代办保养", reviews.getStringExtra("BNAME"));
	}

	/** Favouriting while logged out opens the login screen and sends nothing. */
	@Test
	public void favouriteNeedsLogin() throws Exception {
		MaintainShopInfo info = open("安驰汽车服务");
		info.findViewById(R.id.favBtn).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Settling runs any pending callbacks first, so a null toast shows no request came back.
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
