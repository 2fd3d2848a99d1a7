/*
 * Runs the three event requests of FindEventService on the ThreadPoolManager pool and reports each
 * result to the caller's Handler as a Message. Each public method stores its context, handler and
 * ACTID in fields, then queues the matching Runnable. The Runnable reads those fields only when it
 * runs, so a task uses the values set by the latest call made before it starts. Success and
 * failure are told apart by Message.what, not by the type of obj.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

/** 
 *  多线程获取活动列表
 */  
public class FindEventExtention {
	/**
	 * what codes for a completed request; a failure from any of the three tasks arrives as 6000
	 * instead.
	 */
	public static final int GET_FINDEVENT_LIST = 6010;// 活动列表
	public static final int GET_FINDEVENT_INFO = 6011;// 活动信息
	public static final int GET_FINDEVENT_ORDER = 6012;// 活动订单
	
	private Context mContext;
	private Handler mhandler;
	private String ACTID;
	private String UID;
	public void GetFindEventList(Context context,Handler handler){
		mContext=context;
		mhandler=handler;
		// Returns at once; the result reaches the handler later from a pool thread.
		ThreadPoolManager.getInstance().addTask(thread_list);
	}
	public void GetFindEventInfo(Context context,Handler handler,String ACTID){
		mContext=context;
		mhandler=handler;
		this.ACTID=ACTID;
		ThreadPoolManager.getInstance().addTask(thread_Info);
	}
	public void GetFindEventOrder(Context context,Handler handler,String ACTID){
		mContext=context;
		mhandler=handler;
		this.ACTID=ACTID;
		ThreadPoolManager.getInstance().addTask(thread_Order);
	}
	Runnable thread_list = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				FindEventService bs = new FindEventService();
				Response response = bs.getFindEvenList(mContext);
				// The service returns null instead of throwing on network or server errors, so
				// this code can arrive with a null obj.
				message.what = GET_FINDEVENT_LIST;
				message.obj = response;
			} catch (Throwable e) {
				// 6000 is shared with other classes here. obj is then a String, not a Response, so
				// the handler must check what before casting.
				message.what = 6000;
				message.obj = mContext.getResources().getString(R.string.net_error_hint)+"，登录失败";
			}
			// Sends from the pool thread; the Handler then runs handleMessage on its own looper.
			mhandler.sendMessage(message);
		}
	};
	
	Runnable thread_Info = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				FindEventService bs = new FindEventService();
				// Reads the ACTID field as it stands when the task runs, not as it was when the
				// task was queued.
				Response response = bs.getFindEvenInfo(mContext,ACTID);
				message.what = GET_FINDEVENT_INFO;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(R.string.net_error_hint)+"，登录失败";
			}
			mhandler.sendMessage(message);
		}
	};
	
	Runnable thread_Order = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				FindEventService bs = new FindEventService();
				Response response = bs.getFindEvenOrder(mContext,ACTID);
				message.what = GET_FINDEVENT_ORDER;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(R.string.net_error_hint)+"，登录失败";
			}
			mhandler.sendMessage(message);
		}
	};
	
}
