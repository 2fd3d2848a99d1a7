/*
 * Shows a back button and a list filled by SgclAllBlameAdapter, built with this activity as its
 * context. The static ME points at the live instance from init until onDestroy.
 */
package com.valretro.car.act.sgcl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.SgclAllBlameAdapter;

public class SgAllBlameActivity extends CO_BaseActivity {
	private ListView mListView;
	public static SgAllBlameActivity ME;
	private SgclAllBlameAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgallblame_activity);
		addActivity(this);
		init();
		click();
	}

	private void init() {
		ME = this;
		setPageTitle("全责认定图解");
		mListView = (ListView) findViewById(R.id.sgcl_listview);
		adapter = new SgclAllBlameAdapter(ME);
		mListView.setAdapter(adapter);
	}

	private void click() {
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still refers to this instance, so destroying an older copy does not
		// wipe a newer one's reference.
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}
}
