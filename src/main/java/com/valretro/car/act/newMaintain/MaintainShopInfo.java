/*
 * Shows one repair shop's detail page. The ShopBean passed in the launching intent supplies the
 * shop id. A POST to the shop-info endpoint fills the shared BusInfoBean, which then drives the
 * title, rating, description, favorite icon, top image pager and the list of picture cards. The
 * favorite button switches between add and cancel requests, keeping the bean's collected flag and
 * record id matched to the server. Each resume sends the same request again but refreshes only the
 * comment count. Picking the shop with either maintain button hands it to NewMaintainFrist through
 * static fields and pops this page together with the shop list and search pages.
 */
package com.valretro.car.act.newMaintain;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.searchshop.SearchShopActivity;
import com.valretro.car.act.yueweixiu.Pingjia_activity;
import com.valretro.car.bean.BusInfoBean;
import com.valretro.car.bean.ShopBean;
import com.valretro.car.bean.ShopInfoBean;
import com.valretro.car.common.CommonMapActivity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.ShareModule;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.Advertisement.AdViewPager;
import com.valretro.car.views.suspensionScrollview.SuspensionScrollview;
import com.valretro.car.views.suspensionScrollview.SuspensionScrollview.OnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainShopInfo extends CO_BaseActivity implements OnClickListener {
	/**
	 * Points to the current instance once data() runs, until that instance is destroyed. The
	 * maintain buttons pop this page through it; the network callbacks use the instance itself.
	 */
	public static MaintainShopInfo ME;

	/**
	 * Text views filled from bib once the info response arrives: comment count, halved score and
	 * map address line.
	 */
	protected TextView commentCount, rate, address, busInfo, busInfo1;

	protected ImageView busImg1,vip_imageview;
	protected RatingBar ratebar;

	/**
	 * Clickable rows; favBtn toggles the favorite and carries the collected icon.
	 */
	protected RelativeLayout favBtn,maintain_relativelayout,shop_call_relative;
	

	private Button maintain_button;
	
	protected TextView yuyueweixiu_info_fav_textview,maintain_textview,shop_other_textview,shopInfo_textview;
	
	private SuspensionScrollview mScrollView;
	
	/**
	 * Holds "5", the same business type that each request here sends as a literal number.
	 */
	protected String mBTYPE = "5";

	/**
	 * Shop id read from the intent's ShopBean in data(). It is sent as BID in the info and
	 * add-favorite requests and passed to the review page.
	 */
	protected long mBID;
	 
	/**
	 * One-decimal pattern for the score text. It is created in data() before any response can use
	 * it.
	 */
	protected DecimalFormat format;

	protected int topImageCount = 0;

	protected ImageLoader imageLoader;

	/**
	 * Picture cards parsed from PICURL in the info response; AddImage renders each entry by its
	 * index.
	 */
	protected ArrayList<ShopInfoBean> resultList;

	protected Intent dataIntent;

	protected int currentItem;
	
	
	private ImageView favImageview;
	
	/**
	 * Container that AddImage appends one inflated card to per picture entry.
	 */
	private LinearLayout addItemLayout;
	
	private RelativeLayout shop_cityinfo_relative,pingJiaRelative;
	
	/**
	 * Top image pager, filled by setPoint from the TOPURL map.
	 */
	private AdViewPager advertisement_adview;
	
	/**
	 * Shop details copied field by field from the info response. A field the response omits keeps
	 * its earlier value. The favorite, map and review handlers read from it.
	 */
	protected BusInfoBean bib = null;
	
	/**
	 * Replaced in data() by the bean from the intent. isVipShop reads its level, and the maintain
	 * buttons hand it on to NewMaintainFrist.
	 */
	private ShopBean mShopBean = new ShopBean();
	
	protected TextView shop_otherdiscount_textview;
	
	/**
	 * Floating copy of the maintain bar. The scroll listener shows it once the page scrolls past a
	 * fixed height.
	 */
	private View suspension_view;

	/**
	 * init must run before data, since data reads suspension_view and the scroll view and fires
	 * the first info request; click then wires the remaining listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain_shop_info);
		addActivity(this);
		init();
		data();
		click();
	}

	/**
	 * Also runs right after onCreate, so the first show sends both the full info request and this
	 * count refresh.
	 */
	@Override
	protected void onResume() {
		ShopInfo();
		super.onResume();
	}

	/**
	 * Clears the static pointer only if it still points here, so a newer instance that already
	 * replaced it is left alone.
	 */
	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Only looks up views; no listeners or data are set here.
	 */
	private void init(){
		
		
		mScrollView = (SuspensionScrollview) findViewById(R.id.scrollView);
		
		suspension_view=findViewById(R.id.suspension_view);
		
		maintain_relativelayout=(RelativeLayout)findViewById(R.id.maintain_relativelayout);
		
		 maintain_button=(Button)findViewById(R.id.maintain_button);
		 
		 shop_otherdiscount_textview=(TextView)findViewById(R.id.shop_otherdiscount_textview);
		
		shop_other_textview=(TextView)findViewById(R.id.shop_other_textview);
		
		shopInfo_textview=(TextView)findViewById(R.id.shop_info_textview);
		
		 pingJiaRelative = (RelativeLayout) findViewById(R.id.yuyueweixiu_info_relative_pingjia);

		 address = (TextView) findViewById(R.id.yuyueweixiu_info_dingwei_textview);
		
		 ratebar = (RatingBar) findViewById(R.id.ratingBar);

		 commentCount = (TextView) findViewById(R.id.yuyueweixiu_info_pingjia_textview);
		
		 rate = (TextView) findViewById(R.id.yuyueweixiu_info_fen_textview);
		
		 addItemLayout = (LinearLayout) findViewById(R.id.repaird_item_add);
		 
		 favBtn = (RelativeLayout) findViewById(R.id.favBtn);

		 shop_cityinfo_relative = (RelativeLayout) findViewById(R.id.shop_cityinfo_relative);

		 yuyueweixiu_info_fav_textview= (TextView) findViewById(R.id.yuyueweixiu_info_fav_textview);

		 shop_call_relative = (RelativeLayout) findViewById(R.id.shop_call_relative);
		
		 maintain_textview=(TextView)findViewById(R.id.maintain_textview);
		
		 favImageview = (ImageView)findViewById(R.id.favImageView);
		
		 advertisement_adview=(AdViewPager)findViewById(R.id.advertisement_adview);	
	}
	
	
	/**
	 * Picks the badge from the level text of the intent's ShopBean. The first of the three strings
	 * hides it, and the other two show the blue or gold drawable. Any other value leaves the badge
	 * as the layout defines it. Exceptions, such as a missing view, are printed and ignored.
	 */
	protected void isVipShop() {
		try {
			vip_imageview=(ImageView) findViewById(R.id.vip_imageview);
			String BLEVEL = mShopBean.getBLEVEL();
			Log.e("商户vip状态:",BLEVEL+"");
			if ("普通".equals(BLEVEL)) {
				vip_imageview.setVisibility(View.GONE);
			} else if ("蓝V".equals(BLEVEL)) {
				vip_imageview.setImageResource(R.drawable.bluev);
				vip_imageview.setVisibility(View.VISIBLE);
			} else if ("金V".equals(BLEVEL)) {
				vip_imageview.setImageResource(R.drawable.goldv);
				vip_imageview.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	
	private void data(){
		// Set first so that the requests, listeners and isVipShop below can use ME as this
		// instance's context.
		ME = this;
		
		format = new DecimalFormat("#0.0");
		
		dataIntent = getIntent();
		// Requires the launching intent to carry a ShopBean under the key mShopBean; its id and
		// level drive the rest of this method.
		mShopBean = (ShopBean) dataIntent.getSerializableExtra("mShopBean");
		
		mBID = mShopBean.getBID();
		
		Log.e("详情页商户ID",mBID+"");

		resultList=new ArrayList<ShopInfoBean>();
	
		bib = new BusInfoBean();
		
		imageLoader = ImageLoader.getInstance();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		

		isVipShop();
		
		// Sends the full info request; its response fills bib and builds the page content later,
		// on the response callback.
		getShopInfo();
		
		
		
		// Has the same effect as the maintain_button case in onClick, but for the copy inside the
		// floating bar.
		Button btn = (Button) suspension_view.findViewById(R.id.maintain_button);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewMaintainFrist.UpShop = true;
				NewMaintainFrist.mShopBean = mShopBean;
				// Pops the shop list, this page and the search page, leaving NewMaintainFrist to
				// read the UpShop flag and the chosen shop.
				CarOwnersApplication.mScreenManager.popActivity(MaintainShopList.ME);
				CarOwnersApplication.mScreenManager.popActivity(ME);
				CarOwnersApplication.mScreenManager.popActivity(SearchShopActivity.ME);
			}
		});

		mScrollView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				
				// Hidden while the scroll offset is below 230dp in pixels. For example, at a
				// density of 2 the bar appears once scrollY reaches 460.
				if (Mytools.dip2px(ME, 230.0F) > scrollY) {
					
					suspension_view.setVisibility(View.GONE);
					
				} else {
					
					suspension_view.setVisibility(View.VISIBLE);
					
				}
				
			}
		});
		
	}
	
	private void click(){

		maintain_button.setOnClickListener(this);
		
		favBtn.setOnClickListener(this);

		shop_cityinfo_relative.setOnClickListener(this);

		pingJiaRelative.setOnClickListener(this);

		setleftButton(R.drawable.back, "", new OnClickListener() {					
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The share content comes from BusinessUtils, not from this shop's data.
		setRightButton(R.drawable.share, "", new OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareModule sm = new ShareModule();
				sm.initShare(ME,BusinessUtils.getShareContent());
				sm.openShareBoard();
			}
		}, 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {						
		
		 case R.id.favBtn:
			// Favoriting needs a logged-in user; otherwise the login screen opens and no request
			// is sent.
			if(!BusinessUtils.isLogined(ME)){
				BusinessUtils.showLogin(ME);
				return;
			}else{
				// The collected flag, set by the info response or by the last toggle, decides the
				// request. Cancelling needs the record id stored in bib.
				if (bib.isISCOLLETBYUSER()) {
					showProgressDialog(null, true);
					deleteMyFavorite(bib.getRECID());
				}else{
					showProgressDialog(null, true);
					addMyFavorite(BusinessUtils.getCurrentTime());
				}			
			}
			break;

		case R.id.shop_cityinfo_relative:
			// Coordinates, address and name come from bib, so they are only filled once the info
			// response has been applied.
			Intent map = new Intent(ME, CommonMapActivity.class);
			map.putExtra("XPOSITION", bib.getXPOSITION());
			map.putExtra("YPOSITION", bib.getYPOSITION());
			map.putExtra("Postion", bib.getADDRESS());
			map.putExtra("title", bib.getBNAME());
			startActivity(map);
			break;

		case R.id.yuyueweixiu_info_relative_pingjia:
			Intent pingjia = new Intent(ME, Pingjia_activity.class);
			// The review page gets the shop id from the intent and the name from the info
			// response.
			pingjia.putExtra("BID", mBID);
			pingjia.putExtra("BNAME", bib.getBNAME());
			startActivity(pingjia);
			break;
			
		case R.id.maintain_button:
			NewMaintainFrist.UpShop = true;
			NewMaintainFrist.mShopBean = mShopBean;
			CarOwnersApplication.mScreenManager.popActivity(MaintainShopList.ME);
			CarOwnersApplication.mScreenManager.popActivity(ME);
			CarOwnersApplication.mScreenManager.popActivity(SearchShopActivity.ME);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the UID/BID/BTYPE payload, wraps it with VolleyPatterns and posts it to the shop-info
	 * endpoint. It goes on the application's shared queue with the shared retry policy. Only
	 * response code 0 is applied; other codes are ignored, and any exception while applying the
	 * data shows a toast.
	 */
	private void getShopInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("UID", CarOwnersApplication.getUID());
			json.put("BID", mBID);
			json.put("BTYPE", 5);

			JSONObject data = VolleyPatterns.setDataJSONObject(json,ME);

			JsonObjectRequest newMissRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST,Mytools.getbusinfo, data,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject responseBack) {
							dismisProgressDialog();
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
								switch (response.getCode()) {
								case 0:

									Log.e("商户数据",response.getData()+"");
									
									@SuppressWarnings("unchecked")
									Map<String, Object> oj = (Map<String, Object>) response.getData();
									if (oj != null) {
										if (oj.get("BNAME") != null) {
											bib.setBNAME(oj.get("BNAME").toString());
											}
										// Fills the top image pager from TOPURL before the other
										// fields are copied.
										setPoint(oj);									
										if (oj.get("WHOURDIS") != null) {
											bib.setWHOURDIS(oj.get("WHOURDIS").toString());
											}
										if (oj.get("ODIS") != null) {
											bib.setODIS(oj.get("ODIS").toString());
											}
										if (oj.get("ADDRESS") != null) {
											bib.setADDRESS(oj.get("ADDRESS").toString());
										}
										if (oj.get("XPOSITION") != null) {
											bib.setXPOSITION(oj.get("XPOSITION").toString());
										}
										if (oj.get("YPOSITION") != null) {
											bib.setYPOSITION(oj.get("YPOSITION").toString());
										}
										if (oj.get("TEL1") != null) {
											bib.setTEL1(oj.get("TEL1").toString());
										}
										if (oj.get("COLLET") != null) {
											bib.setCOLLET(oj.get("COLLET").toString());
										}
										if (oj.get("SCORENUM") != null) {
											bib.setSCORENUM(oj.get("SCORENUM").toString());
										}
										if (oj.get("BUSINFO") != null) {
											bib.setBUSINFO(oj.get("BUSINFO").toString());
									}
										if (oj.get("PICURL") != null) {
											bib.setPICURL((ArrayList<Map<String, Object>>) oj.get("PICURL"));
									}
										
										if (oj.get("ISCOLLETBYUSER") != null) {
											// Cast straight to Boolean, so this key must arrive as
											// a boolean value or the cast throws into the toast
											// handler.
											bib.setISCOLLETBYUSER((Boolean) oj.get("ISCOLLETBYUSER"));
									}
										
										if (oj.get("RECID") != null) {
											bib.setRECID(oj.get("RECID").toString());
									}
										if (oj.get("ATTENTION") != null) {
											bib.setATTENTION(oj.get("ATTENTION").toString());
									}
										if (oj.get("ORDERS") != null) {
											bib.setORDERS(oj.get("ORDERS").toString());
									}
										if (oj.get("SCORE") != null) {
											bib.setSCORE(oj.get("SCORE").toString());
									}
										if (oj.get("SHORTNAME") != null) {
											bib.setSHORTNAME(oj.get("SHORTNAME").toString());
									}
									}

									setPageTitle(bib.getBNAME());

									// The title line is the full name followed by the short name
									// in parentheses.
									yuyueweixiu_info_fav_textview.setText(bib.getBNAME()+"("+bib.getSHORTNAME()+")");


									if (!CommonUtils.isEmpty(bib.getSCORENUM())) {
										// Truncates the count; for example SCORENUM "12.0" shows
										// as 12.
										commentCount.setText((int) Double.parseDouble(bib.getSCORENUM())+"");
									} else {
										commentCount.setText("0");
									}

									address.setText("查看地图:"+bib.getADDRESS());
									if (!CommonUtils.isEmpty(bib.getSCORE())) {
										// The score is halved and shown with one decimal. SCORE
										// "8.6" gives 4.3 and the text 4.3 followed by the unit;
										// the *100/100 leaves the value as it is.
										rate.setText(format.format((Double.parseDouble(bib.getSCORE()) / 2)*100/100)+ "分");
									}
									if (!CommonUtils.isEmpty(bib.getSCORE())) {
										// The rating bar gets the unhalved score truncated, so 8.6
										// becomes progress 8.
										int scorenum = (int) Double.parseDouble(bib.getSCORE());
										ratebar.setProgress(scorenum);
									}
									
									
									if(CommonUtils.isEmpty(bib.getBUSINFO())){
										shopInfo_textview.setText("暂无商户介绍");
										shopInfo_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
									}else{
										shopInfo_textview.setText(bib.getBUSINFO()+"");		
										shopInfo_textview.setTextColor(getResources().getColor(R.color.default_color_black));
									}
									
									
									if (bib.isISCOLLETBYUSER()) {
										favImageview.setImageResource(R.drawable.faved);
									}else{
										favImageview.setImageResource(R.drawable.unfaved);
									}
									
									// Each PICURL entry must hold both URLINFO and BUSURL. A
									// missing key throws on toString and ends in the toast
									// handler, so no card from that response is rendered.
									if(!CommonUtils.isEmpty(bib.getPICURL())){
										
										ArrayList<Map<String, Object>> al = bib.getPICURL();
										
										for (int i = 0; i < al.size(); i++) {
											
											ShopInfoBean shopbean=new ShopInfoBean();
											shopbean.setContent(al.get(i).get("URLINFO").toString());
											shopbean.setImageUrl(al.get(i).get("BUSURL").toString());
											resultList.add(shopbean);		
										}
										
										// Renders the cards by index only after the whole list has
										// been built.
										for (int j = 0; j < resultList.size(); j++) {
											
											AddImage(j);
											
										}
									}
									
									
									break;
								default:
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(
										MaintainShopInfo.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							CommonUtils.showToastShort(
									MaintainShopInfo.this,
									getResources().getString(
											R.string.net_error_hint)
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
	
	/**
	 * Sends the same info request again but applies only SCORENUM to the comment count. The count
	 * updates only when bib already holds a SCORENUM, which means after the full load has filled
	 * it; otherwise the text is set to 0.
	 */
	private void ShopInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("UID", CarOwnersApplication.getUID());
			json.put("BID", mBID);
			json.put("BTYPE", 5);

			JSONObject data = VolleyPatterns.setDataJSONObject(json,ME);

			JsonObjectRequest newMissRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST,Mytools.getbusinfo, data,
					new Response.Listener<JSONObject>() {
				
						@Override
						public void onResponse(JSONObject responseBack) {
							dismisProgressDialog();
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
								Log.i("商户数据：",responseBack+"");
								switch (response.getCode()) {
								case 0:
											@SuppressWarnings("unchecked")
									Map<String, Object> oj = (Map<String, Object>) response.getData();
									if (oj != null) {
										if (!CommonUtils.isEmpty(bib.getSCORENUM())) {
											if (oj.get("SCORENUM") != null) {
												bib.setSCORENUM(oj.get("SCORENUM").toString());
										}
											commentCount.setText((int) Double.parseDouble(bib.getSCORENUM())+"");
										} else {
											commentCount.setText("0");
										}
									}
									break;
								default:
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(
										MaintainShopInfo.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							CommonUtils.showToastShort(
									MaintainShopInfo.this,
									getResources().getString(
											R.string.net_error_hint)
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
	
	/**
	 * Cancels the favorite identified by RECID. On code 0 it updates the icon, the collected flag
	 * and the activity result, so the next tap adds the favorite again.
	 */
	private void deleteMyFavorite(String RECID) {
		JSONObject json = new JSONObject();
		try {
			json.put("RECID", RECID);
			JSONObject data = VolleyPatterns.setDataJSONObject(json,ME);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST,Mytools.cancelcollect, data,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject responseBack) {
							dismisProgressDialog();
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
								switch (response.getCode()) {
								case 0:
									favImageview.setImageResource(R.drawable.unfaved);
									bib.setISCOLLETBYUSER(false);
									// Sets result code 7002 for the launching activity on each
									// successful toggle, in either direction.
									MaintainShopInfo.this.setResult(7002);
									Toast.makeText(MaintainShopInfo.this, "取消收藏", Toast.LENGTH_SHORT).show();
									break;
								default:
									CommonUtils.showToastShort(MaintainShopInfo.this,
											"取消收藏失败");
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(
										MaintainShopInfo.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							CommonUtils.showToastShort(
									MaintainShopInfo.this,
									getResources().getString(
											R.string.net_error_hint)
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

	/**
	 * Adds this shop as a favorite with the given creation time. The server returns a new RECID,
	 * which is stored so a later tap can cancel it.
	 */
	private void addMyFavorite(String CTIME) {
		JSONObject json = new JSONObject();
		try {
			json.put("UID", CarOwnersApplication.getUID());
			json.put("BID", mBID);
			json.put("CTIME", CTIME);
			json.put("BTYPE", 5);

			JSONObject data = VolleyPatterns.setDataJSONObject(json,ME);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST,Mytools.putcollect, data,new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject responseBack) {
					dismisProgressDialog();
					try {
						com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
						switch (response.getCode()) {
						case 0:
							favImageview.setImageResource(R.drawable.faved);
							bib.setISCOLLETBYUSER(true);
							// String.valueOf turns a missing RECID into the text null instead of
							// throwing; a missing data map still throws into the toast handler.
							bib.setRECID(String.valueOf(((Map<?, ?>) response.getData()).get("RECID")));
							MaintainShopInfo.this.setResult(7002);
							Toast.makeText(MaintainShopInfo.this, "收藏成功", Toast.LENGTH_SHORT).show();
							break;
						default:
							CommonUtils.showToastShort(MaintainShopInfo.this,"收藏失败");
							break;
						}
					} catch (Exception e) {
						CommonUtils.showToastShort(MaintainShopInfo.this,getResources().getString(R.string.net_error_hint)+ "，获取列表失败");
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					dismisProgressDialog();
					CommonUtils.showToastShort(
							MaintainShopInfo.this,
							getResources().getString(
									R.string.net_error_hint)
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
	
	//添加动态内容
	protected void AddImage(int position) {
		// Inflated without a parent and then appended at the end of addItemLayout, so cards appear
		// in list order.
		LinearLayout item = (LinearLayout) LayoutInflater.from(MaintainShopInfo.this).inflate(R.layout.additemlayout, null);
		ImageView imageview = (ImageView) item.findViewById(R.id.shopinfoadapter_imageview);
		TextView textView = (TextView) item.findViewById(R.id.shopinfoadapter_textview);
		addItemLayout.addView(item);
		// Loads the picture from the entry's BUSURL with the application's large rectangular
		// display options.
		imageLoader.displayImage(resultList.get(position).getImageUrl(), imageview,
									CarOwnersApplication.getBigDisplayImageOptionsRectangular());
		
		// Content that CommonUtils treats as empty gets the placeholder text instead.
		if (!CommonUtils.isEmpty(String.valueOf(resultList.get(position).getContent()))) {
			textView.setText(String.valueOf(resultList.get(position).getContent()));
		} else {
			textView.setText("暂无商家介绍");
		}
	}

	/**
	 * Copy of UrlList handed to the ad pager; it is cleared at the start of each setPoint call.
	 */
	private List<String> imgIdArray = new ArrayList<String>();
		
		/**
		 * Collects up to three top image URLs from the TOPURL map, skips empty ones and
		 * initialises the pager with the result. For example, TOPURL1 "a", TOPURL2 "" and TOPURL3
		 * "b" give the pager two entries. If all three are empty, one empty entry is added so the
		 * pager still gets an item. The map must contain all three keys, since each is read with
		 * toString.
		 */
		private void setPoint(Map<String, Object> oj){
			imgIdArray.clear();
			if (oj.get("TOPURL") != null) {
				bib.setTOPURL((Map<String, Object>) oj.get("TOPURL"));
				@SuppressWarnings("unchecked")
				Map<String, Object> urllist = (Map<String, Object>) oj.get("TOPURL");
				if (!CommonUtils.isEmpty(urllist.get("TOPURL1").toString())) {
					UrlList.add(urllist.get("TOPURL1").toString());
				}
				if (!CommonUtils.isEmpty(urllist.get("TOPURL2").toString())) {
					UrlList.add(urllist.get("TOPURL2").toString());					
				}
				if (!CommonUtils.isEmpty(urllist.get("TOPURL3").toString())) {
					UrlList.add(urllist.get("TOPURL3").toString());
				}
				if (UrlList.size() == 0) {
					UrlList.add("");
				}
				
			}
			
			// Runs even when TOPURL is absent, in which case the pager gets whatever UrlList
			// already holds.
			for(int i = 0; i < UrlList.size(); i++) {
				imgIdArray.add(UrlList.get(i));
			}
			
			advertisement_adview.init(imgIdArray);
		
	}
	
	/**
	 * URLs gathered by setPoint; unlike imgIdArray, setPoint does not clear it.
	 */
	protected List<String> UrlList = new ArrayList<String>();
}
