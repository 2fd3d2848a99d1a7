/*
 * Runs phone-number registration: asking for a code checks the number on a pool thread, and the
 * handler stores the returned value and starts a 60-second countdown on the code button. On
 * register, the typed code is MD5-hashed and compared with that stored value, the password length
 * is checked, and putUSER posts the number, the hashed password and the referrer through Volley. A
 * success reply becomes a UserBean that is saved and broadcast before the user goes to
 * HomeActivity. The handler, the timer task and the Volley listeners share cur_get_ver_code,
 * second and strVerId, so a code must be fetched before registration can pass.
 */
package com.valretro.car.act.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.bean.UserBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.PersonalCenterService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.MD5;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.ThreadPoolManager;
import com.valretro.car.util.VolleyPatterns;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMainActivity extends CO_BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "ConvenienceMedical.RegisterMainActivity";
	// 验证电话号
	public static final int HANDLER_MSG_ID_CHECK_TEL = 0x03E9;
	// 获取验证码
	public static final int HANDLER_MSG_ID_GET_VCODE = 0x03EA;
	// 注册
	public static final int HANDLER_MSG_ID_REGISTER = 0x03EB;
	//当前的验证码
	private String cur_get_ver_code = "";
	//手机号码
	private EditText txt_id;
	//验证码
	private EditText txt_ver_code;
	//验证码按钮
	private Button btn_get_ver_code;
	//密码
	private EditText txt_pass;
	//推荐人
	private EditText txt_recommend_man;
	//注册按钮
	private Button btn_register;
	//验证码定时器
	private Timer timerForVerCode = null;
	//验证码等待读秒
	private int second = 60;
	//已验证的手机号码
	private String strVerId ;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_register_main);
		this.addActivity(this);
		try{
			init();
			//保存activity
			CarOwnersApplication.getApplication().addActivity("RegisterMainActivity", this);
		} catch (Throwable tr){
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}
	}
    
    private void init(){
    	this.setPageTitle("注册账户");
    	this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	this.setRightBtnVisible(View.GONE);
    	txt_id = (EditText)this.findViewById(R.id.txt_id);
    	btn_get_ver_code = (Button)this.findViewById(R.id.btn_get_ver_code);
    	btn_get_ver_code.setOnClickListener(this);
    	txt_ver_code = (EditText)this.findViewById(R.id.txt_ver_code);
    	txt_pass =(EditText)this.findViewById(R.id.txt_pass);
    	txt_recommend_man = (EditText)this.findViewById(R.id.txt_recommend_man);
    	btn_register = (Button)this.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
    }
    
    //开始验证码倒计时
    private void startVerCodeTimer(){
    	// StopVerCodeTimer nulls the field after cancelling, and a cancelled Timer cannot schedule
    	// again, so a new one is built here.
    	if(timerForVerCode == null){
    		timerForVerCode = new Timer();
    	}
    	
    	second = 60;
    	
    	btn_get_ver_code.setEnabled(false);
		// The label shows 60秒 at once; the first tick lowers it to 59秒.
		btn_get_ver_code.setText(second + "秒");
		
    	// The first run comes after one second, then one every second. After 60 runs, second
    	// reaches 0 and the task stops the timer.
    	timerForVerCode.schedule(new VerCodeTimerTask(), 1000, 1000);
    }

    //停掉验证码倒计时
    private void StopVerCodeTimer(){
    	if(timerForVerCode != null){
    		// Nulling after cancel lets startVerCodeTimer tell that it needs a fresh Timer.
    		timerForVerCode.cancel();
    		timerForVerCode = null;
    	}
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_register:
				eventRegister();
				break;
			case R.id.btn_get_ver_code:
				eventGetVerCode();
				break;
		}
	}
    
    private void eventGetVerCode(){
    	// Cleared so a code from an earlier request cannot match while the new one is pending or
    	// if it fails.
    	cur_get_ver_code = "";
    	//取到当前的手机号码，并判断格式是否正确
    	docheckTel();
    }

    private void eventRegister(){
      doRegister();
    }
    
    /**
     * 检测电话号,并获取验证码
     * */
    private void docheckTel(){
	    String strId = txt_id.getText().toString().trim();
	    if(CommonUtils.isEmpty(strId)){
	    	CommonUtils.showMiddleToast(this, "手机号码不能为空");
	    	return;
	    }
	    if(!CommonUtils.isMobileNO(strId)){
	    	CommonUtils.showMiddleToast(this, "手机号码格式错误");
	    	return;
	    }
	    // Captured before the background check so that the number sent at registration is the one
	    // that was validated.
	    strVerId = strId;
	    showProgressDialog("验证电话号...",true);
	    //采用线程池管理这个任务
		ThreadPoolManager.getInstance().addTask(checkTel);
    }
    
    private void doRegister(){
    	 String VCode = txt_ver_code.getText().toString().trim(); //验证码
    	 String toMd5 = MD5.GetMD5Code(VCode);
    	 String strPass = txt_pass.getText().toString().trim(); //密码
    	 // This local shadows the field and is used only for validation; putUSER still sends the
    	 // field strVerId.
    	 String strVerId = txt_id.getText().toString().trim();  //电话号码
    	 if(CommonUtils.isEmpty(strVerId)){
    		 CommonUtils.showMiddleToast(this, "手机号码不能为空");   	
    		 return;
    	 }
    	 if(!CommonUtils.isMobileNO(strVerId)){
    		 CommonUtils.showMiddleToast(this, "手机号码格式不正确");
    		 return;
    	 }
    	 if(CommonUtils.isEmpty(VCode)){
    		 CommonUtils.showMiddleToast(this, "验证码不能为空");
    		 return;
    	 }
    	 // The server value is compared with the hash of the input, so the plain code typed by the
    	 // user is never compared directly.
    	 if(!cur_get_ver_code.equals(toMd5)){
    		 CommonUtils.showMiddleToast(this, "验证码错误，请重新输入");
    		 return;
    	 }
    	 if(CommonUtils.isEmpty(strPass)){
    		 CommonUtils.showMiddleToast(this, "密码不能为空");
    		 return;
    	 }
    	 // Length is checked after trimming, from 6 to 32 inclusive: "12345" is rejected and
    	 // "123456" passes.
    	 if(strPass.length() < 6 || strPass.length() > 32){
    		 CommonUtils.showMiddleToast(this, "密码格式错误");
    		 return;
    	 }
    	 this.showProgressDialog("注册中...", true);//显示进度框
		 putUSER();
    }
    
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread and
     * may touch views posted from the pool and timer threads.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, countdown ticks included, so any open progress dialog is
			// closed by the next tick.
			dismisProgressDialog();
			try{
				switch (msg.what) {
				 case HANDLER_MSG_ID_CHECK_TEL: //验证电话号
						try{
							Response response  = (Response)msg.obj;
							if(response != null){
								int code = response.getCode();
								String retMsg = response.getMsg();	
								if(code==0){
									// Stored as returned; only a code value of 0 starts the
									// countdown, and any other code shows the server message.
									String tmpcode = response.getObjIndata().toString();
									cur_get_ver_code = tmpcode;
									startVerCodeTimer();
								}else{
				    				CommonUtils.showMiddleToast(RegisterMainActivity.this, retMsg);
				    				return;
								}
							}else{
								CommonUtils.showMiddleToast(RegisterMainActivity.this, "获取验证码失败");
			    				return;
							}
						}catch(Exception e){
							CommonUtils.showMiddleToast(RegisterMainActivity.this, "获取验证码失败");
			    			return;
						}
					break;
					case 6000: //网络错误
			    		// The obj here is the error text built in checkTel's catch block.
			    		String strError = msg.obj.toString();
						if(strError != null){
							CommonUtils.showMiddleToast(RegisterMainActivity.this, strError);
						}
						break;
					case 0x1771://验证码倒计时
						// The timer task stops its Timer and still posts when second hits 0, so
						// this branch resets the label and re-enables the button.
						if(second <= 0){
							btn_get_ver_code.setText("验证码");
							btn_get_ver_code.setEnabled(true);
						}else{
							btn_get_ver_code.setText(second + "秒");
						}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		};
	};
	
    //验证码倒计时任务
	class VerCodeTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, not the main thread. View updates are left to the handler.
			second--;
			if(second == 0){
				StopVerCodeTimer();
			}
			
			Message message = new Message();
			message.what = 0x1771;
			handler.sendMessage(message);
		}
	}
	
	 //线程，验证电话号
    private Runnable checkTel = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			
			try{
				// Reads the field again rather than strVerId, so the number checked is the text
				// shown when the task runs.
				String strId = txt_id.getText().toString().trim();
				PersonalCenterService personalCenterService = new PersonalCenterService();
				Response response = personalCenterService.checktel(RegisterMainActivity.this,strId);
				message.what = HANDLER_MSG_ID_CHECK_TEL;
	            message.obj = response;
			} catch(Throwable e){
				Log.e(TAG + "checkTel", String.valueOf(e.getMessage()));
				// Any failure, including a thrown service call, is turned into a readable message
				// for the handler's network-error branch.
				message.what = 6000;
				message.obj = RegisterMainActivity.this.getResources().getString(R.string.net_error_hint) + "，验证电话号失败";
			}
			handler.sendMessage(message);
		}
	};

    
    
  //注册用户
	private void putUSER(){
		try {
			String strPass = txt_pass.getText().toString().trim(); //密码
			String strRecommendMan = txt_recommend_man.getText().toString().trim(); //推荐人
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("TEL", strVerId);
			// Only the password's MD5 is sent, and CCODE may be empty if no referrer was typed.
			jsonObject.put("PWD", MD5.GetMD5Code(strPass));
			jsonObject.put("CCODE", strRecommendMan);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, Mytools.RegisterUser, VolleyPatterns.setDataJSONObject(jsonObject,this),
					new com.android.volley.Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							dismisProgressDialog();
							try {
								  // The callback runs on the main thread, and any exception in
								  // parsing or field mapping ends in the catch that shows the
								  // network-error toast.
								  Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
									switch (response.getCode()) {
									case 0:
											UserBean myuser = new UserBean();
											// Assumes data is a map holding a user map; a missing
											// key makes get(...).toString() throw, which reaches
											// the catch below.
											Map<String,Object> userMap = (Map<String,Object>)((Map<String,Object>)response.getData()).get("user");
											if(!CommonUtils.isEmpty(userMap.get("UID").toString())){
												// Numbers arrive as decimal text, so they go through
												// Double before the cast: "1234.0" becomes 1234L,
												// and "2.0" for ROLE becomes 2.
												myuser.setUID((long)Double.parseDouble(userMap.get("UID").toString()));
											}
											if(!CommonUtils.isEmpty(userMap.get("UNAME").toString())){
												myuser.setUNAME(userMap.get("UNAME").toString());
											}
											if(!CommonUtils.isEmpty(userMap.get("HEAD").toString())){
												myuser.setHEAD(userMap.get("HEAD").toString());
											}
											if(!CommonUtils.isEmpty(userMap.get("ROLE").toString())){
												myuser.setROLE((int)Double.parseDouble(userMap.get("ROLE").toString()));
											}
											if(!CommonUtils.isEmpty(userMap.get("USET").toString())){
												myuser.setUSET((int)Double.parseDouble(userMap.get("USET").toString()));
											}
											if(!CommonUtils.isEmpty(userMap.get("SEX").toString())){
												myuser.setSEX(userMap.get("SEX").toString());
											}
											if(!CommonUtils.isEmpty(userMap.get("TOKEN").toString())){
												myuser.setTOKEN(userMap.get("TOKEN").toString());
											}
											if(!CommonUtils.isEmpty(userMap.get("CCODEFLAG").toString())){
												myuser.setCCODEFLAG((int)Double.parseDouble(userMap.get("CCODEFLAG").toString()));
											}
											if(!CommonUtils.isEmpty(userMap.get("CCODEMSG").toString())){
												myuser.setCCODEMSG(userMap.get("CCODEMSG").toString());
											}
											if(!CommonUtils.isEmpty(userMap.get("carlist").toString())){
												myuser.setCarlist(userMap.get("carlist"));
											}
											// The phone comes from strVerId, not from the reply
											// map.
											myuser.setTEL(strVerId);
											CarOwnersApplication.saveUSER(myuser, RegisterMainActivity.this);
											CarOwnersApplication.setCarUser(myuser);
											BusinessUtils.setLoginUser(RegisterMainActivity.this, myuser);
											BusinessUtils.setShareUserId(RegisterMainActivity.this,myuser.getTEL());
											BusinessUtils.setShareLoginToken(RegisterMainActivity.this,myuser.getTOKEN());
											// Other components can pick up the new login through
											// this broadcast after the user is saved and the token
											// stored.
											RegisterMainActivity.this.sendBroadcast(new Intent("broadcast_login_success"));
											CarOwnersApplication.setAliasID();
											
											
									        //提示注册成功，确认后跳转到首页
											 String mess="";
											 if(!CommonUtils.isEmpty(myuser.getCCODEMSG()))
											 {
												 mess = myuser.getCCODEMSG();
											 }
											 RegisterMainActivity.this.showToast("提示", "恭喜您注册成功\n"+mess, new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
												// Finds the instance registered in onCreate,
												// finishes it, then finishes this one after starting
												// HomeActivity.
												Activity act = CarOwnersApplication.getApplication().getActivity("RegisterMainActivity");
												Intent intent = new Intent(RegisterMainActivity.this,HomeActivity.class);
												startActivity(intent);
												if(act != null){
													act.finish();
												}
												finish();
												}
											});
										break;
										// Codes other than 0 and 101 fall through with only the
										// progress dialog dismissed.
										case 101:
											RegisterMainActivity.this.showToast("提示", "用户已存在");
											break;
									}
								} catch (Exception e) {
									CommonUtils.showMiddleToast(RegisterMainActivity.this,RegisterMainActivity.this.getResources().getString(R.string.net_error_hint)+"，获取列表失败");
								}
						}
					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							// Covers transport and HTTP errors reported by Volley, as distinct
							// from a reply with a nonzero code.
							CommonUtils.showMiddleToast(RegisterMainActivity.this,RegisterMainActivity.this.getResources().getString(R.string.net_error_hint)+"服务器异常");
						}
					});    		
					newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
					CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void release() {
		super.release();
		
		// Removes the key registered in onCreate and stops any running countdown so no tick posts
		// after release.
		CarOwnersApplication.getApplication().removeActivity("RegisterMainActivity");
		StopVerCodeTimer();
	}
    
}
