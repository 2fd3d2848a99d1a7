/*
 * Displays one traffic violation passed in by the launching screen and posts a request to have it
 * handled. onCreate must read the intent before init, because init fills every view from the
 * violation bean and plate number that getIntentDate stores. The button wired in click calls
 * upTrafficMaintain. That method wraps the check ID and user ID through VolleyPatterns, posts them
 * to Mytools.MyTrafficMaintainUrl and turns the server code into a prompt. A success code leads
 * back to HomeActivity.
 */
package com.valretro.car.act.trafficviolation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.main.HomeActivity;
import com.valretro.car.bean.TrfficviolationBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.InputLowerToUpper;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a traffic violation and submits it for handling on the owner's behalf.
 */
public class TrfficviolationMaintainActivity extends CO_BaseActivity {
	
	
	/**
	 * Set from the intent extra "mTrfficviolationBean"; init and upTrafficMaintain dereference it
	 * without a null check, so the launching intent must carry it.
	 */
	private TrfficviolationBean mTrfficviolationBean;
	/** Plate number */
	private String phbm;
	private TextView traffic_illegal_carnum;
	private TextView traffic_illegal_locatione;
	private TextView traffic_illegal_fraction;
	private TextView traffic_illegal_content;
	
	private TextView traffic_illegal_time;
	private TextView help_maintain_state;
	/** Fine plus the handling fee */
	private TextView help_maintain_pricemaoney_1;
	private TextView traffic_maintain_State;
	private Button maintain_up_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trfficviolation_maintain);
		this.addActivity(this);

		// Order matters: init reads phbm and mTrfficviolationBean, so the extras must be loaded
		// first, and click needs the button that init looks up.
		getIntentDate();
		init();
		click();
	}
	
	private void init() {
	
		traffic_illegal_carnum = (TextView) findViewById(R.id.traffic_illegal_carnum);
	    traffic_illegal_time =  (TextView) findViewById(R.id.traffic_illegal_time);
	    traffic_illegal_locatione = (TextView) findViewById(R.id.traffic_illegal_locatione);
	    traffic_illegal_content = (TextView) findViewById(R.id.traffic_illegal_content);
		traffic_illegal_fraction = (TextView) findViewById(R.id.traffic_illegal_fraction);
		help_maintain_state = (TextView) findViewById(R.id.help_maintain_state);
		traffic_maintain_State = (TextView) findViewById(R.id.traffic_maintain_State);
		help_maintain_pricemaoney_1 = (TextView) findViewById(R.id.help_maintain_pricemaoney_1);
		maintain_up_button = (Button) findViewById(R.id.maintain_up_button);
		// The transformation method changes only how the plate is drawn; the text set below stays
		// phbm as received.
		traffic_illegal_carnum.setTransformationMethod(new InputLowerToUpper());
		traffic_illegal_carnum.setText(phbm);
		traffic_illegal_time.setText(mTrfficviolationBean.getDate());
		traffic_illegal_locatione.setText(mTrfficviolationBean.getArea());
		traffic_illegal_content.setText(mTrfficviolationBean.getAct());
		traffic_illegal_fraction.setText(mTrfficviolationBean.getFen());
		help_maintain_state.setText(mTrfficviolationBean.getMoney());
		traffic_maintain_State.setText(mTrfficviolationBean.getHandled());
		// The total is the fine parsed as a whole number plus 100, so money "200" displays "300";
		// getMoney must hold an integer string or parseInt throws NumberFormatException inside
		// onCreate.
		int money = Integer.parseInt(mTrfficviolationBean.getMoney())+100;
		help_maintain_pricemaoney_1.setText(money+"");
	}

	private void click() {
		maintain_up_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upTrafficMaintain();	
			}
		});
	}
	
	/**
	 * Reads the violation and plate number passed in the intent.
	 */
	private void getIntentDate() {
		Intent intent=getIntent();
		mTrfficviolationBean = (TrfficviolationBean) intent.getSerializableExtra("mTrfficviolationBean");
		phbm = intent.getStringExtra("phbm");
		// The plate number also serves as the page title.
		setPageTitle(phbm);
	}
	
	/** Submits the handling request to the server. */
	private void upTrafficMaintain(){
		// The dialog is closed by whichever listener Volley calls, success or error.
		showProgressDialog("\u52a0\u8f7d\u4e2d",true);
		
		JSONObject data = new JSONObject();
		try {	
			// CHECKID arrives as a string that may be in decimal form; parsing it as a double and
			// casting to long sends a JSON integer, so "1024.0" becomes 1024.
			data.put("CHECKID",(long) Double.parseDouble(mTrfficviolationBean.getCHECKID()));
			data.put("UID", CarOwnersApplication.getUID());	
			
			// The server receives the wrapped object returned by setDataJSONObject; the log below
			// prints only the unwrapped payload in data.
			final JSONObject jsonstr= VolleyPatterns.setDataJSONObject(data, this);
			final JSONObject jsonstr1= data;
			Log.e("\u63d0\u4ea4\u7ed3\u679c\uff1a", jsonstr1.toString());
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					dismisProgressDialog();
					com.valretro.car.dto.base.Response mRes;
					try {
						mRes = VolleyPatterns.getDataJSONObject(response.toString());
						int CODE = mRes.getCode();
						Log.e("\u8fd4\u56de\u7ed3\u679c\uff1a",CODE+"");
						// Code 0 is success; 501, 502 and 503 each show their own prompt; any
						// other code is ignored with no message.
						switch (CODE) {
						case 0:
							showToast("\u63d0\u793a", "\u4ee3\u529e\u5904\u7406\u63d0\u4ea4\u6210\u529f\uff0c\n\u7a0d\u540e\u5de5\u4f5c\u4eba\u5458\u4f1a\u4e0e\u60a8\u8054\u7cfb\u3002", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Returning to HomeActivity and finishing keeps this already
									// submitted violation screen off the back stack.
									Intent intent = new Intent(TrfficviolationMaintainActivity.this, HomeActivity.class);
									startActivity(intent);
									finish();
								}
							});
							break;
						case 501:
							showToast("\u63d0\u793a", "\u8f66\u8f86\u4fe1\u606f\u8f93\u5165\u6709\u8bef");
							break;
						case 502:
							showToast("\u63d0\u793a", "\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u67e5\u8be2\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u67e5\u770b\u3002");
							break;
						case 503:
							showToast("\u63d0\u793a", "\u62b1\u6b49\u60a8\u4eca\u5929\u5df2\u7ecf\u67e5\u8be2\u8fc7\u4e86");
							break;
						default:
							break;
						}
					} catch (Exception e) {
						// Any exception while decoding the reply ends in one short network-error
						// toast.
						CommonUtils.showToastShort(TrfficviolationMaintainActivity.this, getResources().getString(R.string.net_error_hint)+ "\uff0c\u83b7\u53d6\u5217\u8868\u5931\u8d25");
					}
				}
			};
			
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismisProgressDialog();
					CommonUtils.showToastShort(TrfficviolationMaintainActivity.this, getResources().getString(R.string.net_error_hint)+ "\u670d\u52a1\u5668\u5f02\u5e38");
				}
			};	
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.MyTrafficMaintainUrl,
					jsonstr, listener, errorListener);
			// Uses the app-wide retry policy and request queue held by CarOwnersApplication.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
}
