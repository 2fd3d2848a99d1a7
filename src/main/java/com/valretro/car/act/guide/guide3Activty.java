/*
 * Shows one level of a drill-down list fetched from guideService.getBwmc3, using the "id" and "mz"
 * extras this page was started with. onCreate builds the list and then calls doGetguideList. That
 * method shows a progress dialog and queues the GetguideList runnable on the shared thread pool.
 * The runnable posts either the result or a what 6000 failure Message to handler, which runs on
 * the main thread and swaps the rows into the adapter. Tapping a row opens either another
 * guide3Activty or a guide4Activty, and the note button goes straight to guide4Activty with "yon"
 * set to "n".
 */
package com.valretro.car.act.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.guide3Adapter;
import com.valretro.car.service.guideService;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class guide3Activty extends CO_BaseActivity {
	private static final String TAG="ConvenienceMedical.guide3Activty";
	/**
	 * Message.what for a successful list fetch; failures use 6000 instead.
	 */
	public static final int HANDLER_MSG_ID_GET_GUIDE_BWMCTS = 1006;

	private List<Map<String, String>> lstNotice;
	private guide3Adapter adapter;
	private PullRefreshAndSlideListView mListView;
	/**
	 * Carried forward to the next page by the click handlers; it stays "" until the worker copies
	 * the "mz" extra in, so a tap made before the first fetch runs passes an empty value.
	 */
	private String mz ="";

	/**
	 * Created while the activity is constructed on the main thread, so the no-arg constructor
	 * binds it to the main looper and handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog and the refresh state are cleared before the switch. This means the
			// failure message (what 6000) ends them too.
			dismisProgressDialog();
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();

			try {
				switch (msg.what) {
				/*
				 * 获取症状名称 
				 */
				case HANDLER_MSG_ID_GET_GUIDE_BWMCTS:
					// A null list leaves the shown rows as they are.
					lstNotice = (List<Map<String, String>>) msg.obj;
					if (lstNotice != null) {
						// init always installs an adapter first, so this normally updates in
						// place; the else branch only covers a null adapter.
						if (adapter != null) {
							adapter.updateListView(lstNotice);
						} else {
							adapter = new guide3Adapter(
									guide3Activty.this, lstNotice);
							mListView.setAdapter(adapter);
						}
					}
					break;

				case 6000:
					Toast.makeText(guide3Activty.this, (String) msg.obj,
							Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.gui_list);
		try {
			init();
			doGetguideList();
			// Registers this page so the home button in guide4Activty can finish it.
			GuideSession.put(this);
		} catch (Throwable tr) {
			Log.e("ConvenienceMedical.guide3ActivtyonCreate",
					"Create activity exception,", tr);
		}
	}

	private void init() {
		setPageTitle("自导自诊");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				guide3Activty.this.finish();
			}
		});

		setRightBtnVisible(View.GONE);

		mListView = (PullRefreshAndSlideListView) findViewById(R.id.mListView);
		// Only pull-to-refresh reloads here; onRefresh reruns the same fetch with the same extras.
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(true);

		mListView
				.setOnRefreshListener(new com.valretro.car.views.listview.PullRefreshAndSlideListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						doGetguideList();
					}
				});

		lstNotice = new ArrayList<Map<String, String>>();
		adapter = new guide3Adapter(this,
				lstNotice);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
				// The values are read back from the tapped row's own TextViews rather than from
				// lstNotice: yc gives the id and yon the branch flag.
				TextView id=(TextView)arg1.findViewById(R.id.yc);
				String ycid=id.getText().toString();
				TextView yon=(TextView)arg1.findViewById(R.id.yon);
				TextView con=(TextView)arg1.findViewById(R.id.content);
				String yongs=yon.getText().toString();
				String bwmcmc=con.getText().toString();
				// A yon of "0" opens another guide3Activty for ycid, one level deeper; any other
				// value opens guide4Activty. Both branches pass "yon" as "y" and the current mz.
				if(yongs.equals("0")){
				Bundle bundle = new Bundle();
				bundle.putString("id", ycid);
				bundle.putString("yon", "y");
				bundle.putString("mz", mz);
				Intent intent = new Intent(guide3Activty.this,
						guide3Activty.class);
				intent.putExtras(bundle);
				startActivity(intent);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("id", ycid);
					bundle.putString("yon", "y");
					bundle.putString("mz", mz);
					Intent intent = new Intent(guide3Activty.this,
							guide4Activty.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		Button no = (Button)this.findViewById(R.id.note);
		no.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Uses this page's own "id" extra, not a row's id, so guide4Activty gets the
				// current level with "yon" "n".
				Bundle bundle = getIntent().getExtras();
				String id = bundle.getString("id");
				String yon = "n";

		
				Bundle bu = new Bundle();
				bu.putString("id", id);
				bu.putString("yon", yon);
				bu.putString("mz", mz);
				Intent intent = new Intent(guide3Activty.this,
						guide4Activty.class);
				intent.putExtras(bu);
				startActivity(intent);
			
		}
		});
		
	}
	

	/**
	 * Runs on a pool thread and only hands its result to handler, since views may be changed only
	 * on the main thread.
	 */
	Runnable GetguideList = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				guideService guide = new guideService();
				Bundle bundle = getIntent().getExtras();
				mz = bundle.getString("mz");
				String id = bundle.getString("id");
				// The second argument is always "y" here, whatever "yon" extra this page received.
				List<Map<String, String>> retList = guide.getBwmc3(id, "y");
				message.what = HANDLER_MSG_ID_GET_GUIDE_BWMCTS;
				message.obj = retList;

			} catch (Throwable e) {
				Log.e(TAG+"getNoticeList", String.valueOf(e.getMessage()));
				// The handler dismisses the dialog for 6000 and shows the text to the user.
				message.what = 6000;
				message.obj = "获取数据失败";
			}
			 handler.sendMessage(message);
		}
	};

	/**
	 * The dialog is shown before queuing, so every fetch, including each pull-to-refresh, stays
	 * covered until handler dismisses it.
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
