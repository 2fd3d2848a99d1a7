/*
 * Robolectric tests of the app's map screens: the shop map and its route, the gas station map with
 * its info window, the station detail and its navigation, the accident screen's calls and location
 * upload, the older accident screen's links, and the home address map. Routes are checked by the
 * map centre, which is found by projecting the middle pixel of the map view back to coordinates.
 * After a route is requested, the centre must move to the midpoint between the location fix and
 * the target, within 0.001 degrees. assertDials confirms the call popup and checks the dial
 * intent. uploadsOf picks one user's records out of the locations the server received.
 */
package com.valretro.car.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.common.act.base.CO_BaiduMapBaseActivity;
import com.valretro.car.AppTest;
import com.valretro.car.R;
import com.valretro.car.act.gashelper.GasStationDetailActivity;
import com.valretro.car.act.gashelper.GasStationListMapActivity;
import com.valretro.car.act.gashelper.GasStationNaviMapActivity;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.map.AddressMap;
import com.valretro.car.act.newMaintain.MaintainShopInfo;
import com.valretro.car.act.personcenter.MyHomeSettingActivity;
import com.valretro.car.act.sgcl.SgAllBlameActivity;
import com.valretro.car.act.sgcl.SgMapActivity;
import com.valretro.car.act.sgcl.SgNewHome;
import com.valretro.car.act.sgcl.Sgchu_main_activity;
import com.valretro.car.act.sgcl.Sgcl_bx_activity;
import com.valretro.car.bean.InsuranceBean;
import com.valretro.car.bean.ShopBean;
import com.valretro.car.common.CommonMapActivity;
import com.valretro.car.sqlite.InsuranceDB;
import com.valretro.car.util.BusinessUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map jobs J23–J25 and J47–J49 on the Baidu stand-in: the location fix is 39.915, 116.404. */
public class MapJobsTest extends AppTest {

	/** Reverse geocoding of the stand-in fix. */
	private static final String HERE = "39.915000,116.404000";

	@Test
	public void shopMapRoutesFromMyLocation() throws Exception {
		ShopBean shop = new ShopBean();
		// Only the BID is set; the detail screen loads the rest, including the address, from the
		// server.
		shop.setBID(7);
		final MaintainShopInfo info = Robolectric.buildActivity(MaintainShopInfo.class,
				new Intent(RuntimeEnvironment.getApplication(), MaintainShopInfo.class).putExtra("mShopBean", shop)).setup().get();
		final TextView address = info.findViewById(R.id.yuyueweixiu_info_dingwei_textview);
		// The address arrives asynchronously, so the test waits before opening the map from it.
		waitFor(() -> address.getText().toString().contains("朝阳区朝阳路66号"));
		info.findViewById(R.id.shop_cityinfo_relative).performClick();
		final CommonMapActivity map = next(info);
		assertEquals("途安代办保养", ((TextView) map.findViewById(R.id.title)).getText().toString());
		assertEquals("朝阳区朝阳路66号", ((TextView) map.findViewById(R.id.position)).getText().toString());
		// The map opens centred on the shop at 39.94, 116.46.
		assertCenter(map, 39.94, 116.46);

		// Navigation hides the info panel, and the route view re-centres on (39.915 + 39.94) / 2 =
		// 39.9275 and (116.404 + 116.46) / 2 = 116.432.
		map.findViewById(R.id.naviBtn).performClick();
		assertEquals(View.GONE, map.findViewById(R.id.activity_common_map).getVisibility());
		waitFor(() -> near(center(map), (39.915 + 39.94) / 2, (116.404 + 116.46) / 2));
	}

