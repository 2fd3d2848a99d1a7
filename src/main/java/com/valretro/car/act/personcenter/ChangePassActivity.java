/*
 * Screen for changing the logged-in user's password. Tapping OK runs doChangePass, which checks
 * both fields, shows a progress dialog and hands the changePass runnable to the thread pool. The
 * runnable calls PersonalCenterService.changePwd with the user's phone and both passwords off the
 * UI thread, then posts either the Response or an error string to handler. On the main thread,
 * handler closes the dialog. On success it saves any returned token to the cached user and to the
 * shared login state, then closes the screen; on failure it shows a message.
 */
package com.valretro.car.act.personcenter;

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

public class ChangePassActivity extends CO_BaseActivity  implements View.OnClickListener{

	
	//---------------------变量定义----------------------
	
	private static final String TAG="ConvenienceMedical.ChangePassActivity";
	
	private EditText txt_old_pass;
	private EditText txt_new_pass;
	
	private Button btn_ok;
	
	/**
	 * What value a message carries for a change-password result; 6000 carries error text built in
	 * the runnable's catch.
	 */
	public static final int HANDLER_MSG_ID_CHANGE_PASS=1001;
	
	
	
	
	
	//---------------------生命周期函数----------------------
	
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.act_change_pass);  
        addActivity(this);
        // Any Throwable from init is logged and swallowed, so onCreate still completes.
        try{        	
        	init();       
            
        }catch(Throwable tr){
	        Log.e(TAG+"onCreate","Create activity exception,",tr);
	     }
    }
    
    private void init(){
    	//标题
    	
    	setPageTitle("修改密码");		
    	setleftButton(R.drawable.back, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		setRightBtnVisible(View.GONE);
    	
    	//获得控件引用

		txt_old_pass=(EditText)findViewById(R.id.txt_old_pass);
		txt_new_pass=(EditText)findViewById(R.id.txt_new_pass);
		
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
       
    }
    
    // 消息处理
  	@SuppressWarnings("deprecation")
	Handler handler = new Handler() {
          
          @Override
          public void handleMessage(Message msg) {
              super.handleMessage(msg);
              // Runs first for every message, so the progress dialog closes whether the call
              // succeeded or failed.
              dismisProgressDialog();
              try{
              
		              switch (msg.what) {
		              
		              	case HANDLER_MSG_ID_CHANGE_PASS:
		              		try
		              		{
		              			Response res =(Response) msg.obj;
		              			if(res!=null)
		              			{
		              				int code=res.getCode();
		              				String retMsg=res.getMsg();
		              				// Code 0 is success; any other code shows the server's own
		              				// message and keeps the screen open so the user can retry.
		              				if(code==0)
		              				{
		              					//修改密码成功
		              					
		              					CommonUtils.showMiddleToast(ChangePassActivity.this, "密码修改成功");
		              					// The server may send a new token in objIndata. It is
		              					// saved only when present and when a cached user exists,
		              					// and it goes both into the stored login user and into the
		              					// shared token.
		              					String TOKEN=res.getObjIndata()!=null ? res.getObjIndata().toString() : null;
		              					//更新TOKEN
		              					if(TOKEN!=null  && CarOwnersApplication.getCarUser()!=null)
		              					{
		              						CarOwnersApplication.getCarUser().setTOKEN(TOKEN);		
		              						BusinessUtils.setLoginUser(ChangePassActivity.this,CarOwnersApplication.getCarUser());
		                					BusinessUtils.setShareLoginToken(ChangePassActivity.this,TOKEN);
		              					}
		              					
		              					
		              					finish();
		              				}
		              				else
		              				{
		              					CommonUtils.showMiddleToast(ChangePassActivity.this, retMsg);
		              				}
		              			}
		              			else
		              			{
		              				// A null Response is treated as a network failure.
		              				CommonUtils.showMiddleToast(ChangePassActivity.this, getResources().getString(R.string.net_error_hint)+"，修改密码失败");
		              			}
		              		}
		              		catch(Exception ex)
		              		{
		              			CommonUtils.showMiddleToast(ChangePassActivity.this, getResources().getString(R.string.net_error_hint)+"，修改密码失败");
		              		}
		              		
		              	break;
		              	case 6000:
		              		// Error path: obj is the message string the runnable put together
		              		// after the service call threw.
		              		String strError=msg.obj.toString();
		    				if (strError != null)
		    					CommonUtils.showMiddleToast(ChangePassActivity.this, strError);
		    				break;
		              
		              	
		              }
              }
              catch(Exception ex)
              {
              	ex.printStackTrace();
              }
			
          };
      };
      
      
      //修改密码
		Runnable changePass = new Runnable() {
			@Override
			public void run() {
				// The Message is created before the try, so each run sends exactly one message to
				// handler: the result or an error.
				Message message = new Message();
				try {
					// The fields are read again here; doChangePass has already checked their
					// lengths on the UI thread.
					String strOldPass = txt_old_pass.getText().toString().trim();
					String strNewPass = txt_new_pass.getText().toString().trim();

					// service
					PersonalCenterService service = new PersonalCenterService();
					// If there is no cached user, getCarUser().getTEL() throws, and the catch
					// turns that into the 6000 error message.
					Response res=service.changePwd(ChangePassActivity.this,CarOwnersApplication.getCarUser().getTEL(), strOldPass,strNewPass);
					
					message.what = HANDLER_MSG_ID_CHANGE_PASS;
					message.obj = res;
					

				} catch (Throwable tr) {
					Log.e(TAG + "changePass", String.valueOf(tr.getMessage()), tr);
					message.what = 6000;
					message.obj = getResources().getString(R.string.net_error_hint)+"，修改密码失败";
				
				}
				handler.sendMessage(message);
			}
		};
   
   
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
   
  
	/**
	 * 修改密码
	 */
   private void eventOK()
	{
   	doChangePass();
   }
  
  private void doChangePass()
  {
  	
  	
  	String strIdOrTel=CarOwnersApplication.getUID()+"";
		if(CommonUtils.isEmpty(strIdOrTel))
		{
			CommonUtils.showMiddleToast(ChangePassActivity.this, "取得用户手机号错误，无法修改密码");
			return;
		}
  	
		//原登录密码
		String strOldPass=txt_old_pass.getText().toString().trim();
		// Length rule after trimming: 6 to 32 characters inclusive, for example "12345" is
		// rejected and "123456" is accepted. The new password below follows the same rule.
		if(CommonUtils.isEmpty(strOldPass) || strOldPass.length()<6 || strOldPass.length()>32)
		{
			CommonUtils.showMiddleToast(ChangePassActivity.this, "旧密码格式错误");
			return;
		}
		
		//新登录密码
		String strNewPass=txt_new_pass.getText().toString().trim();
		if(CommonUtils.isEmpty(strNewPass) || strNewPass.length()<6 || strNewPass.length()>32)
		{
			CommonUtils.showMiddleToast(ChangePassActivity.this, "新密码格式错误");
			return;
		}
		
		//显示进度条
  	showProgressDialog("修改密码中...", false);
  	
  	//异步线程
		ThreadPoolManager.getInstance().addTask(changePass); 
		
  }
   
    // 释放资源
 	@Override
 	public void release() {
 		super.release();
 	}
    
}
