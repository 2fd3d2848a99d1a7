/*
 * Lists saved addresses from PositionDB and lets the user pick, delete or add one. Picking an item
 * returns its position string to the caller under "position" and finishes. The delete button
 * removes the entry from both the database and mList. The add button opens BuildPositionActivity
 * with request code 29, and a RESULT_OK reply reloads the list from the database. mList is handed
 * to the adapter, each change to it is followed by notifyDataSetChanged, and none_map is shown
 * whenever it is empty.
 */
package com.valretro.car.act.myPosition;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.PositionMainAdapter;
import com.valretro.car.bean.PositionBean;
import com.valretro.car.sqlite.PositionDB;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;

public class PositionMainActivity extends CO_BaseActivity {
	private LinearLayout none_map;
	private PullRefreshAndSlideListView mListView;
	private ArrayList<PositionBean> mList = new ArrayList<>();
	private PositionMainAdapter mAdapter;
	private PositionDB PDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_main_activity);
		init();
		click();
	}

	private void init() {
		setPageTitle("常用地址");
		none_map = (LinearLayout) findViewById(R.id.none_map);
		mListView = (PullRefreshAndSlideListView) findViewById(R.id.mListView);
		PDB = new PositionDB(this);
		mList.addAll(PDB.getGroupList(PDB));
		mAdapter = new PositionMainAdapter(this,mList);
		if(mList.size() > 0){
			none_map.setVisibility(View.GONE);
		}else {
			none_map.setVisibility(View.VISIBLE);
		}
		// Only sliding is enabled; the whole list is read from the database at once, with no
		// paging or pull refresh.
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(false);
		mListView.setCanRefresh(false);
		mListView.setCanSlide(true);
		mListView.setAdapter(mAdapter);
	}

	private void click() {
		mAdapter.setOnDeleteBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean to delete is read from the clicked button's tag.
				eventDelete((PositionBean) v.getTag());
			}
		});
		setRightButton(R.drawable.icon_add, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PositionMainActivity.this,BuildPositionActivity.class);
				// Request code 29 must match the case handled in onActivityResult.
				startActivityForResult(intent,29);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no adapter nothing is returned and a toast is shown instead.
				final ListAdapter listAdapter = mListView.getAdapter();
				try {
					if (listAdapter != null) {
						Intent intent = new Intent();
						Log.e("点击position"+":",((PositionBean) listAdapter.getItem(position)).getPosition());
						intent.putExtra("position",((PositionBean) listAdapter.getItem(position)).getPosition());
						setResult(RESULT_OK,intent);
						finish();
					} else
						CommonUtils.showToastShort(PositionMainActivity.this, "信息丢失");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void eventDelete(PositionBean positionbean) {
		if(positionbean != null){
			// The row is deleted by its id as a string, and the same tagged object is then removed
			// from mList.
			PDB.deleteBean(PDB,String.valueOf(positionbean.getId()));
			mList.remove(positionbean);
			if(mList.size() > 0){
				none_map.setVisibility(View.GONE);
			}else {
				none_map.setVisibility(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent skips the reload; BuildPositionActivity sets one whenever it saves.
		if (data != null) {
			switch (requestCode) {
				case 29:
					if (resultCode == RESULT_OK) {
						try {
							// Clearing first keeps the reload from duplicating entries already
							// shown.
							mList.clear();
							mList.addAll(PDB.getGroupList(PDB));
							if(mList.size() > 0){
								none_map.setVisibility(View.GONE);
							}else {
								none_map.setVisibility(View.VISIBLE);
							}
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
