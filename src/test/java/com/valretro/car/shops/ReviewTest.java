/*
 * Follows a review through the repair-booking screens: shop list, shop detail, the review list it
 * starts, the login guard, the review writer, and then back to the list for the new row, the
 * higher count and the server's new score. The review list is built by hand from the intent the
 * detail started. Its ActivityController is kept so the test can pause the list while the writer
 * is on top and resume it afterwards, which is when the list is expected to show the new review.
 * The count before writing is read from the "N人评价" label, so the check holds however many reviews
 * the server already has.
 */
package com.valretro.car.shops;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valretro.car.R;
import com.valretro.car.act.personcenter.LoginActivity;
import com.valretro.car.act.yueweixiu.Pingjia_activity;
import com.valretro.car.act.yueweixiu.Pingjia_info;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.act.yueweixiu.Yuyueweixiu_main_activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J22: a shop's reviews, and writing one. */
public class ReviewTest extends ShopTest {

	@Test
	public void newReviewShowsInTheListAndSetsTheScore() throws Exception {
		Yuyueweixiu_main_activity list = openTile(R.id.rl_zyh_yywx);
		ListView shops = (ListView) list.findViewById(R.id.yuyueweixiu_list);
		waitFor(() -> items(shops).getCount() == 2);
		tapShop(shops, "快捷轮胎");
		Yuyueweixin_info_activity info = next(list);
		waitFor(() -> ((TextView) info.findViewById(R.id.yuyueweixiu_info_fav_textview)).getText().toString().startsWith("快捷轮胎"));
		info.findViewById(R.id.yuyueweixiu_info_relative_pingjia).performClick();
		Intent toReviews = started(info);
		// Robolectric only records the started intent, so the review screen has to be built from
		// it here.
		ActivityController<Pingjia_activity> screen = Robolectric.buildActivity(Pingjia_activity.class, toReviews).setup();
		Pingjia_activity reviews = screen.get();
		TextView count = (TextView) reviews.findViewById(R.id.pingjia_renshu_textview);
		waitFor(() -> count.getText().toString().endsWith("人评价"));
		// A label of "3人评价" gives before = 3, and the label must later read "4人评价".
		int before = Integer.parseInt(count.getText().toString().replace("人评价", ""));

		reviews.findViewById(R.id.yuyueweixiu_info_relative_pingjia).performClick();
		// Without a login, the write-review tap starts LoginActivity instead of the writer.
		assertEquals(LoginActivity.class.getName(), started(reviews).getComponent().getClassName());
		login();
		reviews.findViewById(R.id.yuyueweixiu_info_relative_pingjia).performClick();
		// Pausing puts the list behind the writer; screen.resume() below brings it back to the
		// front.
		screen.pause();
		Pingjia_info writer = next(reviews);
		assertEquals("快捷轮胎", ((TextView) writer.findViewById(R.id.title)).getText().toString());
		writer.findViewById(R.id.right_btn).performClick();
		// An empty comment is refused with a toast, and the writer stays open.
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(writer.isFinishing());

		RatingBar stars = (RatingBar) writer.findViewById(R.id.pingjia_main_adapter_yonghu_ratingBar);
		stars.setRating(2);
		((EditText) writer.findViewById(R.id.pingjia_info_edittext)).setText("补胎很快，价格公道");
		writer.findViewById(R.id.right_btn).performClick();
		// The writer finishes only after a submit that the app accepted.
		waitFor(() -> writer.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		screen.resume();
		ListView rows = (ListView) reviews.findViewById(R.id.pingjia_listview);
		// texts() builds every row, so the new comment is found wherever the server places it in
		// the list.
		waitFor(() -> texts(rows, R.id.pingjia_main_adapter_yonghu_content_textview).contains("补胎很快，价格公道"));
		waitFor(() -> count.getText().toString().equals((before + 1) + "人评价"));
		// two stars of five are 4 of 10 on the server's scale, shown halved
		assertEquals(4.0, shop(4, 1).getDouble("SCORE"), 0.01);
		assertEquals("2.0", ((TextView) reviews.findViewById(R.id.totaluser)).getText().toString());
	}
}
