/*
 * Robolectric tests for the car screens: the brand and model picker, the add or edit car form,
 * saved pick-up addresses, car info with its photo album, and the other brand pickers. Each test
 * builds a real activity, taps its views, and then inspects the popup, dialog or toast it shows. A
 * child screen's result is fed back with receiveResult, holding the intent the click queued or a
 * hand-built one, rather than running the child's return path. Server replies are asynchronous, so
 * adapters, texts and toasts are polled with waitFor. A static server URL that a test replaces is
 * restored in a finally block.
 */
package com.valretro.car.mycar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretro.car.AppTest;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.caralbum.CarAlbumActivity;
import com.valretro.car.act.caralbum.CarPictureInfo;
import com.valretro.car.act.carcertified.AddCarActivity;
import com.valretro.car.act.carcertified.SelectCarModel;
import com.valretro.car.act.carcertified.SelectCarModelFrame;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.myCarInfo.CarModelSelectActivity;
import com.valretro.car.act.myCarInfo.MyCarInfoMainActivity;
import com.valretro.car.act.myPosition.BuildPositionActivity;
import com.valretro.car.act.myPosition.PositionMainActivity;
import com.valretro.car.act.newMaintain.NewMaintainFrist;
import com.valretro.car.bean.CarInfoBean;
import com.valretro.car.bean.CarModelBean;
import com.valretro.car.main.Screens;
import com.valretro.car.sqlite.CarbrandDB;
import com.valretro.car.sqlite.PositionDB;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.views.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J11 brand and model picker, J12 add or edit my car, J13 saved addresses, J44 car info and album, J51 other pickers. */
public class MyCarTest extends AppTest {

	/** J11: AddCarActivity opens the picker; brands come from the server into CarbrandDB, models per brand. */
	@Test
	public void pickBrandAndModel() throws Exception {
		login();
		AddCarActivity addCar = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		addCar.findViewById(R.id.car_brand_relativelayout).performClick();
		// peek keeps the request queued so next(addCar) can still open the picker. Its intent is
		// reused later in receiveResult.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(addCar).peekNextStartedActivityForResult();
		assertEquals(2001, request.requestCode);
		CarModelSelectActivity picker = next(addCar);
		final ListView brands = (ListView) picker.findViewById(R.id.listview_brand);
		// Brands arrive from the server after the picker opens. Three are expected.
		waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 3);
		// The same three brands must also be stored in CarbrandDB, which is passed to its own
		// getList.
		assertEquals(3, new CarbrandDB(picker).getList(new CarbrandDB(picker)).size());
		Button alphabet = (Button) picker.findViewById(R.id.alphabetButton);
		// The alphabet button lists each brand's initial on its own line.
		assertEquals("A\nB\nD", alphabet.getText().toString());

		// the index jump: a touch on the lower third of the letters selects the "D" brand
		touch(alphabet, alphabet.getHeight() * 5 / 6f);
		assertEquals("D", ((TextView) picker.findViewById(R.id.section_toast_text)).getText().toString());
		// "D" is the third initial, so the brand list jumps to position 2.
		assertEquals(2, brands.getSelectedItemPosition());

		// Item 1 is the brand with code 2. Its models load into a popup.
		brands.performItemClick(brands.getChildAt(1), 1, 1);
		final PopupWindow popup = popup();
		final ListView models = (ListView) popup.getContentView().findViewById(R.id.listview_model);
		waitFor(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
		assertEquals("君威", ((CarModelBean) models.getAdapter().getItem(1)).getMODELNAME());
		// Choosing a model finishes the picker with brand and model codes and names in its result
		// intent.
		models.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		Intent result = Shadows.shadowOf(picker).getResultIntent();
		assertEquals(2, result.getIntExtra(CarModelSelectActivity.KEY_FOR_BRAND_CODE, -1));
		assertEquals("别克", result.getStringExtra(CarModelSelectActivity.KEY_FOR_BRAND_NAME));
		assertEquals(202, result.getIntExtra(CarModelSelectActivity.KEY_FOR_MODEL_CODE, -1));

		// The picker's result is delivered to AddCarActivity by hand under the original request,
		// which fills the brand text as "brand - model".
		Shadows.shadowOf(addCar).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("别克 - 君威", ((TextView) addCar.findViewById(R.id.car_brand_textview)).getText().toString());

		// a second visit lists the cached brands at once, without duplicates after the sync
		addCar.findViewById(R.id.car_brand_relativelayout).performClick();
		CarModelSelectActivity again = next(addCar);
		ListView cached = (ListView) again.findViewById(R.id.listview_brand);
		// The second visit lists the three cached brands at once. After settle lets the server
		// sync finish, the count must still be 3, with no duplicate rows.
		assertEquals(3, cached.getAdapter().getCount());
		settle();
		assertEquals(3, cached.getAdapter().getCount());
	}

