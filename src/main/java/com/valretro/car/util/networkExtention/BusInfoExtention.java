/*
 * Fetches details for one business on a pool thread and delivers them to a Handler. GetBusInfo
 * stores the id, type, Context and Handler, then queues the Runnable. The Runnable calls
 * BusinessService.getBusInfo and sends HANDLER_BUS_INFO with the Response, or 6000 with a String
 * built from R.string.net_error_hint if anything is thrown.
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
 * @describe 获取商家详情Request类
 */
public class BusInfoExtention {

	/**
	 * 获取商家详情
	 */
	public static final int HANDLER_BUS_INFO = 102;

	private Context mContext;
	private Handler mhandler;

	private long mBID;

	private String mBTYPE;

	public void GetBusInfo(Context context, Handler handler, long BID,
			String BTYPE) {
		mContext = context;
		mhandler = handler;
		mBID = BID;
		mBTYPE = BTYPE;

		ThreadPoolManager.getInstance().addTask(thread);
	}

	/**
	 * The task reads mBID and mBTYPE only when it runs, so a later GetBusInfo on the same object
	 * before then replaces both.
	 */
	Runnable thread = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				response = bs.getBusInfo(mContext, mBID, mBTYPE);
				message.what = HANDLER_BUS_INFO;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
                message.obj = mContext.getResources().getString(
                        R.string.net_error_hint) + "，登录失败";
			}
			mhandler.sendMessage(message);
		}
	};

}
