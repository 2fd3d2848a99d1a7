package com.valretro.car.act.myorder;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

/**
 * My maintenance-agency orders: hosts a single ViewPageFragment (its own title bar and the
 * ing / done / cancelled tabs) in the center_frame container, with the base title bar hidden.
 * ME is the latest instance until it is destroyed; the list fragments use it as their adapters'
 * Context.
 */
public class MyMaintainOrder extends CO_BaseActivity {
	public static MyMaintainOrder ME;
	private ViewPageFragment viewPageFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_frame);
		ME = this;
		addActivity(this);
		init();
	}

	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	private void init() {
		hideBaseTitle();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		viewPageFragment = new ViewPageFragment();
		transaction.replace(R.id.center_frame, viewPageFragment);
		transaction.commit();
	}
}
