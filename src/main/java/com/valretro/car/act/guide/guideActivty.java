/*
 * Entry page of the guide: it lists the top-level entries from guideService.getBwmc and opens
 * guide2Activty with the tapped row's id. onCreate sets up the list with an empty adapter and then
 * calls doGetguideList. That method shows a progress dialog and queues GetguideList on the shared
 * thread pool. The runnable posts its result to handler, which runs on the main thread and swaps
 * the rows into the adapter. The page also registers itself with GuideSession so a later home
 * button can finish it.
 */
package com.valretro.car.act.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.guideAdapter;
import com.valretro.car.service.guideService;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自导自诊主页
 * 
 */
public class guideActivty extends CO_BaseActivity {
	private static final String TAG="ConvenienceMedical.guideActivty";
	/**
	 * Message.what for a successful fetch; on failure the runnable sends 6000, which this switch
	 * leaves to default.
	 */
	public static final int HANDLER_MSG_ID_GET_GUIDE_BWMC = 1002;

	private List<Map<String, String>> lstNotice;
	private guideAdapter adapter;
	private PullRefreshAndSlideListView mListView;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Done before the switch, so a failed or unknown message still ends the dialog and the
			// pull-to-refresh spinner.
			dismisProgressDialog();
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();

			try {
				switch (msg.what) {
				/*
				 * 获取症状名称
				 */
				case HANDLER_MSG_ID_GET_GUIDE_BWMC:
					lstNotice = (List<Map<String, String>>) msg.obj;
					// A null result keeps the current rows; the else branch only runs if init's
					// adapter is missing.
					if (lstNotice != null) {
						if (adapter != null) {
							adapter.updateListView(lstNotice);
						} else {
							adapter = new guideAdapter(
									guideActivty.this, lstNotice);
							mListView.setAdapter(adapter);
						}
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice_list);
		try {
			init();
			doGetguideList();
			GuideSession.put(this);
		} catch (Throwable tr) {
			Log.e("ConvenienceMedical.guideActivtyonCreate",
					"Create activity exception,", tr);
		}
	}

	private void init() {
		setPageTitle("自导自诊");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				guideActivty.this.finish();
			}
		});

		setRightBtnVisible(View.GONE);

		mListView = (PullRefreshAndSlideListView) findViewById(R.id.mListView);
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(true);

		mListView
				.setOnRefreshListener(new com.valretro.car.views.listview.PullRefreshAndSlideListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						doGetguideList();
					}
				});

		// Starts with an empty list so the view has an adapter before the first fetch returns.
		lstNotice = new ArrayList<Map<String, String>>();
		adapter = new guideAdapter(this,
				lstNotice);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
				// The id comes from the row's yc TextView, not from lstNotice, so the row layout
				// must keep that view.
				TextView id=(TextView)arg1.findViewById(R.id.yc);
				String ycid=id.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("id", ycid);
				Intent intent = new Intent(guideActivty.this,
						guide2Activty.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}

	Runnable GetguideList = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				guideService guide = new guideService();
				// Takes no arguments: this top level does not read any extras, unlike the deeper
				// pages.
				List<Map<String, String>> retList = guide.getBwmc();
				message.what = HANDLER_MSG_ID_GET_GUIDE_BWMC;
				message.obj = retList;

			} catch (Throwable e) {
				Log.e(TAG+"getNoticeList", String.valueOf(e.getMessage()));
				message.what = 6000;
				message.obj = "获取数据失败";
			}
			 handler.sendMessage(message);
		}
	};

	/**
	 * Called from onCreate and from each pull-to-refresh, each time queuing the same Runnable
	 * instance.
	 */
	private void doGetguideList() {
		showProgressDialog("正在获取数据...", false);
		ThreadPoolManager.getInstance().addTask(GetguideList);
	}

	@Override
	public void release() {
		super.release();
	}

}
