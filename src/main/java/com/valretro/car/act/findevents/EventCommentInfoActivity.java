/*
 * Lets the user write a comment on the event given by the ACTID extra and posts it to the comment
 * endpoint. The right-hand "发布" button checks the text, stores a copy with the spaces removed in
 * content, and calls upDataContent. upDataContent builds the JSON from the current user and the
 * EditText and sends it through the application's shared Volley queue with its retry policy. The
 * list screen reloads in its onResume, so a comment posted here can appear there after this screen
 * finishes.
 */
package com.valretro.car.act.findevents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.UserBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCommentInfoActivity extends CO_BaseActivity {

    private String ACTID;
    /**
	 *评论内容
	 */
	private EditText mEditText;
	/**
	 * Holds the text with every space removed; it is used only for the emptiness check, while the
	 * request sends the EditText text as typed.
	 */
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_comment_info_activity);
		init();
		click();
		addActivity(EventCommentInfoActivity.this);
	}
	
	private void init() {
		setPageTitle("我要评论");
		Intent intent = getIntent();
		mEditText = (EditText) findViewById(R.id.comment_info_edittext);
		ACTID = intent.getStringExtra("ACTID");
	}
	private void click() {
		setRightButton("发布",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are two checks: isEmpty on the raw text, then the length after the spaces
				// are stripped. Input such as "   " therefore gets the same prompt as an empty
				// box.
				if(CommonUtils.isEmpty(mEditText.getText().toString()) == false)
				{
					content= mEditText.getText().toString().replaceAll(" ", "");
					if(content.length()>0)
					{
						upDataContent();						
					}
					else
					{
						showToast("提示", "评论不能为空");
					}					
				}
				else
				{
					showToast("提示","评论不能为空" );
				}				
			}
		});
	}
	
	private void upDataContent() {
		JSONObject json = new JSONObject();
		JSONObject data;
		try {
			// UID and UNAME come from the application's current user; EventCommentActivity opens
			// this screen only after BusinessUtils.isLogined has passed.
			UserBean ub = CarOwnersApplication.getCarUser();
			// ACTID is sent as a number, the same way as in the list request, and parseDouble
			// throws if it is missing or not numeric.
			json.put("ACTID", Double.parseDouble(ACTID));
			json.put("UID", ub.getUID());
			json.put("UNAME", ub.getUNAME());
			json.put("CONTENT", mEditText.getText().toString());
			data = VolleyPatterns.setDataJSONObject(json,this);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.upComment, data,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject responseBack) {
							dismisProgressDialog();	
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
								
								// Code 0 shows a success toast, then the screen closes.
								// Any other code leaves the screen open with a failure toast.
								switch(response.getCode())
								{						
									case 0:
										CommonUtils.showMiddleToast(EventCommentInfoActivity.this, "评论成功");
										finish();										
										break;						
									default:
										CommonUtils.showToastShort(EventCommentInfoActivity.this, "评论失败");
										break;
								}
							} catch (Exception e) {
								// A reply that cannot be parsed shows the network-error toast, and
								// the screen stays open so the user can try again.
								CommonUtils.showToastShort(EventCommentInfoActivity.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A transport failure leaves the typed comment in place, so pressing
							// the button again sends the same text.
							dismisProgressDialog();
							CommonUtils.showToastShort(EventCommentInfoActivity.this, getResources().getString(R.string.net_error_hint)+"服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
