/*
 * Fetches a user's car album photo list off the calling thread and hands the result to a Handler.
 * PostCarAlbumPhotoList stores the context, handler and UID, then queues the thread runnable on
 * ThreadPoolManager, which reads those fields when it runs.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

public class CarAlbumPhotoListExtention{
	public static final int GET_CARALBUM_PHONTO = 6200;
	private Context mContext;
	private Handler mhandler;
	private long UID;
	
	public void PostCarAlbumPhotoList(Context context,Handler handler,long UID){
		mContext = context;
		mhandler = handler;
		this.UID = UID;
		ThreadPoolManager.getInstance().addTask(thread);
	}
	
	Runnable thread = new Runnable(){

		@Override
		public void run() {
			Message message = new Message();
			try{
				CarAlbumPhotoListService bs = new CarAlbumPhotoListService();
				Response resObject = bs.getCarAlbumPhotoList(mContext,UID);
				message.what = GET_CARALBUM_PHONTO;
				message.obj = resObject;
				
			}catch(Throwable e){
				// Any Throwable becomes message 6000 carrying the network error hint with a fixed
				// suffix; a normal run always sends GET_CARALBUM_PHONTO, even when the Response is
				// null.
				message.what = 6000;
				message.obj = (String) (mContext.getResources().getString(R.string.net_error_hint) + "，登录失败");
			}
			
			mhandler.sendMessage(message);
		}
	};
}
