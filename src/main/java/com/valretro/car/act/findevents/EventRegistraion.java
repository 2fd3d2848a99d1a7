/*
 * Activity form for signing up to one event: onCreate binds the views, prefills them from the
 * launching intent, then wires the two click handlers. The intent's plate string is split into a
 * one-character prefix shown in textview_city_typy and the rest shown in the plate field, and a
 * CityAbbreviation popup lets the user change the prefix. On submit, the phone and plate are
 * checked, then getEventInfo posts the user id, activity id, name, phone and joined plate as JSON
 * through the application's shared Volley queue. A success code shows a dialog whose button closes
 * the activity, and any other code shows the server's message.
 */
package com.valretro.car.act.findevents;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valretro.car.views.cityAbbreviation.CityAbbreviation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名
 * 
 */
public class EventRegistraion extends CO_BaseActivity {

	private EditText maintain_name_edit;
	private EditText maintain_phonenum_edittext;
	private TextView textview_city_typy;
	private EditText textview_license_plate;
	private Button up_button;
	private CityAbbreviation mCityAbbreviation;
	private String name, tel, actID,phum;
	private String CarCity, CarNum;
	/**
	 * Joined plate (prefix plus number, spaces removed); set only in the submit handler, which
	 * always assigns it before getEventInfo reads it.
	 */
	private String carPhum;
	private String TITLE;
	private LinearLayout Linear_main;
	private RelativeLayout linear_city_typy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_registraion);
		// init must run first because data and click both use the view fields it assigns.
		init();
		data();
		click();
	}

	private void init() {
		maintain_name_edit = (EditText) findViewById(R.id.maintain_name_edit);
		maintain_phonenum_edittext = (EditText) findViewById(R.id.maintain_phonenum_edittext);
		textview_city_typy = (TextView) findViewById(R.id.textview_city_typy);
		textview_license_plate = (EditText) findViewById(R.id.textview_license_plate);
		up_button = (Button) findViewById(R.id.up_button);
		Linear_main = (LinearLayout) findViewById(R.id.Linear_main);
		linear_city_typy = (RelativeLayout) findViewById(R.id.linear_city_typy);
	}

	private void data() {
		Intent intent = getIntent();
		name = intent.getStringExtra("UNAME");
		tel = intent.getStringExtra("TEL");
		actID = intent.getStringExtra("ACTID");
		phum= intent.getStringExtra("LICENCE");
		TITLE = intent.getStringExtra("TITLE");
		setPageTitle("活动报名");
		textview_license_plate.setTransformationMethod(CarOwnersApplication
						.getmInputLowerToUpper());
		mCityAbbreviation = new CityAbbreviation(this, textview_city_typy);
		maintain_name_edit.setText(name + "");
		// Puts the cursor after the prefilled text so typing appends to it.
		maintain_name_edit.setSelection(maintain_name_edit.getText().toString()
				.length());
		maintain_phonenum_edittext.setText(tel + "");
		maintain_phonenum_edittext.setSelection(maintain_phonenum_edittext
				.getText().toString().length());
		// Spaces are stripped before splitting, so an intent value "X AB123" gives CarCity "X" and
		// CarNum "AB123".
		if (!CommonUtils.isEmpty(phum)) {
			CarCity = phum.replace(" ", "").substring(0, 1);
			CarNum = phum.replace(" ", "").substring(1);
			textview_city_typy.setText(CarCity+"");
			textview_license_plate.setText(CarNum+"");
			textview_license_plate.setSelection(textview_license_plate
					.getText().toString().length());
		}
	}

	/**
	 * 报名活动
	 */
	private void getEventInfo() {
		try {
			JSONObject data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());
			// The id is parsed as a double and truncated, so a string such as "12.0" is sent as
			// the number 12.
			data.put("ACTID", (long) Double.parseDouble(actID));
			data.put("UNAME", maintain_name_edit.getText().toString());
			data.put("TEL", maintain_phonenum_edittext.getText().toString()
					.replace(" ", ""));
			// Holds whatever the submit handler joined, which may be just the prefix when the
			// plate number field is empty.
			data.put("LICENCE", carPhum);
			Log.e("提交数据", "" + data);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST,
					Mytools.GetEventOrder, 
					VolleyPatterns.setDataJSONObject(
							data, this), new Response.Listener<JSONObject>() {
					
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								com.valretro.car.dto.base.Response r = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());
								/** 判断当前连接是否成功 */
								Log.e("返回类型", r.getCode() + "");
								// Code 0 is the only success path; every other code falls to
								// default and shows r.getMsg().
								switch (r.getCode()) {
								case 0:
									showToast("提示",
											"恭喜您成功预约活动！主办方将及时处理您的预约登记，请留意后续确认信息或确认电话！祝您参与活动愉快！如有疑问，请致电 400 000 0000，客服中心竭诚为您服务！",
											new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													finish();
												}
											});
									break;

								default:
									/**
									 * 返回状态码有误
									 */
									Mytools.showOedrerSucceed(
											EventRegistraion.this, "提示", r.getMsg() + "");
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(EventRegistraion.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							CommonUtils.showToastShort(EventRegistraion.this,
									getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");
						}
					});
			// The retry policy and request queue come from the application object, so this request
			// shares its timeouts and queue with the app's other calls.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void click() {
		up_button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Computed before validation so the plate check and getEventInfo see the
						// same value.
						carPhum = (textview_city_typy.getText().toString() + textview_license_plate
								.getText().toString()).replace(" ", "");
						// The phone is only format-checked when non-empty after removing spaces;
						// an empty phone is submitted as is.
						if (!CommonUtils.isEmpty(maintain_phonenum_edittext
								.getText().toString().replace(" ", ""))
								&& !CommonUtils
										.isMobilePhoneNum(maintain_phonenum_edittext
												.getText().toString()
												.replace(" ", ""))) {
							showToast("提示", "手机号码格式不正确");

						} else if (!CommonUtils.isEmpty(textview_license_plate
								.getText().toString().replace(" ", ""))) {
							if (!CarOwnersApplication.isCarNum(carPhum)) {
								showToast("提示", "车牌号码格式不正确");
							} else {
								getEventInfo();
							}
						} else {
							getEventInfo();
						}
					}
				});
		linear_city_typy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so the popup shown at the bottom of Linear_main is
				// not covered.
				closeSoftKeyboard();
				// Called before city_type_mPopupWindow is used, since that field is read straight
				// afterwards.
				mCityAbbreviation.getPopupWindowInstance();

				mCityAbbreviation.city_type_mPopupWindow
						.showAtLocation(Linear_main, Gravity.BOTTOM, 0, 0);
			}
		});
	}

}
