/*
 * Collects a car's registration details (plate with a one-character prefix chosen from a popup,
 * brand and model picked in another screen, production month, mileage, engine and frame numbers)
 * and posts them as a new car. onCreate binds the views, prefills them from the first entry of the
 * application's cached car list when one exists, then wires the click handlers. The submit button
 * runs getNull, which calls putCarInfo only once the plate is filled and accepted and a brand is
 * chosen. Brand and model codes and names are shared state: prefill and onActivityResult write
 * them, and putCarInfo reads them. On success the returned car list is saved into the stored user
 * and the screen closes.
 */
package com.valretro.car.act.carcertified;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myCarInfo.CarModelSelectActivity;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.cityAbbreviation.CityAbbreviation;
import com.valretro.car.views.dateView.DateView;
import com.valretro.car.views.edit.DeleteEditText;
import com.valretro.car.views.popuwindow.HelpCarNumWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行驶证录入
 * 
 */
public class AddCarActivity extends  CO_BaseActivity implements View.OnClickListener{
	
	/**
	 * First character and remainder of the cached licence; used only while prefilling.
	 */
	private String CarNum;
	private String CarCity;
	/**
	 * Cached production time, handed to DateView as its starting value; stays null when the cache
	 * has none.
	 */
	private String time;
	
	//控件
	private RelativeLayout maintain_caryear_relativelayout, car_brand_relativelayout;
	private LinearLayout LinearLayout_city_typy, Linear_main;
	private TextView textview_city_typy, car_brand_textview, maintain_caryear_textview;
	private DeleteEditText edittext_license_plate, maintain_mileage_edittext, 
	edittext_vehicle_frame_num, edittext_engine_num;
	private ImageView help,help_fdj;
	private Button up_button;
	
	
	//弹出窗口
	private CityAbbreviation mCityAbbreviation;
	private HelpCarNumWindow mHelpCarNumWindow;

