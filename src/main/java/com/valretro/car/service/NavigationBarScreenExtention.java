/*
 * Loads home navigation bar entries for a BTYPE on a ThreadPoolManager task and reports to a
 * Handler. Success posts GET_NAVIGATIONBARSCREEN_INFO with the Response, which may be null, and
 * any Throwable posts what 6000 with a text error.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

public class NavigationBarScreenExtention {

	/** 获取首页导航栏信息 */
	public static final int GET_NAVIGATIONBARSCREEN_INFO = 4010;

	private Context mContext;
	private Handler mhandler;

	private int BTYPE;

	Runnable thread_NavigationBarScreen = new Runnable() {

		@Override
		public void run() {
			final Message message = new Message();
			try {
				NavigationBarScreenService bs = new NavigationBarScreenService();
				Response response = bs.getNavigationBarScreenList(mContext, BTYPE);

				message.what = GET_NAVIGATIONBARSCREEN_INFO;
				message.obj = response;

			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint)
						+ "，网络请求失败";
			}

			mhandler.sendMessage(message);
		}
	};
	
	/**
	 * Stores the arguments in the fields before queueing, because the task reads mContext,
	 * mhandler and BTYPE only when it runs.
	 */
	public void NavigationBarScreenList(Context context, Handler handler,
			int BTYPE) {
		this.mContext = context;
		this.mhandler = handler;
		this.BTYPE = BTYPE;
		ThreadPoolManager.getInstance().addTask(thread_NavigationBarScreen);
	}
}