	/** J12: Home's car panel opens AddCarActivity; checks, then the reply's car list is saved and prefills the form. */
	@Test
	public void addAndEditCar() throws Exception {
		// login returns the phone number, which is later compared with the stored user.
		String tel = login();
		// The guide flag is set so HomeActivity opens without the first-run guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
				.putString("guide_activity", "false").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.unlogin_relativelayout).performClick();
		AddCarActivity addCar = next(home);
		EditText plate = (EditText) addCar.findViewById(R.id.textview_license_plate);
		View up = addCar.findViewById(R.id.up_button);

		// Checks run in a fixed order: empty plate, then a malformed plate ("A1"), then a missing
		// brand. dialogText dismisses each dialog so the next check sees a new one.
		up.performClick();
		assertEquals("车牌号不能为空", dialogText());
		plate.setText("A1");
		up.performClick();
		assertEquals("车牌号不正确", dialogText());
		plate.setText("A12345");
		up.performClick();
		assertEquals("车品牌不能为空", dialogText());

		// province from the abbreviation popup, brand from the picker, date from the DateView
		addCar.findViewById(R.id.LinearLayout_city_typy).performClick();
		// city_btn_03 sets the province prefix to "沪", which is later joined to the plate.
		popup().getContentView().findViewById(R.id.city_btn_03).performClick();
		assertEquals("沪", ((TextView) addCar.findViewById(R.id.textview_city_typy)).getText().toString());
		addCar.findViewById(R.id.help).performClick();
		assertTrue(popup().isShowing());
		addCar.findViewById(R.id.car_brand_relativelayout).performClick();
		Intent picked = new Intent().putExtra(CarModelSelectActivity.KEY_FOR_BRAND_CODE, 3)
				.putExtra(CarModelSelectActivity.KEY_FOR_BRAND_NAME, "大众")
				.putExtra(CarModelSelectActivity.KEY_FOR_MODEL_CODE, 301)
				.putExtra(CarModelSelectActivity.KEY_FOR_MODEL_NAME, "速腾");
		// getNextStartedActivity consumes the picker intent queued by the click above, and the
		// hand-built result is delivered under it.
		Shadows.shadowOf(addCar).receiveResult(Shadows.shadowOf(addCar).getNextStartedActivity(), Activity.RESULT_OK, picked);
		addCar.findViewById(R.id.maintain_caryear_relativelayout).performClick();
		// Pressing done without turning the wheels keeps the current year and month.
		popup().getContentView().findViewById(R.id.done).performClick();
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		assertEquals(month, ((TextView) addCar.findViewById(R.id.maintain_caryear_textview)).getText().toString());
		((EditText) addCar.findViewById(R.id.maintain_mileage_edittext)).setText("8000");
		((EditText) addCar.findViewById(R.id.edittext_engine_num)).setText("E123456");
		((EditText) addCar.findViewById(R.id.edittext_vehicle_frame_num)).setText("F654321");
		up.performClick();
		// Saving happens after the server replies, which finishes the form with "添加成功".
		waitFor(() -> addCar.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// the reply's car list is what the user record now holds
		CarOwnersApplication.setCarUser(null);
		assertEquals(tel, CarOwnersApplication.getCarUser().getTEL());
		// getCarInfoList returns true and fills MyCarInfoList from the stored car list. Its first
		// car carries the joined plate "沪A12345".
		assertTrue(CarOwnersApplication.getCarInfoList());
		CarInfoBean car = CarOwnersApplication.MyCarInfoList.get(0);
		assertEquals("沪A12345", car.getLICENCE());
		assertEquals("大众", car.getCARBRAND());
		assertEquals(month, car.getPROTIME());

		// editing: the form opens filled from the saved car
		AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		assertEquals("沪", ((TextView) edit.findViewById(R.id.textview_city_typy)).getText().toString());
		assertEquals("A12345", ((EditText) edit.findViewById(R.id.textview_license_plate)).getText().toString());
		assertEquals("大众 - 速腾", ((TextView) edit.findViewById(R.id.car_brand_textview)).getText().toString());
		assertEquals("8000", ((EditText) edit.findViewById(R.id.maintain_mileage_edittext)).getText().toString());
		assertEquals("F654321", ((EditText) edit.findViewById(R.id.edittext_vehicle_frame_num)).getText().toString());

		// a stored February date: the day wheel offers that month's days only, up to the 28th
		((Map<String, Object>) ((List<?>) CarOwnersApplication.getCarUser().getCarlist()).get(0)).put("PROTIME", "2015-02");
		// The form is rebuilt after the stored car's PROTIME is changed to a February date.
		AddCarActivity feb = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		feb.findViewById(R.id.maintain_caryear_relativelayout).performClick();
		WheelView days = (WheelView) popup().getContentView().findViewById(R.id.day);
		// Asking for index 30 is clamped to 27, the last index of a 28-day month counted from
		// zero.
		days.setCurrentItem(30);
		assertEquals(27, days.getCurrentItem());
	}

