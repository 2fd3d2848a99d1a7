/*
 * Exercises the home screen's two side menus, the car-certification screen and the polling that
 * mirrors the server's certification state, under Robolectric against the inherited test server.
 * Logged-out tests check that gated rows route to LoginActivity, while logged-in tests map each
 * row index to the screen it starts. Certification is read from the server account's USET,
 * LICENCE, ENGINENO and AUTHPIC fields together with the local database user's USET, which goes
 * from 0 to 1 once a submission is made. Photo tests answer the pick, camera and crop requests
 * through ShadowActivity in the order the screen issues them.
 */
package com.valretro.car.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.carcertified.CarCertifiedActivity;
import com.valretro.car.act.coupon.CouponMaintainActivity;
import com.valretro.car.act.eventCode.EventCodeActivity;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.myorder.MyOrder;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.personcenter.SettingActivity;
import com.valretro.car.act.personcenter.UserInfoActivity;
import com.valretro.car.act.trafficviolation.TrafficQueryActivity;
import com.valretro.car.act.vote.VoteActivity;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09 person centre pages and certification polling, J10 car certification, and their checks. */
public class PersonCentreTest extends AccountCase {

	@Test
	public void loggedOutPagesSendGatedRowsToLogin() throws Exception {
		HomeActivity home = home();
		View centre = menu(home, R.id.left_menu_frame);
		View mine = menu(home, R.id.right_menu_frame);
		// While logged out, rows 0 to 4 of the centre menu all start LoginActivity, while row 5
		// still opens settings.
		for (int row = 0; row < 5; row++) {
			clickRow(centre, row);
			assertEquals(LoginActivity.class.getName(), started(home));
		}
		clickRow(centre, 5);
		assertEquals(SettingActivity.class.getName(), started(home));
		centre.findViewById(R.id.rl_show_detail_or_login).performClick();
		assertEquals(LoginActivity.class.getName(), started(home));
		// Logged out, the right menu shows the welcome text, and tapping it also leads to login.
		assertEquals("欢迎使用e代办", text(mine, R.id.name_textview));
		mine.findViewById(R.id.name_textview).performClick();
		assertEquals(LoginActivity.class.getName(), started(home));
	}

	@Test
	public void loggedInPagesOpenTheirScreens() throws Exception {
		String tel = login();
		HomeActivity home = home();
		View centre = menu(home, R.id.left_menu_frame);
		View mine = menu(home, R.id.right_menu_frame);
		// Entry i is the screen that row i should start; the null entry skips row 2, which this
		// loop does not click.
		Class<?>[] screens = { MyOrder.class, TrafficQueryActivity.class, null, EventCodeActivity.class,
				CouponMaintainActivity.class, SettingActivity.class };
		for (int row = 0; row < screens.length; row++) {
			if (screens[row] != null) {
				clickRow(centre, row);
				assertEquals(screens[row].getName(), started(home));
			}
		}
		clickRow(mine, 2);
		// Unlike the centre rows, the right menu's row 2 starts VoteActivity only after
		// asynchronous work, so the test waits for a started intent before reading it.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(VoteActivity.class.getName(), started(home));

		assertEquals(server.user(tel).get("UNAME"), text(mine, R.id.name_textview));
		mine.findViewById(R.id.phone_textview).performClick();
		assertEquals(UserInfoActivity.class.getName(), started(home));
		centre.findViewById(R.id.rl_show_detail_or_login).performClick();
		assertEquals(UserInfoActivity.class.getName(), started(home));
		// Before certification the licence label invites the user to certify and opens
		// CarCertifiedActivity.
		assertEquals("车辆认证>>", text(centre, R.id.txt_licence));
		centre.findViewById(R.id.ll_licence).performClick();
		assertEquals(CarCertifiedActivity.class.getName(), started(home));
	}

	@Test
	public void pollingShowsTheServersCertificationState() throws Exception {
		String tel = login();
		long uid = CarOwnersApplication.getUID();
		// the server's state changes outside this device
		post(Mytools.Uploaddatecl, new JSONObject().put("TEL", uid + "").put("LICENCE", "沪B22222").put("ENGINENO", "E2"));
		// The post changed only the server, so the local user still has USET 0 until the home
		// screen's polling brings it to 1.
		assertEquals(0, dbUser(tel).getUSET());
		HomeActivity home = home();
		View centre = menu(home, R.id.left_menu_frame);
		// Polling turns server state 1 into the label 认证中, the same label the submit path sets.
		waitFor(() -> "认证中".equals(text(centre, R.id.txt_licence)));
		assertEquals(1, dbUser(tel).getUSET());
	}

