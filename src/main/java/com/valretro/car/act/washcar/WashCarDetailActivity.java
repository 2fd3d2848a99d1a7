/*
 * Shows a car-wash shop's detail page by reusing the repair-booking detail screen it extends.
 * activityWillInit reads an optional appointment id from the intent and fixes the business type to
 * "0". GetBusInfo then requests the shop data, and HandleResponse copies the reply into the
 * inherited bib bean and fills the inherited views. The main button either cancels the existing
 * appointment, whose result comes back on handler2, or, after a login check, opens
 * DateWashActivity with the shop id. Whether mAPID is null is the shared state that switches the
 * button between those two modes.
 */
package com.valretro.car.act.washcar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Yuyueweixin_info_activity;
import com.valretro.car.bean.ShopInfoBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.networkExtention.BusDateExtention;
import com.valretro.car.util.networkExtention.BusInfoExtention;

import java.util.ArrayList;
import java.util.Map;

public class WashCarDetailActivity extends Yuyueweixin_info_activity{

	private Button dateBtn;
	private Button phoneBtn;
	/**
	 * Appointment id passed in as the "APID" extra; non-null means the page shows an existing
	 * booking, and it is set back to null once a cancel succeeds.
	 */
	private String mAPID;
	private EditText input1;
	private String license;
	private String carType;
	
	
	@Override
	protected void activityWillInit() {
		this.addActivity(this);
		// A missing extra leaves mAPID null, which puts the main button in booking mode rather
		// than cancel mode.
		mAPID = (String)this.getIntent().getSerializableExtra("APID");
		mBTYPE = "0";
	}
	
	@Override
	protected void GetBusInfo( Context pContext, Handler pHandler,
			 long BID, String BTYPE) {
		// The progress dialog is opened before the request so the user sees loading while
		// BusInfoExtention works; the reply reaches HandleResponse through pHandler.
		showProgressDialog("加载中", true);
		BusInfoExtention bie = new BusInfoExtention();
		bie.GetBusInfo(pContext, pHandler, BID, "0");
	}
	
