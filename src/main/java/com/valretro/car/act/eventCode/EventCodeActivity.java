/*
 * Lets the user enter an activation code and submits it, with the current UID, as a POST to the
 * activation endpoint. onCreate must call init before click, because click attaches its listener
 * to the button that init looks up. The button strips spaces and rejects empty input with a toast;
 * otherwise it calls putActivation. The Volley callbacks of putActivation close the progress
 * dialog, finish the screen on code 0, and otherwise show the server message or a network-error
 * toast.
 */
package com.valretro.car.act.eventCode;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCodeActivity extends CO_BaseActivity {
	/**
	 * 激活码输入框
	 */
	private EditText txt_recommend_man;

	/**
	 * 提交btn
	 */
	private Button btn_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.event_code_activity);		
		init();
		click();
	}
	/**
	 * 初始化
	 */
	private void init() {
		setPageTitle("激活码");
		txt_recommend_man = (EditText)findViewById(R.id.txt_recommend_man);
		btn_register = (Button)findViewById(R.id.btn_register);
		
	}
	
	private void click() {
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes every space, not just those at the ends, so " AB 12 " becomes "AB12";
				// input made only of spaces becomes empty and is rejected below.
				String RECOMMEND_MAN = txt_recommend_man.getText().toString().replaceAll(" ", "");
				// An empty raw text also gives an empty stripped string, so the second test alone
				// decides the outcome.
				if(txt_recommend_man.getText().toString().length() == 0 || RECOMMEND_MAN.length() == 0)
				{
					CommonUtils.showMiddleToast(EventCodeActivity.this, "激活码为空");
				}
				else
				{					
					putActivation(RECOMMEND_MAN);
				}
			}
		});
	}
	
	private void putActivation(String ccode) {

		try {
			// Both Volley callbacks dismiss this dialog, but neither runs if building the JSON
			// throws below.
			showProgressDialog("加载中", true);

			JSONObject	data = new JSONObject();
			data.put("CCODE", ccode);
			data.put("UID", CarOwnersApplication.getUID());

			// The listeners run later, when the application's request queue delivers the reply or
			// the error.
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.ActivationUrl, VolleyPatterns.setDataJSONObject(data,this),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							dismisProgressDialog();
							Log.e("返回结果",jsonobj.toString());
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
								Log.e("code",response.getCode()+"");
								switch (response.getCode()) {
									case 0:
										CommonUtils.showMiddleToast(EventCodeActivity.this, "激活成功");										
										finish();
										break;
									// A non-zero code keeps the screen open; if the server message
									// is empty, the user sees no toast at all.
									default:
										if (!CommonUtils.isEmpty(response.getMsg())) {
											CommonUtils.showMiddleToast(EventCodeActivity.this, response.getMsg());
										}
								}
							} catch (Exception e) {
								// A reply that cannot be parsed into a Response is reported with
								// the network-error text, even though the request itself
								// succeeded.
								CommonUtils.showMiddleToast(EventCodeActivity.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismisProgressDialog();
					CommonUtils.showMiddleToast(EventCodeActivity.this, getResources().getString(R.string.net_error_hint)+"服务器异常");
				}
			});
			// The retry policy and request queue are shared through CarOwnersApplication, the same
			// way as on the other screens that send requests.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
