/*
 * Shows the app's home screen as a fragment. On each resume it picks one of three header panels by
 * login and car-certification state, then posts the user's UID to the home-page endpoint and fills
 * the weather, banner images and unread-message badge from the reply. init must run before click
 * and before onResume, because both use the child views it looks up in the inflated layout. Tile
 * clicks open other activities, most of them only after a login check that otherwise shows the
 * login prompt. The banner URL list is kept between requests, so the pager is rebuilt only when
 * the image count changes.
 */
package com.valretro.car.act.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.carcertified.AddCarActivity;
import com.valretro.car.act.message.MessageActivity;
import com.valretro.car.act.newMaintain.ShowUsedActivity;
import com.valretro.car.act.personcenter.RegisterMainActivity;
import com.valretro.car.act.sgcl.SgNewHome;
import com.valretro.car.act.trafficviolation.TrafficQueryActivity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.Advertisement.AdViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一个页面
 */
public class Home extends CO_BaseFragment implements View.OnClickListener {
	
	
	/**
	 * 顶部滚动视图
	 */
	private AdViewPager advertisement_adview;			
	/**
	 * Image URLs now shown in the banner; setPoint refills it, and each reply's picture count is
	 * compared with its size to decide whether to rebuild the pager.
	 */
	private List<String> imgIdArray=new ArrayList<String>();
	private List<String> AdvertisementArray =new ArrayList<String>();
	
	/**
	 * 维修
	 */
	private RelativeLayout maintain_relativelayout;		
	/**
	 * 违章查询
	 */
	private RelativeLayout trafficviolation_relativelayout;	
	/**
	 * 商购车辆
	 */
	private RelativeLayout sgcl_relativelayout;
	
	
	private ImageView weather;		//天气
	private TextView wearher_textview;	//温度和天气
	private TextView wearher_car_textview;//洗车和是否限行
	private TextView city_data_textview;//城市和日期
	
	private RelativeLayout mail_relativelayout;		//信件
	private TextView mail_textview;	//信件红色
	private RelativeLayout login_relativelayout,unlogin_relativelayout;	//未登录类型添加汽车
	private RelativeLayout unlogin_relative;//未登录类型添加汽车
	private RelativeLayout login_unAuthentication_relative;//登录未认证状态
	private RelativeLayout login_Authentication_relative;//登录认证状态
	private TextView login_Authentication_textview;//已认证状态车牌
	private TextView login_Authentication_carinfo_textview;//已认证状态车型信息
	
	private TextView unlogin_Registration;//注册
	
