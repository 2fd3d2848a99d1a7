/*
 * Runs message-list and message-detail requests through MessageService on a ThreadPoolManager task
 * and reports back to a caller's Handler. On success it posts a Message whose what is
 * GET_MESSAGE_LIST or GET_MESSAGE_INFO and whose obj is the Response, which may be null. Any
 * Throwable instead posts what 6000 with a text error. The list call captures its arguments in the
 * task, while the detail call stores them in fields that its reusable task reads.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

public class MessageExtention {

	/** 获取消息列表 */
	public static final int GET_MESSAGE_LIST = 9100;
	/** 获取消息详情 */
	public static final int GET_MESSAGE_INFO = 9200;
	
	/**
	 * Written by getMessageInfo and read by thread_info only when the task runs, not when it is
	 * queued.
	 */
	private Context mContext;
	private long MSID;
	private Handler mhandler;
	
	public void getMessageList(final Context context,final Handler handler,final long UID,final int IREAD,final int page,final int pagerows){
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				final Message message = new Message();
				try {
					MessageService bs = new MessageService();
					Response response = bs.getMessageList(context, UID, IREAD, page, pagerows);

					message.what = GET_MESSAGE_LIST;
					message.obj = response;

				} catch (Throwable e) {
					message.what = 6000;
					message.obj = context.getResources().getString(R.string.net_error_hint)+ "，登录失败";
				}

				handler.sendMessage(message);
			}
		});
	}
	
	Runnable thread_info = new Runnable() {

		@Override
		public void run() {
			final Message message = new Message();
			try {
				MessageService bs = new MessageService();
				Response response = bs.getMessageInfo(mContext, MSID);

				message.what = GET_MESSAGE_INFO;
				message.obj = response;

			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(R.string.net_error_hint)+ "，登录失败";
			}

			mhandler.sendMessage(message);
		}
	};
	
	public void getMessageInfo(Context context,Handler handler,long MSID){
		this.mContext = context;
		this.mhandler = handler;
		this.MSID = MSID;
		ThreadPoolManager.getInstance().addTask(thread_info);
	}
}
