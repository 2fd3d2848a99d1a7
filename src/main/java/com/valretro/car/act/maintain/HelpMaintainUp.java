/*
 * Shows the last step of a maintenance booking and sends it to the server. onCreate calls data,
 * then init, then click: data reads a MaintainBean and a coupon id from the launching Intent, init
 * shows the plate and the pickup and return times, and click wires the submit button and the
 * coupon toggle. The price text view holds state: its text is sent as PRICE, and the check image's
 * visibility decides which TICUSEID is sent. When the server returns code 0, a dialog that cannot
 * be cancelled lets the user close this screen together with HelpMaintainWrite.ME.
 */
package com.valretro.car.act.maintain;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.valretro.car.bean.MaintainBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpMaintainUp extends CO_BaseActivity {

	/**
	 * This instance is replaced in data() by the "mb" Intent extra, so the caller must supply that
	 * extra before init reads it.
	 */
	private MaintainBean MB=new MaintainBean();
	private TextView help_maintain_carnum;
	private TextView help_maintain_gettime;
	private TextView help_maintain_backtime;
	private Button help_maintain_up_button;
	private ImageView maintain_pay_check_imageview;
	private ImageView maintain_pay_uncheck_imageview;
	private TextView help_maintain_pricemaoney_1;
	private RelativeLayout user_coupon;
	/**
	 * -1 means no coupon; it is also the default when the Intent carries no "TICUSEID".
	 */
	private long TICUSEID=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_maintain_up);
		// data() must run first because init() reads MB and TICUSEID to fill the views.
		data();
		init();
		click();
	}
	/**
	 * 数据
	 */
	private void data() {
		Intent intent=getIntent();
		MB=(MaintainBean) intent.getSerializableExtra("mb");
		TICUSEID=intent.getLongExtra("TICUSEID", -1);
		Log.e("优惠券", ""+TICUSEID);
		
	}
	private void init(){
		setPageTitle("第三步:提交申请");
		help_maintain_carnum = (TextView) findViewById(R.id.help_maintain_carnum);
		help_maintain_gettime = (TextView) findViewById(R.id.help_maintain_gettime);
		help_maintain_backtime = (TextView) findViewById(R.id.help_maintain_backtime);
		help_maintain_up_button=(Button) findViewById(R.id.help_maintain_up_button);
		maintain_pay_check_imageview=(ImageView) findViewById(R.id.maintain_pay_check_imageview);
		maintain_pay_uncheck_imageview=(ImageView) findViewById(R.id.maintain_pay_uncheck_imageview);
		help_maintain_pricemaoney_1=(TextView) findViewById(R.id.help_maintain_pricemaoney_1);
		user_coupon=(RelativeLayout) findViewById(R.id.user_coupon);
		help_maintain_carnum.setText(MB.getLICENCE()+"");
		help_maintain_gettime.setText(MB.getDDATE()+"  "+MB.getDTIME());
		help_maintain_backtime.setText(MB.getBDATE()+"  "+MB.getBTIME());
		// Without a coupon the coupon row is hidden and the price is set to 99; with one, the
		// price text keeps whatever the layout gives it.
		if(-1==TICUSEID){
			user_coupon.setVisibility(View.GONE);
			help_maintain_pricemaoney_1.setText("99");
		}
		help_maintain_carnum.setTransformationMethod(CarOwnersApplication.getmInputLowerToUpper());
	}
	private void click(){
		help_maintain_up_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upMaintainInfo();
			}
		});
		maintain_pay_check_imageview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding the check image marks the coupon as unused: the price becomes "99" and
				// upMaintainInfo will send TICUSEID -1.
				maintain_pay_check_imageview.setVisibility(View.GONE);
				help_maintain_pricemaoney_1.setText("99");
			}
		});
		maintain_pay_uncheck_imageview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Showing the check image again applies the coupon: the price becomes "0" and the
				// stored TICUSEID will be sent.
				maintain_pay_check_imageview.setVisibility(View.VISIBLE);
				help_maintain_pricemaoney_1.setText("0");
			}
		});
	}
	/**
	 * 上传申请信息
	 */
	private void upMaintainInfo(){
		JSONObject data;
		try {
			data = new JSONObject();
			data.put("UID", BusinessUtils.getUID());
			data.put("BID", MB.getBID());
			Log.e("商户id", MB.getBID()+"");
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
			// PRICE is the displayed text, not a number, while ORPRICE is always 99. For example,
			// with the coupon checked the request carries PRICE "0" and ORPRICE 99.
			data.put("PRICE", help_maintain_pricemaoney_1.getText());
			data.put("ORPRICE", 99);
			// The coupon id is sent only while the check image is visible. If the user has
			// unchecked it, -1 is sent even though TICUSEID holds a real id.
			if(maintain_pay_check_imageview.getVisibility()==View.VISIBLE){
				data.put("TICUSEID", TICUSEID);
			}else{
				data.put("TICUSEID", -1);
			}
			Log.e("提交数据", ""+data);
			
			// The body is wrapped by VolleyPatterns.setDataJSONObject, and the reply is unwrapped
			// by getDataJSONObject into a Response with a code and a message.
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.upMaintain,
					VolleyPatterns.setDataJSONObject(data, HelpMaintainUp.this),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								// 解析数据
								com.valretro.car.dto.base.Response response = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());
								Log.e("返回类型", response.getCode() + "");
								// Code 0 opens the confirmation dialog. Any other code shows the
								// server's message.
								switch (response.getCode()) {
								case 0: // 数据返回成功
									showToast();
									break;
								default:
									showToast("提示", response.getMsg());

									break;
								}
							} catch (Exception e) {
								// Any exception while parsing the reply ends here as a
								// network-error toast.
								CommonUtils.showToastShort(HelpMaintainUp.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {// 服务器无反应

						@Override
						public void onErrorResponse(VolleyError error) {
							CommonUtils
									.showToastShort(
											HelpMaintainUp.this,
											getResources().getString(
													R.string.net_error_hint)
													+ "服务器异常");

						}
					});
			// The retry policy and request queue are shared application-wide objects.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);

		} catch (JSONException e) {
			// If building the JSON fails, the trace is printed and no request is queued.
			e.printStackTrace();
		}
	}
	public void showToast(){
		// The content view is set after show(). AlertDialog installs its own layout when it is
		// shown, so a view set earlier would be replaced.
		final AlertDialog alertDialog = new AlertDialog.Builder(HelpMaintainUp.this).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.setContentView(R.layout.help_maintain_alert);
		Button left_button=(Button) alertDialog.findViewById(R.id.left_button);
		left_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Because the dialog cannot be cancelled, this button is its only exit. It closes
				// this screen and the earlier form screen, then dismisses the dialog.
				CarOwnersApplication.mScreenManager.popActivity(HelpMaintainUp.this);
				CarOwnersApplication.mScreenManager.popActivity(HelpMaintainWrite.ME);
				alertDialog.dismiss();
			}
		});
	}
}
