/*
 * Runs picture upload, picture deletion and initial picture lookup on the shared thread pool, and
 * reports each outcome to the caller's Handler. Each public method stores the context, handler and
 * its argument in fields, then queues a fixed Runnable that reads those fields when it runs. A
 * call made before an earlier task runs overwrites that task's inputs. Results arrive as
 * UPLOAD_PICTURE, UPLOAD_PICTURE_DELETE or UPLOAD_PICTURE_INFO with the Response as obj, or as
 * 6000 with an error text.
 */
package com.valretro.car.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.ThreadPoolManager;

import org.json.JSONArray;

public class UploadPictureExtention {

	public static final int UPLOAD_PICTURE = 6410;
	public static final int UPLOAD_PICTURE_INFO = 6411;
	public static final int UPLOAD_PICTURE_DELETE = 6412;

	private Context mContext;

	private Handler mhandler;

	/**
	 * Inputs passed from the public methods to the Runnables: ID for the lookup, UID and PIC for
	 * the upload, AID for the deletion.
	 */
	private long ID;
	private long UID;
	private String PIC;
	private JSONArray AID;

	public void UploadPicture(Context context, Handler handler, long UID,
			String PIC) {
		mContext = context;
		mhandler = handler;
		this.UID = UID;
		this.PIC = PIC;
		ThreadPoolManager.getInstance().addTask(thread_up);
	}

	public void DeletePicture(Context context, Handler handler, JSONArray AID) {
		mContext = context;
		mhandler = handler;
		this.AID = AID;
		ThreadPoolManager.getInstance().addTask(thread_delete);
	}

	public void GetInitialPicture(Context context, Handler handler, long ID) {
		mContext = context;
		mhandler = handler;
		this.ID = ID;
		ThreadPoolManager.getInstance().addTask(thread_initial);
	}

	Runnable thread_up = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				UploadPictureService bs = new UploadPictureService();
				Response response = bs.UploadPicture(mContext, UID, PIC);
				message.what = UPLOAD_PICTURE;
				message.obj = response;
			} catch (Throwable e) {
				// Any Throwable becomes code 6000 with the network error string plus a fixed
				// suffix, and all three Runnables report failures this way.
				message.what = 6000;
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint)
						+ "，登录失败";
			}
			mhandler.sendMessage(message);
		}
	};

	Runnable thread_delete = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				UploadPictureService bs = new UploadPictureService();
				Response response = bs.DeletePicture(mContext, AID);
				message.what = UPLOAD_PICTURE_DELETE;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint)
						+ "，登录失败";
			}
			mhandler.sendMessage(message);
		}
	};

	Runnable thread_initial = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				UploadPictureService bs = new UploadPictureService();
				Response response = bs.GetInitialPicture(mContext, ID);
				message.what = UPLOAD_PICTURE_INFO;
				message.obj = response;
			} catch (Throwable e) {
				message.what = 6000;
				message.obj = mContext.getResources().getString(
						R.string.net_error_hint)
						+ "，登录失败";
			}
			mhandler.sendMessage(message);
		}
	};
}
