/*
 * Opens the coupon screen: sets a single-frame layout, registers itself through addActivity, hides
 * the base title and puts a CouponViewPageFragment into that frame.
 */
package com.valretro.car.act.coupon;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

public class CouponMaintainActivity extends CO_BaseActivity {

	private CouponViewPageFragment mCouponViewPageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_frame);
		addActivity(this);
		init();
	}

	private void init() {
		hideBaseTitle(); // 隐藏标题
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		mCouponViewPageFragment = new CouponViewPageFragment();
		// Replace removes any fragment already in the frame, so a recreated activity does not
		// stack two pagers.
		t.replace(R.id.center_frame, mCouponViewPageFragment);
		t.commit();
	}
}
