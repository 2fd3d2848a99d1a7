/*
 * Sends favourite add and cancel requests on the shared thread pool and reports the outcome to the
 * caller's Handler. AddFav or CancelFav stores its arguments in fields, then queues a Runnable. On
 * a pool thread, that Runnable reads those fields, calls BusinessService and sends exactly one
 * Message. On success, what is HANDLER_ADD_FAV or HANDLER_CALCEL_FAV and obj holds the Response.
 * If anything is thrown, what is 6000 and obj holds a String.
 */
package com.valretro.car.util.networkExtention;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.BusinessService;
import com.valretro.car.util.ThreadPoolManager;

/**
 * @describe 收藏技术Request类
 */
public class BusAddFavExtention {

	/**
	 * 用户收藏技术
	 */
	public static final int HANDLER_ADD_FAV = 108;
	/**
	 * 用户取消收藏
	 */
	public static final int HANDLER_CALCEL_FAV = 109;

	private Context mContext;
	private Handler mhandler;

	/**
	 * Filled from CarOwnersApplication.getUID() when AddFav runs, not passed in by the caller.
	 */
	private long mUID;
	private long mBID;
	private String mCTIME;
	private String mBTYPE;

	private String mRECID;

	public void AddFav(Context context, Handler handler, long BID,
			String CTIME, String BTYPE) {
		mContext = context;
		mhandler = handler;

		mUID = CarOwnersApplication.getUID();
		mBID = BID;
		mCTIME = CTIME;
		mBTYPE = BTYPE;
		ThreadPoolManager.getInstance().addTask(thread);
	}

	/**
	 * Both Runnables are fields of this instance and read the m-fields only when the pool executes
	 * them, so a second call on the same object before the first task runs changes what the first
	 * request sends.
	 */
	Runnable thread = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				response = bs.addFav(mContext, mUID, mBID, mCTIME, mBTYPE);
				message.what = HANDLER_ADD_FAV;
				message.obj = response;
			} catch (Throwable e) {
				// On failure obj is a String rather than a Response, so the Handler must branch on
				// what before casting obj.
				message.what = 6000;
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint)
						+ "，添加收藏失败";
			}
			mhandler.sendMessage(message);
		}
	};

	public void CancelFav(Context context, Handler handler, String RECID) {
		mContext = context;
		mhandler = handler;

		mRECID = RECID;
		ThreadPoolManager.getInstance().addTask(thread2);
	}

	Runnable thread2 = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				response = bs.cancelFav(mContext, mRECID);
				message.what = HANDLER_CALCEL_FAV;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint)
						+ "，添加收藏失败";
			}
			mhandler.sendMessage(message);
		}
	};

}
