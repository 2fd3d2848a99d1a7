/*
 * Requests home page information for a user id on the shared thread pool. GetIndexInfo records the
 * Context, Handler and id, then queues the Runnable. The Runnable sends HANDLER_INDEX_INFO with
 * the BusinessService Response, or 6000 when anything is thrown.
 */
package com.valretro.car.util.networkExtention;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.BusinessService;
import com.valretro.car.util.ThreadPoolManager;

/**
 * @describe 首页信息Request类
 */
public class IndexExtention {

	/**
	 * 获取首页信息
	 */
	public static final int HANDLER_INDEX_INFO = 111;

	private Context mContext;
	private Handler mhandler;

	/**
	 * Held as a String and passed to getIndexInfo unchanged.
	 */
	private String mUID;

	public void GetIndexInfo(Context context, Handler handler, String UID) {
		mContext = context;
		mhandler = handler;
		mUID = UID;

		ThreadPoolManager.getInstance().addTask(thread);
	}

	Runnable thread = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				response = bs.getIndexInfo(mContext, mUID);
				message.what = HANDLER_INDEX_INFO;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				// The failure text is only the localized hint, with no suffix naming the
				// operation.
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint);
			}
			mhandler.sendMessage(message);
		}
	};

}