	@Test
	public void certifyByPlateAndEngineNumber() throws Exception {
		String tel = login();
		HomeActivity home = home();
		View centre = menu(home, R.id.left_menu_frame);
		centre.findViewById(R.id.ll_licence).performClick();
		CarCertifiedActivity certify = next(home);
		// The switch selects the typed plate-and-engine form instead of the photo upload.
		click(certify, R.id.btn_input_info_switch);
		type(certify, R.id.txt_car_license_number, "京A12345");
		type(certify, R.id.txt_car_engine_number, "E7788");
		click(certify, R.id.btn_commit);
		waitFor(() -> certify.isFinishing());

		assertEquals("车辆认证中，请耐心等待", toast());
		Map<String, Object> account = server.user(tel);
		// The server map holds USET as some Number, so it is compared as a long.
		assertEquals(1L, ((Number) account.get("USET")).longValue());
		assertEquals("京A12345", account.get("LICENCE"));
		assertEquals("E7788", account.get("ENGINENO"));
		assertEquals(1, dbUser(tel).getUSET());
		// Running the looper lets the centre menu pick up the new state before its label is read.
		idle();
		assertEquals("认证中", text(centre, R.id.txt_licence));
	}

	@Test
	public void certifyByPhotoFromGalleryThroughCrop() throws Exception {
		String tel = login();
		CarCertifiedActivity certify = Robolectric.buildActivity(CarCertifiedActivity.class).setup().get();
		click(certify, R.id.btn_upload_photo_switch);
		click(certify, R.id.rl_upload_photo);
		// The upload row opens a popup whose pic_local item starts an ACTION_PICK request for a
		// result.
		shadowOf(certify.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pic_local).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(certify).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		File photo = new File(certify.getCacheDir(), "licence.jpg");
		// A real 64x48 JPEG is written to the cache, so the picked uri points at readable image
		// data.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Uri uri = Uri.fromFile(photo);
		// Returning the pick result makes the screen start the crop screen, passing the picked uri
		// in the iamge_uri extra.
		shadowOf(certify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		ShadowActivity.IntentForResult crop = shadowOf(certify).getNextStartedActivityForResult();
		assertEquals("android.intent.action.CROP_IMAGE", crop.intent.getAction());
		assertEquals(uri, crop.intent.getParcelableExtra("iamge_uri"));
		// The crop request is answered so that the screen holds a photo before commit, which the
		// AUTHPIC check below depends on.
		crop(certify, crop);

		click(certify, R.id.btn_commit);
		waitFor(() -> certify.isFinishing());
		assertEquals("车辆认证中，请耐心等待", toast());
		Map<String, Object> account = server.user(tel);
		assertNotNull(account.get("AUTHPIC"));
		assertEquals(1L, ((Number) account.get("USET")).longValue());
		assertEquals(1, dbUser(tel).getUSET());
	}

	@Test
	public void cameraPhotoNeedsAnSdCardAndGoesToCrop() throws Exception {
		login();
		CarCertifiedActivity certify = Robolectric.buildActivity(CarCertifiedActivity.class).setup().get();
		click(certify, R.id.btn_upload_photo_switch);
		click(certify, R.id.rl_upload_photo);
		View menu = shadowOf(certify.getApplication()).getLatestPopupWindow().getContentView();
		// With storage reported removed, the camera item only toasts and starts nothing; after
		// mounting it, the same popup item starts ACTION_IMAGE_CAPTURE.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu.findViewById(R.id.photo_graph).performClick();
		assertEquals("您没有安装sdCard", toast());
		assertNull(shadowOf(certify).getNextStartedActivityForResult());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu.findViewById(R.id.photo_graph).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(certify).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera answer carries a 64x48 bitmap in the data extra; the screen saves it to the
		// file whose uri goes to crop with request code 102, so that file must be non-empty.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		shadowOf(certify).receiveResult(camera.intent, Activity.RESULT_OK, shot);
		ShadowActivity.IntentForResult crop = shadowOf(certify).getNextStartedActivityForResult();
		assertEquals("android.intent.action.CROP_IMAGE", crop.intent.getAction());
		assertEquals(102, crop.requestCode);
		Uri photo = crop.intent.getParcelableExtra("iamge_uri");
		assertTrue(new File(photo.getPath()).length() > 0);
	}

	@Test
	public void certifyChecksPhotoPlateAndEngineNumber() throws Exception {
		String tel = login();
		CarCertifiedActivity certify = Robolectric.buildActivity(CarCertifiedActivity.class).setup().get();
		// The screen opens in photo mode, so a commit with no photo asks for the licence page; in
		// typed mode the plate is checked before the engine number.
		click(certify, R.id.btn_commit);
		assertEquals("请上传行驶证第二页", toast());
		click(certify, R.id.btn_input_info_switch);
		click(certify, R.id.btn_commit);
		assertEquals("车牌号不能为空", toast());
		type(certify, R.id.txt_car_license_number, "京A12345");
		click(certify, R.id.btn_commit);
		assertEquals("发动机号不能为空", toast());
		assertFalse(certify.isFinishing());
		// Refused commits leave the server account uncertified and without a picture.
		assertEquals(0L, ((Number) server.user(tel).get("USET")).longValue());
		assertNull(server.user(tel).get("AUTHPIC"));
	}
}
