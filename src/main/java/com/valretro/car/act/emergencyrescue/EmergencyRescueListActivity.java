/*
 * Lists emergency rescue businesses by reusing the repair-booking list activity, with its own list
 * adapter, business type 3 and its own title. Every list request is sent with type "3".
 */
package com.valretro.car.act.emergencyrescue;

import android.content.Context;
import android.os.Handler;

import com.valretro.car.act.yueweixiu.Yuyueweixiu_main_activity;
import com.valretro.car.adapter.Emergency_mian_adapter;

public class EmergencyRescueListActivity extends Yuyueweixiu_main_activity{

	@Override
	protected void activityWillInit() {
		// The adapter wraps the inherited resultList, so rows filled by the superclass show
		// through it.
		main_adapter = new Emergency_mian_adapter(ME, resultList);
		BTYPE = 3;
		addActivity(this);
	}

	@Override
	protected void activityDidInit() {
		initTitle("紧急救援", 3);
	}

	@Override
	protected void GetBuslist(Context pContext, Handler pHandler,
			String pBTYPE, String pKM, String pCITYCODE, String pDISCODE,
			String pDESCCODE, int pPage, int pPagerows) {
		// pBTYPE is ignored; "3" is always passed on to GetList.
		GetList(pContext, pHandler, "3", pKM, pCITYCODE, pDISCODE, pDESCCODE, pPage, pPagerows);
	}

}
