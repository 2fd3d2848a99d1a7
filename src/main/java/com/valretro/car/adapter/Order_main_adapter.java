/*
 * Keeps the merchant rows of Yuyueweixiu_mian_adapter but changes the tap so it opens
 * OrderMaintainInfoActivity with only the merchant's BID, using the inherited context and
 * main_list.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valretro.car.act.yuyuebaoyang.OrderMaintainInfoActivity;
import com.valretro.car.bean.BusListBean;

import java.util.ArrayList;

public class Order_main_adapter extends Yuyueweixiu_mian_adapter {

	public Order_main_adapter(Context context, ArrayList<BusListBean> invoice_list) {
		super(context, invoice_list);
	}

	@Override
	protected void eventOnClick(int nIndex) {
		Intent intent = new Intent(context, OrderMaintainInfoActivity.class);
		new Bundle();
		intent.putExtra("BID", main_list.get(nIndex).getBID());
		context.startActivity(intent);
	}

}