	/** J13: the pick-up row opens the saved addresses; the map screen locates, geocodes and saves; a row returns, delete removes. */
	@Test
	public void savedAddresses() throws Exception {
		login();
		NewMaintainFrist order = Robolectric.buildActivity(NewMaintainFrist.class).setup().get();
		order.findViewById(R.id.getCar_relayout).performClick();
		// The pick-up intent is kept so the address list's result can be delivered under it later.
		Intent pickUp = Shadows.shadowOf(order).peekNextStartedActivity();
		PositionMainActivity list = next(order);
		// With no saved addresses, the empty-state view is shown.
		assertEquals(View.VISIBLE, list.findViewById(R.id.none_map).getVisibility());
		list.findViewById(R.id.right_imageview).performClick();
		// The add request is kept so the map screen's result can go back to the list.
		ShadowActivity.IntentForResult add = Shadows.shadowOf(list).peekNextStartedActivityForResult();
		BuildPositionActivity map = next(list);
		final EditText address = (EditText) map.findViewById(R.id.sg_new_home_textview);
		// The address field is filled after location. Before geocoding it holds latitude and
		// longitude with six decimals each.
		waitFor(() -> address.getText().length() > 0);
		assertEquals("39.915000,116.404000", address.getText().toString());
		// getLocationX gives the longitude as "116.404".
		assertEquals("116.404", BusinessUtils.getLocationX(map));
		assertEquals(View.VISIBLE, map.findViewById(R.id.right_btn).getVisibility());
		// The edited address is saved without its spaces: "北京 东城区 王府井" is stored as "北京东城区王府井".
		// The result intent's position extra keeps the coordinates.
		address.setText("北京 东城区 王府井");
		map.findViewById(R.id.right_btn).performClick();
		assertTrue(map.isFinishing());
		assertEquals("39.915000,116.404000", Shadows.shadowOf(map).getResultIntent().getStringExtra("position"));
		PositionDB db = new PositionDB(map);
		assertEquals("北京东城区王府井", db.getGroupList(db).get(0).getPosition());

		// Delivering the map's result makes the list show the new address and hide its empty view.
		Shadows.shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, Shadows.shadowOf(map).getResultIntent());
		ListView rows = (ListView) list.findViewById(R.id.mListView);
		assertEquals(View.GONE, list.findViewById(R.id.none_map).getVisibility());
		// Rows start after the headers, so the first address is at the header count.
		int first = rows.getHeaderViewsCount();
		View row = rows.getAdapter().getView(first, null, rows);
		assertEquals("北京东城区王府井", ((TextView) row.findViewById(R.id.position_main_adapter_textivew)).getText().toString());
		// Clicking the row finishes the list. Its result then fills the order's pick-up field.
		rows.performItemClick(row, first, first);
		assertTrue(list.isFinishing());
		Shadows.shadowOf(order).receiveResult(pickUp, Activity.RESULT_OK,
				Shadows.shadowOf(list).getResultIntent());
		assertEquals("北京东城区王府井", ((TextView) order.findViewById(R.id.maintain_carwhere_edit)).getText().toString());