	//日期控件
	private DateView mDateView;
	/**
	 * Stay 0 until prefill or a model selection sets them, and are posted as they stand.
	 */
	private int BRANDCODE,MODELCODE;
	private String brandName, modelName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car_activity);
		// init must run first because data() and click() use the views it binds.
		init();
		data();
		click();
	}
	
	private void init() {
		setPageTitle("车辆信息");
		
		maintain_caryear_relativelayout = (RelativeLayout) findViewById(R.id.maintain_caryear_relativelayout);
		car_brand_relativelayout = (RelativeLayout) this.findViewById(R.id.car_brand_relativelayout);
		LinearLayout_city_typy = (LinearLayout) this.findViewById(R.id.LinearLayout_city_typy);
		Linear_main = (LinearLayout) this.findViewById(R.id.Linear_main);
		
		textview_city_typy = (TextView) this.findViewById(R.id.textview_city_typy);
		car_brand_textview = (TextView) this.findViewById(R.id.car_brand_textview);
		maintain_caryear_textview = (TextView) findViewById(R.id.maintain_caryear_textview);
		edittext_license_plate = (DeleteEditText) findViewById(R.id.textview_license_plate);
		maintain_mileage_edittext = (DeleteEditText) findViewById(R.id.maintain_mileage_edittext);
		edittext_vehicle_frame_num = (DeleteEditText) findViewById(R.id.edittext_vehicle_frame_num);
		edittext_engine_num = (DeleteEditText) findViewById(R.id.edittext_engine_num);
		help = (ImageView) findViewById(R.id.help);
		help_fdj = (ImageView) findViewById(R.id.help_fdj);
		up_button = (Button) findViewById(R.id.up_button);
	}
	
	private void data() {
		try {
			// A transformation method changes only how the text is displayed, so getText() later
			// still returns the characters as typed.
			edittext_license_plate.setTransformationMethod(CarOwnersApplication.getmInputLowerToUpper());
			mCityAbbreviation = new CityAbbreviation(this, textview_city_typy);
			mHelpCarNumWindow = new HelpCarNumWindow(this);
			// The boolean from getCarInfoList guards every get(0) below, so an empty cache skips
			// prefill entirely.
			if(CarOwnersApplication.getCarInfoList()){
				if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE())){
					// A licence such as "XA 12 345" gives CarCity "X" and CarNum "A12345" once the
					// spaces are removed below.
					CarCity = CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(0, 1);
					CarNum = CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(1);
					CarNum = CarNum.replace(" ", "");
					textview_city_typy.setText(CarCity+"");
					edittext_license_plate.setText(CarNum+"");
					edittext_license_plate.setSelection(CarNum.length());
				}
				
				if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND())){
					brandName = CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND();
					modelName = CarOwnersApplication.MyCarInfoList.get(0).getCARMODEL();
					// The codes may come back as decimal text, so they are parsed as double and
					// truncated. For example, "35.0" becomes 35. A NumberFormatException jumps to
					// the catch below, so the later fields are not set.
					BRANDCODE = (int) Double.parseDouble(CarOwnersApplication.MyCarInfoList.get(0).getCARBRANDCODE());
					MODELCODE =(int) Double.parseDouble(CarOwnersApplication.MyCarInfoList.get(0).getCARMODELCODE());
					car_brand_textview.setText(brandName+" - "+modelName);
				}
				
				if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getPROTIME())){
					maintain_caryear_textview.setText(CarOwnersApplication.MyCarInfoList.get(0).getPROTIME()+"");
					time = CarOwnersApplication.MyCarInfoList.get(0).getPROTIME();
				}
				
				// A negative mileage is not shown, which matches putCarInfo sending -1 for an
				// empty field.
				if(!(CarOwnersApplication.MyCarInfoList.get(0).getCARMILES()<0)){
					maintain_mileage_edittext.setText(CarOwnersApplication.MyCarInfoList.get(0).getCARMILES()+"");
					maintain_mileage_edittext.setSelection(maintain_mileage_edittext.getText().toString().length());
				}
				if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getENGINENO())){
					edittext_engine_num.setText(CarOwnersApplication.MyCarInfoList.get(0).getENGINENO()+"");
					edittext_engine_num.setSelection(edittext_engine_num.getText().toString().length());
				}
				if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getCLASSNO())){
					edittext_vehicle_frame_num.setText(CarOwnersApplication.MyCarInfoList.get(0).getCLASSNO()+"");
					edittext_vehicle_frame_num.setSelection(edittext_vehicle_frame_num.getText().toString().length());
				}
					
			}
			
			// Built after prefill so the picker starts at the cached time; the catch builds it too
			// so the date field still works after a parse failure.
			mDateView = new DateView(this, titleBar, maintain_caryear_textview, time);
			
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			mDateView = new DateView(this, titleBar, maintain_caryear_textview, time);
		}
		
	
	}
	
	private void click(){
		LinearLayout_city_typy.setOnClickListener(this);
		maintain_caryear_relativelayout.setOnClickListener(this);
		car_brand_relativelayout.setOnClickListener(this);
		help.setOnClickListener(this);
		help_fdj.setOnClickListener(this);
		up_button.setOnClickListener(this);
		edittext_license_plate.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
		case R.id.up_button:
			closeSoftKeyboard();
			getNull();
			break;
		case R.id.LinearLayout_city_typy:
			closeSoftKeyboard();
			// The popup is created before its window field is read and shown at the bottom of the
			// root layout.
			mCityAbbreviation.getPopupWindowInstance();
			mCityAbbreviation.city_type_mPopupWindow.showAtLocation(Linear_main,Gravity.BOTTOM, 0, 0);
			break;
		case R.id.car_brand_relativelayout:
			Intent intentModelSelect = new Intent(AddCarActivity.this, CarModelSelectActivity.class);
			// Request code 2001 is the one onActivityResult matches to read the chosen brand and
			// model.
			startActivityForResult(intentModelSelect, 2001);
			break;
		case R.id.maintain_caryear_relativelayout:
			closeSoftKeyboard();
			mDateView.getPopupWindowInstance();
			mDateView.show();
			break;
		case R.id.help:
			closeSoftKeyboard();
			// Both help icons open the same window, differing only in the second argument, 1 here
			// and 0 below.
			mHelpCarNumWindow.Show(titleBar, 1);
			break;
		case R.id.help_fdj:
			closeSoftKeyboard();
			mHelpCarNumWindow.Show(titleBar, 0);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 判断是否完整
	 */
	protected void getNull() {
		// Checks run in order (empty plate, plate format, brand), and only the first failure is
		// reported.
		if (CommonUtils.isEmpty(edittext_license_plate.getText().toString()
				.replaceAll(" ", "")))
		{
			showToast("提示","车牌号不能为空");
			
		} else {
			String parameter4;
			// Prefix plus typed plate, e.g. "X" and "A 123" give "XA 123", checked as "XA123"
			// after spaces are removed.
			parameter4 = textview_city_typy.getText().toString() + edittext_license_plate.getText().toString();
			Log.i("车牌号", parameter4);
			if (CarOwnersApplication.isCarNum(parameter4.replaceAll(" ", ""))) {
				// The brand counts as missing when the field is blank or still shows its
				// placeholder text.
				if ((CommonUtils.isEmpty(car_brand_textview.getText()
						.toString().replaceAll(" ", "")) || ("请选择车辆品牌与号码（必选）"
						.equals(car_brand_textview.getText().toString())))) {
					showToast("提示","车品牌不能为空");
				} else {
					putCarInfo();
				}
			} else {
				showToast("提示","车牌号不正确");
			}
		}
	}
	
	/**
	 * 增加车辆
	 */
	private void putCarInfo() {
		try {
			JSONObject data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());
			data.put("CARBRAND", brandName);
			data.put("CARBRANDCODE", BRANDCODE);
			data.put("CARMODEL", modelName);
			data.put("CARMODELCODE", MODELCODE);
			// An empty mileage is sent as -1, the value the prefill treats as "no mileage".
			if ("".equals(maintain_mileage_edittext.getText().toString())) {
				data.put("CARMILES", -1);
			} else {
				data.put("CARMILES", maintain_mileage_edittext.getText());
			}
			// The licence is posted with any spaces the user typed, unlike the value checked in
			// getNull.
			data.put("LICENCE", textview_city_typy.getText().toString()
					+ edittext_license_plate.getText().toString());
			data.put("ENGINENO", edittext_engine_num.getText().toString());
			data.put("CLASSNO", edittext_vehicle_frame_num.getText().toString());
			// The placeholder text means no date was picked, so an empty PROTIME is sent.
			if ("请选择车辆出厂年月".equals(maintain_caryear_textview.getText().toString())) {
				data.put("PROTIME", "");
			} else {
				data.put("PROTIME", maintain_caryear_textview.getText().toString());

			}
			Log.e("提交数据", data+"");
			// The body is wrapped by VolleyPatterns.setDataJSONObject before posting, and replies
			// are unwrapped by getDataJSONObject.
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, 
					Mytools.AddCarUrl, 
					VolleyPatterns.setDataJSONObject(data, this),
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonobj) {
					try {
						com.valretro.car.dto.base.Response resp = VolleyPatterns.getDataJSONObject(jsonobj.toString());
						Log.e("返回类型", resp.getCode()+"");
						// Only code 0 acts; any other code leaves the screen open with no message.
						switch (resp.getCode()) {
						case 0:

							Log.e("返回车辆信息", resp.getData()+"");
							CommonUtils.showMiddleToast(AddCarActivity.this, "添加成功");
							
							// The cached user is updated and saved before finish() so later
							// screens read the new car list.
							CarOwnersApplication.getCarUser().setCarlist(resp.getData());
							CarOwnersApplication.saveUSER(CarOwnersApplication.getCarUser(),AddCarActivity.this);
							finish();
							break;

						default:
							break;
						}
					} catch (Exception e) {
						// Any failure while reading a successful HTTP reply is reported as a
						// network error.
						CommonUtils.showMiddleToast(AddCarActivity.this,
								getResources().getString(R.string.net_error_hint)+"，获取列表失败");
					}

				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Called by Volley for transport failures and error HTTP statuses once the
					// retry policy is used up.
					CommonUtils.showMiddleToast(AddCarActivity.this,
							getResources().getString(R.string.net_error_hint)+"服务器异常");
				}
			});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, as when the selection screen is closed without a result, leaves the
		// current brand unchanged.
		if (data != null) {
			switch (requestCode) {
			case 2001:
				if (resultCode == RESULT_OK) {
					try {
						// -1 is the fallback for missing int extras, so it marks an absent code.
						int brandCode = data.getIntExtra("key_for_brand_code", -1);
						String brandName = data.getStringExtra("key_for_brand_name");
						int modelCode = data.getIntExtra("key_for_model_code", -1);
						String modelName = data.getStringExtra("key_for_model_name");
						// All four values must be present; otherwise the earlier brand, model and
						// codes stay in place.
						if (-1 != brandCode && !CommonUtils.isEmpty(brandName) && -1 != modelCode && !CommonUtils.isEmpty(modelName)) {
							car_brand_textview.setText(brandName+" - "+modelName);
							BRANDCODE = brandCode;
							this.brandName = brandName;
							this.modelName = modelName;
							MODELCODE = modelCode;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
		// The superclass is called for every request code, whether or not this screen handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
