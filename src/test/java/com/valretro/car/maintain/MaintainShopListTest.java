/*
 * Robolectric tests that open the maintenance shop list and apply its filter popups, then check
 * which shops the list holds and in what order. The first test places the phone through two system
 * properties and reaches the list from the home screen's find tab. It then applies the sort, area
 * and distance filters in turn and finally asks for another page. The second test reaches the list
 * from the order form and filters by category. Each test starts with the maintenance statics reset
 * and ends with the place properties cleared, so no state carries between tests.
 */
package com.valretro.car.maintain;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.maintain.HelpMaintainList;
import com.valretro.car.act.newMaintain.MaintainShopList;
import com.valretro.car.act.newMaintain.NewMaintainFrist;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static com.valretro.car.maintain.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J15: browsing the maintenance shops with the area, distance, sort and category filters. */
public class MaintainShopListTest extends AppTest {

	/**
	 * Runs before each test so a shop, dates or dialog left in static fields by an earlier test in
	 * the same JVM cannot change what this test sees.
	 */
	@Before
	public void fresh() {
		freshMaintainState();
	}

	/**
	 * Clears both properties after every test, so later tests fall back to the default location
	 * fix instead of this test's position.
	 */
	@After
	public void defaultPlace() {
		System.clearProperty("car.location.longitude");
		System.clearProperty("car.location.latitude");
	}

	@Test
	public void listFromFindTileWithFilters() throws Exception {
		// the phone stands at 安驰汽车服务 (海淀区), about 14 km from 途安代办保养 (朝阳区)
		System.setProperty("car.location.longitude", "116.3000");
		System.setProperty("car.location.latitude", "39.9700");
		HomeActivity home = home();
		home.findViewById(R.id.tab_find).performClick();
		// Lets the tab switch finish before a view on the find page is clicked.
		settle();
		home.findViewById(R.id.rl_zyh_maintain).performClick();
		HelpMaintainList list = next(home);
		assertEquals("第一步：选择保养商户", text(list, R.id.title));
		final ListView rows = (ListView) list.findViewById(R.id.miantain_list);
		// The server reply fills the list asynchronously, so this polls until both shops are in
		// it; they first arrive in the server's default order.
		waitFor(() -> shopNames(rows).size() == 2);
		assertEquals(Arrays.asList("途安代办保养", "安驰汽车服务"), shopNames(rows));
		// Adapter positions count header views, so the first shop row sits at index
		// getHeaderViewsCount().
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("朝阳区朝阳路66号", ((TextView) first.findViewById(R.id.maintain_adapter_content_textview)).getText().toString());
		// The pattern accepts 10.0km to 19.9km, which covers the roughly 14 km between the two
		// shops.
		assertTrue(((TextView) first.findViewById(R.id.maintain_adapter_juli)).getText().toString().matches("1\\d\\.\\dkm"));

		list.findViewById(R.id.maintain_sorting_relative).performClick();
		tapFilter("按距离排序");
		// Sorting by distance puts the shop at the phone's own position first.
		waitFor(() -> Arrays.asList("安驰汽车服务", "途安代办保养").equals(shopNames(rows)));
		list.findViewById(R.id.maintain_sorting_relative).performClick();
		tapFilter("按优惠价格排序");
		waitFor(() -> Arrays.asList("途安代办保养", "安驰汽车服务").equals(shopNames(rows)));

		list.findViewById(R.id.maintain_allcity_relative).performClick();
		tapFilter("朝阳区");
		// The area filter narrows the list to the one shop in 朝阳区, and the label shows the chosen
		// area.
		waitFor(() -> Arrays.asList("途安代办保养").equals(shopNames(rows)));
		assertEquals("朝阳区", text(list, R.id.allcity_textview));

		list.findViewById(R.id.maintain_near_relative).performClick();
		tapFilter("1km");
		// Picking the 1km distance drops the area filter: the label returns to 全城 and only the
		// nearby shop remains.
		waitFor(() -> Arrays.asList("安驰汽车服务").equals(shopNames(rows)));
		assertEquals("全城", text(list, R.id.allcity_textview));

		// load more asks for the next page, which has nothing past the last shop
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		// The load-more footer is the adapter's last position, and its first child is the control
		// that asks for the next page.
		View footer = adapter.getView(adapter.getCount() - 1, null, rows);
		((android.view.ViewGroup) footer).getChildAt(0).performClick();
		settle();
		// An empty next page keeps the current rows, and the empty view stays hidden.
		assertEquals(Arrays.asList("安驰汽车服务"), shopNames(rows));
		assertEquals(View.GONE, list.findViewById(R.id.nodatalayout).getVisibility());
	}

	/** MaintainShopList, opened from the order form, shows the form's car and filters by category. */
	@Test
	public void listFromFormFiltersByCategory() throws Exception {
		// Gives the account one car, so the form has a car to show on the list's header.
		loginWithCar(20000, "2012");
		NewMaintainFrist form = Robolectric.buildActivity(NewMaintainFrist.class).setup().get();
		// Waits until the form has loaded its default shop before opening the list from it.
		waitFor(() -> "途安代办保养".equals(text(form, R.id.maintain_adapter_title_textview)));
		form.findViewById(R.id.shop_RelativeLayout).performClick();
		MaintainShopList list = next(form);
		assertEquals("当前：奥迪-A4L", text(list, R.id.textview_code));
		final ListView rows = (ListView) list.findViewById(R.id.miantain_list);
		// the first load carries the default category 常规保养, which both shops offer
		waitFor(() -> shopNames(rows).size() == 2);

		list.findViewById(R.id.maintain_sorting_relative).performClick();
		tapFilter("轮胎");
		// 轮胎 comes from the same sorting popup; only one shop offers it, and the label switches to
		// the category.
		waitFor(() -> Arrays.asList("安驰汽车服务").equals(shopNames(rows)));
		assertEquals("轮胎", text(list, R.id.sorting_textview));
	}
}
