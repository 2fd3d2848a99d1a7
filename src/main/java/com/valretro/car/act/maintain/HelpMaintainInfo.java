/*
 * Shows one business's detail page. On creation it reads the business id and level from the
 * launching Intent, binds the views, and posts a single detail request; that response fills the
 * shared BusInfoBean `bib` and then the title, rating, gallery and picture rows. The map, comment
 * and favorite clicks all read `bib`, so before the response arrives they see its unset values.
 * The favorite button adds or removes a favorite depending on `bib`'s collected flag, and each
 * request's response updates that flag again. Favoriting and opening the write page both require a
 * logged-in user.
 */
package com.valretro.car.act.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Pingjia_activity;
import com.valretro.car.adapter.ImageAdapter;
import com.valretro.car.bean.BusInfoBean;
import com.valretro.car.bean.ShopInfoBean;
import com.valretro.car.common.CommonMapActivity;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.ShareModule;
import com.valretro.car.util.VolleyPatterns;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpMaintainInfo extends CO_BaseActivity implements OnClickListener{

	/**
	 * Only logged after a favorite is removed; the requests send the literal 5 for BTYPE.
	 */
	protected String mBTYPE = "5";
	/**
	 * Set in init to the most recently created instance and cleared when that instance is destroyed.
	 * The clicks and share started from this page use it as their Context.
	 */
	public static HelpMaintainInfo ME;
	protected Intent dataIntent;
	protected RelativeLayout maintain_relativelayout;//绘制时占位作用的layout
	private Button maintain_button;
	protected RelativeLayout shop_call_relative;//点击拨打电话的布局
	protected TextView shop_other_textview,shopInfo_textview;
	protected ImageView vip_imageview;
	protected Button favBtn;
	/**
	 * -1 when the launching Intent carries no "BID" extra; it is sent unchanged in every request
	 * and passed to the comment and write pages.
	 */
	protected long mBID;
	/**
	 * Empty until the detail response fills it; the add and delete favorite callbacks then keep
	 * its collected flag and RECID in step with the server.
	 */
	protected BusInfoBean bib = null;
    protected  int topImageCount=0;//顶部图片个数
	protected TextView shop_otherdiscount_textview;//其他优惠
	
	private Gallery mGallery;//多个
	protected ImageAdapter mImageAdapter;
	protected ImageLoader imageLoader;

	private LinearLayout addItemLayout;//添加图片的布局
	/**
	 * Holds one entry per PICURL item of the detail response; AddImage reads entries by index.
	 */
	protected ArrayList<ShopInfoBean> resultList;
	private RelativeLayout pingJiaRelative,shop_cityinfo_relative;//点击查看评论,点击查看地址
	protected TextView commentCount;//评论数
	protected TextView maintain_textview;
	protected TextView address;//地址
	protected TextView yuyueweixiu_info_fav_textview;//文本信息
	protected TextView rate;//评分
	protected RatingBar ratebar;//评分星型
	protected int currentItem;
	/**
	 * One decimal place, used for the halved score text, e.g. 3.5 is shown as "3.5".
	 */
	protected DecimalFormat format = new DecimalFormat("#0.0");
	protected TextView busInfo,busInfo1;
	protected ImageView busImg1;
	/**
	 * The same list object is given to mImageAdapter in init, so getShopInfo appends URLs here and
	 * then calls notifyDataSetChanged to refresh the gallery.
	 */
	protected  List<String> UrlList=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.maintain_shop_info_activity);
        addActivity(this);
        init();
        // Runs after init, because it registers listeners on the views init found.
        click();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this page, so destroying an older
        // page does not wipe the reference to a newer one.
        if (ME == this) {
            ME = null;
        }
        super.onDestroy();
    }

	private void init() {
		// Assigned first because the adapter and the request builders below are given ME as their
		// Context.
		ME = this;
		resultList = new ArrayList<ShopInfoBean>();
		dataIntent = getIntent();
		// -1 is the fallback when no "BID" extra is present.
		mBID = dataIntent.getLongExtra("BID", -1L);
		Log.e("详情页商户ID",mBID+"");
		bib = new BusInfoBean();
		imageLoader = ImageLoader.getInstance();
		maintain_relativelayout = (RelativeLayout)findViewById(R.id.maintain_relativelayout);
		maintain_button = (Button)findViewById(R.id.maintain_button);
		shop_otherdiscount_textview = (TextView)findViewById(R.id.shop_otherdiscount_textview);
		shop_other_textview = (TextView)findViewById(R.id.shop_other_textview);
		shopInfo_textview = (TextView)findViewById(R.id.shop_info_textview);
		pingJiaRelative = (RelativeLayout)findViewById(R.id.yuyueweixiu_info_relative_pingjia);
		address = (TextView)findViewById(R.id.yuyueweixiu_info_dingwei_textview);
		ratebar = (RatingBar)findViewById(R.id.ratingBar);
		commentCount = (TextView)findViewById(R.id.yuyueweixiu_info_pingjia_textview);
		mGallery = (Gallery)findViewById(R.id.repair_gallery);
		mImageAdapter = new ImageAdapter(ME,UrlList);
		mGallery.setAdapter(mImageAdapter );
		rate = (TextView)findViewById(R.id.yuyueweixiu_info_fen_textview);
		addItemLayout = (LinearLayout)findViewById(R.id.repaird_item_add);
		favBtn = (Button)findViewById(R.id.favBtn);
		shop_cityinfo_relative = (RelativeLayout)findViewById(R.id.shop_cityinfo_relative);
		yuyueweixiu_info_fav_textview = (TextView)findViewById(R.id.yuyueweixiu_info_fav_textview);
		shop_call_relative = (RelativeLayout)findViewById(R.id.shop_call_relative); 
		maintain_textview = (TextView)findViewById(R.id.maintain_textview);
		//判断是否是vip商户
		isVipShop();
		DisplayMetrics dm = new DisplayMetrics();//手机屏幕属性类
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The request is asynchronous, so the views are filled later in its response callback, not
		// when init returns.
		getShopInfo();
	}

	private void click() {
		maintain_button.setOnClickListener(this);
		favBtn.setOnClickListener(this);
		shop_cityinfo_relative.setOnClickListener(this);
		pingJiaRelative.setOnClickListener(this);
		setleftButton(R.drawable.back, "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button just closes this page.
				finish();
			}
		});
		//分享
        setRightButton(R.drawable.share, "", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing uses the static ME rather than this listener's own page.
				ShareModule sm = new ShareModule();
				sm.initShare(HelpMaintainInfo.ME, BusinessUtils.getShareContent());
				sm.openShareBoard();
			}
		}, 0);
	}
	
	/**
	 * 判断是否是vip商户
	 */
	protected void isVipShop(){
		try{
			vip_imageview = (ImageView)findViewById(R.id.vip_imageview);
			// Matched exactly: "non" hides the icon, "蓝V" and "金V" pick the blue and gold
			// drawables, and any other value, null included, leaves the icon as the layout defines
			// it.
			String BLEVEL = dataIntent.getStringExtra("BLEVEL");
			Log.e("商户vip状态:",BLEVEL+"");
			if("non".equals(BLEVEL )){
				vip_imageview.setVisibility(View.GONE);
			}else if("蓝V".equals(BLEVEL)){
				vip_imageview.setImageResource(R.drawable.bluev);
			}else if("金V".equals(BLEVEL)){
				vip_imageview.setImageResource(R.drawable.goldv);
			}
		}catch(Exception e){
			// Any failure here is printed and swallowed, so the page still loads.
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflates one picture row for resultList entry i and appends it to the bottom of
	 * addItemLayout; i must be a valid index.
	 */
	protected void AddImage(int i) {
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.additemlayout, null);
		ImageView  imageview =(ImageView)layout.findViewById(R.id.shopinfoadapter_imageview);
		TextView textView = (TextView)layout.findViewById(R.id.shopinfoadapter_textview);
		addItemLayout.addView(layout);
		// ImageLoader fetches and shows the image asynchronously, so the row appears before its
		// picture does.
		imageLoader.displayImage(resultList.get(i)
				.getImageUrl(), imageview, CarOwnersApplication
				.getBigDisplayImageOptionsRectangular());
		
		textView.setText(resultList.get(i).getContent().toString());
		
	}

	@Override
	public void onClick(View v) {
		// Only the write-page branch uses this variable; the other branches build their own
		// Intents.
		Intent intent=null;
		switch(v.getId()){
		case R.id.favBtn://收藏
			 if(!BusinessUtils.isLogined(ME)){
		    		BusinessUtils.showLogin(ME);
		    	}else{
					// The collected flag decides the action: true deletes the favorite stored
					// under bib's RECID, false adds one stamped with the current time. Each branch
					// shows a progress dialog that the request callbacks dismiss.
					if(bib.isISCOLLETBYUSER()){
						showProgressDialog(null, false);
						deleteMyFavorite(bib.getRECID());
					}else{
						showProgressDialog(null, false);
						addMyFavorite(BusinessUtils.getCurrentTime());
					}
		    	}
			break;
		case R.id.shop_cityinfo_relative:
			 // Passes the coordinates, address and name as stored in bib; before the detail
			 // response arrives these are whatever an empty bean returns.
			 Intent map = new Intent(ME, CommonMapActivity.class);
			 map.putExtra("XPOSITION", bib.getXPOSITION());
			 map.putExtra("YPOSITION", bib.getYPOSITION());
			 map.putExtra("Postion", bib.getADDRESS());
			 map.putExtra("title", bib.getBNAME());
			 startActivity(map);
			break;
		case R.id.yuyueweixiu_info_relative_pingjia:
			 Intent pingjia = new Intent(ME,Pingjia_activity.class);
			 pingjia.putExtra("BID", mBID);
			 pingjia.putExtra("BNAME", bib.getBNAME());
			 startActivity(pingjia);
			 break;
		case R.id.maintain_button:
			// Writing requires login; without it the login screen is shown instead.
			if(BusinessUtils.isLogined(ME)){
				intent = new Intent(this,HelpMaintainWrite.class);
				intent.putExtra("BID", mBID);
				startActivity(intent);
			}else{
				BusinessUtils.showLogin(this);
			}
			break;
		}
	}
	
	/**
	 * Posts the favorite's RECID to the cancel endpoint. The payload is wrapped by
	 * VolleyPatterns.setDataJSONObject before sending.
	 */
	private void deleteMyFavorite(String RECID) {
    	JSONObject json = new JSONObject();
    	try {
    		json.put("RECID", RECID);
			JSONObject data = VolleyPatterns.setDataJSONObject(json, ME);
    		JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.cancelcollect, data,
      			    new Response.Listener<JSONObject>() {
      			        @Override
      			        public void onResponse(JSONObject responseBack) {
	      			        dismisProgressDialog();
      						try {
		      			        com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
		      					// Code 0 means removed: the button text and bib's flag change back
		      					// so the next tap adds again. Any other code only shows a failure
		      					// toast and leaves the state unchanged.
		      					switch (response.getCode()) {
								case 0:
			      			       	favBtn.setText("收藏");
			      					bib.setISCOLLETBYUSER(false);
			      		        	Log.i("收藏TYPE：",mBTYPE);
			      					// Both add and remove set result 7002, so the caller is told
			      					// the favorite changed whichever way it went.
			      					setResult(7002);
			      					Toast.makeText(HelpMaintainInfo.this, "取消收藏", Toast.LENGTH_SHORT).show();
			      					break;
								default:
									CommonUtils.showToastShort(HelpMaintainInfo.this, "取消收藏失败");
									break;
		      					}
							} catch (Exception e) {
								// Reached if the response cannot be parsed; the favorite state is
								// left as it was.
								CommonUtils.showToastShort(HelpMaintainInfo.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
      			        }
      			    }, new Response.ErrorListener() {
      			        @Override
      			        public void onErrorResponse(VolleyError error) {
	      			       // Network or server failures close the progress dialog and show an
	      			       // error toast, with no state change.
	      			       dismisProgressDialog();
	         				CommonUtils.showToastShort(HelpMaintainInfo.this,getResources().getString(R.string.net_error_hint)+"服务器异常");
      			        }
      			    });
			// Uses the application-wide retry policy and request queue, the same as the other two
			// requests.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	
	/**
	 * Posts the user id, business id, the given time and BTYPE 5 to the favorite endpoint.
	 */
	private void addMyFavorite(String CTIME) {
    	JSONObject json = new JSONObject();
    	try {
    		json.put("UID", CarOwnersApplication.getUID());
    		json.put("BID", mBID);
    		json.put("CTIME", CTIME);
    		json.put("BTYPE", 5);
    		JSONObject data = VolleyPatterns.setDataJSONObject(json, ME);
    		JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.putcollect, data,
      			    new Response.Listener<JSONObject>() {
      			        @Override
      			        public void onResponse(JSONObject responseBack) {
	      			        dismisProgressDialog();
      						try {
		      			        com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
		      					switch (response.getCode()) {
								case 0:
									favBtn.setText("取消收藏");
									bib.setISCOLLETBYUSER(true);
									// The RECID returned in the response data is stored so that a
									// later tap can delete this favorite. If the data is not a
									// Map, the cast throws, the catch below shows the error toast,
									// and the success toast is skipped.
									bib.setRECID(String.valueOf(((Map<?, ?>) response.getData()).get("RECID")));
									setResult(7002);
									Toast.makeText(HelpMaintainInfo.this, "收藏", Toast.LENGTH_SHORT).show();
									break;
								default:
									CommonUtils.showToastShort(HelpMaintainInfo.this, "收藏失败");
									break;
		      					}
							} catch (Exception e) {
								CommonUtils.showToastShort(HelpMaintainInfo.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
      			        }
      			    }, new Response.ErrorListener() {
      			        @Override
      			        public void onErrorResponse(VolleyError error) {
	      			       dismisProgressDialog();
	         				CommonUtils.showToastShort(HelpMaintainInfo.this,getResources().getString(R.string.net_error_hint)+"服务器异常");
      			        }
      			    });
    		newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
    		CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 获取详情（大图）
	 */
	private void getShopInfo() {
    	// Posts UID, BID and BTYPE 5 to the detail endpoint. The response copies each non-null
    	// field into bib and then renders bib into the views.
    	JSONObject json = new JSONObject();
    	try {
    		json.put("UID", CarOwnersApplication.getUID());
    		json.put("BID", mBID);
    		json.put("BTYPE", 5);
    		JSONObject data = VolleyPatterns.setDataJSONObject(json, ME);
    		JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getbusinfo, data,
      			    new Response.Listener<JSONObject>() {
      			        @Override
      			        public void onResponse(JSONObject responseBack) {
	      			        dismisProgressDialog();
      						try {
		      			        com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
		      					switch (response.getCode()) {
								case 0:
									// With null data the field copying is skipped, but the
									// rendering below still runs on bib's current values.
									Map<String, Object> oj = (Map<String, Object>) response.getData();
									if(oj != null){
										if(oj.get("BNAME") != null){
											bib.setBNAME(oj.get("BNAME").toString());
										}
										if(oj.get("TOPURL")!=null){
											bib.setTOPURL((Map<String, Object>)oj.get("TOPURL"));
											Map<String, Object> urllist=(Map<String, Object>)oj.get("TOPURL");
											// All three keys TOPURL1 to TOPURL3 must be present: a
											// missing key throws on toString, the catch shows the
											// error toast, and the rest of the rendering is
											// skipped. Blank URLs are left out.
											if(!CommonUtils.isEmpty(urllist.get("TOPURL1").toString())){
												UrlList.add(urllist.get("TOPURL1").toString());
											}
											if(!CommonUtils.isEmpty(urllist.get("TOPURL2").toString())){
												UrlList.add(urllist.get("TOPURL2").toString());
											}
											if(!CommonUtils.isEmpty(urllist.get("TOPURL3").toString())){
												UrlList.add(urllist.get("TOPURL3").toString());
											}
											// If all three URLs are blank, one empty string is
											// added so the gallery still has a single item.
											if(UrlList.size() == 0){
												UrlList.add("");
											}
											mImageAdapter.notifyDataSetChanged();
										}
										
										if(oj.get("WHOURDIS") != null){
											bib.setWHOURDIS(oj.get("WHOURDIS").toString());
										}
										if(oj.get("ODIS") != null){
											bib.setODIS(oj.get("ODIS").toString());
										}
										if(oj.get("ADDRESS") != null){
											bib.setADDRESS(oj.get("ADDRESS").toString());
										}
										if(oj.get("XPOSITION") != null){
											bib.setXPOSITION(oj.get("XPOSITION").toString());
										}
										if(oj.get("YPOSITION") != null){
											bib.setYPOSITION(oj.get("YPOSITION").toString());
										}
										if(oj.get("TEL1") != null){
											bib.setTEL1(oj.get("TEL1").toString());
										}
										if(oj.get("COLLET") != null){
											bib.setCOLLET(oj.get("COLLET").toString());
										}
										if(oj.get("SCORENUM") != null){
											bib.setSCORENUM(oj.get("SCORENUM").toString());
										}
										if(oj.get("BUSINFO") != null){
											bib.setBUSINFO(oj.get("BUSINFO").toString());
										}
										if(oj.get("PICURL") != null){
											bib.setPICURL((ArrayList<Map<String, Object>>) oj.get("PICURL"));
										}
										if(oj.get("ISCOLLETBYUSER") != null){
											// The value must be a JSON boolean; any other type
											// fails the cast and ends up in the catch below.
											bib.setISCOLLETBYUSER((Boolean) oj.get("ISCOLLETBYUSER"));
										}
										if(oj.get("RECID") != null){
											bib.setRECID(oj.get("RECID").toString());
										}
										if(oj.get("ATTENTION") != null){
											bib.setATTENTION(oj.get("ATTENTION").toString());
										}
										if(oj.get("ORDERS") != null){
											bib.setORDERS(oj.get("ORDERS").toString());
										}
										if(oj.get("SCORE") != null){
											bib.setSCORE(oj.get("SCORE").toString());
										}
										if(oj.get("SHORTNAME") != null){
											bib.setSHORTNAME(oj.get("SHORTNAME").toString());
										}
									}
									//标题
									setPageTitle(bib.getBNAME());
									yuyueweixiu_info_fav_textview.setText(bib.getBNAME()+"("+bib.getSHORTNAME()+")");
									if(!CommonUtils.isEmpty(bib.getSCORENUM())){
										// The count may arrive as a decimal string; it is
										// truncated, so "12.0" is shown as "12". An empty count
										// shows "0".
										commentCount.setText(String.valueOf((int)Double.parseDouble(bib.getSCORENUM())));
									}else{
										commentCount.setText("0");
									}
									//顶部地址
									address.setText("查看地图:"+bib.getADDRESS());
									//评分
									if(!CommonUtils.isEmpty(bib.getSCORE())){
										// Multiplying by 100 and dividing by 100 cancel out, so
										// the text is simply half the score: "7.8" gives 3.9 and
										// shows "3.9分".
										rate.setText(format.format(Double.parseDouble(bib.getSCORE())/2*100/100)+"分");
									}
									if(!CommonUtils.isEmpty(bib.getSCORE())){
										// The bar gets the unhalved, truncated score: "7.8" sets
										// the progress to 7.
										int scorenum = (int)Double.parseDouble(bib.getSCORE());
										ratebar.setProgress(scorenum);
									}
									//商家介绍条目
									shopInfo_textview.setText(bib.getBUSINFO());
									// 判断当前商家是不是否用户已经收藏
									if (bib.isISCOLLETBYUSER()) {
										// Sets the button's first label from the server's
										// collected flag; the favorite callbacks change it after
										// that.
										favBtn.setText("取消收藏");
									} else {
										favBtn.setText("收藏");
									}
									//动态添加图片数据
									if(!CommonUtils.isEmpty(bib.getPICURL())){
										// PICURL entries need both URLINFO and BUSURL, because
										// each is converted with toString. Once resultList is
										// filled, the second loop inflates one row per entry.
										// resultList starts empty and this runs once, so the rows
										// match the PICURL items one for one.
										ArrayList<Map<String, Object>> al = bib
												.getPICURL();
										for (int i = 0; i < al.size(); i++) {
											ShopInfoBean shopbean = new ShopInfoBean();
											shopbean.setContent(al.get(i)
													.get("URLINFO").toString());
											shopbean.setImageUrl(al.get(i)
													.get("BUSURL").toString());
											resultList.add(shopbean);
										}
										for (int i = 0; i < resultList.size(); i++) {
											AddImage(i);
										}
									}
									break;
								default:
									// A non-zero code shows nothing, and the views keep their
									// layout defaults.
									break;
		      					}
							} catch (Exception e) {
								// A failure partway through leaves the views filled only up to the
								// step that threw.
								CommonUtils.showToastShort(HelpMaintainInfo.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
      			        }
      			    }, new Response.ErrorListener() {
      			        @Override
      			        public void onErrorResponse(VolleyError error) {
	      			       dismisProgressDialog();
	         				CommonUtils.showToastShort(HelpMaintainInfo.this,getResources().getString(R.string.net_error_hint)+"服务器异常");
      			        }
      			    });
    		// No progress dialog is shown for this request; the dismiss calls in its callbacks go
    		// to the base activity's dialog handling.
    		newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
    		CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
}
