/*
 * Profile editor. init fills the text views from CarOwnersApplication.getCarUser(). The sex and
 * name rows launch child activities whose results, handled in onActivityResult, overwrite those
 * views. Save checks the views and then runs updateUserInfo on ThreadPoolManager, which calls
 * PersonalCenterService and posts either a Response (what 1001) or an error string (what 6000) to
 * handler. On code 0, handler copies sex and name into the shared UserBean, saves it, broadcasts
 * "broadcast_update_user_info" and finishes. Logout, after a confirm dialog, stores a UserBean
 * whose UID is -1. The activity registers under "UserInfoActivity" in onCreate and unregisters in
 * release.
 */
package com.valretro.car.act.personcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.UserBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.PersonalCenterService;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ThreadPoolManager;

public class UserInfoActivity extends CO_BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ConvenienceMedical.UserInfoActivity";
	/**
	 * The what value for Response messages posted by updateUserInfo.
	 */
	public static final int HANDLER_MSG_ID_UPDATE_USER_INFO = 1001;// 用户信息更新

	/**
	 * Request codes used to tell child results apart; onActivityResult acts only on 2001 (name)
	 * and 2003 (sex).
	 */
	public static final int REQUEST_CODE_FOR_CHANGE_NAME = 2001;
	public static final int REQUEST_CODE_FOR_CHANGE_TEL = 2002;
	public static final int REQUEST_CODE_FOR_CHANGE_SEX = 2003;

	private TextView txt_sex,txt_tel,txt_name,txt_licence,txt_engineno;
	private RelativeLayout rl_sex,rl_name,rl_tel,rl_change_pass;
	private Button btn_quit_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_info);
		addActivity(this);
		try {
			init();
			// Registration comes after init, so if init throws, the catch skips it.
			CarOwnersApplication application=CarOwnersApplication.getApplication();
			application.addActivity("UserInfoActivity", this);
		} catch (Throwable tr) {
			Log.e(TAG + "onCreate", "Create activity exception,", tr);
		}
	}

	private void init() {
		setPageTitle("用户信息");

		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivity.this.finish();
			}
		});

		// The trailing spaces are part of the button label.
		setRightButton("保存  ", new View.OnClickListener() {
			public void onClick(View v) {

				eventUpdateUserInfo();
			}
		});
		rl_sex=(RelativeLayout)findViewById(R.id.rl_sex);
		rl_sex.setOnClickListener(this);
		txt_sex=(TextView)findViewById(R.id.txt_sex);
		rl_name=(RelativeLayout)findViewById(R.id.rl_name);
		rl_name.setOnClickListener(this);
		txt_name=(TextView)findViewById(R.id.txt_name);
		rl_tel=(RelativeLayout)findViewById(R.id.rl_tel);
		rl_tel.setOnClickListener(this);
		txt_tel=(TextView)findViewById(R.id.txt_tel);
		txt_licence=(TextView)findViewById(R.id.txt_licence);
		txt_engineno=(TextView)findViewById(R.id.txt_engineno);
		rl_change_pass=(RelativeLayout)findViewById(R.id.rl_change_pass);
		rl_change_pass.setOnClickListener(this);
		btn_quit_login=(Button)findViewById(R.id.btn_quit_login);
		btn_quit_login.setOnClickListener(this);

		// If there is no user, every view keeps its layout text. An empty stored sex falls back to
		// the same string VPersionChangeSex returns for its male row, while the other empty fields
		// keep the layout text.
		if (CarOwnersApplication.getCarUser() != null){
			if (!CommonUtils.isEmpty(CarOwnersApplication.getCarUser().getSEX())) {
				txt_sex.setText(CarOwnersApplication.getCarUser().getSEX());
			} else {
				txt_sex.setText("男");
			}
			if (!CommonUtils.isEmpty(CarOwnersApplication.getCarUser().getUNAME())) {
				txt_name.setText(CarOwnersApplication.getCarUser().getUNAME());
			}
			if (!CommonUtils.isEmpty(CarOwnersApplication.getCarUser().getTEL())) {
				txt_tel.setText(CarOwnersApplication.getCarUser().getTEL());
			}
			if (!CommonUtils.isEmpty(CarOwnersApplication.getCarUser().getLICENCE())) {
				txt_licence.setText(CarOwnersApplication.getCarUser().getLICENCE());
			}
			if (!CommonUtils.isEmpty(CarOwnersApplication.getCarUser().getENGINENO())) {
				txt_engineno.setText(CarOwnersApplication.getCarUser().getENGINENO());
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_sex:
				eventChangeSex();
				break;
			case R.id.rl_name:
				eventChangeName();
				break;
			case R.id.rl_tel:
				eventChangeTel();
				break;
			case R.id.rl_change_pass:
				eventChangePass();
				break;
			case R.id.btn_quit_login:
				eventQuitLogin();
				break;
			default:
				break;
		}
	}
	private void eventChangeSex(){
		Intent it = new Intent(UserInfoActivity.this, VPersionChangeSex.class);
		// Passes the displayed sex so the picker can pre-mark the matching row.
		it.putExtra(VPersionChangeSex.KEY_TEXT_FOR_SEX, txt_sex.getText().toString().trim());
		startActivityForResult(it, REQUEST_CODE_FOR_CHANGE_SEX);
	}
	private void eventChangeName(){
		// The child reads the title, current text and hint from these keys, and its result is read
		// back under "key_text_for_change".
		Intent it = new Intent(this, VPersionChangeText.class);
		it.putExtra("key_text_for_title", "修改昵称");
		it.putExtra("key_text_for_change", txt_name
				.getText().toString().trim());
		it.putExtra("key_text_for_hint",
				"取个响亮的名字吧");
		startActivityForResult(it, REQUEST_CODE_FOR_CHANGE_NAME);
	}
	private void eventChangeTel(){
	}
	private void eventUpdateUserInfo(){
		doUpdateUserInfo();
	}
	private void eventChangePass(){
		Intent intent=new Intent(this,ChangePassActivity.class);
		this.startActivity(intent);
	}
	/**
	 * 退出
	 */
	private void eventQuitLogin(){
		// The confirm listener logs out, while the cancel listener only dismisses the dialog.
		showAlertDialog(
				0,
				"",
				"确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
						// 清除内存登录数据
						BusinessUtils.logout(UserInfoActivity.this);
						// Order: clear the login data, dismiss the dialog, broadcast
						// "broadcast_quit_login", replace the application user with a UID -1 bean
						// and save it, call setAliasID, then finish.
						dialog.dismiss();
						Intent intent = new Intent(
								"broadcast_quit_login");
						sendBroadcast(intent);
						UserBean ub = new UserBean();
						ub.setUID(-1L);
						CarOwnersApplication.setCarUser(ub);
						CarOwnersApplication.saveUSER(ub,UserInfoActivity.this);
						CarOwnersApplication.setAliasID();
						UserInfoActivity.this.finish();

					}
				},
				"取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
										int whichButton) {
						dialog.dismiss();
					}
				}, "是否确定退出登录?");
	}
	/**
	 * 保存
	 */
	private void doUpdateUserInfo(){
		// The validation reads trimmed view text. An empty sex or name shows a toast and sends
		// nothing; only when both pass does the progress dialog show and the task get queued.
		String strSex = txt_sex.getText().toString().trim();
		if (CommonUtils.isEmpty(strSex)) {
			CommonUtils.showToastShort(UserInfoActivity.this, "请选择性别");
		} else {
			String strName = txt_name.getText().toString().trim();
			if (CommonUtils.isEmpty(strName)) {
				CommonUtils.showToastShort(UserInfoActivity.this, "昵称不能为空");
			} else {
				// 显示提示信息
				showProgressDialog("更新用户信息...", false);

				// 保存用户信息用到的线程
				ThreadPoolManager.getInstance().addTask(updateUserInfo);
			}
		}

	}
	/**
	 * 保存用户信息
	 */
	Runnable updateUserInfo = new Runnable() {
		// Runs on a pool thread. Both the success path and the Throwable path post exactly one
		// message, so handler always closes the dialog that doUpdateUserInfo opened.
		public void run() {
			Message message = new Message();

			try {
				String strSex = txt_sex.getText().toString().trim();
				String strName = txt_name.getText().toString().trim();
				String strTel = txt_tel.getText().toString().trim();

				PersonalCenterService personalCenterService = new PersonalCenterService();

				// Arguments are passed in the order tel, sex, name, all taken from the trimmed
				// view text.
				Response response = personalCenterService.updateUserInfo(UserInfoActivity.this, strTel,strSex, strName);

				message.what = HANDLER_MSG_ID_UPDATE_USER_INFO;
				message.obj = response;
			} catch (Throwable tr) {
				Log.e(TAG + "updateUserInfo", "Update user info exception,", tr);
				// On failure, what is set to 6000 and obj to ready-made error text, which the 6000
				// branch shows as-is.
				message.what = 6000;
				message.obj = getResources().getString(R.string.net_error_hint) + "，保存用户信息失败";
			}

			handler.sendMessage(message);
		}
	};

	/**
	 * 保存
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before dispatch, matching the dialog opened before the task was queued.
			dismisProgressDialog();

			try {
				switch (msg.what) {
					case HANDLER_MSG_ID_UPDATE_USER_INFO:// 用户信息更新
						try {
							Response response = (Response) msg.obj;
							if (response != null){
								int nCode = response.getCode();
								String strMsg = response.getMsg();
								// On code 0, the current view text is read again and copied into
								// the shared UserBean, which is then stored with both setLoginUser
								// and saveUSER. If there is no bean, only the broadcast and finish
								// happen.
								if ( nCode == 0) {
									String strSex = txt_sex.getText().toString().trim();
									String strName = txt_name.getText().toString().trim();

									UserBean userBean = CarOwnersApplication.getCarUser();
									if (userBean != null){
										userBean.setSEX(strSex);
										userBean.setUNAME(strName);

										// 保存到本地
										BusinessUtils.setLoginUser(UserInfoActivity.this,userBean);
										CarOwnersApplication.saveUSER(userBean, UserInfoActivity.this);
									}

									Intent intent = new Intent("broadcast_update_user_info");
									sendBroadcast(intent);
									UserInfoActivity.this.finish();
								} else {
									// Any nonzero code goes to ShowErrorMsg with the server
									// message.
									BusinessUtils.ShowErrorMsg(UserInfoActivity.this, nCode, strMsg);
								}
							} else {
								CommonUtils.showToastShort(UserInfoActivity.this,getResources().getString(R.string.net_error_hint) + "，验证手机号失败");
							}
						} catch (Exception e) {
							Log.e(TAG + "保存用户信息:",getResources().getString(R.string.net_error_hint) + "，保存用户信息失败");
							CommonUtils.showToastShort(UserInfoActivity.this,getResources().getString(R.string.net_error_hint) + "，保存用户信息失败");
						}
						break;
					case 6000:
						// Shows the error text that was built in updateUserInfo's catch.
						String strError = msg.obj.toString();
						if (strError != null) {
							CommonUtils.showToastShort(UserInfoActivity.this,strError);
						}
						break;

					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that finishes without setResult normally gives null data, so nothing changes.
		// For the name, a missing extra becomes "" and clears the view; for the sex, an empty
		// value keeps the previous text.
		if (data != null) {
			if (requestCode == REQUEST_CODE_FOR_CHANGE_NAME) {
				if (resultCode == RESULT_OK) {
					String strForChange = data
							.getStringExtra("key_text_for_change");
					if (strForChange == null)
						strForChange = "";

					txt_name.setText(strForChange);
				}
			} else if (requestCode == REQUEST_CODE_FOR_CHANGE_SEX) {
				if (resultCode == RESULT_OK) {
					String strSex = data
							.getStringExtra(VPersionChangeSex.KEY_TEXT_FOR_SEX);
					if (!CommonUtils.isEmpty(strSex))
						txt_sex.setText(strSex);

				}
			}
		}
		// super is called on every path, after local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void release() {
		super.release();
		CarOwnersApplication application=CarOwnersApplication.getApplication();
		// Removes the same name that was registered in onCreate.
		application.removeActivity("UserInfoActivity");
	}
}