	@Override
	protected void activityDidInit() {
		dateBtn = (Button) this.findViewById(R.id.shop_callforclean_button);
		dateBtn.setVisibility(View.VISIBLE);
		// The button text is chosen once here, but the click listener re-checks mAPID on each tap,
		// so handler2 can flip the mode later without rebuilding the listener.
		if (mAPID != null) {
			dateBtn.setText("取消预约");
		}
		dateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel mode: nothing is sent until the user confirms in the dialog.
				if (mAPID != null) {
					showAlertDialog(0, "提示", "取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, "确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The progress dialog shown here is closed by handler2 when
									// CancelDate reports back.
									showProgressDialog(null, false);
									BusDateExtention bde = new BusDateExtention();
									bde.CancelDate(WashCarDetailActivity.this, handler2, mAPID);
									dialog.dismiss();
								}
							}, "是否取消预约?");
				}else {
			    	// Booking mode needs a logged-in user; otherwise the login screen opens and no
			    	// booking screen starts.
			    	if(!BusinessUtils.isLogined(WashCarDetailActivity.this)){
						BusinessUtils.showLogin(WashCarDetailActivity.this);
						return;	
					}
					Intent i = new Intent(WashCarDetailActivity.this, DateWashActivity.class);
					// mBID is the inherited shop id that DateWashActivity receives under the same
					// "BID" key.
					i.putExtra("BID", mBID);
					startActivity(i);
				}
			}
		});
		
		phoneBtn = (Button) this.findViewById(R.id.shop_call_button);
		phoneBtn.setText("电话咨询");
		phoneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlertDialog(0, "提示", "取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, "呼叫", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// ACTION_DIAL only opens the dialer with the number filled in
									// and does not place the call; TEL1 comes from bib as filled
									// by HandleResponse.
									Intent intent = new Intent("android.intent.action.DIAL",
											Uri.parse("tel:"
													+ bib.getTEL1()));
					                startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						}, "是否预约咨询商家");
			}
		});
	}
	
	private void showInputDialog(){
    	final Dialog alertDialog = new Dialog(WashCarDetailActivity.this);
    	// The dialog is shown before its content view is set, so getWindow() already has a window
    	// whose background is made transparent.
    	alertDialog.show();
    	alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
    	alertDialog.setContentView(R.layout.co_inputdialog);
    	TextView title = (TextView) alertDialog.findViewById(R.id.title);
    	LinearLayout linear_title = (LinearLayout) alertDialog.findViewById(R.id.linear_title);
    	TextView line_title = (TextView) alertDialog.findViewById(R.id.line_title);
    	// input1 is kept in a field while input2 stays local; both are read only inside the submit
    	// listener below.
    	input1 = (EditText) alertDialog.findViewById(R.id.input1);
    	input1.setHint("车牌号码(如辽A12345)");
    	final EditText input2 = (EditText) alertDialog.findViewById(R.id.input2);
    	input2.setHint("车辆型号(如别克凯越)");
    	TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
    	LinearLayout linear_body = (LinearLayout) alertDialog.findViewById(R.id.linear_body);
    	Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
    	Button button = (Button) alertDialog.findViewById(R.id.right_button);
    	LinearLayout layout = (LinearLayout) alertDialog.findViewById(R.id.linear_right_button);
    	if(!CommonUtils.isEmpty("提示")){
    		title.setText("爱车认证");
    		title.setTextColor(Color.rgb(255, 133, 0));
    		linear_title.setVisibility(View.VISIBLE);
    		line_title.setVisibility(View.VISIBLE);
    		line_title.setBackgroundColor(Color.rgb(255, 133, 0));
    		linear_body.setBackgroundColor(Color.WHITE);				
    	}else{
    		linear_title.setVisibility(View.GONE);
    		line_title.setVisibility(View.GONE);
    	}
    	body.setText("免费洗车仅限5座以下含5座车型");
    	leftButton.setText("提交");
    	leftButton.setTextColor(Color.rgb(0xFE, 0x07, 0x07));
    	leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty plate or model shows a toast and returns, so the dialog stays open for
				// correction.
				if (input1.getText().length() == 0) {
					Toast.makeText(WashCarDetailActivity.this, "请输入车牌号码", 1500).show();
					return;
				}
				
				if (input2.getText().length() == 0) {
					Toast.makeText(WashCarDetailActivity.this, "请输入车辆型号", 1500).show();
					return;
				}
				
				// The two values are stored only after both checks pass, then the dialog and
				// keyboard are closed before the booking screen starts.
				license = input1.getText().toString();
				carType = input2.getText().toString();
				alertDialog.dismiss();
				closeSoftKeyboard();
				
				Intent i = new Intent(WashCarDetailActivity.this, DateWashActivity.class);
				i.putExtra("BID", mBID);
				startActivity(i);
			}
		});
    }
	
	@Override
	protected void HandleResponse(Message msg) {
		try {
			Response response = (Response) msg.obj;
			// A code of 0 counts as success; any other code leaves every view unchanged.
			if (response.getCode() == 0) {
				Map<String, Object> oj = (Map<String, Object>) response.getData();
				if (oj != null) {
					// Each key is copied only when present, so a missing key keeps whatever value
					// bib already held.
					if (oj.get("BNAME") != null) {
						bib.setBNAME(oj.get("BNAME").toString());
					}
					if (oj.get("TOPURL") != null) {
						bib.setTOPURL((Map<String, Object>) oj.get("TOPURL"));
						Map<String, Object> urllist = (Map<String, Object>) oj.get("TOPURL");
						// Each non-empty top URL is appended to UrlList; a missing key throws on
						// toString and lands in the catch below, which shows the load-failure
						// toast.
						if (!CommonUtils.isEmpty(urllist.get("TOPURL1").toString())) {
							UrlList.add(urllist.get("TOPURL1").toString());
						}
						if (!CommonUtils.isEmpty(urllist.get("TOPURL2").toString())) {
							UrlList.add(urllist.get("TOPURL2").toString());
						}
						if (!CommonUtils.isEmpty(urllist.get("TOPURL3").toString())) {
							UrlList.add(urllist.get("TOPURL3").toString());
						}
						// If none of the three URLs is usable, one empty entry is added so the
						// image adapter still has one page to show.
						if (UrlList.size() == 0) {
							UrlList.add("");
						}
						mImageAdapter.notifyDataSetChanged();
					}
					String s = (String) oj.get("PRICE");
					// A price of "0" is shown as the free label and any other value is shown as
					// received; a missing PRICE makes s null and ends in the catch below.
					if (s.equals("0")) {
						shop_discount_textview.setText("免费");
					}else {
						shop_discount_textview.setText(s);
					}
					shop_other_textview.setVisibility(View.INVISIBLE);
					shop_otherdiscount_textview.setVisibility(View.INVISIBLE);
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
				yuyueweixiu_info_fav_textview.setText(bib.getBNAME() + "("+ bib.getSHORTNAME() +")");
				if (!CommonUtils.isEmpty((bib.getATTENTION()))) {
					// Counts may arrive as decimal strings, so they go through parseDouble and are
					// truncated to int, e.g. "12.0" becomes "12"; an empty value shows "0".
					guanzhu.setText(""+ (int)Double.parseDouble(bib.getATTENTION()));
				}else {
					guanzhu.setText("0");
				}
				if (!CommonUtils.isEmpty((bib.getORDERS()))) {
					cjliang.setText(""+ (int)Double.parseDouble(bib.getORDERS()));
				}else {
					cjliang.setText("0");
				}
				if (!CommonUtils.isEmpty((bib.getCOLLET()))) {
					favs.setText(""+ (int)Double.parseDouble(bib.getCOLLET()));
				}else {
					favs.setText("0");
				}
				if (!CommonUtils.isEmpty((bib.getSCORENUM()))) {
					commentCount.setText(""+ (int)Double.parseDouble(bib.getSCORENUM()));
				}else {
					commentCount.setText("0");
				}
				address.setText("查看地图:" + bib.getADDRESS());
				phoneNum.setText("预约保养" +bib.getTEL1());
				if (!CommonUtils.isEmpty(bib.getSCORE())) {
					// The score is halved before formatting, e.g. a SCORE of "7" gives 3.5 passed
					// to the inherited format, while the rating bar below gets the unhalved value
					// truncated, e.g. 7.8 gives 7.
					rate.setText(format.format(Double.parseDouble(bib.getSCORE()) / 2 * 100 / 100) + "" + 
							"分");
				}
				
				if (!CommonUtils.isEmpty(bib.getSCORE())) {
					int scorenum = (int) Double.parseDouble(bib.getSCORE());
					ratebar.setProgress(scorenum);
				}
				shopInfo_textview.setText(bib.getBUSINFO());
				if (bib.isISCOLLETBYUSER()) {
					favBtn.setText("取消收藏");
				}else {
					favBtn.setText("收藏");
				}
				if (bib.getPICURL() != null) {
					ArrayList<Map<String, Object>> al = bib.getPICURL();
					// Every PICURL entry becomes one ShopInfoBean with URLINFO as its text and
					// BUSURL as its image, appended to the inherited resultList.
					for (int i = 0; i < al.size(); i++) {
						ShopInfoBean shopbean = new ShopInfoBean();
						Map<String, Object> map = al.get(i);
						shopbean.setContent(map.get("URLINFO").toString());
						shopbean.setImageUrl(map.get("BUSURL").toString());
						resultList.add(shopbean);
					}
					// AddImage runs for every index of resultList, including entries already
					// present before this reply.
					for (int j = 0; j < resultList.size(); j++) {
						AddImage(j);
					}
				}
				
				Map<String, Object> imageMap = bib.getTOPURL();
				String url1 = (String) imageMap.get("TOPURL1");
				String url2 = (String) imageMap.get("TOPURL2");
				String url3  = (String) imageMap.get("TOPURL3");
				// Each top URL that is not null gets its own full-size, center-cropped ImageView
				// in mScrollLayout, loaded by imageLoader, and topImageCount goes up by one per
				// view.
				if (url1 != null) {
					ImageView img1 = new ImageView(WashCarDetailActivity.this);
					img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mScrollLayout.addView(img1);
					imageLoader.displayImage(url1, img1, CarOwnersApplication.getOptions());
					topImageCount++;
				}
				
				if (url2 != null) {
					ImageView img1 = new ImageView(WashCarDetailActivity.this);
					img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mScrollLayout.addView(img1);
					imageLoader.displayImage(url2, img1, CarOwnersApplication.getOptions());
					topImageCount++;
				
				}
				
				if (url3 != null) {
					ImageView img1 = new ImageView(WashCarDetailActivity.this);
					img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mScrollLayout.addView(img1);
					imageLoader.displayImage(url3, img1, CarOwnersApplication.getOptions());
					topImageCount++;
				
				}
			}
		} catch (Exception e) {
			// Any exception while parsing or filling views, such as a bad cast or number format,
			// ends here with one failure toast.
			CommonUtils.showToastShort(WashCarDetailActivity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
		}
	
	}
	
	/**
	 * Receives the result of CancelDate; it is created with the activity, so its messages are
	 * handled on that thread and may touch views directly.
	 */
	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed first, for every message, before the message code is
			// checked.
			dismisProgressDialog();
			try {
				switch (msg.what) {
				// result of cancelling the appointment
				case 110: {
					Response response = (Response) msg.obj;
					if (response.getCode() == 0) {
						// Clearing mAPID switches the main button back to booking mode for its
						// next tap.
						mAPID = null;
						dateBtn.setText("预约洗车");
						Toast.makeText(WashCarDetailActivity.this, "取消预约成功", Toast.LENGTH_SHORT).show();
					} else {
						CommonUtils.showToastShort(WashCarDetailActivity.this, getResources().getString(R.string.net_error_hint) + "取消预约失败");
					}
				}
					break;
				// Messages with any other what value are ignored.
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	
}
