/*
 * Collects owner and vehicle details for a maintenance booking with one merchant, whose id arrives
 * as the "BID" intent extra. The form is prefilled from the first saved car and from a profile
 * request to the server. Brand and model, pickup and return times, and the two addresses come back
 * from child activities through onActivityResult. The submit button runs the checks in getNull;
 * moveToUp then copies the form into a MaintainBean and starts HelpMaintainUp. The chosen times
 * are kept in static fields, and a static ME points to the live instance.
 */
package com.valretro.car.act.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myCarInfo.CarModelSelectActivity;
import com.valretro.car.act.myPosition.PositionMainActivity;
import com.valretro.car.bean.MaintainBean;
import com.valretro.car.bean.MaintainUserBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.cityAbbreviation.CityAbbreviation;
import com.valretro.car.views.dateView.DateView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpMaintainWrite extends CO_BaseActivity{
	/**
	 * DDATE, DTIME, BDATE and BTIME are set in this class only by the request-code-20 result and
	 * are read in moveToUp. Because they are static, nothing here clears them, so a later instance
	 * still holds the previous times until a new time is picked.
	 */
	public static String DDATE = null;
	public static String DTIME = null;
	public static String BDATE = null;
	public static String BTIME = null;
	public static String DTIMEID = null;
	
	private RelativeLayout maintain_caryear_relativelayout;
	private TextView maintain_caryear_textview;
	private TextView textview_city_typy;
	private EditText maintain_name_edit;
	private EditText maintain_phonenum_edittext;
	private EditText edittext_license_plate;
	private EditText maintain_mileage_edittext;
	private TextView maintain_carwhere_edit;
	private Button help_maintain_button;
	private DateView mDateView;
	public MaintainUserBean Mubean = new MaintainUserBean();
	private RelativeLayout maintain_caricon_relativelayout;
	private TextView maintain_caricon_textview;
	private TextView maintain_ordertime_textview;
	private RelativeLayout maintain_ordertime_relativelayout;
	private TextView maintain_car_back_edit;
	
	/**
	 * The same bean is reused for every submit. moveToUp overwrites each of its fields before
	 * passing it on.
	 */
	public MaintainBean mb = new MaintainBean();
	private RelativeLayout maintain_main;
	/**
	 * Brand and model codes and names come from the saved car in initDate or from the 2001 picker
	 * result. They stay 0 or null until one of those sets them.
	 */
	public int BRANDCODE = 0;
	public String brandName = null;
	public int MODELCODE = 0;
	public String modelName = null;
	private CityAbbreviation mCityAbbreviation;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older instance never clears a newer one's reference.
	 */
	public static HelpMaintainWrite ME;
	/**
	 * The merchant id is forwarded to HelpMaintainDate and stored in the bean.
	 */
	private long mBID;
	/**
	 * Stays null unless the saved car has a PROTIME, and is handed to DateView as its starting
	 * value.
	 */
	private String carBuildTime;
	/**
	 * -1 means no value was returned. It is overwritten only when the profile response contains a
	 * TICUSEID key, and is sent as a separate extra.
	 */
	private long TICUSEID = -1;
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_maintain_write);
		addActivity(this);
		ME = this;
		// The order matters: init binds the views that initDate fills and that the profile
		// response writes into. click runs last because the year listener needs the mDateView that
		// initDate creates.
		init();
		initDate();
		click();
	}

	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	private void initDate() {
		// A transformation method changes only how the text is displayed, not the stored text, so
		// getNull upper-cases the plate itself before validating.
		edittext_license_plate.setTransformationMethod(CarOwnersApplication.getmInputLowerToUpper());
		if(CarOwnersApplication.getCarInfoList()){
			//加载车牌号码
			if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE())){
				textview_city_typy.setText(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(0, 1));
				String plate = CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(1);
				edittext_license_plate.setText(plate);
				edittext_license_plate.setSelection(edittext_license_plate.getText().toString().length());
			}
			//加载品牌
			if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND())){
				brandName = CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND();
				modelName = CarOwnersApplication.MyCarInfoList.get(0).getCARMODEL();
				// Codes are stored as strings and parsed through Double before truncation, so
				// "12.0" becomes 12.
				BRANDCODE = (int) Double.parseDouble(CarOwnersApplication.MyCarInfoList.get(0).getCARBRANDCODE());
				MODELCODE = (int) Double.parseDouble(CarOwnersApplication.MyCarInfoList.get(0).getCARMODELCODE());
				maintain_caricon_textview.setText(brandName+" - "+modelName);
			}
			//加载里程
			if(CarOwnersApplication.MyCarInfoList.get(0).getCARMILES()>=0){
				maintain_mileage_edittext.setText(String.valueOf(CarOwnersApplication.MyCarInfoList.get(0).getCARMILES()));
				maintain_mileage_edittext.setSelection(maintain_mileage_edittext.getText().toString().length());
			}
			//加载出厂年限
			if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getPROTIME())){
				maintain_caryear_textview.setText(CarOwnersApplication.MyCarInfoList.get(0).getPROTIME());
				carBuildTime = CarOwnersApplication.MyCarInfoList.get(0).getPROTIME();
			}
		}
		// Built after the prefill so that it receives the saved build year, or null when there is
		// none.
		mDateView = new DateView(HelpMaintainWrite.this,titleBar,maintain_caryear_textview,carBuildTime);
	}

	private void init() {
		// The caller must supply the "BID" extra.
		mBID = getIntent().getExtras().getLong("BID");//商户id
		Log.e("商户id", String.valueOf(mBID));
		setPageTitle("第二步：填写车主和车辆信息");
		maintain_caryear_relativelayout = (RelativeLayout) findViewById(R.id.maintain_caryear_relativelayout);//出厂年份
		maintain_caryear_textview = (TextView) findViewById(R.id.maintain_caryear_textview);
		maintain_name_edit = (EditText) findViewById(R.id.maintain_name_edit);
		maintain_phonenum_edittext = (EditText) findViewById(R.id.maintain_phonenum_edittext);
		edittext_license_plate = (EditText) findViewById(R.id.textview_license_plate);
		maintain_mileage_edittext = (EditText) findViewById(R.id.maintain_mileage_edittext);
		maintain_carwhere_edit = (TextView) findViewById(R.id.maintain_carwhere_edit);
		help_maintain_button = (Button) findViewById(R.id.help_maintain_button);
		maintain_caricon_relativelayout = (RelativeLayout) findViewById(R.id.maintain_caricon_relativelayout);
		maintain_caricon_textview = (TextView) findViewById(R.id.maintain_caricon_textview);
		maintain_ordertime_textview = (TextView) findViewById(R.id.maintain_ordertime_textview);
		maintain_ordertime_relativelayout = (RelativeLayout) findViewById(R.id.maintain_ordertime_relativelayout);
		maintain_car_back_edit = (TextView) findViewById(R.id.maintain_car_back_edit);
		textview_city_typy = (TextView) findViewById(R.id.textview_city_typy);
		maintain_main = (RelativeLayout) findViewById(R.id.maintain_main);
		mCityAbbreviation = new CityAbbreviation(HelpMaintainWrite.this,textview_city_typy);
		// Fired after every view is bound, because the response callback writes into the name and
		// phone fields.
		getEvaluateList();
	}

	private void click() {
		maintain_caryear_relativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSoftKeyboard();
				mDateView.getPopupWindowInstance();
				mDateView.show();
			}
		});
		
		help_maintain_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNull();
			}
		});
		
		//点击进车型列表
		maintain_caricon_relativelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpMaintainWrite.this, CarModelSelectActivity.class);
				// The result is handled under request code 2001 in onActivityResult.
				startActivityForResult(intent, 2001);
			}
		});
		
		maintain_ordertime_relativelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpMaintainWrite.this, HelpMaintainDate.class);
				intent.putExtra("BID", mBID);
				// The chosen dates and times return under request code 20.
				startActivityForResult(intent, 20);
			}
		});
		
		maintain_carwhere_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpMaintainWrite.this, PositionMainActivity.class);
				// The same position screen serves both addresses. Request code 114 fills the
				// pickup field and 115 fills the return field, each from the "position" extra.
				intent.putExtra("title", "还车地点");
				startActivityForResult(intent, 114);
			}
		});
		
		maintain_car_back_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HelpMaintainWrite.this, PositionMainActivity.class);
				startActivityForResult(intent, 115);
			}
		});
		
		textview_city_typy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftKeyboard();
				mCityAbbreviation.getPopupWindowInstance();
				// The abbreviation popup is anchored to the bottom of the root layout.
				mCityAbbreviation.city_type_mPopupWindow.showAtLocation(maintain_main,
						Gravity.BOTTOM, 0, 0);
			}
		});
	}

	// 提交之前非空验证
	protected void getNull() {
		// The checks run in a fixed order and stop at the first failure with one toast. Spaces are
		// removed first, so a field holding only spaces counts as empty.
		if(CommonUtils.isEmpty(maintain_name_edit.getText().toString().replaceAll(" ", ""))){
			showToast("提示","姓名不能为空");
		}else if(CommonUtils.isEmpty(maintain_phonenum_edittext.getText().toString().replaceAll(" ", ""))){
			showToast("提示","电话号码不能为空");
		}else if(CommonUtils.isEmpty(edittext_license_plate.getText().toString().replaceAll(" ", ""))){
			showToast("提示","车牌号码不能为空");
		}else if(!CarOwnersApplication.isCarNum((textview_city_typy.getText().toString().toUpperCase()+
				edittext_license_plate.getText().toString().toUpperCase()).replaceAll(" ", ""))){
			showToast("提示","车牌号码不正确");
		}else if(CommonUtils.isEmpty(maintain_caricon_textview.getText().toString().replaceAll(" ", ""))||
				"请选择车辆品牌与型号".equals(maintain_caricon_textview.getText().toString())){
			showToast("提示","品牌不能为空");
		}else if(CommonUtils.isEmpty(maintain_mileage_edittext.getText().toString().replaceAll(" ", ""))){
			showToast("提示","里程不能为空");
		}else if(CommonUtils.isEmpty(maintain_caryear_textview.getText().toString().replaceAll(" ", ""))){
			showToast("提示","出厂年限不能为空");
		}else if(CommonUtils.isEmpty(maintain_carwhere_edit.getText().toString().replaceAll(" ", ""))){
			showToast("提示","取车地点不能为空");
		}else if(CommonUtils.isEmpty(maintain_ordertime_textview.getText().toString().replaceAll(" ", ""))||
				"请选择时间".equals(maintain_ordertime_textview.getText().toString().replaceAll(" ", "")) ){
			showToast("提示","预约时间不能为空");
		}else{
			// A blank return address defaults to the pickup address. It is written into the view
			// because moveToUp reads the return address from there.
			if(CommonUtils.isEmpty(maintain_car_back_edit.getText().toString().replaceAll(" ", ""))){
				maintain_car_back_edit.setText(maintain_carwhere_edit.getText().toString().replaceAll(" ", ""));
			}
			moveToUp();
		}
	}
	
	private void getEvaluateList() {
		try {
			JSONObject data = new JSONObject();
		    // The body holds only the user id, wrapped by VolleyPatterns.setDataJSONObject.
		    data.put("UID", BusinessUtils.getUID());
		    JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getUserWrite,VolleyPatterns.setDataJSONObject(data, HelpMaintainWrite.this), 
		    		new Response.Listener<JSONObject>() {
		                @Override
		                public void onResponse(JSONObject jsonobj) {
		                	try {
		                		com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
								// Only code 0 fills the form; any other code is ignored without a
								// message.
								switch (response.getCode()) {
								case 0:
									Map<String, Object>data = (Map<String, Object>) response.getData();
									Log.i("个人数据返回结果", response.getData() + "");
									// Any exception here, such as a missing UNAME or TEL key,
									// falls to the catch below and shows the failure toast. Fields
									// filled before the exception keep their values.
									if (!CommonUtils.isEmpty(data.get("UNAME").toString())) {
										maintain_name_edit.setText(data.get("UNAME").toString());
										maintain_name_edit.setSelection(maintain_name_edit.getText().toString().length());
									}
									if (!CommonUtils.isEmpty(data.get("TEL").toString())) {
										maintain_phonenum_edittext.setText(data.get("TEL").toString());
										maintain_phonenum_edittext.setSelection(maintain_phonenum_edittext.getText().toString().length());
									}
									if (data.containsKey("TICUSEID")) {
										// Parsed through Double, so "5.0" becomes 5.
										TICUSEID = (long) Double.parseDouble(data.get("TICUSEID").toString());
									}
									break;
								default:
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(HelpMaintainWrite.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
							}
		                }
		            }, new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	CommonUtils.showToastShort(HelpMaintainWrite.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
		                }
		            });
		    // The application-wide retry and timeout policy is applied before the request is
		    // queued.
		    newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());//设置超时
		    CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void moveToUp() {
		// Text fields are copied with spaces removed, except the return address, which is copied
		// as displayed.
		mb.setBID(mBID);
		mb.setUTEL(maintain_phonenum_edittext.getText().toString().replaceAll(" ", ""));
		mb.setOADDRESS(maintain_carwhere_edit.getText().toString().replaceAll(" ", ""));
		mb.setDDATE(DDATE);//取车时间
		mb.setDTIME(DTIME);//取车时段
		mb.setUTRUENAME(maintain_name_edit.getText().toString().replaceAll(" ", ""));
		mb.setBRANDCODE(BRANDCODE);
		mb.setBRANDNAME(brandName);
		mb.setMODELCODE(MODELCODE);
		mb.setMODELNAME(modelName);
		mb.setMILES(maintain_mileage_edittext.getText().toString().replaceAll(" ", ""));
		// The remark is always sent empty from this screen.
		mb.setREMARK("");
		// Only the plate field is stored here; the province character from textview_city_typy is
		// not part of LICENCE.
		mb.setLICENCE(edittext_license_plate.getText().toString().replaceAll(" ", ""));
		mb.setPROTIME(maintain_caryear_textview.getText().toString().replace(" ", ""));
		mb.setDTIMEID(DTIMEID);
		mb.setBTIME(BTIME);
		mb.setBDATE(BDATE);
		mb.setBADDRESS(maintain_car_back_edit.getText().toString());
		
		Intent intent = new Intent(HelpMaintainWrite.this,HelpMaintainUp.class);
		Bundle bundle = new Bundle();
	    bundle.putSerializable("mb", mb);
	    intent.putExtras(bundle);
	    // TICUSEID travels as its own extra rather than inside the bean.
	    intent.putExtra("TICUSEID", TICUSEID);
		startActivity(intent);
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A null result intent, as when a child screen is closed without a result, skips every
			// case; super is still called below.
			if(data != null){
				switch (requestCode) {
				case 2001:
					if (RESULT_OK == resultCode) {
						int brandCode = data.getIntExtra("key_for_brand_code", -1);//品牌代码
						String brandName = data.getStringExtra("key_for_brand_name");//品牌名称
						int modelCode = data.getIntExtra("key_for_model_code", -1);//车型ID
						String modelName = data.getStringExtra("key_for_model_name");//车型名称
						// The selection is accepted only when all four values are present.
						// Otherwise the previous brand and model stay in place.
						if (-1 != brandCode && !CommonUtils.isEmpty(brandName) && -1 != modelCode && !CommonUtils.isEmpty(modelName)) {
							maintain_caricon_textview.setText(brandName+" - "+modelName);
							this.BRANDCODE = brandCode;
							this.brandName = brandName;
							this.modelName = modelName;
							this.MODELCODE = modelCode;
						}
					}
					break;
				case 20://预约时间		
					if (RESULT_OK == resultCode) {
						// The statics are assigned even when empty. The summary text changes only
						// when both pickup date and pickup time are non-empty, and getNull relies
						// on that text.
						DDATE = data.getStringExtra("DDATE");//取车日期
						DTIME = data.getStringExtra("DTIME");//取车时间文字
						BDATE = data.getStringExtra("BDATE");//还车日期
						BTIME = data.getStringExtra("BTIME");//还车时间文字
						if(!CommonUtils.isEmpty(DDATE)&&(!CommonUtils.isEmpty(DTIME))){
							maintain_ordertime_textview.setText("取车："+DDATE+"  "+DTIME +
									"\n还车："+BDATE+"  "+BTIME );
						}	
					}
					break;
				case 114:
					if (RESULT_OK == resultCode) {
						Log.e("得到position", data.getStringExtra("position"));
						maintain_carwhere_edit.setText(data.getStringExtra("position"));
					}
					break;
				case 115:
					if (RESULT_OK == resultCode) {
						Log.e("得到position", data.getStringExtra("position"));
						maintain_car_back_edit.setText(data.getStringExtra("position"));
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// super is called after this class's own handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
