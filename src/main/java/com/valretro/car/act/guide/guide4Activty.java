/*
 * Shows the result page of the guide: it fetches rows from guideService.getBwmc3 with the "id" and
 * "yon" extras and fills three text views from the first row plus the "mz" extra. As on the list
 * pages, doGetguideList shows a dialog and queues GetguideList on the thread pool, and handler
 * applies the result on the main thread. The home button finishes every page GuideSession hands
 * back before closing itself.
 */
package com.valretro.car.act.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.service.guideService;
import com.valretro.car.util.ThreadPoolManager;

import java.util.List;
import java.util.Map;

public class guide4Activty extends CO_BaseActivity {
	private static final String TAG="ConvenienceMedical.guide4Activty";
	public static final int HANDLER_MSG_ID_GET_GUIDE_BWMCTWT = 1004;

	private List<Map<String, String>> lstNotice;

	/**
	 * A failure arrives as what 6000 and falls to default, so only the dialog is dismissed and no
	 * text is shown.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismisProgressDialog();

			try {
				switch (msg.what) {
				/*
				 * 获取症状问题
				 */
				case HANDLER_MSG_ID_GET_GUIDE_BWMCTWT:
					lstNotice = (List<Map<String, String>>) msg.obj;
					// An empty or null list makes this line throw; the catch below logs it and the
					// three text views keep their layout text.
					Map<String,String> bean=lstNotice.get(0);
					String JJJY=(String)bean.get("JJJY");
					String JJKS=(String)bean.get("TJKSMC");
					
					
					Bundle bundle = getIntent().getExtras();
					String id = bundle.getString("id");
					// The label the previous page carried forward, shown in zz.
					String content=bundle.getString("mz");
					
					TextView zz=(TextView)guide4Activty.this.findViewById(R.id.zz);
					zz.setText(content);
					TextView jjjy=(TextView)guide4Activty.this.findViewById(R.id.jjjy);
					jjjy.setText(JJJY);
					TextView jjks=(TextView)guide4Activty.this.findViewById(R.id.jjks);
					jjks.setText(JJKS);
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
		setContentView(R.layout.gui4);
		try {
			init();
			doGetguideList();
		} catch (Throwable tr) {
			Log.e("ConvenienceMedical.guide4ActivtyonCreate",
					"Create activity exception,", tr);
		}
	}

	private void init() {
		setPageTitle("自导自诊");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				guide4Activty.this.finish();
			}
		});
		
		setRightBtnVisible(View.GONE);

		Button btn_to_home = (Button) findViewById(R.id.btn_to_home);
		btn_to_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// finish every guide page recorded in the session, then this one
				while (true) {									
					// The loop ends only when get() returns null, so it relies on GuideSession
					// yielding null once no recorded page is left. This page never puts itself
					// there, hence the separate finish in the else branch.
					Object obj = GuideSession.get();	
					if (obj != null) {
						try {
							Activity act = (Activity) obj;
							act.finish();
						} catch (Exception e) {
							Log.e(TAG, String.valueOf(e.getMessage()));
						}
					} else {
						guide4Activty.this.finish();
						break;
					}
				}
			}
		});

	}

	Runnable GetguideList = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				guideService guide = new guideService();
				Bundle bundle = getIntent().getExtras();
				String id = bundle.getString("id");
				// Unlike guide3Activty, yon comes from the extras: "y" after a row tap, "n" from
				// the note button.
				String yon = bundle.getString("yon");
				List<Map<String, String>> retList = guide.getBwmc3(id,yon);
				message.what = HANDLER_MSG_ID_GET_GUIDE_BWMCTWT;
				message.obj = retList;

			} catch (Throwable e) {
				Log.e(TAG+"getNoticeList", String.valueOf(e.getMessage()));
				message.what = 6000;
				message.obj = "获取数据失败";
			}
			handler.sendMessage(message);
		}
	};

	private void doGetguideList() {
		showProgressDialog("正在获取数据...", false);
		ThreadPoolManager.getInstance().addTask(GetguideList);
	}

	@Override
	public void release() {
		super.release();
	}

}
