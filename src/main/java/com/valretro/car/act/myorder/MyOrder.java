/*
 * Displays a menu of three rows under the title set in init, each opening a different list
 * activity when tapped. The activity itself is the click listener for all three rows.
 */
package com.valretro.car.act.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.act.myappointment.MyAppointmentListActivity;
import com.valretro.car.act.trafficIllegal.TrafficIllegalMaintainList;

/**
 * 文件名：MyOrder.java 
 * 类描述：我的预定界面
 */

public class MyOrder extends CO_BaseActivity implements View.OnClickListener{
	private RelativeLayout wash_car_order;
	private RelativeLayout my_maintain_order;
	private RelativeLayout traffic_illegal_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list);
		addActivity(this);
		// init() must run first because click() uses the row fields it looks up.
		init();
		click();
		
	}

	private void init() {
		setPageTitle("我的预约");
		wash_car_order = (RelativeLayout) findViewById(R.id.wash_car_order);
		my_maintain_order = (RelativeLayout) findViewById(R.id.my_maintain_order);
		traffic_illegal_order = (RelativeLayout)findViewById(R.id.traffic_illegal_order);
	}
	
	private void click(){
		wash_car_order.setOnClickListener(this);
		my_maintain_order.setOnClickListener(this);
		traffic_illegal_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view ID; any other view reaches default and does nothing.
		switch (v.getId()) {
		case R.id.wash_car_order:
			Intent intentMaintainOrder = new Intent(MyOrder.this,MyAppointmentListActivity.class);
			startActivity(intentMaintainOrder);
			break;
		case R.id.my_maintain_order:
			Intent intentWashCar = new Intent(MyOrder.this,MyMaintainOrder.class);
			startActivity(intentWashCar);
			break;
		case R.id.traffic_illegal_order:
			Intent intent = new Intent(MyOrder.this,TrafficIllegalMaintainList.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
