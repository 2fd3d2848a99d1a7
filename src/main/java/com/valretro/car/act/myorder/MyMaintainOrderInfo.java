/*
 * Shows the details of one maintenance order and lets the user cancel it. onCreate inflates the
 * layout. init then reads the order id and status from the starting Intent and binds the views,
 * and click wires the cancel button. getMaintainInfo posts the id to the detail endpoint and
 * copies the reply map into the text views. The button posts the same id to the cancel endpoint
 * through deleteMaintainInfo. That call closes the screen on success, or shows a hint for codes
 * 209, 210 and 211. Both requests use the application's shared request queue and retry policy.
 */
package com.valretro.car.act.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMaintainOrderInfo extends CO_BaseActivity {

	/**
	 * Order id from the "OID" Intent extra. It is -1 when the extra is absent, and both requests
	 * send it unchanged.
	 */
	private long OID;
	/**
	 * Status text from the "USTATUS" extra. Its only use is to decide whether the cancel button is
	 * hidden.
	 */
	private String Ustatus;
	/**填写预约信息*/
	private TextView maintain_name_edit, maintain_phonenum_edittext,maintain_carnum_edit,maintain_mileage_edittext,maintain_carwhere_edit,maintain_carback_edit,maintain_ordertime_textview,maintain_backtime_textview,
	maintain_caryear_textview,//车龄
	maintain_caricon_textview,//车型
	maintain_cardshop_name_textview,//车行信息
	maintain_cardshop_phone_textview,//车行电话
	maintain_cardriver_name_textview, //司机名字
	maintain_cardriver_name_phone;//司机电话
	private Button popu_btn, help_maintain_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks the views up in it. init must run
		// before getMaintainInfo, because the reply writes into those views.
		setContentView(R.layout.my_maintain_order_info);
		addActivity(this);
		init();
		click();
		getMaintainInfo();
	}
	private void init(){
		
		setPageTitle("我的代办预约");
		Intent intent=getIntent();
		OID=intent.getLongExtra("OID", -1);
		Ustatus=intent.getStringExtra("USTATUS");
		
		maintain_caryear_textview=(TextView) findViewById(R.id.maintain_caryear_textview);
		maintain_name_edit=(TextView) findViewById(R.id.maintain_name_edit);
		maintain_phonenum_edittext=(TextView) findViewById(R.id.maintain_phonenum_edittext);
		maintain_carnum_edit=(TextView) findViewById(R.id.maintain_carnum_edit);
		maintain_mileage_edittext=(TextView) findViewById(R.id.maintain_mileage_edittext);
		maintain_carwhere_edit=(TextView) findViewById(R.id.maintain_carwhere_edit);
		help_maintain_button=(Button) findViewById(R.id.help_maintain_button);
		maintain_caricon_textview=(TextView) findViewById(R.id.maintain_caricon_textview);
		maintain_ordertime_textview=(TextView) findViewById(R.id.maintain_ordertime_textview);
		maintain_cardshop_name_textview=(TextView) findViewById(R.id.maintain_cardshop_name_textview);
		maintain_cardshop_phone_textview=(TextView) findViewById(R.id.maintain_cardshop_phone_textview);
		maintain_cardriver_name_textview=(TextView) findViewById(R.id.maintain_cardriver_name_textview);
		maintain_cardriver_name_phone=(TextView) findViewById(R.id.maintain_cardriver_name_phone);
		maintain_carback_edit=(TextView) findViewById(R.id.maintain_carback_edit);
		maintain_backtime_textview=(TextView) findViewById(R.id.maintain_backtime_textview);
		Log.e("订单状态", Ustatus);
		Log.e("订单id", OID+"");
		//隐藏取消预约按钮
		if("1.0".equals(Ustatus)){
			help_maintain_button.setVisibility(View.GONE);
		}
		
		// Sets a display-only transformation on the licence field, so the shown text can differ
		// from the text stored in the view.
		maintain_carnum_edit.setTransformationMethod(CarOwnersApplication
				.getmInputLowerToUpper());
	}
	
	private void click(){
		help_maintain_button.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends its own cancel request. The result is reported by the response
				// codes handled in deleteMaintainInfo.
				deleteMaintainInfo();
			}
		});
		
	}
	
	/**
	 * 获取我的维修车详情
	 */
	private void getMaintainInfo(){
		// The request body is {"OID": id}, wrapped by VolleyPatterns.setDataJSONObject together
		// with this activity.
		try {
			JSONObject da = new JSONObject();
			da.put("OID", OID);
			
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.getMyMaintainOrderInfo, VolleyPatterns.setDataJSONObject(
							da, MyMaintainOrderInfo.this),
							new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								com.valretro.car.dto.base.Response Re = VolleyPatterns.getDataJSONObject(jsonobj
										.toString());
								@SuppressWarnings("rawtypes")
								Map map;
								// If the reply has null data, this toString throws. Control then
								// goes to the catch below and shows the failure toast.
								Log.e("返回结果", Re.getData().toString());
								// Every key is read with toString(), so a missing key throws at
								// that point. The catch then shows an error hint, and the fields
								// after it keep their layout text.
								switch (Re.getCode()) {
								// Only code 0 fills the views. Any other code leaves the layout
								// text as it is and shows no message.
								case 0:
									 map = (Map) Re.getData();
									 // A field is written only when its value's text is non-empty
									 // according to CommonUtils.isEmpty. An empty value keeps
									 // whatever the layout shows.
									 if(!CommonUtils.isEmpty(map.get("UTEL").toString())){
											maintain_phonenum_edittext.setText(map.get("UTEL").toString());
										 }
									 if(!CommonUtils.isEmpty(map.get("OADDRESS").toString()) ){
										 maintain_carwhere_edit.setText(map.get("OADDRESS").toString());
									 }
									 
									 // Date and time are joined with two spaces, and only when
									 // both are non-empty. For example, DDATE "A" and DTIME "B"
									 // show "A  B", while an empty DTIME leaves the view
									 // unchanged.
									 if(!CommonUtils.isEmpty(map.get("DDATE").toString()) && !CommonUtils.isEmpty(map.get("DTIME").toString())){
										 maintain_ordertime_textview.setText(map.get("DDATE").toString()+"  "+ map.get("DTIME").toString());
									 }
									 
									 
									 if(!CommonUtils.isEmpty(map.get("UTRUENAME").toString()))
										 maintain_name_edit.setText(map.get("UTRUENAME").toString());
									 
									 // Brand and model are joined with a hyphen. For example, "X"
									 // and "Y" show "X-Y".
									 if(!CommonUtils.isEmpty(map.get("BRANDNAME").toString()) && !CommonUtils.isEmpty(map.get("MODELNAME").toString())){
										 maintain_caricon_textview.setText(map.get("BRANDNAME").toString()+"-"+map.get("MODELNAME").toString());
									 }
									 
									 // Mileage is parsed as a double and cut toward zero by the
									 // int cast, so "12345.9" shows "12345". Non-numeric text
									 // throws NumberFormatException into the catch.
									 if(!CommonUtils.isEmpty(map.get("MILES").toString()))
										 maintain_mileage_edittext.setText((int)Double.parseDouble(map.get("MILES").toString())+"");
									 
									 if(!CommonUtils.isEmpty(map.get("LICENCE").toString()))
										 maintain_carnum_edit.setText(map.get("LICENCE").toString());
									 
									 if(!CommonUtils.isEmpty(map.get("BNAME").toString()))
										 maintain_cardshop_name_textview.setText(map.get("BNAME").toString());
									 
									 if(!CommonUtils.isEmpty(map.get("BTEL1").toString()))
										 maintain_cardshop_phone_textview.setText(map.get("BTEL1").toString());
									 
									 if(!CommonUtils.isEmpty(map.get("PROTIME").toString()))
										 maintain_caryear_textview.setText(map.get("PROTIME").toString());
									 
									 if(!CommonUtils.isEmpty(map.get("CAREDRIVER").toString()))
										 maintain_cardriver_name_textview.setText(map.get("CAREDRIVER").toString());
									 
									 if(!CommonUtils.isEmpty(map.get("CAREDRIVERTEL").toString()))
										 maintain_cardriver_name_phone.setText(map.get("CAREDRIVERTEL").toString());
									 
									 if(!CommonUtils.isEmpty(map.get("BADDRESS").toString()))
										 maintain_carback_edit.setText(map.get("BADDRESS").toString());
									 // The return date and time follow the same two-space rule as
									 // the booking time above.
									 if(!CommonUtils.isEmpty(map.get("BDATE").toString()) && !CommonUtils.isEmpty(map.get("BTIME").toString())){
										 maintain_backtime_textview.setText(map.get("BDATE").toString()+"  "+ map.get("BTIME").toString());
									 }
									 
									
									break;

								}
							} catch (Exception e) {
								e.printStackTrace();
								// A reply that cannot be read shows the network error hint with a
								// detail-failure suffix. Views filled before the failure keep
								// their new text.
								CommonUtils.showToastShort(MyMaintainOrderInfo.this, getResources()
										.getString(R.string.net_error_hint)
										+ "，获取详情失败");
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							CommonUtils.showToastShort(MyMaintainOrderInfo.this, getResources()
									.getString(R.string.net_error_hint)
									+ "服务器异常");
						}
					});
			// The request uses the application's shared retry policy, so timeouts and retries
			// match the other screens.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts the order id to the cancel endpoint. Code 0 shows a success toast and finishes the
	 * activity. Codes 209, 210 and 211 show a titled hint and keep the screen open. Any other code
	 * does nothing visible.
	 */
	private void deleteMaintainInfo(){
		try {
			JSONObject da = new JSONObject();
			da.put("OID", OID);
			
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.deleteMyMaintainOrderInfo, VolleyPatterns.setDataJSONObject(
							da, MyMaintainOrderInfo.this),
							new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								com.valretro.car.dto.base.Response Re = VolleyPatterns.getDataJSONObject(jsonobj
										.toString());
								switch (Re.getCode()) {
								case 0:
									Toast.makeText(MyMaintainOrderInfo.this, "成功", Toast.LENGTH_SHORT).show();
									// The screen closes right after the toast. The toast stays on
									// screen after the activity is gone.
									finish();
									break;
								case 209:
									showToast("提示", "您已经取消过了");
									break;
								case 210:
									showToast("提示", "订单已完成，不可取消");
									break;
								case 211:
									showToast("提示", "订单过期，不可取消");
									break;
								}
							} catch (Exception e) {
								// A reply that cannot be parsed shows the network error hint with
								// a list-failure suffix. The screen stays open.
								CommonUtils.showToastShort(MyMaintainOrderInfo.this, getResources()
										.getString(R.string.net_error_hint)
										+ "，获取列表失败");
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							CommonUtils.showToastShort(MyMaintainOrderInfo.this, getResources()
									.getString(R.string.net_error_hint)
									+ "服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
