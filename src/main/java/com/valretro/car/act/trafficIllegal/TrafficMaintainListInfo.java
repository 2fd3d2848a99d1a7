/*
 * Shows the details of one traffic-violation item handed in through the launching Intent, and can
 * post a cancel request for it. onCreate reads the item, then init fills the views and picks the
 * status icon and button visibility, then click wires the back and action buttons. getIntentDate
 * must run before init, because init reads the item on every line. The action button calls
 * cancelTrafficMaintain, which posts the item's CHECKID through the application's shared Volley
 * queue. The screen closes only when the server replies with code 0.
 */
package com.valretro.car.act.trafficIllegal;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.TrafficMaintainItemBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

// 违章代办详情
public class TrafficMaintainListInfo extends CO_BaseActivity {
	private TextView trff_info_loaction_textview,trff_info_money_textview,trff_info_content_textview,trff_info_time_textview;
	private TextView trff_info_num_textview,trff_info_carnum_textview;
	private ImageView trff_info_maintain_imageview;
	private Button trfficvolation_maintain_button;
	/**
	 * Taken from the "TrafficMaintainItemBean" extra. If that extra is missing,
	 * getSerializableExtra returns null and init throws a NullPointerException on its first getter
	 * call.
	 */
	private TrafficMaintainItemBean mTrfficviolationBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_maintain_list_info);
		addActivity(this);
		getIntentDate();
		init();
		click();
	}
	private void getIntentDate(){
		  mTrfficviolationBean = (TrafficMaintainItemBean) getIntent()
				.getSerializableExtra("TrafficMaintainItemBean");
	}
	private void init(){
		setPageTitle("违章代办详情");
		trff_info_loaction_textview = (TextView) findViewById(R.id.trff_info_loaction_textview);
		trff_info_money_textview = (TextView) findViewById(R.id.trff_info_money_textview);
		trff_info_content_textview = (TextView) findViewById(R.id.trff_info_content_textview);
		trff_info_time_textview = (TextView) findViewById(R.id.trff_info_time_textview);
		trff_info_num_textview = (TextView) findViewById(R.id.trff_info_num_textview);
		trff_info_carnum_textview = (TextView) findViewById(R.id.trff_info_carnum_textview);
		trfficvolation_maintain_button = (Button) findViewById(R.id.trfficvolation_maintain_button);
		trff_info_maintain_imageview = (ImageView) findViewById(R.id.trff_info_maintain_imageview);
		trff_info_loaction_textview.setText(mTrfficviolationBean.getArea());
		// The unit is appended to the amount, so a money value of 200 displays as "200元".
		trff_info_money_textview.setText(mTrfficviolationBean.getMoney()
				+ "元");
		trff_info_content_textview.setText(mTrfficviolationBean.getAct());
		trff_info_time_textview.setText(mTrfficviolationBean.getDate());
   		// The points value gets its unit the same way, so 3 displays as "3分".
   		trff_info_num_textview.setText(mTrfficviolationBean.getFen()+ "分");
		// Only status 0 shows the action button. Any value outside 0 to 2 falls to default, which
		// leaves the icon and button as the layout declares them.
		switch (mTrfficviolationBean.getUSTATUS()) {// 状态：0未代办，1代办中，2代办成功
		case 0:
			trff_info_maintain_imageview.setImageResource(R.drawable.untraffic);
			trfficvolation_maintain_button.setVisibility(View.VISIBLE);
			break;
		case 1:
			trff_info_maintain_imageview.setImageResource(R.drawable.trafficing);
			trfficvolation_maintain_button.setVisibility(View.GONE);
			break;
		case 2:
			trff_info_maintain_imageview.setImageResource(R.drawable.trafficed);
			trfficvolation_maintain_button.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		trff_info_carnum_textview.setText(mTrfficviolationBean.getHphm());
	}
	private void click(){
		setleftButton(R.drawable.back, "", new View.OnClickListener() {//点击事件
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		trfficvolation_maintain_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelTrafficMaintain();
			}
		});
	}
	/**
	 * 取消违章代办
	 */
	private void cancelTrafficMaintain(){
		try {
			JSONObject data = new JSONObject();
			// put can throw JSONException, which the outer catch only prints. In that case no
			// request is sent.
			data.put("CHECKID", mTrfficviolationBean.getCHECKID());
			Log.e("CHECKID", mTrfficviolationBean.getCHECKID()+"");

			// The POST body is built from data by VolleyPatterns.setDataJSONObject. Its result is
			// parsed by VolleyPatterns.getDataJSONObject in onResponse.
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST,
					Mytools.CancelTrafficMaintainUrl,
					VolleyPatterns.setDataJSONObject(data, this),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());
								Log.i("加载更多", response.getCode() + "");
								// Only code 0 closes the screen. Any other code leaves it open and
								// shows no message.
								switch (response.getCode()) {
									case 0:
										finish();
										break;
									default:
										break;
								}
							} catch (Exception e) {
								// A reply that cannot be parsed ends up here and shows the
								// network-error hint as a short toast.
								CommonUtils.showToastShort(TrafficMaintainListInfo.this,
										getResources().getString(R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Volley calls this on a transport failure or an HTTP error status.
							// The screen stays open.
							CommonUtils.showToastShort(TrafficMaintainListInfo.this,
									getResources().getString(R.string.net_error_hint)
											+ "服务器异常");
						}
					});
			// The retry policy comes from the application, so the timeout and retries match the
			// app's other requests.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
