/*
 * Collects the details for a new maintenance order and hands them to MaintainUpActivity. On create
 * it prefills name and phone from the stored user, and takes brand, model and plate from the first
 * entry of the user's car list. It then fires two asynchronous POSTs: GetShop fills the shop card,
 * and getEvaluateList fetches TICUSEID. Picker screens return their choices through
 * onActivityResult, keyed by the request codes used in onClick. Shared state lives in statics (ME,
 * mShopBean, UpShop and the four date/time strings), which other screens can read or change.
 * Submitting validates the inputs, copies everything into mb and starts the next screen.
 */
package com.valretro.car.act.newMaintain;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.maintain.HelpMaintainDate;
import com.valretro.car.act.myCarInfo.CarModelSelectActivity;
import com.valretro.car.act.myPosition.PositionMainActivity;
import com.valretro.car.bean.MaintainBean;
import com.valretro.car.bean.ShopBean;
import com.valretro.car.bean.UserCarBeandBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.cityAbbreviation.CityAbbreviation;
import com.valretro.car.views.edit.DeleteEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建保养订单首页
 */
public class NewMaintainFrist extends CO_BaseActivity implements
		View.OnClickListener {

	private RelativeLayout car_brand_relativelayout;// 点击跳转到选择车型界面
	private RelativeLayout shopRelativeLayout;// 商户信息
	private TextView car_brand_textview;// 显示车型
	private RelativeLayout maintain_ordertime_relativelayout; 
	private TextView maintain_ordertime_textview;// 保养时间
	private DeleteEditText edittext_license_plate;//车牌号
	private DeleteEditText maintain_name_edit;// 姓名
	private DeleteEditText maintain_phonenum_edittext;// 手机号码
	private TextView maintain_carwhere_edit;// 取车位置
	private TextView maintain_car_back_edit;// 还车位置
	private TextView shopName,shopAddress,shopDistance;// 商户名称、地址、距离
	/**
	 * Pattern "#0.0" keeps one decimal and at least one integer digit, so 12 becomes "12.0" and
	 * 3.46 becomes "3.5".
	 */
	private java.text.DecimalFormat format = new java.text.DecimalFormat("#0.0");
	private RatingBar shopRatingBar;// 商户评分
	private ImageView shopVip;// vip图片
	private ImageView shopLogo;// 商户logo
	//接收实例后保存数据用
	public MaintainBean mb=new MaintainBean();
	/**
	 * Set in onCreate to the live instance. onDestroy clears it only while it still points at this
	 * instance, so destroying an older screen does not wipe a newer one's reference.
	 */
	public static NewMaintainFrist ME;
	private LinearLayout noShopLayout;// 没有找到商户
	private CityAbbreviation mCityAbbreviation;//车牌城市简称对象
	private TextView textview_city_typy;//车牌城市简称控件
	private RelativeLayout maintain_main;//总的布局
	private Button up_button; //提交
	private RelativeLayout linear_city_typy;//车牌号编码地点
	private LinearLayout noCarLayout;// 没有汽车
	private RelativeLayout getCar_relayout;//取车
	private RelativeLayout backCar_relative;//还车
	/**
	 * Static, so it outlives this activity. GetShop writes into it, onResume redraws the card from
	 * it, and a new screen starts with whatever the last one left until GetShop answers.
	 */
	public static ShopBean mShopBean = new ShopBean();
	private UserCarBeandBean mUserCarBeandBean;
	/**
	 * These are static; onCreate clears them so each new instance of this screen starts with
	 * no chosen time until request 20 returns.
	 */
	public static String DDATE = null, DTIME = null, BDATE = null, BTIME = null;
	/**
	 * Read and reset in onResume, so the shop card is redrawn once for each time it is set to
	 * true.
	 */
	public static Boolean UpShop=false;
	private ImageLoader mImageLoader;
	//个人激活码
	public long TICUSEID=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_maintain_frist);
		addActivity(this);
		// Assigned before init, so ME is already set while the views are being bound.
		ME=this;
		DDATE = null;
		DTIME = null;
		BDATE = null;
		BTIME = null;
		// Order matters: data() writes into the views that init() binds, and click() registers
		// listeners on those same views.
		init();
		data();
		click();
	}
	
	@Override
	protected void onResume() {
		// Only NumberFormatException is caught, which comes from parsing TOTALSCORE below.
		try
		{
			if(UpShop)
			{
				// Cleared first, so a second onResume without a new selection leaves the card as
				// it is.
				UpShop=false;
				//保存选中的商户
				mImageLoader.displayImage(mShopBean.getLOGOURL(), shopLogo,
						CarOwnersApplication.getBigDisplayImageOptionsSquare());
				// vip设置
				if ("普通".equals(mShopBean.getBLEVEL())) {
					shopVip.setVisibility(View.GONE);
				} else if ("蓝V".equals(mShopBean.getBLEVEL())) {
					shopVip.setVisibility(View.VISIBLE);
					shopVip.setBackgroundResource(R.drawable.bluev);
				} else if ("金V".equals(mShopBean.getBLEVEL())) {
					shopVip.setVisibility(View.VISIBLE);
					shopVip.setBackgroundResource(R.drawable.goldv);
				} else {
					shopVip.setVisibility(View.GONE);
				}
				shopName.setText(mShopBean.getBNAME());
				shopAddress.setText(mShopBean.getADDRESS());
				// Distances above 100 collapse to a fixed label; 12.34, for example, shows as
				// "12.3km".
				if (mShopBean.getDISTANCE() > 100) {
					shopDistance.setText(">100km");
				} else {
					shopDistance.setText(format.format(mShopBean.getDISTANCE())
							+ "km");
				}
				// The score is parsed from its string form, then cast to long, so 4.7 becomes 4
				// stars.
				shopRatingBar.setRating((long) Double.parseDouble(mShopBean.getTOTALSCORE().toString()));
				// A selected shop replaces both placeholders: no-shop and no-car.
				noShopLayout.setVisibility(View.GONE);
				noCarLayout.setVisibility(View.GONE);
				shopRelativeLayout.setVisibility(View.VISIBLE);
			}
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		super.onResume();
	};

	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Each cast must match the widget type in new_maintain_frist; a mismatch throws
	 * ClassCastException when the screen is created.
	 */
	private void init() 
	{
		car_brand_relativelayout = (RelativeLayout) findViewById(R.id.car_brand_relativelayout);
		car_brand_textview = (TextView) findViewById(R.id.car_brand_textview);
		maintain_name_edit = (DeleteEditText) findViewById(R.id.maintain_name_edit);
		maintain_phonenum_edittext = (DeleteEditText) findViewById(R.id.maintain_phonenum_edittext);
		maintain_ordertime_relativelayout = (RelativeLayout) findViewById(R.id.maintain_ordertime_relativelayout);

		shopName = (TextView) findViewById(R.id.maintain_adapter_title_textview);
		shopDistance = (TextView) findViewById(R.id.maintain_adapter_juli);
		shopAddress = (TextView) findViewById(R.id.maintain_adapter_content_textview);
		shopRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		shopVip = (ImageView) findViewById(R.id.bigv_imageview);
		shopLogo = (ImageView) findViewById(R.id.maintain_adapter_imageview);
		shopRelativeLayout = (RelativeLayout) findViewById(R.id.shop_RelativeLayout);

		maintain_carwhere_edit = (TextView) findViewById(R.id.maintain_carwhere_edit);
		maintain_car_back_edit = (TextView) findViewById(R.id.maintain_car_back_edit);
		maintain_ordertime_textview = (TextView) findViewById(R.id.maintain_ordertime_textview);
		//车辆车牌号
		edittext_license_plate= (DeleteEditText) findViewById(R.id.textview_license_plate);
		//车牌号刷选
		textview_city_typy= (TextView) findViewById(R.id.textview_city_typy);
		
		maintain_main= (RelativeLayout) findViewById(R.id.maintain_main);
		// 没有找到商户
		noShopLayout = (LinearLayout) findViewById(R.id.noShopLayout);
		up_button=(Button)findViewById(R.id.up_button);
		
		linear_city_typy=(RelativeLayout)findViewById(R.id.linear_city_typy);
		
		noCarLayout = (LinearLayout) findViewById(R.id.noCarLayout);
		getCar_relayout = (RelativeLayout) findViewById(R.id.getCar_relayout);
		backCar_relative= (RelativeLayout) findViewById(R.id.backCar_relative);
		
		
	}

	private void data() 
	{
		setPageTitle("填写信息");
		mImageLoader=ImageLoader.getInstance();
		// Starts empty; it gets brand and model only from the first car entry or from a 2001
		// result, and submit refuses it while the brand name is empty.
		mUserCarBeandBean=new UserCarBeandBean();
		//获取用户信息
		maintain_name_edit.setText(CarOwnersApplication.getUSER(this).getUNAME()+"");
		// Moves the cursor to the end of the prefilled name.
		maintain_name_edit.setSelection(maintain_name_edit.getText().toString().length());
		maintain_phonenum_edittext.setText(CarOwnersApplication.getUSER(this).getTEL()+"");
		//得到我的车辆信息
		if(CarOwnersApplication.getCarInfoList())
		{
			noCarLayout.setVisibility(View.GONE);
			shopRelativeLayout.setVisibility(View.VISIBLE);
			//获取车辆品牌
			if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND()))
			{
				mUserCarBeandBean.setBrandName(CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND());
				mUserCarBeandBean.setModelName(CarOwnersApplication.MyCarInfoList.get(0).getCARMODEL());
				// Codes are parsed as double and then truncated, so a stored "12.0" becomes 12.
				mUserCarBeandBean.setBrandCode((int) Double.parseDouble(CarOwnersApplication.MyCarInfoList.get(0).getCARBRANDCODE()));
				mUserCarBeandBean.setModelCode((int) Double.parseDouble(CarOwnersApplication.MyCarInfoList.get(0).getCARMODELCODE()));
				car_brand_textview.setText(mUserCarBeandBean.getBrandName() +" - "+ mUserCarBeandBean.getModelName());
			}
			
			if(!CommonUtils.isEmpty(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE()))
			{
				// The plate is split: its first character goes to the city abbreviation view, and
				// the rest, with spaces removed, goes to the edit field. For example, "XA 123"
				// gives "X" and "A123".
				textview_city_typy.setText(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(0,1));
				String licence = CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(1).replace(" ", "");
				edittext_license_plate.setText(licence);
				edittext_license_plate.setSelection(licence.length());
			}
			
			// Only runs when a car exists, because the request body uses this car's model and
			// brand codes.
			GetShop();
		}
		else
		{
			noCarLayout.setVisibility(View.VISIBLE);
			noShopLayout.setVisibility(View.GONE);
			shopRelativeLayout.setVisibility(View.GONE);
		}
		//车辆车牌号
		mCityAbbreviation=new CityAbbreviation(this, textview_city_typy);
		// Changes how typed letters are displayed; moveToUp still uppercases the actual text
		// itself.
		edittext_license_plate.setTransformationMethod(CarOwnersApplication.getmInputLowerToUpper());
		
		//获取激活码
		getEvaluateList();
	}

	private void click() {
		car_brand_relativelayout.setOnClickListener(this);
		maintain_ordertime_relativelayout.setOnClickListener(this);
		shopRelativeLayout.setOnClickListener(this);
		textview_city_typy.setOnClickListener(this);
		up_button.setOnClickListener(this);
		noShopLayout.setOnClickListener(this);
		linear_city_typy.setOnClickListener(this);
		getCar_relayout.setOnClickListener(this);
		backCar_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// Checks run in order (brand, name, empty phone, phone format, plate) and stop at the
			// first failure, so only one toast shows at a time.
			case R.id.up_button://提交
				//判断当前选择的车型品牌
				if(CommonUtils.isEmpty(mUserCarBeandBean.getBrandName()))
				{
					showToast("提示", "您没有选取车辆品牌\n请选取车辆品牌");
					return;
				}
				//判断当前输入的名字
				if(CommonUtils.isEmpty(maintain_name_edit.getText().toString().replace(" ", "")))
				{
					showToast("提示", "您没有输入姓名\n请输入姓名");
					return;
				}
				//判断电话号码
				 if (CommonUtils.isEmpty(maintain_phonenum_edittext.getText().toString().replace(" ", "")))
				 {
					 showToast("提示", "您没有输入电话号码\n请输入电话号码");
					 return;
				 }  
				 else if(!CommonUtils.isMobilePhoneNum(maintain_phonenum_edittext.getText().toString().replace(" ", "")))
				 {
					showToast("提示", "您输入得电话号码格式不对");
					return;
				 }
				 //判断车牌号码
				 if(!CommonUtils.isEmpty(edittext_license_plate.getText().toString().replace(" ", "")))
				 {
					 // Prefix and plate are joined without spaces before isCarNum checks them,
					 // matching the form moveToUp sends.
					 String c = textview_city_typy.getText().toString().replace(" ", "")+ edittext_license_plate.getText().toString().replace(" ", "");
					 if(!CarOwnersApplication.isCarNum(c))
					 {
						 showToast("提示", "车牌号码格式不正确");
						return;
					 }
				 }
				 moveToUp();
				break;
			case R.id.textview_city_typy:
			// Both the prefix text and its row open the same picker; the keyboard is closed before
			// the popup is anchored at the bottom of maintain_main.
			case R.id.linear_city_typy://车牌城市编码
				closeSoftKeyboard();
				// Called before city_type_mPopupWindow is read, since the next line shows that
				// popup.
				mCityAbbreviation.getPopupWindowInstance();
				mCityAbbreviation.city_type_mPopupWindow.showAtLocation(maintain_main, Gravity.BOTTOM, 0, 0);

				break;
			case R.id.car_brand_relativelayout:
				// 车辆品牌
				Intent intent = new Intent(this, CarModelSelectActivity.class);
				// Request codes 2001, 20, 114 and 115 must stay in step with the cases in
				// onActivityResult.
				startActivityForResult(intent, 2001);
				break;
			case R.id.maintain_ordertime_relativelayout:
				// 保养时间
				Intent intenDatet = new Intent(this, HelpMaintainDate.class);
				startActivityForResult(intenDatet, 20);
				break;
			case R.id.noShopLayout:
				//如果没有找到商户进入商户列表界面
				Intent intentShopListno = new Intent(this,
						MaintainShopList.class);
				// The shop list opened from the no-shop placeholder gets only the car bean, not
				// the shop.
				Bundle nocarBundle = new Bundle();
				nocarBundle.putSerializable("mUserCarBeandBean",
						mUserCarBeandBean);
				intentShopListno.putExtras(nocarBundle);
				startActivity(intentShopListno);
				break;
			case R.id.shop_RelativeLayout:
				// The card opens the shop list only while noCarLayout is hidden, which means a car
				// came from the list or from a 2001 result.
				if(View.GONE==noCarLayout.getVisibility())
				{
					Intent intentShopList = new Intent(this,MaintainShopList.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mShopBean", mShopBean);
					intentShopList.putExtras(bundle);
					Bundle carBundle = new Bundle();
					carBundle.putSerializable("mUserCarBeandBean",mUserCarBeandBean);
					// putExtras merges, so the intent carries both "mShopBean" and
					// "mUserCarBeandBean".
					intentShopList.putExtras(carBundle);
					startActivity(intentShopList);
				}
				break;
			case R.id.getCar_relayout://取车
				// Pickup and return use the same picker; only request codes 114 and 115 tell the
				// results apart.
				Intent intentcarwhere = new Intent(this, PositionMainActivity.class);
				startActivityForResult(intentcarwhere, 114);
				break;
			case R.id.backCar_relative://还车
				Intent intentcar_back = new Intent(this, PositionMainActivity.class);
				startActivityForResult(intentcar_back, 115);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取符合车型的商户
	 */
	protected void GetShop() 
	{
		// The location is sent as strings from BusinessUtils, untouched.
		String XPOSITION = BusinessUtils.getLocationX(this);
		String YPOSITION = BusinessUtils.getLocationY(this);
		JSONObject json = new JSONObject();
		try {
			json.put("UID", CarOwnersApplication.getUID());
			json.put("MODELCODE", mUserCarBeandBean.getModelCode());
			json.put("BRANDCODE", mUserCarBeandBean.getBrandCode());
			json.put("longitudex", XPOSITION);
			json.put("latitudey", YPOSITION);

			// The plain body is wrapped by VolleyPatterns before sending.
			JSONObject data = VolleyPatterns.setDataJSONObject(json, this);
			Log.i("推荐商户输入", json + "");
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.SelectCarUrl, data,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject responseBack) {
							// Called on both success and error paths.
							dismisProgressDialog();
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns
										.getDataJSONObject(responseBack
												.toString());
								Log.i("推荐商户信息", response.getData() + "");
								// Only code 0 changes anything; any other code leaves the card and
								// mShopBean as they were.
								switch (response.getCode()) {
								case 0:
									@SuppressWarnings("unchecked")
									Map<String, Object> mapData = (Map<String, Object>) response
											.getData();
									 // Each field is applied only when its key is present and
									 // non-empty, so missing fields keep the values mShopBean
									 // already had.
									 if(mapData.containsKey("LOGOURL"))
									 {
									 if(!CommonUtils.isEmpty(mapData.get("LOGOURL").toString()))
									 {
									 //保存选中的商户
									 mShopBean.setLOGOURL(mapData.get("LOGOURL").toString());
									 mImageLoader.displayImage(mShopBean.getLOGOURL(), shopLogo,
									 CarOwnersApplication.getBigDisplayImageOptionsSquare());
									 }
									 }
									 
									 if(mapData.containsKey("BLEVEL"))
									 {
									 if(!CommonUtils.isEmpty(mapData.get("BLEVEL").toString()))
									 {
									 //保存选中的商户
									 mShopBean.setBLEVEL(mapData.get("BLEVEL").toString());
									 // vip设置
										if ("普通".equals(mShopBean.getBLEVEL())) {
											shopVip.setVisibility(View.GONE);
										} else if ("蓝V".equals(mShopBean.getBLEVEL())) {
											shopVip.setVisibility(View.VISIBLE);
											shopVip.setBackgroundResource(R.drawable.bluev);
										} else if ("金V".equals(mShopBean.getBLEVEL())) {
											shopVip.setVisibility(View.VISIBLE);
											shopVip.setBackgroundResource(R.drawable.goldv);
										} else {
											shopVip.setVisibility(View.GONE);
										}
									 }
									 }
									 
									 if(mapData.containsKey("BID"))
									 {
										if(!CommonUtils.isEmpty(mapData.get("BID").toString()))
										{
											// Parsed through double and truncated, so "25.0"
											// becomes BID 25.
											mShopBean.setBID((long)Double.parseDouble(mapData.get("BID").toString()));
										}
									 }

									if (mapData.containsKey("BNAME")) {
										if (!CommonUtils.isEmpty(mapData
												.get("BNAME").toString())) {
											mShopBean.setBNAME(mapData
													.get("BNAME").toString());
											shopName.setText(mShopBean.getBNAME());
										}
									}
									if (mapData.containsKey("ADDRESS")) {
										if (!CommonUtils.isEmpty(mapData
												.get("ADDRESS").toString())) {
											mShopBean.setADDRESS(mapData
													.get("ADDRESS").toString());
										}
										shopAddress.setText(mShopBean.getADDRESS());
									}
									if (mapData.containsKey("DISTANCE")) {
										if (!CommonUtils.isEmpty(mapData
												.get("DISTANCE").toString())) {
											mShopBean.setDISTANCE(Double
													.parseDouble(mapData.get(
															"DISTANCE")
															.toString()));
											// Same rule as onResume: above 100 shows ">100km";
											// otherwise one decimal is shown.
											if (mShopBean.getDISTANCE() > 100) {
												shopDistance.setText(">100km");
											} else {
												 shopDistance.setText(format.format(mShopBean.getDISTANCE())
									 + "km");
											}
										}
									}
									if (mapData.containsKey("TOTALSCORE")) {
										if (!CommonUtils.isEmpty(mapData
												.get("TOTALSCORE").toString())) {
											mShopBean.setTOTALSCORE(Double
													.parseDouble(mapData.get(
															"TOTALSCORE")
															.toString()));
											// Stars are truncated the same way as in onResume: 3.9
											// becomes 3.
											shopRatingBar
													.setRating((long) Double
															.parseDouble(mapData
																	.get("TOTALSCORE")
																	.toString()));
										}
									}
									
									// BID decides the outcome. A positive ID shows the card;
									// otherwise the static bean is replaced, so submit sends the
									// fresh bean's BID and name, and the no-shop placeholder is
									// shown.
									if(mShopBean.getBID()>0)
									{
										 shopRelativeLayout.setVisibility(View.VISIBLE);
										 noShopLayout.setVisibility(View.GONE);
									}
									 else
									 {
										 //清除商户信息
										 mShopBean=new ShopBean();
										 shopRelativeLayout.setVisibility(View.GONE);
										 noShopLayout.setVisibility(View.VISIBLE);
									 }
									 
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(NewMaintainFrist.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							CommonUtils.showToastShort(NewMaintainFrist.this,
									getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			// Queued asynchronously; GetShop returns at once, and the views change only when a
			// listener runs.
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// When no intent comes back, every case is skipped, but super.onActivityResult still runs.
		if (data != null)
		{
		switch (requestCode) {
		case 114:
			 //选取取车地点
			 try
			 {
				 if (RESULT_OK==resultCode) 
				 {
					//更新选择的位置
					maintain_carwhere_edit.setText(data.getStringExtra("position"));
				 }
			 }catch (Exception e) {
				e.printStackTrace();
			}
			 break;
		case 115:
			 //选取还车地点
			 try
			 {
				 if (RESULT_OK==resultCode) 
				 {
					//更新选择的位置
					 maintain_car_back_edit.setText(data.getStringExtra("position"));
				 }
			 }catch (Exception e) {
				e.printStackTrace();
			}
			 break;
		case 20:
			 //选取保养时间
			 try
			 {
				 if (RESULT_OK==resultCode) 
				 {
					// All four statics are overwritten even when empty, and moveToUp sends them as
					// they are.
					DDATE = data.getStringExtra("DDATE");
					DTIME = data.getStringExtra("DTIME");
					BDATE = data.getStringExtra("BDATE");
					BTIME = data.getStringExtra("BTIME");
					// The label changes only when pickup date and time are both non-empty; the
					// return date and time are printed as received.
					if (!CommonUtils.isEmpty(DDATE)
							&& !CommonUtils.isEmpty(DTIME)) {
						// 更新选择的时间
						maintain_ordertime_textview.setText("取车：" + DDATE
								+ "  " + DTIME + "\n还车：" + BDATE + "  "
								+ BTIME);
					}
				 }
			 }catch (Exception e) {
				e.printStackTrace();
			}
			 break;
		case 2001:
			 //选取车辆
			 try
			 {
				if (RESULT_OK==resultCode) 
				{
					//选取车辆品牌车型型号
					 int brand_code=data.getIntExtra("key_for_brand_code",-1);
					 String brand_name=data.getStringExtra("key_for_brand_name");
					 int model_code=data.getIntExtra("key_for_model_code",-1);
					 String model_name=data.getStringExtra("key_for_model_name");
					 //更新选取车辆的数据
					 mUserCarBeandBean.setBrandName(brand_name);
					 mUserCarBeandBean.setModelName(model_name);
					 mUserCarBeandBean.setBrandCode(brand_code);
					 mUserCarBeandBean.setModelCode(model_code);
					 car_brand_textview.setText(mUserCarBeandBean.getBrandName() +" - "+ mUserCarBeandBean.getModelName());
					 
					 // Hiding the no-car placeholder enables the shop card click; GetShop then
					 // refreshes the shop for the new model.
					 noCarLayout.setVisibility(View.GONE);
					 //根据型号去取车辆商户
					 GetShop();
				 }
			 }catch (Exception e) {
				e.printStackTrace();
			}
			 break;
		default:
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 获取个人激活码
	 */
	private void getEvaluateList() 
	{
		try {
			JSONObject data = new JSONObject();
			// The body mirrors GetShop's, with UID, codes and location, but is sent to
			// getUserCarInfo.
			data.put("UID", BusinessUtils.getUID());
			data.put("MODELCODE", mUserCarBeandBean.getModelCode());
			data.put("BRANDCODE", mUserCarBeandBean.getBrandCode());
			String XPOSITION = BusinessUtils.getLocationX(this);
			String YPOSITION = BusinessUtils.getLocationY(this);
			Log.i("我当前的位置", "XPOSITION" + XPOSITION + "\n" + "YPOSITION"
					+ YPOSITION);
			data.put("longitudex", XPOSITION);
			data.put("latitudey", YPOSITION);

			JSONObject requestData = VolleyPatterns.setDataJSONObject(data,this);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.getUserCarInfo, requestData,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) 
						{
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());
								switch (response.getCode()) 
								{
									case 0:
										@SuppressWarnings("unchecked")
										Map<String, Object> data = (Map<String, Object>) response
												.getData();
										Log.i("个人激活码", data + "");
										// Stored in both the field and mb. If no usable value
										// arrives, TICUSEID stays -1 and moveToUp sends -1.
										if (data.containsKey("TICUSEID")) {
											if (!CommonUtils.isEmpty(data.get(
													"TICUSEID").toString())) {
												TICUSEID = (long) Double
														.parseDouble(data.get(
																"TICUSEID")
																.toString());
												Log.i("个人激活码", TICUSEID+"");
												mb.setTICUSEID(TICUSEID);
											}
										}
										break;
			
									default:
										break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(NewMaintainFrist.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Unlike GetShop's error path, no progress dialog is dismissed here.
							CommonUtils.showToastShort(NewMaintainFrist.this,
									getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 执行下一步动作
	 */
	private void moveToUp() 
	{
		// 保存数据
		mb.setBID(mShopBean.getBID());// 商户ID
		// Brand and model come from mUserCarBeandBean, whose codes may be -1 after a 2001 result
		// without extras.
		mb.setBRANDCODE(mUserCarBeandBean.getBrandCode());// 车辆品牌
		mb.setBRANDNAME(mUserCarBeandBean.getBrandName());// 车辆品牌
		mb.setMODELCODE(mUserCarBeandBean.getModelCode());// 车型ID
		mb.setMODELNAME(mUserCarBeandBean.getModelName());// 车型名字
		// Spaces are stripped from name, phone and pickup address, but the return address is kept
		// as shown.
		mb.setUTRUENAME(maintain_name_edit.getText().toString().replace(" ", ""));// 联系人
		mb.setUTEL(maintain_phonenum_edittext.getText().toString().replaceAll(" ", ""));// 联系电话
		mb.setOADDRESS(maintain_carwhere_edit.getText().toString().replaceAll(" ", ""));// 取车地点
		mb.setBADDRESS(maintain_car_back_edit.getText().toString());// 还车地点
		mb.setShopName(mShopBean.getBNAME());// 商户名字
		// Times come from the static fields, which stay null when no time was picked on this
		// screen.
		mb.setDDATE(DDATE);// 取车日期
		mb.setDTIME(DTIME);// 取车时间
		mb.setBTIME(BTIME);// 还车时间
		mb.setBDATE(BDATE);// 还车日期
		// The licence is the prefix plus the uppercased plate, with all spaces removed: "X" and
		// "a12 3" give "XA123".
		mb.setLICENCE(textview_city_typy.getText().toString()
				.replace(" ", "")
				+ edittext_license_plate.getText().toString().toUpperCase().replace(" ", ""));// 车牌号码
		mb.setTICUSEID(TICUSEID);// 个人激活码
		// Mileage, remark and PROTIME are blank at this stage.
		mb.setMILES("");// 当前里程
		mb.setREMARK("");// 备注
		mb.setPROTIME("");
		// 实例跳转保养填写页面
		Intent intent = new Intent(NewMaintainFrist.this,MaintainUpActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mb", mb);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
