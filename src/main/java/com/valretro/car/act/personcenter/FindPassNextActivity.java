/*
 * Second step of the password reset flow: it reads the account identifier from the "tel" extra,
 * checks the two new-password fields, and sends the reset request off the UI thread. doResetPass
 * validates the input, shows a progress dialog and queues resetPass on the thread pool. resetPass
 * calls PersonalCenterService.updatePwd and posts the outcome to handler as a Message. handler
 * dismisses the dialog and reports the result; on success it also closes FindPassMainActivity and
 * returns the identifier to its caller.
 */
package com.valretro.car.act.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.PersonalCenterService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;

public class FindPassNextActivity extends CO_BaseActivity implements View.OnClickListener {
	private static final String TAG = "ConvenienceMedical.FindPassNextActivity";
	/**
	 * Message.what used for a completed reset call; a thrown exception is posted as 6000 instead,
	 * and handler switches on both values.
	 */
	public static final int HANDLER_MSG_ID_RESET_PASS = 1001; //重置密码
	
	private EditText txt_pass;
	private EditText txt_pass_confirm;
	
	private Button btn_ok;
	
	/**
	 * Set once in init from the "tel" extra; it is sent to updatePwd and handed back in the result
	 * Intent on success.
	 */
	private String strIdOrTel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_find_pass_next);
		addActivity(this);
		
		// A failure in init is only logged, so the screen stays open even if the OK button never
		// got its listener.
		try {
			init();			
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}	
	}	
	
	private void init() {
		strIdOrTel = getIntent().getStringExtra("tel");
		
		this.setPageTitle("修改密码");
		this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.setRightBtnVisible(View.GONE);
		
		txt_pass = (EditText)this.findViewById(R.id.txt_pass);
		txt_pass_confirm = (EditText)this.findViewById(R.id.txt_pass_confirm);
		
		btn_ok = (Button)this.findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
	}

	/**
	 * 点击事件支持
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			eventOK();
			break;
		default:
			break;
		}
	}
	
	private void eventOK() {		
		doResetPass();
	}	
	
	private void doResetPass(){
		//验证密码
		String strPass = txt_pass.getText().toString().trim();
		// Length is counted after trim, so surrounding spaces don't count: "abc12" (5) is
		// rejected, 6 to 32 characters pass, 33 is rejected.
		if(CommonUtils.isEmpty(strPass) || strPass.length() < 6 || strPass.length() > 32) {
			CommonUtils.showToastShort(this, "密码格式错误");
			return;
		}
		
		//验证密码确认
		String strPassConfirm = txt_pass_confirm.getText().toString().trim();
		if(CommonUtils.isEmpty(strPassConfirm) || strPassConfirm.length() < 6 || strPassConfirm.length() > 32) {
			CommonUtils.showToastShort(this, "确认密码格式错误");
			return;
		}
		
		// Both values are already trimmed, so "secret1 " and "secret1" count as equal.
		if(!strPassConfirm.equals(strPass)) {
			CommonUtils.showToastShort(this, "两次输入密码不一致");
			return;
		}
		
		// The dialog stays up until handler runs, which dismisses it for every message it
		// receives.
		showProgressDialog("重设密码中...", false);
		// The network call runs on a pool thread; its result comes back only through handler.
		ThreadPoolManager.getInstance().addTask(resetPass);
	}
	
	Runnable resetPass = new Runnable(){
		@Override
		public void run(){
			Message message = new Message();
			try{
				// Reads the field again rather than reusing the validated value, so it gets
				// whatever the field holds when the task runs.
				String strPass = txt_pass.getText().toString().trim();
				PersonalCenterService personalCenterService = new PersonalCenterService();
				Response response = personalCenterService.updatePwd(FindPassNextActivity.this, strIdOrTel, strPass);
				message.what = HANDLER_MSG_ID_RESET_PASS;
				message.obj = response;
			}catch(Throwable e){
				Log.e(TAG + "checkTel", "Reset password exception,", e);
				// 6000 marks a failed call; obj then holds a ready-to-show String rather than a
				// Response.
				message.what = 6000;
				message.obj = getResources().getString(R.string.net_error_hint) + "，重设密码失败";
			}
			handler.sendMessage(message);
		}
	};
	
	/**
	 * Created without a Looper while the activity's fields are set up, so it is bound to the main
	 * thread and handleMessage may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			dismisProgressDialog();
			try{
				switch(msg.what){
				case HANDLER_MSG_ID_RESET_PASS:
					try{
						Response response = (Response)msg.obj;
						if(response != null){
							int code = response.getCode();
							String retMsg = response.getMsg();
							// Code 0 is success; any other code goes to BusinessUtils.ShowErrorMsg
							// together with the server message.
							if(code == 0){
								CommonUtils.showToastShort(FindPassNextActivity.this, "重设密码成功，请登录");
								
								// Looks up the first reset step by the name it was registered
								// under; null means it is no longer registered, so nothing is
								// closed.
								FindPassMainActivity findPassMainActivity = (FindPassMainActivity)CarOwnersApplication.getApplication().getActivity("FindPassMainActivity");
								if(findPassMainActivity != null){
									findPassMainActivity.finish();
								}
								
								Intent intent = new Intent();
								// LoginActivity.onActivityResult reads this same
								// "key_register_tel" key to fill in its phone field.
								intent.putExtra("key_register_tel", strIdOrTel);
								FindPassNextActivity.this.setResult(RESULT_OK, intent);
								FindPassNextActivity.this.finish();
								
							}else{
								BusinessUtils.ShowErrorMsg(FindPassNextActivity.this, code, retMsg);
							}
						}else{
							// A null Response is shown as the same network-error text that the
							// 6000 path uses.
							CommonUtils.showToastShort(FindPassNextActivity.this, getResources().getString(R.string.net_error_hint) + "，重设密码失败");
						}
					}catch(Exception e){
						Log.e(TAG + "重设密码:", getResources().getString(R.string.net_error_hint) + "，重设密码失败");
						CommonUtils.showToastShort(FindPassNextActivity.this, getResources().getString(R.string.net_error_hint) + "，重设密码失败");
					}
					break;
					
				case 6000://错误
					String strError = msg.obj.toString();
					if(strError != null){
						CommonUtils.showToastShort(FindPassNextActivity.this, strError);
					}
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void release(){
		// Adds nothing to the base release.
		super.release();
	}
	
}
