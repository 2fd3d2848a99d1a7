/*
 * Shows either the first-run guide or the main screen. onCreate sends the user to CarGuide and
 * finishes unless the my_pref preference guide_activity is exactly "false". Otherwise it installs
 * three fragments with setAllFragment and makes this activity the click listener of every bottom
 * tab. onClick either opens a sliding menu or swaps a freshly built page into
 * center_content_frame, marks that page visible and brings the content back into view.
 */
package com.valretro.car.act.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.common.act.base.CO_BaseSlidingActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.carguide.CarGuide;
import com.valretro.car.act.home.EventFragment;
import com.valretro.car.act.home.EventMain;
import com.valretro.car.act.home.Home;
import com.valretro.car.act.newPerson.NewPerson;
import com.valretro.car.act.tab.FindOnSaleFragment;
import com.valretro.car.act.tab.PersonCenterFragment;
import com.valretro.car.act.tab.TimeRegisterFragment;

/**
 * 主界面：中间是首页各页（底部标签切换），左侧菜单是个人中心，右侧菜单是“我的”。
 * 第一次运行时先显示引导页（CarGuide 保存 my_pref 的 guide_activity = "false"）。
 */
public class HomeActivity extends CO_BaseSlidingActivity implements View.OnClickListener {

	/**
	 * Every id here gets this activity as its click listener, so each one needs a case in onClick;
	 * ids without a case fall to default and open a new Home.
	 */
	private static final int[] TABS = { R.id.tab_home, R.id.tab_find, R.id.tab_time, R.id.tab_event,
			R.id.tab_flip, R.id.tab_menu, R.id.tab_me };

	public HomeActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CarOwnersApplication.initScreenSize(this);
		// A missing key reads as null, which also fails the "false" test, so a fresh install
		// always sees the guide. The 0 is Context.MODE_PRIVATE.
		if (!"false".equals(getSharedPreferences("my_pref", 0).getString("guide_activity", null))) {
			startActivity(new Intent(this, CarGuide.class));
			finish();
			return;
		}
		setAllFragment(new PersonCenterFragment(), new Home(), new NewPerson());
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A new fragment is built on every tab click, so the old page's state is dropped; tapping
		// tab_home twice builds two Home instances.
		Fragment page;
		switch (v.getId()) {
		case R.id.tab_menu:
			// The two menu tabs return before the transaction, so the centre page stays as it was.
			mSlidingMenu.toggle();
			return;
		case R.id.tab_me:
			mSlidingMenu.showSecondaryMenu();
			return;
		case R.id.tab_find:
			page = new FindOnSaleFragment();
			break;
		case R.id.tab_time:
			page = new TimeRegisterFragment();
			break;
		case R.id.tab_event:
			page = new EventMain();
			break;
		case R.id.tab_flip:
			page = new EventFragment();
			break;
		default:
			page = new Home();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.center_content_frame, page).commit();
		// 页面建好后告诉它已可见（EventFragment 在可见时才加载）
		getSupportFragmentManager().executePendingTransactions();
		page.setUserVisibleHint(true);
		// This closes any open side menu so the newly replaced page is what the user sees.
		mSlidingMenu.showContent();
	}
}
