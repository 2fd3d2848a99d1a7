/*
 * Loads a paged business list and the technical services of a store without blocking the caller.
 * GetBuslist and GetBTypelist store their filters in fields and queue separate Runnables. Each
 * Runnable calls BusinessService and sends one Message: HANDLER_BUS_LIST or HANDLER_BTYPE_LIST
 * with a Response, or 6000 with an error String. mBTYPE is shared by both paths, so a GetBTypelist
 * call overwrites the type that a not-yet-run list request will use.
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
 * @describe 商家列表Request类
 */
public class BuslistExtention {

	/**
	 * 获取商家列表
	 */
	public static final int HANDLER_BUS_LIST = 101;
	/**
	 * 获取商铺下的技术服务
	 */
	public static final int HANDLER_BTYPE_LIST = 107;

	private Context mContext;
	private Handler mhandler;

	private String mBTYPE;
	/**
	 * Boxed, so a null distance can be stored and is handed to getBusList as is.
	 */
	private Double mKM;
	private String mCITYCODE;
	private String mDISCODE;
	private String mDESCCODE;
	/**
	 * mPage and mPagerows go to getBusList without any range check here, so a page of 0 or a
	 * negative row count reaches the service unchanged.
	 */
	private int mPage;
	private int mPagerows;

	public void GetBuslist(Context context, Handler handler, String BTYPE,
			Double KM, String CITYCODE, String DISCODE, String DESCCODE,
			int page, int pagerows) {
		mContext = context;
		mhandler = handler;

		mBTYPE = BTYPE;
		mKM = KM;
		mCITYCODE = CITYCODE;
		mDISCODE = DISCODE;
		mDESCCODE = DESCCODE;
		mPage = page;
		mPagerows = pagerows;

		ThreadPoolManager.getInstance().addTask(thread);
	}

	Runnable thread = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				// Arguments are passed positionally in the order BTYPE, KM, CITYCODE, DISCODE,
				// DESCCODE, page, pagerows, which must match getBusList's parameters.
				response = bs.getBusList(mContext, mBTYPE, mKM, mCITYCODE,
						mDISCODE, mDESCCODE, mPage, mPagerows);
				message.what = HANDLER_BUS_LIST;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
                message.obj = mContext.getResources().getString(
                        R.string.net_error_hint) + "，获取列表失败";
			}
			mhandler.sendMessage(message);
		}
	};

	public void GetBTypelist(Context context, Handler handler, String BTYPE) {
		mContext = context;
		mhandler = handler;

		mBTYPE = BTYPE;

		ThreadPoolManager.getInstance().addTask(thread2);
	}

	Runnable thread2 = new Runnable() {

		@Override
		public void run() {
			Response response = null;
			Message message = new Message();
			try {
				BusinessService bs = new BusinessService();
				// Only mBTYPE is used here; the paging and location fields from GetBuslist are
				// ignored.
				response = bs.getBtypeList(mContext, mBTYPE);
				message.what = HANDLER_BTYPE_LIST;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
                message.obj = mContext.getResources().getString(
                        R.string.net_error_hint) + "，获取列表失败";
			}
			mhandler.sendMessage(message);
		}
	};

}
