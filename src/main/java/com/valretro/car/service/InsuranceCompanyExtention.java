/*
 * Fetches the insurance company list on the ThreadPoolManager pool and delivers it to the caller's
 * Handler. The Message carries what 510 and the Response, which may be null, when the request
 * finishes, or what 6000 and an error string if something throws. GetEvaluation stores the context
 * and handler in fields that the queued task reads when it runs.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

/** 
 *  获取保险公司列表曾
 */  
public class InsuranceCompanyExtention {
	public static final int GET_INSURANCECOMPANY_LIST = 510;// 保险公司列表
	
	private Context mContext;
	private Handler mhandler;
	public void GetEvaluation(Context context,Handler handler){
		mContext=context;
		mhandler=handler;
		ThreadPoolManager.getInstance().addTask(thread);
	}
	Runnable thread = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				InsuranceCompanyService bs = new InsuranceCompanyService();
				Response response = bs.getInsuranceCompanyList(mContext);
				message.what = GET_INSURANCECOMPANY_LIST;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				// obj becomes a String here instead of a Response, so the handler must check what
				// before casting.
				message.obj = mContext.getResources().getString(R.string.net_error_hint)+"，登录失败";
			}
			mhandler.sendMessage(message);
		}
	};
}
