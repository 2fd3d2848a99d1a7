/*
 * Runs the RenewalService version check on the shared thread pool and reports back through the
 * caller's Handler. GetEvaluation stores the context and handler in fields that the queued
 * Runnable reads when it runs.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

public class RenewalExtention {
	public static final int RENEWAL = 910;

	private Context mContext;

	private Handler mhandler;

	public void GetEvaluation(Context context, Handler handler) {
		mContext = context;
		mhandler = handler;
		ThreadPoolManager.getInstance().addTask(thread);
	}

	Runnable thread = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				RenewalService bs = new RenewalService();
				Response response = bs.getVersionCode(mContext);
				message.what = RENEWAL;
				message.obj = response;
			} catch (Throwable e) {
				// Code 6000 with an error text marks a failure; a RENEWAL message can still carry
				// a null Response.
				message.what = 6000;
				message.obj = mContext.getResources().getString(R.string.net_error_hint) + "，数据错误";
			}
			mhandler.sendMessage(message);
		}
	};

}