	@Test
	public void shopMapWithoutCoordinatesSaysSo() throws Exception {
		// Only a title is passed and no coordinates, so navigation has no target.
		CommonMapActivity map = Robolectric.buildActivity(CommonMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommonMapActivity.class).putExtra("title", "店")).setup().get();
		map.findViewById(R.id.naviBtn).performClick();
		assertEquals("获取不到坐标,无法获取导航路线", dialogBody());
		// After that dialog, the info panel stays visible.
		assertEquals(View.VISIBLE, map.findViewById(R.id.activity_common_map).getVisibility());
	}

	@Test
	public void gasStationsNearMeWithRoute() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.tab_find).performClick();
		settle();
		// Opens the gas station map from the find tab.
		home.findViewById(R.id.rl_zyh_jyzs).performClick();
		final GasStationListMapActivity gas = next(home);
		assertEquals("加油充电", ((TextView) gas.findViewById(R.id.title)).getText().toString());
		final LatLng station = new LatLng(39.91, 116.47);
		final View mapView = gas.findViewById(R.id.bmapView);
		// The tap is repeated inside the wait because the markers only appear once the station
		// reply has arrived; the info window exists once txt_name can be found.
		waitFor(() -> {
			// just above the point, where the marker anchored there has its icon
			Point p = gas.getBaiduMap().getProjection().toScreenLocation(station);
			tap(gas, p.x, p.y - 1);
			return mapView.findViewById(R.id.txt_name) != null;
		});
		assertEquals("中石化建国路加油站", ((TextView) mapView.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("朝阳区建国路100号", ((TextView) mapView.findViewById(R.id.txt_address)).getText().toString());
		assertEquals("93#:￥6.12   /   97#:￥6.51", ((TextView) mapView.findViewById(R.id.txt_price)).getText().toString());

		mapView.findViewById(R.id.ll_navi).performClick();
		// The route recentres the map on the midpoint 39.9125, 116.437.
		waitFor(() -> near(center(gas), (39.915 + 39.91) / 2, (116.404 + 116.47) / 2));

		// The name side of the window opens the detail, which asks the server from the user's fix.
		mapView.findViewById(R.id.ll_left).performClick();
		final GasStationDetailActivity detail = next(gas);
		final TextView title = detail.findViewById(R.id.title);
		waitFor(() -> "中石化建国路加油站".equals(title.getText().toString()));
		assertEquals("中石化", ((TextView) detail.findViewById(R.id.txt_type)).getText().toString());
		assertEquals("朝阳区建国路100号", ((TextView) detail.findViewById(R.id.txt_address)).getText().toString());
		assertEquals("电话:010-65100001", ((TextView) detail.findViewById(R.id.txt_phone)).getText().toString());
		assertEquals("距离:5.7km", ((TextView) detail.findViewById(R.id.txt_distance)).getText().toString());
		assertEquals("93#:￥6.12", ((TextView) detail.findViewById(R.id.txt_price_93)).getText().toString());
		assertEquals("97#:￥6.51", ((TextView) detail.findViewById(R.id.txt_price_97)).getText().toString());
		assertEquals("优惠活动:会员9.8折", ((TextView) detail.findViewById(R.id.txt_activity_detail)).getText().toString());
	}

	@Test
	public void gasStationDetailOpensNavigation() throws Exception {
		// X holds the longitude and Y the latitude, both in the stored location and in the extras.
		BusinessUtils.setLocationX(RuntimeEnvironment.getApplication(), "116.404");
		BusinessUtils.setLocationY(RuntimeEnvironment.getApplication(), "39.915");
		GasStationDetailActivity detail = Robolectric.buildActivity(GasStationDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GasStationDetailActivity.class)
						.putExtra("GID", 2L).putExtra("X", 116.404).putExtra("Y", 39.915)).setup().get();
		// Takes the progress dialog shown during setup; its closing means the detail reply has
		// arrived.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		detail.findViewById(R.id.right_imageview).performClick();
		final GasStationNaviMapActivity navi = next(detail);
		assertEquals("中石油学院路加油站", ((TextView) navi.findViewById(R.id.title)).getText().toString());
		assertEquals("海淀区学院路30号", ((TextView) navi.findViewById(R.id.txt_address)).getText().toString());
		// The navigation map opens on the station at 39.99, 116.34, then the route moves the
		// centre to 39.9525, 116.372.
		assertCenter(navi, 39.99, 116.34);

		navi.findViewById(R.id.btn_navi).performClick();
		waitFor(() -> near(center(navi), (39.915 + 39.99) / 2, (116.404 + 116.34) / 2));
	}

	@Test
	public void accidentUploadsLocationAndCallsAgentAndInsurer() throws Exception {
		// The phone number of the logged-in user is what uploadsOf matches records by.
		final String tel = login();
		HomeActivity home = home();
		home.findViewById(R.id.sgcl_relativelayout).performClick();
		final SgNewHome sg = next(home);
		// Waits until the screen has stored the location fix, so the upload carries it.
		waitFor(() -> "116.404".equals(BusinessUtils.getLocationX(sg)) && "39.915".equals(BusinessUtils.getLocationY(sg)));
		settle();

		sg.findViewById(R.id.calldb_linearlayout).performClick();
		// Calling the agent opens the dialer, and it also uploads exactly one location record for
		// this user.
		assertDials(sg, "tel:4000000000");
		waitFor(() -> uploadsOf(tel).size() == 1);
		Map<String, Object> upload = uploadsOf(tel).get(0);
		assertEquals(116.404, ((Number) upload.get("longitudex")).doubleValue(), 1e-9);
		assertEquals(39.915, ((Number) upload.get("latitudey")).doubleValue(), 1e-9);
		// The upload holds the fix together with its reverse-geocoded address.
		assertEquals(HERE, upload.get("address"));

		sg.findViewById(R.id.callbx_linearlayout).performClick();
		Sgcl_bx_activity bx = next(sg);
		final GridView grid = bx.findViewById(R.id.sgcl_bx_gridview);
		// Three insurers arrive in the reply and are also written to InsuranceDB.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		InsuranceDB db = new InsuranceDB(bx);
		assertEquals(3, db.getList(db).size());
		InsuranceBean first = (InsuranceBean) grid.getAdapter().getItem(0);
		assertEquals("太平洋保险", first.getInsureName());
		// Clicking the first insurer raises the call popup for its number.
		grid.performItemClick(null, 0, 0);
		assertDials(bx, "tel:95500");

		// A second visit shows the cached insurers before any reply.
		Sgcl_bx_activity again = Robolectric.buildActivity(Sgcl_bx_activity.class).setup().get();
		assertEquals(3, ((GridView) again.findViewById(R.id.sgcl_bx_gridview)).getAdapter().getCount());
	}

	@Test
	public void oldAccidentScreenLinks() throws Exception {
		Sgchu_main_activity main = Robolectric.buildActivity(Sgchu_main_activity.class).setup().get();
		main.findViewById(R.id.poslayout).performClick();
		final SgMapActivity map = next(main);
		// The position map shows the reverse-geocoded address of the fix.
		waitFor(() -> HERE.equals(((TextView) map.findViewById(R.id.position)).getText().toString()));

		main.findViewById(R.id.sgclbtn).performClick();
		SgAllBlameActivity blame = next(main);
		// The blame list holds 12 entries.
		assertEquals(12, ((ListView) blame.findViewById(R.id.sgcl_listview)).getAdapter().getCount());

		main.findViewById(R.id.bxlayout).performClick();
		assertEquals(Sgcl_bx_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.coplayout).performClick();
		// The right button of the confirm dialog dials 122.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:122", dial.getDataString());
	}

	@Test
	public void homeAddressMapShowsAddress() throws Exception {
		MyHomeSettingActivity setting = Robolectric.buildActivity(MyHomeSettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyHomeSettingActivity.class).putExtra("title", "家庭住址")).setup().get();
		setting.findViewById(R.id.my_home_setting).performClick();
		final AddressMap map = next(setting);
		final TextView address = map.findViewById(R.id.address_textview);
		// The address map shows the reverse-geocoded address of the fix once it resolves.
		waitFor(() -> HERE.equals(address.getText().toString()));
	}

	/**
	 * Marks the guide as seen before starting HomeActivity, just as the maintenance tests do.
	 */
	private static HomeActivity home() {
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** A tap on the map view at pixel (x, y). */
	private static void tap(CO_BaiduMapBaseActivity activity, int x, int y) {
		// Dispatches one ACTION_UP at (x, y), with zero down and event times and no ACTION_DOWN
		// before it.
		activity.findViewById(R.id.bmapView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static LatLng center(CO_BaiduMapBaseActivity activity) {
		View view = activity.findViewById(R.id.bmapView);
		BaiduMap map = activity.getBaiduMap();
		// The map centre is the coordinate under the view's middle pixel.
		return map.getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
	}

	private static boolean near(LatLng point, double latitude, double longitude) {
		// Both axes must be within 0.001 degrees, about 111 m of latitude.
		return Math.abs(point.latitude - latitude) < 1e-3 && Math.abs(point.longitude - longitude) < 1e-3;
	}

	private static void assertCenter(CO_BaiduMapBaseActivity activity, double latitude, double longitude) {
		LatLng c = center(activity);
		// On failure, the message shows the actual centre.
		assertTrue(c.latitude + "," + c.longitude, near(c, latitude, longitude));
	}

	/** Confirms the call popup and checks the dialer was opened with the number. */
	private static void assertDials(Activity activity, String uri) {
		// The call goes through a popup that must be showing, and its confirm button starts the
		// dial intent.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.Phone_sure).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertNotNull(dial);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(uri, dial.getDataString());
	}

	private static String dialogBody() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_body)).getText().toString();
	}

	private static List<Map<String, Object>> uploadsOf(String tel) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : server.userLocations()) {
			// Keeps only the records whose TEL equals the user's number; a record without a TEL
			// does not match.
			if (tel.equals(l.get("TEL"))) {
				mine.add(l);
			}
		}
		return mine;
	}
}
