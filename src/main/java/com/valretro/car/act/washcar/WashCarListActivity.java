/*
 * Lists free car-wash shops by reusing the repair-shop list screen: activityWillInit installs a
 * car-wash adapter and business type 0 before loading, and activityDidInit registers the activity
 * and sets its title.
 */
package com.valretro.car.act.washcar;

import android.content.Context;
import android.os.Handler;

import com.valretro.car.act.yueweixiu.Yuyueweixiu_main_activity;
import com.valretro.car.adapter.WashCar_mian_adapter;

public class WashCarListActivity extends Yuyueweixiu_main_activity {

	@Override
	protected void activityWillInit() {
		this.main_adapter = new WashCar_mian_adapter(ME, resultList);
		BTYPE = 0;
	}
	
	@Override
	protected void activityDidInit() {
		this.addActivity(this);
		this.initTitle("免费洗车（4S店限本品牌）", 0);
	}

	@Override
	protected void GetBuslist(Context pContext, Handler pHandler, String pBTYPE,
			String pKM, String pCITYCODE, String pDISCODE, String pDESCCODE,
			int pPage, int pPagerows) {
		// pBTYPE is ignored and "0" is always passed to GetList, so only car-wash shops are
		// requested.
		super.GetList(pContext, pHandler, "0", pKM, pCITYCODE, pDISCODE, pDESCCODE, pPage, pPagerows);
	}
	
	
}
