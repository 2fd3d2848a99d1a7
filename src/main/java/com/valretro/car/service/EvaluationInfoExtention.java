/*
 * Runs one of three evaluation requests on the ThreadPoolManager and reports each result to the
 * caller's Handler with its own message code. Each public method stores its inputs in shared
 * fields and queues a matching runnable. GetEvaluation queues thread, which calls
 * getEvaluationInfo and sends GET_EVA_LIST. UpEvaluation queues thread_up, which calls
 * upEvaluation and sends UP_EVA_LIST. GetEvaluationInfo queues thread_get, which calls
 * GetEvaluation and sends GET_EVA_INFO. A runnable reads the fields when it runs, not when it is
 * queued.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

//评价Extention
public class EvaluationInfoExtention {
	/**
	 * These values are Handler message codes; a failure in any runnable sends 6000 instead.
	 */
	public static final int GET_EVA_INFO = 310;
	public static final int GET_EVA_LIST = 311;
	public static final int UP_EVA_LIST = 312;
	private Context mContext;
	private Handler mhandler;
	private long BID;
	private String UNAME;
	private String BNAME;
	private int code;
	private String content;
	private int mPage;
	private int mPagerows;
	
	public void GetEvaluation(Context context, Handler handler, Long BID, int page,
	        int pagerows) {
		mContext = context;
		mhandler = handler;
		// BID arrives as a boxed Long and is unboxed into the long field, so it must not be null.
		this.BID = BID;
		mPage = page;
		mPagerows = pagerows;
		ThreadPoolManager.getInstance().addTask(thread);
	}

	public void UpEvaluation(Context context, Handler handler, long BID, String UNAME,
	        String BNAME, int code, String content) {
		mContext = context;
		mhandler = handler;
		this.BID = BID;
		this.UNAME = UNAME;
		this.BNAME = BNAME;
		this.code = code;
		this.content = content;
		ThreadPoolManager.getInstance().addTask(thread_up);
	}

	public void GetEvaluationInfo(Context context, Handler handler, long BID) {
		mContext = context;
		mhandler = handler;
		this.BID = BID;
		ThreadPoolManager.getInstance().addTask(thread_get);
	}

	Runnable thread = new Runnable() {

		@Override
		public void run() {
			Message message = new Message();
			try {
				EvaluationService bs = new EvaluationService();
				Response resObject = bs.getEvaluationInfo(mContext,
				        BID, mPage, mPagerows);
				message.what = GET_EVA_LIST;
				message.obj = resObject;

			} catch (Throwable e) {
				message.what = 6000;
				message.obj = (String) (mContext.getResources().getString(
				        R.string.net_error_hint) + "，登录失败");
			}
			mhandler.sendMessage(message);
		}

	};

	Runnable thread_up = new Runnable() {

		@Override
		public void run() {
			Message message = new Message();
			try {
				EvaluationService bs = new EvaluationService();
				Response resObject = bs.upEvaluation(mContext, BID,
				        UNAME, BNAME, code, content);
				message.what = UP_EVA_LIST;
				message.obj = resObject;

			} catch (Throwable e) {
				message.what = 6000;
				message.obj = (String) (mContext.getResources().getString(
				        R.string.net_error_hint) + "，登录失败");
			}
			mhandler.sendMessage(message);
		}

	};

	Runnable thread_get = new Runnable() {

		@Override
		public void run() {
			Message message = new Message();
			try {
				EvaluationService bs = new EvaluationService();
				// The method names cross over: GetEvaluationInfo leads here to
				// EvaluationService.GetEvaluation, while GetEvaluation leads to getEvaluationInfo.
				Response resObject = bs.GetEvaluation(mContext, BID);
				message.what = GET_EVA_INFO;
				message.obj = resObject;

			} catch (Throwable e) {
				message.what = 6000;
				// The error text is the localized network hint plus a fixed suffix, and it is the
				// same for all three runnables.
				message.obj = (String) (mContext.getResources().getString(
				        R.string.net_error_hint) + "，登录失败");
			}
			mhandler.sendMessage(message);
		}

	};
}
