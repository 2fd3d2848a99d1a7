/*
 * Shows a review screen for a maintenance-agency order, then posts that order to the server. The
 * order arrives in the intent as a serialized MaintainBean, and the user can switch a coupon on or
 * off before submitting. onCreate calls init, data and click in that order, because data fills the
 * views and click attaches listeners to them, so both need the views looked up first. The bean in
 * MB is shared: data may set its return address, and upMaintainInfo copies its fields into the
 * request body. When the server accepts the order, a dialog sends the user home and closes the
 * earlier screens of the flow.
 */
package com.valretro.car.act.newMaintain;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.act.maintain.HelpMaintainWrite;
import com.valretro.car.bean.MaintainBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainUpActivity extends CO_BaseActivity{
	/**
	 * Replaced in data by the bean passed under the intent key "mb".
	 */
	private MaintainBean MB = new MaintainBean();
	private TextView maintain_name;
	private TextView maintain_phone;
	private TextView maintain_carbeand;
	private TextView maintain_shopName;
	private TextView maintain_getaddress;
	private TextView maintain_backaddress;
	private TextView maintain_gettime;
	private TextView maintain_backtime;
	private Button help_maintain_up_button;
	private RelativeLayout user_coupon;
	private ImageView maintain_pay_check_imageview;
	private ImageView maintain_pay_uncheck_imageview;
	private TextView help_maintain_pricemaoney_1;
	/**
	 * Coupon id taken from the bean; -1 means the order has no coupon.
	 */
	private long TICUSEID = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain_shop_up_activity);
		addActivity(this);
		init();
		data();
		click();
	}

	private void data() {
		setPageTitle("提交代办");
		MB = (MaintainBean) getIntent().getSerializableExtra("mb");
		TICUSEID = MB.getTICUSEID();
		Log.e("优惠券",TICUSEID +"");
		// Without a coupon the coupon row is hidden and the price reads "99". With one, the row
		// shows and the price starts at "0". This displayed text is later sent as PRICE.
		if(-1 == TICUSEID ){
			user_coupon.setVisibility(View.GONE);
			help_maintain_pricemaoney_1.setText("99");
		}else{
			user_coupon.setVisibility(View.VISIBLE);
			help_maintain_pricemaoney_1.setText("0");
		}
		maintain_name.setText(MB.getUTRUENAME());
		maintain_phone.setText(MB.getUTEL());
		maintain_carbeand.setText(MB.getBRANDNAME() + "-" + MB.getMODELNAME());
		if(CommonUtils.isEmpty(MB.getShopName())){
			maintain_shopName.setText("未选取");
		}else{
			maintain_shopName.setText(MB.getShopName());
		}
		// If the pickup address is empty, both address fields show the "not filled" text, unless a
		// return address exists.
		if(CommonUtils.isEmpty(MB.getOADDRESS())){
			maintain_getaddress.setText("未填写");
			if(CommonUtils.isEmpty(MB.getBADDRESS())){
				maintain_backaddress.setText("未填写");
			}else {
				maintain_backaddress.setText(MB.getBADDRESS());
			}
		}else{
			maintain_getaddress.setText(MB.getOADDRESS());
			// An empty return address defaults to the pickup address. It is also written back into
			// the bean, so the submitted BADDRESS matches what is shown.
			if(CommonUtils.isEmpty(MB.getBADDRESS())){
				maintain_backaddress.setText(MB.getOADDRESS());
				MB.setBADDRESS(MB.getOADDRESS());
			}else {
				maintain_backaddress.setText(MB.getBADDRESS());
			}
		}
		if(CommonUtils.isEmpty(MB.getDDATE())){
			maintain_gettime.setText("未填写");
		}else{
			maintain_gettime.setText(MB.getDDATE());
		}
		if(CommonUtils.isEmpty(MB.getDTIME())){
			maintain_backtime.setText("未填写");
		}else{
			maintain_backtime.setText(MB.getDTIME());
		}
	}

	private void init() {
		maintain_name = (TextView)findViewById(R.id.help_maintain_name);				
		maintain_phone = (TextView)findViewById(R.id.help_maintain_phone);
		maintain_carbeand = (TextView)findViewById(R.id.help_maintain_carbeand);
		maintain_shopName = (TextView)findViewById(R.id.help_maintain_carnum);
		maintain_getaddress = (TextView)findViewById(R.id.help_maintain_getlocation);
		maintain_backaddress = (TextView)findViewById(R.id.help_maintain_backlocation);
		maintain_gettime = (TextView)findViewById(R.id.help_maintain_gettime);
		maintain_backtime = (TextView)findViewById(R.id.help_maintain_backtime);
		help_maintain_up_button = (Button)findViewById(R.id.help_maintain_up_button);
		user_coupon = (RelativeLayout)findViewById(R.id.user_coupon);
		maintain_pay_check_imageview = (ImageView)findViewById(R.id.maintain_pay_check_imageview);
		maintain_pay_uncheck_imageview = (ImageView)findViewById(R.id.maintain_pay_uncheck_imageview);
		help_maintain_pricemaoney_1 = (TextView)findViewById(R.id.help_maintain_pricemaoney_1);
	}
	
	private void click() {
		help_maintain_up_button.setOnClickListener(new View.OnClickListener() { //提交代办

			@Override
			public void onClick(View v) {
				upMaintainInfo();
			}
		});
		
		// Whether the check image is visible is the coupon flag. Tapping it hides it and sets the
		// price to 99. Tapping the uncheck image shows it again and sets the price to 0.
		// upMaintainInfo reads this visibility to decide which TICUSEID to send.
		maintain_pay_check_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maintain_pay_check_imageview.setVisibility(View.GONE);
				help_maintain_pricemaoney_1.setText("99");
			}
		});
		
		maintain_pay_uncheck_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maintain_pay_check_imageview.setVisibility(View.VISIBLE);
				help_maintain_pricemaoney_1.setText("0");
			}
		});
	}

	/**
	 * Shows a progress dialog and disables the button so a second tap cannot post again while the
	 * request is in flight. It then builds the JSON body from the bean and queues a Volley POST to
	 * Mytools.upMaintain, using the application's retry policy and request queue.
	 */
	private void upMaintainInfo() {
		try {
			showProgressDialog("加载中",  true);
			help_maintain_up_button.setClickable(false);
			JSONObject data = new JSONObject();
			data.put("UID", BusinessUtils.getUID());
			data.put("BID", MB.getBID());
			data.put("UTEL", MB.getUTEL());
			data.put("OADDRESS", MB.getOADDRESS());
			data.put("BADDRESS", MB.getBADDRESS());
			data.put("BDATE", MB.getBDATE());
			data.put("BTIME", MB.getBTIME());
			data.put("DDATE", MB.getDDATE());
			data.put("DTIME", MB.getDTIME());
			data.put("UTRUENAME", MB.getUTRUENAME());
			data.put("BRANDCODE", MB.getBRANDCODE());
			data.put("BRANDNAME", MB.getBRANDNAME());
			data.put("MODELCODE", MB.getMODELCODE());
			data.put("MODELNAME", MB.getMODELNAME());
			data.put("MILES", MB.getMILES());
			data.put("REMARK", MB.getREMARK());
			data.put("LICENCE", MB.getLICENCE());
			data.put("PROTIME", MB.getPROTIME());
			data.put("DTIMEID", MB.getDTIMEID());
			// PRICE is the shown text, "99" or "0", while ORPRICE is fixed at 99. A coupon order
			// therefore sends 0 against 99.
			data.put("PRICE", help_maintain_pricemaoney_1.getText());
			data.put("ORPRICE", 99);
			// The coupon id is sent only while the check image is visible. For example, with
			// coupon id 12 and the user having unchecked it, -1 is sent.
			if(maintain_pay_check_imageview.getVisibility() == View.VISIBLE){
			data.put("TICUSEID", TICUSEID);
			}else{
				data.put("TICUSEID", -1);
			}
			Log.e("提交数据",""+data);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.upMaintain, VolleyPatterns.setDataJSONObject(data, this),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								// The button is re-enabled before the code is checked, so any
								// non-zero code leaves it usable for a retry.
								help_maintain_up_button.setClickable(true);
								dismisProgressDialog();
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
								Log.e("返回类型",response.getCode()+"");
								switch (response.getCode()) {
								case 0:
									// A placed order is not submitted again.
									help_maintain_up_button.setClickable(false);
									showToast();
									break;
									
								default:
									showToast("提示",response.getMsg());
									break;
								}
							} catch (Exception e) {
								// Any failure while parsing the reply is reported as a network
								// error toast.
								CommonUtils.showToastShort(MaintainUpActivity.this,getResources().getString(R.string.net_error_hint) + "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							help_maintain_up_button.setClickable(true);
							CommonUtils.showToastShort(MaintainUpActivity.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A dialog that cannot be cancelled, so the user must leave through its button. The custom
	 * layout is set after show, because an AlertDialog builds its default content when first
	 * shown, which would otherwise replace the layout.
	 */
	public void showToast(){
		final AlertDialog alertDialog = new AlertDialog.Builder(MaintainUpActivity.this).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.setContentView(R.layout.help_maintain_alert);
		Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes home, then closes the intro screen and the form screen through their static
				// ME references, and finally closes this screen.
				Intent intent = new Intent(MaintainUpActivity.this,HomeActivity.class);
				startActivity(intent);
				CarOwnersApplication.mScreenManager.popActivity(ShowUsedActivity.ME);
				CarOwnersApplication.mScreenManager.popActivity(HelpMaintainWrite.ME);
				alertDialog.dismiss();
				CarOwnersApplication.mScreenManager.popActivity(MaintainUpActivity.this);
			}
		});
	}
}
