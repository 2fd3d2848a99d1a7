/*
 * Collects a suggestion and posts it as JSON to the feedback URL through the application's Volley
 * queue. Login state, read once in init, decides whether the phone field is shown and whether UID
 * and phone come from the stored user or from the form, with UID -1 for guests. doCommit checks
 * the text, opens a progress dialog and calls upFeedBack, whose listeners close the dialog and
 * then either finish or keep the screen open.
 */
package com.valretro.car.act.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends CO_BaseActivity {
	private EditText edt_phone, edt_feedback;
	private TextView hite_textview;
	/**
	 * Set once in init and read again in upFeedBack, so a login change while this screen is open
	 * is not picked up.
	 */
	private Boolean isLogin = false;
	private Button up_button;
	private TextView edt_bot;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_feedback);
		addActivity(this);
		setPageTitle("意见反馈");
		init();
	}

	private void init() {
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_feedback = (EditText) findViewById(R.id.edt_feedback);
		hite_textview = (TextView) findViewById(R.id.hite_textview);
		up_button = (Button) findViewById(R.id.up_button);
		edt_bot=(TextView) findViewById(R.id.edt_bot);
		edt_feedback.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The remaining-count hint is recomputed after every edit from the full text
				// length, e.g. 30 characters gives 70.
				edt_bot.setText("必填内容(还可以输入"+(100-(edt_feedback.getText().toString().length()))+")");
			}
		});	
		isLogin = BusinessUtils.isLogined(this);
		if (isLogin) {
			edt_phone.setVisibility(View.GONE);
			hite_textview.setVisibility(View.GONE);
		} else {
			edt_phone.setVisibility(View.VISIBLE);
			hite_textview.setVisibility(View.VISIBLE);
		}
		up_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommit();
			}
		});
	}

	private void doCommit() {

		// Whitespace-only text counts as empty, so nothing is sent and no progress dialog opens.
		if (edt_feedback.getText() == null
				|| edt_feedback.getText().toString().trim().equals("")) {
			CommonUtils.showMiddleToast(FeedbackActivity.this, "意见不能为空");
		} else {
			showProgressDialog("正在提交意见...", true);
			upFeedBack();
		}
	}

	private void upFeedBack() {
		try {
			JSONObject data = new JSONObject();
			// Both branches send the trimmed suggestion; only the source of UID and TEL differs.
			if (isLogin) {
				data.put("UID", CarOwnersApplication.getCarUser().getUID());
				data.put("TEL", CarOwnersApplication.getCarUser().getTEL());
				data.put("SUGGESTION", edt_feedback.getText().toString().trim());

			} else {
				data.put("UID", -1);
				data.put("TEL", edt_phone.getText().toString().trim());
				data.put("SUGGESTION", edt_feedback.getText().toString().trim());

			}
			

			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.FeedBackUrl,
					VolleyPatterns.setDataJSONObject(data, this), new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								dismisProgressDialog();
								// 返回封装的结果类
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
								Log.i("成功：", ""+jsonobj);
								// Code 0 and every other code both close the screen; other codes
								// show the server's message instead of the success text.
								switch (response.getCode()) {
								case 0:
									CommonUtils.showMiddleToast(FeedbackActivity.this, "您的意见提交成功，我们会尽快给你反馈");
									finish();
									break;
								default:
									CommonUtils.showMiddleToast(FeedbackActivity.this, ""+response.getMsg());
									finish();
									break;
								}
							} catch (Exception e) {
								// A parse failure shows an error toast but leaves the screen open;
								// the dialog was already dismissed at the top of onResponse.
								CommonUtils.showMiddleToast(FeedbackActivity.this,getResources().getString(R.string.net_error_hint) + "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network or server errors close the dialog and keep the screen open so the
					// text can be sent again.
					dismisProgressDialog();
					CommonUtils.showMiddleToast(FeedbackActivity.this,getResources().getString(R.string.net_error_hint)+ "服务器异常");
				}
			});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes here, and the event is still passed to the superclass afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
              finish();
        }

        return super.onKeyDown(keyCode, event);
  }
}
