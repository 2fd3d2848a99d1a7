/*
 * Lists the symptoms for one body-part id received in the launching intent. doGetguideList shows a
 * progress dialog and queues a Runnable on the shared thread pool. The Runnable calls
 * guideService.getBwmc2 with the id and posts either the list or a failure text to a Handler,
 * which fills the adapter or shows a toast. Tapping a row opens guide3Activty with the row's yc
 * and name texts, and the page registers itself in GuideSession like the guide home page.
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
import android.widget.Toast;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.guide2Adapter;
import com.valretro.car.service.guideService;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 部位对应症状
 */

public class guide2Activty extends CO_BaseActivity {
	private static final String TAG = "ConvenienceMedical.guide2Activty";
	private PullRefreshAndSlideListView mListView;
	private guide2Adapter adapter;
	private List<Map<String, String>> lstNotice;

	/** 获取部位对应症状成功 **/
	public static final int HANDLER_MSG_ID_GET_GUIDE_BWMCT = 1003;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog and both list indicators are closed before the switch, for
			// success and failure alike.
			dismisProgressDialog();
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();

			try {
				switch (msg.what) {
					case HANDLER_MSG_ID_GET_GUIDE_BWMCT:
						@SuppressWarnings("unchecked")
						List<Map<String, String>> list = (List<Map<String, String>>) msg.obj;
						lstNotice = list;
						// 如果对象是null，不添加数据
						if(lstNotice != null) {
							// 如果adater已经存在，添加数据
							if(null != adapter) {
								// init normally sets the adapter already, so results go through
								// updateListView. The constructor branch runs only if the adapter
								// is null.
								adapter.updateListView(lstNotice);
							} else {
								// 创建adater
								adapter = new guide2Adapter(guide2Activty.this, lstNotice);
								// 设置adapter
								mListView.setAdapter(adapter);
							}
						}
						break;
					case 6000:
						Toast.makeText(guide2Activty.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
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
			// Loading starts before GuideSession.put. If init throws, neither the load nor the put
			// happens, and the error is only logged.
			doGetguideList();

			// 将本页存入Session
			GuideSession.put(this);
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}

	}

	// 初始化数据
	private void init() {
		// 设置标题
		setPageTitle("自导自诊");
		// 设置左侧返回按钮
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置右侧
		setRightBtnVisible(View.GONE);

		mListView = (PullRefreshAndSlideListView) findViewById(R.id.mListView);
		mListView.setCanLoadMore(false);
		mListView.setAutoLoadMore(true);
		mListView.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
			public void onRefresh() {
				// Pull-to-refresh reloads the whole list with the same id from the intent.
				doGetguideList();
			}
		});
		// An empty list and adapter are set first, so the list view has an adapter before the
		// first result arrives.
		lstNotice = new ArrayList<Map<String, String>>();
		adapter = new guide2Adapter(this, lstNotice);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				// The values sent onward come from the row's text views, so the row layout must
				// contain R.id.yc and R.id.name.
				TextView yc = (TextView) arg1.findViewById(R.id.yc);
				String ycid = yc.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("id", ycid);//症状ID

                TextView name = (TextView) arg1.findViewById(R.id.name);
                String mz = name.getText().toString();
                bundle.putString("mz", mz);//症状名字

				Intent intent = new Intent(guide2Activty.this, guide3Activty.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * 启动线程处理数据
	 */
	private void doGetguideList() {
		// 显示waitting
		showProgressDialog("正在获取数据...", false);
		// 开启线程处理
		// 获取导诊数据
		ThreadPoolManager.getInstance().addTask(GetguideList);
	}



	/**
	 * Runs on a pool thread and touches no views; every outcome is sent to handler as a Message.
	 */
	Runnable GetguideList = new Runnable() {

		@Override
		public void run() {
			Message message = new Message();
			List<Map<String, String>> retList = null;
			try {
				// 得到业务类
				guideService guide = new guideService();
				// With no extras, getExtras returns null and the next line throws. The catch turns
				// that, like any service failure, into message 6000.
				Bundle bundle = getIntent().getExtras();
				String id  = bundle.getString("id");
				retList = guide.getBwmc2(id);

				message.what = HANDLER_MSG_ID_GET_GUIDE_BWMCT;
				message.obj = retList;
			} catch (Throwable e) {
				Log.e(TAG + "getNoticeList", String.valueOf(e.getMessage()));
				// On code 6000 the handler dismisses the progress indicators and shows the failure
				// text.
				message.what = 6000;
				message.obj = "获取数据失败";
			}
			handler.sendMessage(message);

		}
	};

	@Override
	public void release() {
		super.release();
	}
}
