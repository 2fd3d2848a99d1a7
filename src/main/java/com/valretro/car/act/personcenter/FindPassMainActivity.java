/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, types it
 * in and continues. doGetVCode checks the number, saves it in strVerId and runs getVerCode on the
 * thread pool. That runnable calls getTmpcode and posts the result to handler. On success, handler
 * stores the returned value in cur_get_ver_code and starts a 60-second countdown. The countdown
 * uses a Timer task that posts a 6001 tick every second to relabel the button. eventNext compares
 * the MD5 of the typed code with the stored value and, on a match, opens FindPassNextActivity with
 * the saved number. release cancels the timer and unregisters the activity from the application.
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
import com.valretro.car.util.MD5;
import com.valretro.car.util.ThreadPoolManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码的主页及发送短信验证码
 *
 */
public class FindPassMainActivity extends CO_BaseActivity 
									implements View.OnClickListener{

	
	//---------------------变量定义----------------------
	
	private static final String TAG="ConvenienceMedical.FindPassMainActivity";
	//输入手机号，获取验证码
		private EditText txt_id;
		
		private Button btn_get_ver_code;
		
		private EditText txt_ver_code;
		
		
		private Button btn_next;
		
		
		/**
		 * Holds the value the server returned with the last successful request. eventGetVerCode
		 * clears it to "" before each new request, so an older code cannot pass while the new one
		 * is pending.
		 */
		private String cur_get_ver_code="";
		
		/**
		 * The number the code was requested for. It is passed to the next screen instead of
		 * whatever the phone field holds later.
		 */
		private String strVerId;
		
		//发送短信验证码计时器
		private Timer timerForVerCode=null;
		//计数器
		private int second=60;
		
		public static final int HANDLER_MSG_ID_CHECK_TEL=1001;
		
		public static final int HANDLER_MSG_ID_GET_VCODE=1002;
		
	
	//---------------------生命周期函数----------------------
	
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    


        setContentView(R.layout.act_find_pass_main);
        addActivity(this);
        try{

        	
        	init();       
        	
        	// Registered under a fixed key; release removes the same key.
        	CarOwnersApplication.getApplication().addActivity("FindPassMainActivity",this);
        	
	     }catch(Throwable tr){
	        Log.e(TAG+"onCreate","Create activity exception,",tr);
	     }
    }
 // 释放资源
 	@Override
 	public void release() {
 		super.release();
 		
 		CarOwnersApplication.getApplication().removeActivity("FindPassMainActivity");
 		// Stopping the timer here ends the ticks once the screen is released.
 		StopVerCodeTimer();
 	}
    
    
    private void init(){
    	//标题
    	
    	setPageTitle("密码找回");		
    	setleftButton(R.drawable.back, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		setRightBtnVisible(View.GONE);
    	
    	//获得控件引用

		txt_id=(EditText)this.findViewById(R.id.txt_id);
		
		btn_get_ver_code=(Button)this.findViewById(R.id.btn_get_ver_code);
		btn_get_ver_code.setOnClickListener(this);
		
		
		txt_ver_code=(EditText)this.findViewById(R.id.txt_ver_code);
		
		btn_next=(Button)this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
       
    }
    
    // 消息处理
      Handler handler = new Handler() {
          
          @Override
          public void handleMessage(Message msg) {
              super.handleMessage(msg);
              // Called for every message, countdown ticks included.
              dismisProgressDialog();
              try{
              
		              switch (msg.what) {
		              
		               case 6001:
		            	   // At zero the button gets its label back and is enabled again;
		            	   // otherwise it shows the seconds left, for example "57秒" after three
		            	   // ticks.
		            	   if(second<=0)
		            	   {
		            		   btn_get_ver_code.setText("验证码");
		            		   btn_get_ver_code.setEnabled(true);
		            	   }
		            	   else
		            		   btn_get_ver_code.setText(second+"秒");
		            	   break;
		            	case HANDLER_MSG_ID_GET_VCODE:
		            	{
		            		try
		            		{
			            		Response res =(Response) msg.obj;
			            		if(res!=null)
			            		{
			            			int code=res.getCode();
			        				String retMsg=res.getMsg();
			        				if(code==0)
			        				{
			        					// A null objIndata makes toString throw, and the inner
			        					// catch reports that as a failed code request.
			        					String tmpcode=res.getObjIndata().toString();
			        					//成功
			        					
			        					cur_get_ver_code=tmpcode;
			        					
			        					//开启倒计时
			        					startVerCodeTimer();
			        					CommonUtils.showMiddleToast(FindPassMainActivity.this, "获取验证码...");
			        				}
			        				else
			        				{
			        					//失败
			        					BusinessUtils.ShowErrorMsg(FindPassMainActivity.this, code, retMsg);
			        				}
			            		}
			            		else
			            		{
			            			CommonUtils.showMiddleToast(FindPassMainActivity.this, getResources().getString(R.string.net_error_hint)+"，获取验证码失败");
			            		}
		            		}
		            		catch(Exception ex)
		            		{
		            			Log.e(TAG+"登录:", getResources().getString(R.string.net_error_hint)+"，获取验证码失败");
		            			CommonUtils.showMiddleToast(FindPassMainActivity.this, getResources().getString(R.string.net_error_hint)+"，获取验证码失败");
		            		}
		            	}
		            	break;
		              	case 6000:
		              		// Error text built in getVerCode's catch after the service call threw.
		              		String strError=msg.obj.toString();
		    				if (strError != null)
		    					CommonUtils.showMiddleToast(FindPassMainActivity.this, strError);
		    				break;
		              
		              	
		              }
              }
              catch(Exception ex)
              {
              	ex.printStackTrace();
              }
			
          };
      };
      
     Runnable getVerCode = new Runnable() {
			@Override
			public void run() {
				// The same one-message-per-run pattern as in the change-password screen: a
				// Response on success, an error string on failure.
				Message message = new Message();
				try {
					String strId = txt_id.getText().toString().trim();

					// service
					PersonalCenterService service = new PersonalCenterService();
					Response response=service.getTmpcode(FindPassMainActivity.this,strId);
					message.what=HANDLER_MSG_ID_GET_VCODE;
					message.obj=response;

				} catch (Throwable tr) {
					Log.e(TAG + "login", "获取验证码失败", tr);
					message.what = 6000;
					message.obj = getResources().getString(R.string.net_error_hint)+"，获取验证码失败";
				}
				handler.sendMessage(message);
			}
		};	
	
		
	/**
	 * 计时发送短信验证码,验证码的倒计时
	 */
	private void startVerCodeTimer() {
		// The Timer is reused if one already exists. The task first runs after 1000 ms and then
		// every 1000 ms, so the 60 ticks reach zero after about a minute. The button stays
		// disabled and shows the count until the last tick.
		if (timerForVerCode == null) {
			timerForVerCode = new Timer();
		}
		second = 60;
		btn_get_ver_code.setEnabled(false);
		btn_get_ver_code.setText(second + "秒");
		timerForVerCode.schedule(new VerCodeTimerTask(), 1000, 1000);
	}	
	class VerCodeTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread. When second reaches 0 the timer is cancelled and cleared,
			// but the last tick is still posted so handler sees 0 and re-enables the button.
			--second;
			if (second == 0) {
				// 时间到时停止计时
				StopVerCodeTimer();
			}
			Message message = new Message();
			message.what = 6001;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 停止验证码倒计时
	 */
	private void StopVerCodeTimer() {
		// The null check makes this a no-op when no countdown is running, so release can call it
		// at any time.
		if (timerForVerCode != null) {
			
			timerForVerCode.cancel();
			timerForVerCode = null;
		}
	}
   
 @Override
   public void onClick(View view) {
       switch (view.getId()) {
       case R.id.btn_get_ver_code:
           eventGetVerCode();
           break;
       case R.id.btn_next:
           eventNext();
           break;
       
       default:
           break;
       }
   } 
   
  /**
   * 获取验证码
   */
private void eventGetVerCode()
{
	cur_get_ver_code="";
	//获取短信验证码
	doGetVCode();
}

/**
 * 下一步
 */
private void eventNext()
{
	// The typed code is hashed and compared with cur_get_ver_code below. If no request has
	// succeeded, cur_get_ver_code is still "" and the comparison fails with the "wrong code"
	// toast.
	String strVCode=txt_ver_code.getText().toString().trim();
	String toMd5=MD5.GetMD5Code(strVCode);
	boolean isSame = true;
	if(isSame == false) {
		return;
	}
	
	String strId = txt_id.getText().toString().trim();

  if (CommonUtils.isEmpty(strId)) {
      CommonUtils.showMiddleToast(FindPassMainActivity.this, "手机号码不能为空");
      return;
  }

  
	if(CommonUtils.isEmpty(strVCode))
	{
		CommonUtils.showMiddleToast(FindPassMainActivity.this, "验证码不能为空");
		return;
	}
	
	//用户输入验证码的md5与服务器返回的验证码比较
	else if(!cur_get_ver_code.equals(toMd5))
	{
		CommonUtils.showMiddleToast(FindPassMainActivity.this, "验证码错误，请重新输入");
		return;
	}
	
	// The number passed on is strVerId, the one the code was sent to, and request code 7001 is
	// used for the launch.
	Intent intent=new Intent(this,FindPassNextActivity.class);
	intent.putExtra("tel", strVerId);
	startActivityForResult(intent,7001);
}	
	
private void doGetVCode()
{
	String strId=txt_id.getText().toString().trim();
	if(CommonUtils.isEmpty(strId))
	{
		CommonUtils.showMiddleToast(FindPassMainActivity.this, "手机号码不能为空");
		return;
	}
	// The format is checked before any network call, so an invalid number never reaches
	// getTmpcode.
	if(CommonUtils.isMobileNO(strId)==false)
	{
		CommonUtils.showMiddleToast(FindPassMainActivity.this, "手机号码格式错误");
		return;
	}
	
	// Saved before the request runs, so eventNext forwards this exact number even if the field is
	// edited afterwards.
	strVerId=strId;
	ThreadPoolManager.getInstance().addTask(getVerCode); 
	
}
    
}
