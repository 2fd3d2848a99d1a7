/*
 * Runs ConfirmOrderService.postConfirmOrderService on the ThreadPoolManager and reports the result
 * to a Handler. PostConfirmOrderExtention stores the context, handler, BID and UID, then queues
 * the runnable; the runnable sends POST_CONFIRMORDER with the Response, or 6000 with an error
 * string if anything is thrown.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

public class ConfirmOrderExtention {
	public static final int POST_CONFIRMORDER = 7100;
	private Context mContext;
	private Handler mhandler;
	private long BID,UID;
	
	
	public void PostConfirmOrderExtention(Context context,Handler handler,long BID,long UID){
		mContext = context;
		mhandler = handler;
		this.BID = BID;
		this.UID = UID;
		ThreadPoolManager.getInstance().addTask(thread);
	}
	
	Runnable thread = new Runnable(){

		@Override
		public void run() {
			Message message = new Message();
			try{
				ConfirmOrderService bs = new ConfirmOrderService();
				// The service takes UID before BID, the reverse of PostConfirmOrderExtention's
				// parameter order, so the arguments are deliberately swapped here.
				Response resObject =  bs.postConfirmOrderService(mContext,UID,BID);
				message.what = POST_CONFIRMORDER;
				message.obj = resObject;
				
			}catch(Throwable e){
				message.what = 6000;
				message.obj = (String) (mContext.getResources().getString(R.string.net_error_hint) + "，登录失败");
			}
			
			mhandler.sendMessage(message);
		}
		
	};
	
}