		// swipe-delete: the row's delete button removes it from the list and the database
		PositionMainActivity again = Robolectric.buildActivity(PositionMainActivity.class).setup().get();
		ListView rows2 = (ListView) again.findViewById(R.id.mListView);
		// The delete button on the first row built by the adapter removes the address from both
		// the database and the list.
		rows2.getAdapter().getView(rows2.getHeaderViewsCount(), null, rows2).findViewById(R.id.delete).performClick();
		assertEquals(0, db.getGroupList(db).size());
		assertEquals(View.VISIBLE, again.findViewById(R.id.none_map).getVisibility());
	}

	/** J44: my car shows the server's car, a new model is stored even after a failed load; the album uploads, shows, opens and deletes a photo. */
	@Test
	public void carInfoAndAlbum() throws Exception {
		String tel = login();
		String url = Mytools.GetcarInfo;
		// GetcarInfo is pointed at a closed server so the first load fails. The real URL is
		// restored before the model change below.
		Mytools.GetcarInfo = Screens.closedServer() + "/GetcarInfo";
		MyCarInfoMainActivity info;
		try {
			info = Robolectric.buildActivity(MyCarInfoMainActivity.class).setup().get();
			// The test waits until the failed load has closed its progress dialog.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Mytools.GetcarInfo = url;
		}
		info.findViewById(R.id.rl_car_model).performClick();
		Intent picked = new Intent().putExtra(CarModelSelectActivity.KEY_FOR_BRAND_CODE, 1)
				.putExtra(CarModelSelectActivity.KEY_FOR_BRAND_NAME, "奥迪")
				.putExtra(CarModelSelectActivity.KEY_FOR_MODEL_CODE, 102)
				.putExtra(CarModelSelectActivity.KEY_FOR_MODEL_NAME, "Q5");
		// The chosen model is stored both in the app's user and in the server's record, even
		// though the first load failed.
		Shadows.shadowOf(info).receiveResult(Shadows.shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, picked);
		waitFor(() -> "Q5".equals(CarOwnersApplication.getCarUser().getCARMODEL()));
		assertEquals("Q5", server.user(tel).get("CARMODEL"));
		MyCarInfoMainActivity reopened = Robolectric.buildActivity(MyCarInfoMainActivity.class).setup().get();
		final TextView model = (TextView) reopened.findViewById(R.id.txt_car_model);
		// The reopened screen loads through the restored URL and shows "brand - model".
		waitFor(() -> "奥迪 - Q5".equals(model.getText().toString()));

		reopened.findViewById(R.id.rl_car_photo).performClick();
		CarAlbumActivity album = next(reopened);
		final LinearLayout days = (LinearLayout) album.findViewById(R.id.carablum_item_linearlayout);
		// After settle, the new album has no day rows.
		settle();
		assertEquals(0, days.getChildCount());

		// upload: gallery pick, then 确定 on the app's crop screen
		album.findViewById(R.id.carablum_up_button).performClick();
		popup().getContentView().findViewById(R.id.pic_local).performClick();
		// The gallery pick uses request 169. getNext consumes it, so the crop request read next is
		// a new start.
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(album).getNextStartedActivityForResult();
		assertEquals(169, pick.requestCode);
		Uri photo = Uri.fromFile(picture());
		Shadows.shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		ShadowActivity.IntentForResult crop = Shadows.shadowOf(album).getNextStartedActivityForResult();
		// After the picked photo comes back, the album starts the crop screen with request 102.
		assertEquals(102, crop.requestCode);
		crop(album, crop);
		// A successful upload adds one day row.
		waitFor(() -> days.getChildCount() == 1);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		// a tap in browse mode opens the full-size picture, which the server serves
		ViewGroup tile = (ViewGroup) ((ViewGroup) ((ViewGroup) days.findViewById(R.id.car_album_item_linearlayout)).getChildAt(0)).getChildAt(0);
		tile.performClick();
		CarPictureInfo full = next(album);
		// The full-size screen waits for the server's picture. Once its loading dialog closes, the
		// screen must still be open.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(full.isFinishing());

		// delete: nothing selected, then the selected photo
		album.findViewById(R.id.right_btn).performClick();
		album.findViewById(R.id.caralbun_bottom).performClick();
		assertEquals("请选择要删除的照片", ShadowToast.getTextOfLatestToast());
		tile.performClick();
		album.findViewById(R.id.caralbun_bottom).performClick();
		// The delete toast comes after the server reply, and the day row is removed after that, so
		// both are polled.
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> days.getChildCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	/** J51: SelectCarModel lists the server's brands and opens a brand's models; the fragment lists the brands. */
	@Test
	public void otherBrandPickers() throws Exception {
		// This test runs without logging in.
		SelectCarModel select = Robolectric.buildActivity(SelectCarModel.class).setup().get();
		final ListView brands = (ListView) select.findViewById(R.id.listview_brand);
		waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 3);
		Button alphabet = (Button) select.findViewById(R.id.alphabetButton);
		assertEquals("A\nB\nD", alphabet.getText().toString());
		touch(alphabet, alphabet.getHeight() * 5 / 6f);
		assertEquals("D", ((TextView) select.findViewById(R.id.section_toast_text)).getText().toString());
		assertEquals(2, brands.getSelectedItemPosition());
		// Position 2 is the "D" brand, and its models load into listview_select inside the drawer.
		brands.performItemClick(null, 2, 2);
		final ListView models = (ListView) select.findViewById(R.id.listview_select);
		waitFor(() -> models.getAdapter().getCount() == 2);
		assertEquals("帕萨特", ((CarModelBean) models.getAdapter().getItem(1)).getMODELNAME());
		DrawerLayout drawer = (DrawerLayout) select.findViewById(R.id.drawer_layout);
		// The main looper is advanced one second for the drawer's slide animation.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll(); // the frame that settles the drawer's slide
		assertTrue(drawer.isDrawerVisible(Gravity.END));

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SelectCarModelFrame frame = new SelectCarModelFrame();
		// executePendingTransactions runs the commit at once, so the fragment's view exists before
		// the checks.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frame).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> frame.listview_brand.getAdapter() != null);
		assertEquals(3, frame.listview_brand.getAdapter().getCount());
		// Unlike the button's text, the alphabet field holds the initials without line breaks.
		assertEquals("ABD", frame.alphabet);
		touch(frame.alphabetButton, frame.alphabetButton.getHeight() * 5 / 6f);
		assertEquals("D", frame.sectionToastText.getText().toString());
		assertEquals(2, frame.listview_brand.getSelectedItemPosition());

		// the view created again after detach and attach lists the brands once
		host.getSupportFragmentManager().beginTransaction().detach(frame).commit();
		// Detaching and attaching recreates the fragment's view, and the brands must still be
		// listed only three times.
		host.getSupportFragmentManager().executePendingTransactions();
		host.getSupportFragmentManager().beginTransaction().attach(frame).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> frame.listview_brand.getAdapter() != null);
		assertEquals(3, frame.listview_brand.getAdapter().getCount());
	}

	/** A small picture file as the gallery would hand it over. */
	private static File picture() throws Exception {
		// A 40 by 30 blue bitmap is written as a JPEG at quality 90 into the app's cache
		// directory. try-with-resources closes the stream.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Text of the code's one-button dialog, which it closes for the next check. */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The assertion requires the dialog to be showing, so a check that raised no new dialog
		// fails here.
		assertTrue(dialog.isShowing());
		String text = ((TextView) dialog.findViewById(R.id.text_body)).getText().toString();
		// Dismissing the dialog lets the next call's isShowing assertion tell whether a new dialog
		// appeared.
		dialog.dismiss();
		return text;
	}

	/** The popup window shown last. */
	private static PopupWindow popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void touch(View view, float y) {
		// Only ACTION_DOWN is sent, at x = 5, so the alphabet index reacts to the press alone.
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0);
		view.dispatchTouchEvent(down);
	}
}
