/*
 * Login screen: it checks the phone number and password, then runs the login call on the thread
 * pool and handles the reply in handler on the main thread. On success it stores the returned user
 * through BusinessUtils. It then builds a second UserBean field by field from the raw "user" map,
 * saves it in CarOwnersApplication, broadcasts "broadcast_login_success", registers the push ID
 * and alias, and finishes. The activity registers itself with the application as "LoginActivity"
 * in onCreate and removes that entry in release. It also opens the forgot-password and
 * registration screens, and fills in the phone field from a returned result.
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
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.UserBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.PersonalCenterService;
import com.valretro.car.service.SetPushIdExtention;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;

import java.util.Map;

/**
 * 用户登陆
 */
public class LoginActivity extends CO_BaseActivity implements View.OnClickListener {
	private static final String TAG = "ConvenienceMedical.LoginActivity";
	/**
	 * Message.what for a completed login call; the catch path posts 6000 instead.
	 */
	public static final int HANDLER_MSG_ID_LOGIN = 1001; //登录
	private EditText txt_id;
	private EditText txt_pass;
	private Button btn_login;
	private TextView txt_forget_pass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_login);
		addActivity(this);
		
		try {
			init();	
			// Inside the try, so the name registration happens only when init succeeded; release
			// removes the same name.
			CarOwnersApplication.getApplication().addActivity("LoginActivity", this);
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}	
		addActivity(this);
	}	
	
	private void init() {
		this.setPageTitle("用户登录");
		this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right title button opens registration.
		this.setRightButton("注册   ", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				eventRegister();				
			}
		});
		
		txt_id = (EditText)this.findViewById(R.id.txt_id);
		txt_pass = (EditText)this.findViewById(R.id.txt_pass);
		btn_login = (Button)this.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		
		txt_forget_pass = (TextView)this.findViewById(R.id.txt_forget_pass);
		txt_forget_pass.setOnClickListener(this);		
	}

	/**
	 * 点击事件支持
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			eventLogin();
			break;
		case R.id.txt_forget_pass:
			eventForgetPass();
			break;
		default:
			break;
		}
	}
	
	private void eventLogin() {		
		doLogin();
	}
	
	private void eventForgetPass() {
		// Started with startActivity, so no result from this screen reaches onActivityResult.
		Intent intent = new Intent(this, FindPassMainActivity.class);
		startActivity(intent);
	}
	
	private void eventRegister() {
		Intent intent = new Intent(this, RegisterMainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 登陆
	 */
	private void doLogin(){
		//验证手机号码
		String strId = txt_id.getText().toString().trim();
		// Unlike the reset screen, the password is only checked for being non-empty; there are no
		// length limits.
		String strPass = txt_pass.getText().toString().trim();
		if(CommonUtils.isEmpty(strId)) {
			CommonUtils.showMiddleToast(this, "手机号码不能为空");
			return;
		}
		
		// The accepted number format is decided by CommonUtils.isMobileNO.
		if(!CommonUtils.isMobileNO(strId)) {
			CommonUtils.showMiddleToast(this, "手机号码格式错误");
			return;
		}
		
		//验证密码
		if(CommonUtils.isEmpty(strPass)) {
			CommonUtils.showMiddleToast(this, "密码不能为空");
			return;
		}		
		
		showProgressDialog("登录中...", false);
		// The request runs on a pool thread; handler dismisses the dialog when the reply or error
		// arrives.
		ThreadPoolManager.getInstance().addTask(login);
	}
	
	private Runnable login = new Runnable(){
		@Override
		public void run(){
			Message message = new Message();
			try{
				String strId = txt_id.getText().toString().trim();
				String strPass = txt_pass.getText().toString().trim();
				
				PersonalCenterService personalCenterService = new PersonalCenterService();
				Response response = personalCenterService.login(LoginActivity.this, strId, strPass);
				message.what = HANDLER_MSG_ID_LOGIN;
				message.obj = response;
			}catch(Throwable e){
				// String.valueOf turns a null exception message into "null", so the log call still
				// gets a string.
				Log.e(TAG + "login", String.valueOf(e.getMessage()));
				message.what = 6000;
				message.obj = getResources().getString(R.string.net_error_hint) + "，登录失败";
			}
			handler.sendMessage(message);
		}
	};
	
    /**
     * Bound to the main thread because it is built during field setup, so toasts and finish() run
     * on the UI thread.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Dismissed before the switch, so the dialog closes whatever message arrives.
			dismisProgressDialog();
			try{
				switch(msg.what){
				case HANDLER_MSG_ID_LOGIN: 
					Response response = (Response)msg.obj;
					if(response != null){  		
						int code = response.getCode();
						String retMsg = null;
						// A literal "null" string from the server is treated as no message, so
						// retMsg stays null.
						if(!"null".equals(response.getMsg())){
							retMsg = response.getMsg();
						}
						Log.e("得到数据", response.getData() + "");
						switch(code){
						case 0: 
							CommonUtils.showMiddleToast(LoginActivity.this, "登录成功");
							// The parsed UserBean from the response is stored first; its TEL and
							// TOKEN are also saved separately through BusinessUtils.
							UserBean userBean = (UserBean) response.getObjIndata(); 
							BusinessUtils.setLoginUser(LoginActivity.this, userBean);
							BusinessUtils.setShareUserId(LoginActivity.this, userBean.getTEL());
							BusinessUtils.setShareLoginToken(LoginActivity.this, userBean.getTOKEN());
							// A separate bean built from the raw data map; this is the one saved
							// into CarOwnersApplication.
							UserBean myuser = new UserBean();
							@SuppressWarnings("unchecked")
							Map<String,Object> map =(Map<String, Object>) response.getData();
							@SuppressWarnings("unchecked")
							Map<String,Object> userMap = (Map<String, Object>) map.get("user");
							// Each field is copied only when its string form is non-empty;
							// otherwise the UserBean keeps its default for that field.
							if (!CommonUtils.isEmpty(userMap.get("UID").toString())){
								// Numeric values arrive as decimal text, e.g. "42.0": parseDouble
								// gives 42.0 and Math.round gives 42.
								myuser.setUID(Math.round(Double.parseDouble(userMap.get("UID").toString())));
							}
							if (!CommonUtils.isEmpty(userMap.get("UNAME").toString())){
								myuser.setUNAME(userMap.get("UNAME").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("HEAD").toString())){
								myuser.setHEAD(userMap.get("HEAD").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("ROLE").toString())){
								// The cast truncates, e.g. "2.0" becomes 2 and "2.9" also becomes
								// 2; USET below works the same way.
								myuser.setROLE((int)Double.parseDouble(userMap.get("ROLE").toString()));
							}
							if (!CommonUtils.isEmpty(userMap.get("LICENCE").toString())){
								myuser.setLICENCE(userMap.get("LICENCE").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("ENGINENO").toString())){
								myuser.setENGINENO(userMap.get("ENGINENO").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("CARBRAND").toString())){
								myuser.setCARBRAND(userMap.get("CARBRAND").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("CARBRANDCODE").toString())){
								myuser.setCARBRANDCODE(userMap.get("CARBRANDCODE").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("CARMODEL").toString())){
								myuser.setCARMODEL(userMap.get("CARMODEL").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("CARMODELCODE").toString())){
								myuser.setCARMODELCODE(userMap.get("CARMODELCODE").toString());
							}
							if (!CommonUtils.isEmpty(userMap.get("USET").toString())){
								myuser.setUSET((int)Double.parseDouble(userMap.get("USET").toString()));
							}
							if (!CommonUtils.isEmpty(userMap.get("SEX").toString())){
								myuser.setSEX(userMap.get("SEX").toString());
							}
							// TEL comes from the typed phone number, not from the server map.
							String strId = txt_id.getText().toString().trim();
							myuser.setTEL(strId);
							if (!CommonUtils.isEmpty(userMap.get("TOKEN").toString())){
								myuser.setTOKEN(userMap.get("TOKEN").toString());
							}		
							// carlist is passed on as the raw map value, with no conversion.
							myuser.setCarlist(userMap.get("carlist"));
							Log.e("登陆结果", ""+map);
							CarOwnersApplication.saveUSER(myuser, LoginActivity.this);
							CarOwnersApplication.setCarUser(myuser);
							
							// Other components can use this action string to learn that a user has
							// logged in.
							sendBroadcast(new Intent("broadcast_login_success")); 
							SetPushIdExtention setPushID = new SetPushIdExtention();
							setPushID.SetPushID(LoginActivity.this);
							CarOwnersApplication.setAliasID();
							// Finishes only after the user is saved and push registration is done.
							LoginActivity.this.finish();
							break;
						default:
							// Any non-zero code shows the server message, which may be null (see
							// above).
							CommonUtils.showMiddleToast(LoginActivity.this, retMsg);
							break;
						}
					} else{
						// A null Response is reported as a network failure.
						CommonUtils.showMiddleToast(LoginActivity.this, getResources().getString(R.string.net_error_hint) + "，登录失败");						
					}
					break;
				case 6000://错误
					// On the 6000 path, obj carries the error text built in the login runnable.
					if(msg.obj != null){
						CommonUtils.showMiddleToast(LoginActivity.this, msg.obj.toString());
					}
					break;
				default:
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void release(){
		super.release();
		// Drops the registration made in onCreate, so name lookups no longer find this instance.
		CarOwnersApplication.getApplication().removeActivity("LoginActivity");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request 7001 with RESULT_OK and data is handled; "key_register_tel" is the key
		// FindPassNextActivity puts in its result.
		if(requestCode == 7001 && resultCode == RESULT_OK && data != null) {
			String strTel = data.getStringExtra("key_register_tel");
			// An empty or missing phone number leaves the field unchanged.
			if(!CommonUtils.isEmpty(strTel)) {
				txt_id.setText(strTel);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
