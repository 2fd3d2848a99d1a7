/*
 * Accident-handling menu whose entries open SgMapActivity, Sgcl_bx_activity and
 * SgAllBlameActivity, or ask before opening the dialer for 122. The static ME holds the current
 * instance while it exists and serves as the Intent context for two of the entries.
 */
package com.valretro.car.act.sgcl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;

public class Sgchu_main_activity extends CO_BaseActivity {

	public static Sgchu_main_activity ME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgcl_main_activity);
		addActivity(this);
		init();
		Onclick();
	}

	@Override
	protected void onDestroy() {
		// Only clears ME if it still points here, so a newer instance keeps its reference.
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	private void init() {
		setPageTitle("事故处理");
		ME = this;
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Onclick() {

		LinearLayout poslayout = (LinearLayout) findViewById(R.id.poslayout);
		poslayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Sgchu_main_activity.this, SgMapActivity.class);
				startActivity(i);
			}
		});

		LinearLayout coplayout = (LinearLayout) findViewById(R.id.coplayout);
		coplayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call();
			}
		});
		LinearLayout bxlayout = (LinearLayout) findViewById(R.id.bxlayout);
		bxlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses ME instead of this; it is set in init and stays valid while this instance
				// is alive.
				Intent intent = new Intent(ME, Sgcl_bx_activity.class);
				startActivity(intent);
			}
		});
		Button sgcl_bottom = (Button) findViewById(R.id.sgclbtn);
		sgcl_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ME, SgAllBlameActivity.class);
				startActivity(intent);
			}
		});

	}

	private void call() {

		// The negative button only closes the dialog; the positive one opens the dialer.
		showAlertDialog(0, "提示", "否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// ACTION_DIAL only fills in the number and the user still places the call; if
					// no app can handle it, the exception is printed and the dialog still closes.
					Intent intent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + 122));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		}, "拨打122报警电话");
	}
}
