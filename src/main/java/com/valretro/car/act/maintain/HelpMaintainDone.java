/*
 * Confirms a booked service by reading DDATE, DTIME, OADDRESS and OID from the launching Intent
 * and showing the date with time and the address. Its single button opens MyMaintainOrderInfo for
 * that order id and closes this screen.
 */
package com.valretro.car.act.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.act.myorder.MyMaintainOrderInfo;

public class HelpMaintainDone extends CO_BaseActivity {
	private TextView time;
	private TextView location;
	private Button btn;
	private String DDATE;
	private String DTIME;
	private String OADDRESS;
	private String OID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_maintain_done);
		addActivity(this);
		init();
		click();
	}

	private void init() {
		setPageTitle("服务预约成功");
		Intent intent = getIntent();
		DDATE = intent.getStringExtra("DDATE");
		DTIME = intent.getStringExtra("DTIME");
		OADDRESS = intent.getStringExtra("OADDRESS");
		OID = intent.getStringExtra("OID");
		time = (TextView) findViewById(R.id.time_textview);
		location = (TextView) findViewById(R.id.location_textview);
		btn = (Button) findViewById(R.id.look_button);
		// Date and time share one line, separated by three spaces.
		time.setText(DDATE + "   " + DTIME);
		location.setText(OADDRESS);
	}

	private void click() {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(HelpMaintainDone.this,
						MyMaintainOrderInfo.class);
				intent.putExtra("OID", OID);
				// USTATUS is always the string "0" from here, and OID is passed on unchanged from
				// the launching Intent. Calling finish() after startActivity removes this screen,
				// so going back skips it.
				intent.putExtra("USTATUS", "0");
				startActivity(intent);
				finish();
			}
		});
	}
}
