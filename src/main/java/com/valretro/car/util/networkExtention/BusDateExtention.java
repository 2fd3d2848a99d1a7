/*
 * Runs three booking calls off the calling thread: fetching available times, submitting a booking
 * and cancelling one. Each public method copies its arguments into fields and queues its own
 * Runnable on ThreadPoolManager. The Runnable calls the matching BusinessService method and sends
 * one Message to the stored Handler. That Message carries HANDLER_DATE_LIST, HANDLER_DATE_WASH or
 * HANDLER_DATE_CANCEL with a Response, or 6000 with an error String. All three paths share
 * mContext and mhandler, so the latest call decides which Handler any still-pending task reports
 * to.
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
 * @describe 用户预约Request类
 */
public class BusDateExtention {

	/**
	 * 用户预约获取预约时间
	 */
	public static final int HANDLER_DATE_LIST = 103;
	/**
	 * 提交预约服务
	 */
	public static final int HANDLER_DATE_WASH = 105;
	/**
	 * 取消预约
	 */
	public static final int HANDLER_DATE_CANCEL = 110;

	private Context mContext;
	private Handler mhandler;

	private long mUID;

	private String mBID;
	private String mWDATE;
	private String mWTIME;
	private String mWSID;
	private String mAPID;

	/**
	 * Only mBID is set before this task is queued; getDateList reads nothing else, so values left
	 * by an earlier DateWash do not affect it.
	 */
	public void GetDatelist(Context context, Handler handler, String BID) {
		mContext = context;
		mhandler = handler;

		mBID = BID;

		ThreadPoolManager.getInstance().addTask(thread);
	}

	Runnable thread = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				response = bs.getDateList(mContext, mBID);
				message.what = HANDLER_DATE_LIST;
				message.obj = response;
			} catch (Throwable e) {
				// obj becomes the localized hint with a Chinese suffix appended, a ready-to-show
				// String rather than a Response.
				message.what = 6000;
                message.obj = mContext.getResources().getString(
                        R.string.net_error_hint) + "，获取预约时间失败";
			}
			mhandler.sendMessage(message);
		}
	};

	/**
	 * The values reach dateWash positionally as BID, WDATE, WTIME, WSID, so the argument order
	 * here must match that method's parameters.
	 */
	public void DateWash(Context context, Handler handler, String BID,
			String WDATE, String WTIME, String WSID) {
		mContext = context;
		mhandler = handler;

		mBID = BID;
		mWDATE = WDATE;
		mWTIME = WTIME;
		mWSID = WSID;

		ThreadPoolManager.getInstance().addTask(thread2);
	}

	Runnable thread2 = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				response = bs.dateWash(mContext, mBID, mWDATE, mWTIME, mWSID);
				message.what = HANDLER_DATE_WASH;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
                message.obj = mContext.getResources().getString(
                        R.string.net_error_hint) + "，预约失败";
			}
			mhandler.sendMessage(message);
		}
	};

	public void CancelDate(Context context, Handler handler, String APID) {
		mContext = context;
		mhandler = handler;

		mAPID = APID;

		ThreadPoolManager.getInstance().addTask(thread3);
	}

	/**
	 * Reads mAPID when it runs, so the id sent is whatever the most recent CancelDate call stored.
	 */
	Runnable thread3 = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				response = bs.cancelDate(mContext, mAPID);
				message.what = HANDLER_DATE_CANCEL;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint)
						+ "，预约失败";
			}
			mhandler.sendMessage(message);
		}
	};

}