	/**
	 * Root view from the base fragment; init finds every child view through it, so it must be
	 * assigned before init runs.
	 */
	private View view;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class builds the root view and the layout is set on it before init, because
		// init's lookups would fail without the layout in place.
		view=super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.new_home);
		init();
		click();
		return view;
	}
	
	@Override
	public void onResume() {
		// Closes every stacked activity except one of this fragment's host class, so the home
		// screen is left as the only activity.
		CarOwnersApplication.mScreenManager.popAllActivityExceptOne(getActivity().getClass());	//关闭所有的Activity保留新的activity
		//登录判断
		if (BusinessUtils.isLogined(getActivity())) {  
			unlogin_relative.setVisibility(View.GONE);
			// When this returns true the branch reads element 0 of MyCarInfoList, so a true result
			// requires that list to be non-empty.
			if (CarOwnersApplication.getCarInfoList()) {//认证过判断
				login_unAuthentication_relative.setVisibility(View.GONE);
				login_Authentication_relative.setVisibility(View.VISIBLE);
				login_Authentication_textview.setText(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE());//车牌
				login_Authentication_carinfo_textview.setText(CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND()+"-"+CarOwnersApplication.MyCarInfoList.get(0).getCARMODEL());//车型信息
			} else {
				login_unAuthentication_relative.setVisibility(View.VISIBLE);
				login_Authentication_relative.setVisibility(View.GONE);
			}
		}else {
			unlogin_relative.setVisibility(View.VISIBLE);
			login_unAuthentication_relative.setVisibility(View.GONE);
			login_Authentication_relative.setVisibility(View.GONE);
		}
		// The home data is requested on every resume, so weather, banner and badge refresh each
		// time the user comes back to this screen.
		getEvaluateList();
		super.onResume();
	}
	
	private void init() {
		
		maintain_relativelayout = (RelativeLayout) view.findViewById(R.id.maintain_relativelayout);					
		trafficviolation_relativelayout = (RelativeLayout) view.findViewById(R.id.trafficviolation_relativelayout);	
		sgcl_relativelayout = (RelativeLayout) view.findViewById(R.id.sgcl_relativelayout);								
		weather = (ImageView) view.findViewById(R.id.weather);															
		wearher_textview = (TextView) view.findViewById(R.id.wearher_textview);
		mail_relativelayout = (RelativeLayout) view.findViewById(R.id.mail);			
		mail_textview = (TextView) view.findViewById(R.id.mail_textview);			
		login_relativelayout = (RelativeLayout) view.findViewById(R.id.login_relativelayout);			
		wearher_car_textview = (TextView) view.findViewById(R.id.wearher_car_textview);
		city_data_textview = (TextView) view.findViewById(R.id.city_data_textview);
		unlogin_relativelayout = (RelativeLayout) view.findViewById(R.id.unlogin_relativelayout);			
		unlogin_relative = (RelativeLayout) view.findViewById(R.id.unlogin_relative);
		login_unAuthentication_relative = (RelativeLayout) view.findViewById(R.id.login_unAuthentication_relative);
		login_Authentication_relative = (RelativeLayout) view.findViewById(R.id.login_Authentication_relative);
		login_Authentication_textview = (TextView) view.findViewById(R.id.login_Authentication_textview);
		login_Authentication_carinfo_textview = (TextView) view.findViewById(R.id.login_Authentication_carinfo_textview);
		unlogin_Registration = (TextView) view.findViewById(R.id.unlogin_Registration);
		advertisement_adview = (AdViewPager) view.findViewById(R.id.advertisement_adview);
		login_Authentication_textview.setTransformationMethod(CarOwnersApplication.getmInputLowerToUpper());
		// The date text is set once, when the view is created, and is not refreshed on resume.
		city_data_textview.setText(Mytools.getdata());
	}
	
	private void click() {
		maintain_relativelayout.setOnClickListener(this);
		trafficviolation_relativelayout.setOnClickListener(this);
		sgcl_relativelayout.setOnClickListener(this);
		mail_relativelayout.setOnClickListener(this);
		login_relativelayout.setOnClickListener(this);
		unlogin_relativelayout.setOnClickListener(this);
		unlogin_Registration.setOnClickListener(this);
	}

	 /**
	  * Puts the UID into a JSON body, wraps it through VolleyPatterns and posts it to
	  * Mytools.getfirstpage on the application's shared queue with its retry policy. The listener
	  * handles only reply code 0; any other code leaves the screen unchanged.
	  */
	 private void getEvaluateList() {
		JSONObject data;
		try {
			data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getfirstpage,VolleyPatterns.setDataJSONObject(data, getActivity()),
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject jsonobj) {
							try {
								com.valretro.car.dto.base.Response  response =  VolleyPatterns.getDataJSONObject(jsonobj.toString());
								Log.i("首页返回成功：", response.getData()+ "");
								switch (response.getCode()) {
								case 0:
									// The data must be a map holding topurllist, weather and
									// msgcount; a missing key or a wrong type throws, and the
									// catch below shows a network-error toast instead.
									Map<String, Object> oj = (Map<String, Object>) response.getData();
									ArrayList<Map<String, Object>> pictureList = (ArrayList<Map<String, Object>>) oj.get("topurllist");
									Map<String, Object> weatherMap = (Map<String, Object>) oj.get("weather");
									weather(weatherMap);
									// Only a change in count rebuilds the banner: two replies that
									// each carry 3 images call setPoint once, even when the URLs
									// differ.
									if (pictureList.size() != imgIdArray.size()) {
										setPoint(pictureList);
									}
									// Parsing through Double accepts both "5" and "5.0"; the int
									// cast then drops any fraction, so "3.7" becomes 3.
									int msgCount = (int)Double.parseDouble(oj.get("msgcount").toString());
									mail(msgCount);
									break;
								default:
									break;
								}
							} catch (Exception e) {
								// Any failure while reading a successful reply ends here,
								// including a null from a missing key or a failed cast.
								CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							// Volley calls this for transport or server errors once the retry
							// policy is used up.
							CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"服务器异常");
						}
					});
			// The tag marks this request in the shared queue as coming from this fragment.
			newMissRequest.setTag(this);
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	 
	 /**
	  * 获取天气
	  * @param weatherMap
	  */
	 private void weather(Map<String, Object> weatherMap){
		 try {
			// URL is the one key that must be present: without it toString throws and the catch
			// skips the whole update, leaving icon and texts as they were. The other four keys
			// fall back to empty strings.
			String url=  weatherMap.get("URL").toString();
			weather.setBackgroundResource(getWeatherIcon(url));
			String w = "";
			if(weatherMap.containsKey("WEATHER")){
				w = weatherMap.get("WEATHER")+"";
			}
			String temp ="";
			if(weatherMap.containsKey("TEMP")){
				temp = weatherMap.get("TEMP")+"";
			}
			String wash ="";
			if(weatherMap.containsKey("WASH")){
				wash = weatherMap.get("WASH")+"";
			}
			String limit ="";
			if(weatherMap.containsKey("LIMITCAR")){
				limit = weatherMap.get("LIMITCAR")+"";
			}
			wearher_textview.setText(temp+"\n"+w);
			// With WASH and LIMITCAR both absent, only the fixed words are shown, with nothing
			// around them.
			wearher_car_textview.setText(wash+"洗车,尾号"+limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 /**
	  * 获取信件数
	  * @param msgCount
	  */
	 private void mail(int msgCount){
		 try {
			// Zero or a negative count hides the badge; 1 to 98 shows the number; 99 or more shows
			// "...", so 120 becomes "...".
			if (msgCount > 0) {
				mail_textview.setVisibility(View.VISIBLE);
				if (msgCount < 99) {
					mail_textview.setText(msgCount+"");
				}else {
					mail_textview.setText("...");
				}
			}else {
				mail_textview.setVisibility(View.GONE);
				mail_textview.setText(msgCount+"");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	 }
	 /**
	  * 设置顶部滚动图片
	  */
	 private void setPoint(ArrayList<Map<String, Object>> pictureList){
		// Clearing first makes the list hold exactly this reply's URLs, and its size is what the
		// next reply's count is compared against. Each entry needs a URL key, or toString throws
		// up to the catch in getEvaluateList.
		imgIdArray.clear();
		for (int i = 0; i < pictureList.size(); i++) {
			//imgeurl
			imgIdArray.add(pictureList.get(i).get("URL").toString());
			if(pictureList.get(i).containsKey("URLINFO")){
				AdvertisementArray.add(pictureList.get(i).get("URLINFO").toString());
			}
			
	    }
		// The pager receives this same list object, not a copy.
		advertisement_adview.init(imgIdArray);
		 
	 }
	
	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// Only the mail case uses this shared variable; the other cases build their own Intent.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.maintain_relativelayout://周边维修
			if (BusinessUtils.isLogined(getActivity())) {  
				Intent intent_maintain = new Intent(getActivity(),ShowUsedActivity.class);//维修
				getActivity().startActivity(intent_maintain);
			}else {
				BusinessUtils.showLogin(getActivity());
			}
			break;
		case R.id.mail://信箱
			if (BusinessUtils.isLogined(getActivity())) {  
				intent = new Intent(getActivity(), MessageActivity.class);//消息页面
				startActivity(intent);
			}else {
				BusinessUtils.showLogin(getActivity());
			}
			break;
		// When logged in, this tile opens AddCarActivity; otherwise it shows the login prompt.
		case R.id.unlogin_relativelayout:
			if (BusinessUtils.isLogined(getActivity())) {
				Intent intentAddCar = new Intent(getActivity(), AddCarActivity.class);
				startActivity(intentAddCar);
			}else {
				BusinessUtils.showLogin(getActivity());
			}
			break;
		// Registration is the only tile that opens without a login check.
		case R.id.unlogin_Registration:
			Intent intentAddCar = new Intent(getActivity(), RegisterMainActivity.class);
			startActivity(intentAddCar);
			break;
		case R.id.sgcl_relativelayout://商购车辆
			if (BusinessUtils.isLogined(getActivity())) {  
				Intent intent_sgcl = new Intent(getActivity(),SgNewHome.class);//商购车辆
				getActivity().startActivity(intent_sgcl);
			}else {
				BusinessUtils.showLogin(getActivity());
			}
			break;
		case R.id.trafficviolation_relativelayout://车辆违章
			if (BusinessUtils.isLogined(getActivity())) {
				Intent intent_trfficviolation = new Intent(getActivity(),TrafficQueryActivity.class);//违章
				getActivity().startActivity(intent_trfficviolation);
			}else {
				BusinessUtils.showLogin(getActivity());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matching is by substring and the first hit wins, so longer names are tested before the
	 * shorter names they contain. A URL that matches none keeps the duoyun default.
	 */
	private int getWeatherIcon (String url) {
		int i = R.drawable.duoyun;
		if (url.contains("xiaoyuzhuanzhongyu.png")) {
			i = R.drawable.zhenyu;
		}else if (url.contains("zhongyuzhuandayu.png")) {
			i = R.drawable.zhenyu;
		}else if (url.contains("dayuzhuanbaoyu.png")) {
			i = R.drawable.zhenyu;
		}else if (url.contains("baoyuzhuantedabaoyu.png")) {
			i = R.drawable.zhenyu;
		}else if (url.contains("xiaoxuezhuanzhongxue.png")) {
			i = R.drawable.xiaoxuezhuanzhongxue;
		}else if (url.contains("zhongxuezhuandaxue.png")) {
			i = R.drawable.zhongxuezhuandaxue;
		}else if (url.contains("daxuezhuanbaoxue.png")) {
			i = R.drawable.zhongxuezhuandaxue;
		}else if (url.contains("qing.png")) {
			i = R.drawable.qing;
		}else if (url.contains("duoyun.png")) {
			i = R.drawable.duoyun;
		}else if (url.contains("yin.png")) {
			i = R.drawable.yin;
		}else if (url.contains("leizhenyubanyoubingbao.png")) {
			i = R.drawable.leizhenyubanyoubingbao;
		}else if (url.contains("leizhenyu.png")) {
			i = R.drawable.leizhenyu;
		}else if (url.contains("zhenyu.png")) {
			i = R.drawable.zhenyu;
		}else if (url.contains("yujiaxue.png")) {
			i = R.drawable.yujiaxue;
		}else if (url.contains("xiaoyu.png")) {
			i = R.drawable.xiaoyu;
		}else if (url.contains("zhongyu.png")) {
			i = R.drawable.zhongyu;
		}else if (url.contains("tedabaoyu.png")) {
			i = R.drawable.tedabaoyu;
		}else if (url.contains("dabaoyu.png")) {
			i = R.drawable.dabaoyu;
		}else if (url.contains("dayu.png")) {
			i = R.drawable.dayu;
		}else if (url.contains("baoyu.png")) {
			i = R.drawable.baoyu;
		}else if (url.contains("zhenxue.png")) {
			i = R.drawable.zhenxue;
		}else if (url.contains("xiaoxue.png")) {
			i = R.drawable.xiaoxue;
		}else if (url.contains("zhongxue.png")) {
			i = R.drawable.zhongxue;
		}else if (url.contains("daxue.png")) {
			i = R.drawable.daxue;
		}else if (url.contains("baoxue.png")) {
			i = R.drawable.baoxue;
		}else if (url.contains("dongyu.png")) {
			i = R.drawable.dongyu;
		}
		return i;
	}
}
