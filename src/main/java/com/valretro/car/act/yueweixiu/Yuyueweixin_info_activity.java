/*
 * Shows one shop's detail page, reached with the shop id, a price and a VIP level as Intent
 * extras. `onCreate` finds the views, shows the price and VIP badge, wires the listeners and sends
 * a shop-detail request. Its reply reaches `handler`, which also receives the favourite add/cancel
 * results and the order-confirmation result. `HandleResponse` copies the reply into `bib` and then
 * draws the page from `bib`. That includes the top image gallery and pager and the picture rows
 * built by `AddImage`. Listeners read `bib` and use the static `ME` as their Context, so they see
 * whatever `bib` holds when they are tapped.
 */
package com.valretro.car.act.yueweixiu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.ImageAdapter;
import com.valretro.car.bean.BusInfoBean;
import com.valretro.car.bean.ShopInfoBean;
import com.valretro.car.common.CommonMapActivity;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.ConfirmOrderExtention;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ScrollLayout;
import com.valretro.car.util.ShareModule;
import com.valretro.car.util.networkExtention.BusAddFavExtention;
import com.valretro.car.util.networkExtention.BusInfoExtention;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预约微修
 */
public class Yuyueweixin_info_activity extends CO_BaseActivity {

	/**
	 * Set in `init` and cleared in `onDestroy` only if it still refers to the instance being
	 * destroyed; listeners, dialogs and network calls pass it as the Context.
	 */
	public static Yuyueweixin_info_activity ME;
	protected Intent dataIntent;

	protected TextView shop_discount_textview, shop_otherdiscount_textview, shop_other_textview, shopInfo_textview;
	protected RelativeLayout callRelative;
	private RelativeLayout pingJiaRelative;
	protected TextView guanzhu, cjliang, favs, address;
	protected RatingBar ratebar;
	protected TextView commentCount;

	protected TextView phoneNum;
	protected TextView rate;
	protected Button favBtn;
	protected ImageView busImg1;
	protected TextView busInfo, busInfo1;
	
	/**
	 * Read from the "BID" extra, defaulting to -1 when absent; sent with the detail request,
	 * favourite add, order confirmation and passed on to the rating screen.
	 */
	protected long mBID;
	//保养需要
	private int Price;
	/**
	 * Fixed type code sent with both the detail request and the favourite add request.
	 */
	protected String mBTYPE = "1";
	protected TextView yuyueweixiu_info_fav_textview;
	private LinearLayout addItemLayout;
	protected ScrollLayout mScrollLayout;
	private RelativeLayout shop_cityinfo_relative;

	private Gallery mGallery;
	protected RelativeLayout shop_call_relative, maintain_relativelayout;
	protected Button maintain_button;
	private Button shop_call_button;

	/**
	 * Sends the order confirmation from the "go to shop" dialog; its reply is delivered through
	 * `handler`.
	 */
	protected ConfirmOrderExtention ce = new ConfirmOrderExtention();

	// 商户信息
	protected BusInfoBean bib = null;

	// 顶部图片数量
	protected int topImageCount = 0;

	/**
	 * Backing list shared with `mImageAdapter`; `HandleResponse` appends to it and then notifies
	 * the adapter.
	 */
	protected List<String> UrlList = new ArrayList<String>();
	/**
	 * Filled from the reply's PICURL entries; `AddImage` reads rows from it by index.
	 */
	protected ArrayList<ShopInfoBean> resultList = new ArrayList<ShopInfoBean>();
	protected ImageAdapter mImageAdapter;

	/**
	 * 图片缓存处理类
	 */
	protected ImageLoader imageLoader;

	/**
	 * 当前活动的项
	 */
	protected int currentItem;

	/**
	 * vip 图片
	 */
	protected ImageView vip_imageview;

	/**
	 * 保养价格
	 */
	protected TextView maintain_textview;
	
	//格式化
	protected DecimalFormat format = new DecimalFormat("#0.0");
	
	/**
	 * Order matters here: the layout must be set before `init` calls `findViewById`, and `init`
	 * must run before `click`, which attaches listeners to views `init` found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yuyueweixiu_info_activity);
		addActivity(this);
		this.init();
		this.click();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced `ME`; clearing it unconditionally would leave
		// that instance's listeners with a null Context.
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	/**
	 * Hook that runs before `ME`, the extras or any view is set up; empty here so subclasses may
	 * override it.
	 */
	protected void activityWillInit() {
	}

	/**
	 * Hook that runs after the detail request has been sent, not after its reply arrives.
	 */
	protected void activityDidInit() {
	}

	private void init() {
		activityWillInit();
		// The listeners use ME as their Context. It points to the most recently created instance
		// until that instance is destroyed.
		ME = this;
		this.dataIntent = this.getIntent();
		this.mBID = this.dataIntent.getLongExtra("BID", -1L);

		Log.e("详情页商户ID", this.mBID + "");
		
		// Parses as double and truncates, e.g. "35.8" gives 35; a non-numeric string throws
		// NumberFormatException, which is caught and leaves `Price` at 0.
		try{
			String sprice = this.dataIntent.getStringExtra("PRICE");
			if(!CommonUtils.isEmpty(sprice)){
				Price = (int) Double.parseDouble(sprice);
			}
			
		}catch(NumberFormatException e){
			e.printStackTrace();
		}

		
		// Starts empty; only `HandleResponse` and the favourite results fill it, so taps before
		// the reply arrives read this blank bean.
		bib = new BusInfoBean();
		imageLoader = ImageLoader.getInstance();
		maintain_relativelayout = (RelativeLayout) findViewById(R.id.maintain_relativelayout);
		maintain_button = (Button) findViewById(R.id.maintain_button);
		shop_discount_textview = (TextView) this.findViewById(R.id.shop_discount_textview);
		shop_otherdiscount_textview = (TextView) this.findViewById(R.id.shop_otherdiscount_textview);
		shop_other_textview = (TextView) this.findViewById(R.id.shop_other_textview);
		shopInfo_textview = (TextView) this.findViewById(R.id.shop_info_textview);
		pingJiaRelative = (RelativeLayout) this.findViewById(R.id.yuyueweixiu_info_relative_pingjia);
		callRelative = (RelativeLayout) this.findViewById(R.id.yuyueweixiu_phone_relative);
		guanzhu = (TextView) this.findViewById(R.id.yuyueweixiu_guanzhu_shu);
		cjliang = (TextView) this.findViewById(R.id.yuyueweixiu_chengjiao_shu);
		favs = (TextView) this.findViewById(R.id.yuyueweixiu_soucang_shu);
		address = (TextView) this.findViewById(R.id.yuyueweixiu_info_dingwei_textview);
		ratebar = (RatingBar) this.findViewById(R.id.ratingBar);
		commentCount = (TextView) this.findViewById(R.id.yuyueweixiu_info_pingjia_textview);
		phoneNum = (TextView) this.findViewById(R.id.yuyueweixiu_phone_textview);

		mGallery = (Gallery) findViewById(R.id.repair_gallery);
		// `ME` was assigned just above, so the adapter gets this instance as its Context.
		mImageAdapter = new ImageAdapter(ME, UrlList);
		mGallery.setAdapter(mImageAdapter);

		rate = (TextView) this.findViewById(R.id.yuyueweixiu_info_fen_textview);
		addItemLayout = (LinearLayout) findViewById(R.id.repaird_item_add);
		favBtn = (Button) this.findViewById(R.id.favBtn);
		shop_cityinfo_relative = (RelativeLayout) this.findViewById(R.id.shop_cityinfo_relative);
		yuyueweixiu_info_fav_textview = (TextView) this.findViewById(R.id.yuyueweixiu_info_fav_textview);
		shop_call_button = (Button) this.findViewById(R.id.shop_call_button);
		mScrollLayout = (ScrollLayout) findViewById(R.id.topImageScroll);
		shop_call_relative = (RelativeLayout) findViewById(R.id.shop_call_relative);
		maintain_textview = (TextView) this.findViewById(R.id.maintain_textview);
		
		// For example, a price of 120 shows "120元", and 0 (including a missing price) shows "免费".
		if(Price == 0){
			maintain_textview.setText("免费");
		}else {
			maintain_textview.setText(Price + "元");
		}
		
		// Must come after `dataIntent` is assigned, because it reads the "BLEVEL" extra from it.
		isVipShop();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		/* 屏幕切换监听 */
		mScrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

			@Override
			public void onScreenChange(int currentIndex) {
				currentItem = currentIndex;
			}

		});

		favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a login the user is sent to the login screen and no request is made.
				if (!BusinessUtils.isLogined(ME)) {
					BusinessUtils.showLogin(ME);
				} else {
					// The flag chooses the action: cancel by the stored record id, or add by the
					// shop id. The handler's 108 and 109 branches then flip the flag and the
					// button text.
					if (bib.isISCOLLETBYUSER()) {
						// The dialog opened here is closed at the start of every message the
						// handler receives.
						showProgressDialog(null, false);
						BusAddFavExtention bafe = new BusAddFavExtention();
						bafe.CancelFav(ME, handler, bib.getRECID());
					} else {
						showProgressDialog(null, false);
						BusAddFavExtention bafe = new BusAddFavExtention();
						bafe.AddFav(ME, handler, mBID, BusinessUtils.getCurrentTime(), mBTYPE);
					}
				}

			}
		});

		// The reply is handled by the 102 branch of `handler`.
		this.GetBusInfo(this, this.handler, mBID, mBTYPE);

		activityDidInit();
	}

	protected void GetBusInfo(Context pContext, Handler pHandler, long BID, String BTYPE) {

		showProgressDialog("加载中", true);

		BusInfoExtention bie = new BusInfoExtention();
		bie.GetBusInfo(pContext, pHandler, BID, BTYPE);
	};

	/**
	 * 点击
	 */
	private void click() {
		// 头部左按钮
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 头部右按钮
		setRightButton(R.drawable.share, "", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShareModule sm = new ShareModule();
				sm.initShare(ME, BusinessUtils.getShareContent());
				sm.openShareBoard();
			}
		}, 0);

		// Passes coordinates, address and name from `bib` to the map screen; before the detail
		// reply these are the blank bean's values.
		shop_cityinfo_relative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ME, CommonMapActivity.class);
				i.putExtra("XPOSITION", bib.getXPOSITION());
				i.putExtra("YPOSITION", bib.getYPOSITION());
				i.putExtra("Postion", bib.getADDRESS());
				i.putExtra("title", bib.getBNAME());
				startActivity(i);
			}
		});

		// The rating screen gets the shop id and the name from `bib`.
		pingJiaRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ME, Pingjia_activity.class);
				intent.putExtra("BID", mBID);
				intent.putExtra("BNAME", bib.getBNAME());
				startActivity(intent);
			}
		});

		shop_call_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call();
			}
		});
	}

	/**
	 * 是否是vip商家
	 */
	protected void isVipShop() {

		// Any exception, such as a missing view, is only logged. A null or unknown level matches
		// no branch and leaves the badge as the layout defines it.
		try {
			vip_imageview = (ImageView) this.findViewById(R.id.vip_imageview);
			String BLEVEL = dataIntent.getStringExtra("BLEVEL");
			Log.e("商户vip状态:", BLEVEL + "");
			// "non" hides the badge; the two other recognised levels pick the blue or gold
			// drawable.
			if ("non".equals(BLEVEL)) {
				vip_imageview.setVisibility(View.GONE);
			} else if ("蓝V".equals(BLEVEL)) {
				vip_imageview.setImageResource(R.drawable.bluev);
			} else if ("金V".equals(BLEVEL)) {
				vip_imageview.setImageResource(R.drawable.goldv);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 咨询商家（呼叫商家）
	 */
	private void call() {

		showAlertDialog(0, "提示", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}, "呼叫", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Uses ACTION_DIAL, which opens the dialer with the number filled in rather
					// than placing the call. After it, a second dialog asks whether to go to the
					// shop.
					if (!CommonUtils.isEmpty(bib.getTEL1())) {
						Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
								+ bib.getTEL1()));
						startActivity(intent);
						dialog.dismiss();
						ShowGoTOShop();
					} else {
						Toast.makeText(ME, "暂无商家电话", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ME, "无法打开拨号界面", Toast.LENGTH_SHORT).show();
				}
				// Runs on every path, so the dialog is closed even after an exception.
				dialog.dismiss();

			}
		}, "是否预约咨询商家");
	}

	protected void ShowGoTOShop() {
		showAlertDialog(0, "提示", "否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}, "是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the shop id and the current user id from the application. A successful
				// reply is acknowledged by the handler's 7100 branch.
				ce.PostConfirmOrderExtention(ME, handler, mBID, CarOwnersApplication.getUID());
				dialog.dismiss();

			}
		}, "是否前往该店铺");
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that constructs the activity,
	 * which lets it touch views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Every message, success or failure, first closes the progress dialog.
			dismisProgressDialog();

			// Any cast or parse failure inside the branches ends here with a generic network error
			// toast.
			try {

				switch (msg.what) {

				// 商家详情
					case 102:
						HandleResponse(msg);
						break;
	
					// 收藏
					case 108:
						Response favResp = (Response) msg.obj;
						// Code 0 means success. The returned RECID is stored so that a later tap
						// on the button can cancel this favourite.
						if (favResp.getCode() == 0) {
							favBtn.setText("取消收藏");
							bib.setISCOLLETBYUSER(true);
							bib.setRECID(String.valueOf(((Map<?, ?>) favResp.getData()).get("RECID")));
							Toast.makeText(Yuyueweixin_info_activity.this, "收藏成功", Toast.LENGTH_SHORT).show();
						} else {
							CommonUtils.showToastShort(Yuyueweixin_info_activity.this, "收藏失败");
						}
						break;
	
					// 取消收藏
					case 109:
						Response cancelFavResp = (Response) msg.obj;
						if (cancelFavResp.getCode() == 0) {
							favBtn.setText("收藏");
							bib.setISCOLLETBYUSER(false);
							Log.i("收藏TYPE：", mBTYPE);
							// Result code 7002 tells the calling screen that a favourite was
							// removed.
							setResult(7002);
							Toast.makeText(Yuyueweixin_info_activity.this, "取消收藏", Toast.LENGTH_SHORT).show();
						} else {
							CommonUtils.showToastShort(Yuyueweixin_info_activity.this, "取消收藏失败");
						}
						break;
						
						// Only code 0 produces a message; any other code is ignored silently.
						case 7100:
							try {
								Response ResultResp = (Response) msg.obj;
								if(ResultResp.getCode()==0){
									Toast.makeText(Yuyueweixin_info_activity.this, "感谢您的支持", Toast.LENGTH_SHORT).show();								
								}
								
							} catch (Exception ex) {
								CommonUtils.showToastShort(Yuyueweixin_info_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
							}
							
						break;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				CommonUtils.showToastShort(Yuyueweixin_info_activity.this, getResources().getString(R.string.net_error_hint));
			}
		};
	};

	/**
	 * Two phases: copy each non-null field of the reply map into `bib`, then render every view
	 * from `bib`. Any exception aborts the rest and shows one error toast.
	 */
	protected void HandleResponse(Message msg) {
		try {
			Response bIResp = (Response) msg.obj;
			if (bIResp.getCode() == 0) {
				Map<String, Object> oj = (Map<String, Object>) bIResp.getData();
				if (oj != null) {
					if (oj.get("BNAME") != null) {
						bib.setBNAME(oj.get("BNAME").toString());
					}

					// Each non-empty TOPURL1..3 is appended to the gallery list. If none is, a
					// single empty string is added so the gallery still has one item.
					if (oj.get("TOPURL") != null) {
						bib.setTOPURL((Map<String, Object>) oj.get("TOPURL"));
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

						mImageAdapter.notifyDataSetChanged();

					}

					if (oj.get("WHOURDIS") != null) {
						bib.setWHOURDIS(oj.get("WHOURDIS").toString());
					}

					// The discount comes as a fraction and is shown in tenths. For example, "0.85"
					// becomes 8.5 and shows "8.5折"; 0 shows "免费"; 1 becomes 10 and shows "无".
					Double Whourdis = Double.parseDouble(bib.getWHOURDIS()) * 10;

					if (0.000 == Whourdis) {
						shop_discount_textview.setText("免费");
					} else if (10.000 == Whourdis) {
						shop_discount_textview.setText("无");
					} else {
						shop_discount_textview.setText(format.format(Whourdis) + "折");
					}

					if (oj.get("ODIS") != null) {
						bib.setODIS(oj.get("ODIS").toString());
					}

					// Same conversion as above for the second discount, e.g. "0.9" shows "9.0折".
					Double odis = Double.parseDouble(bib.getODIS()) * 10;

					if (0.000 == odis) {
						shop_otherdiscount_textview.setText("免费");
					} else if (10.000 == odis) {
						shop_otherdiscount_textview.setText("无");
					} else {
						shop_otherdiscount_textview.setText(format.format(odis) + "折");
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

					// Cast straight to Boolean, so the reply must carry a JSON boolean here;
					// anything else throws into the outer catch.
					if (oj.get("ISCOLLETBYUSER") != null) {
						bib.setISCOLLETBYUSER((Boolean) oj.get("ISCOLLETBYUSER"));
					}

					if (oj.get("RECID") != null) {
						bib.setRECID(oj.get("RECID").toString());
					}

					// 关注数
					if (oj.get("ATTENTION") != null) {
						bib.setATTENTION(oj.get("ATTENTION").toString());
					}

					// 成交数
					if (oj.get("ORDERS") != null) {
						bib.setORDERS(oj.get("ORDERS").toString());
					}
					// 评分
					if (oj.get("SCORE") != null) {
						bib.setSCORE(oj.get("SCORE").toString());
					}

					// 简称
					if (oj.get("SHORTNAME") != null) {
						bib.setSHORTNAME(oj.get("SHORTNAME").toString());
					}
				}

				//设置标题
				setPageTitle(bib.getBNAME());

				yuyueweixiu_info_fav_textview.setText(bib.getBNAME() + "(" + bib.getSHORTNAME()
						+ ")");

				// Counts may arrive as decimals and are truncated, e.g. "12.0" shows 12; an empty
				// value shows "0". The same pattern follows for orders, favourites and comments.
				if (!CommonUtils.isEmpty(bib.getATTENTION())) {
					guanzhu.setText((int)Double.parseDouble(bib.getATTENTION()) + "");
				} else {
					guanzhu.setText("0");
				}

				if (!CommonUtils.isEmpty(bib.getORDERS())) {
					cjliang.setText((int)Double.parseDouble(bib.getORDERS()) + "");
				} else {
					cjliang.setText("0");
				}

				if (!CommonUtils.isEmpty(bib.getCOLLET())) {
					favs.setText((int)Double.parseDouble(bib.getCOLLET()) + "");
				} else {
					favs.setText("0");
				}

				if (!CommonUtils.isEmpty(bib.getSCORENUM())) {
					commentCount.setText((int)Double.parseDouble(bib.getSCORENUM()) + "");
				} else {
					commentCount.setText("0");
				}

				address.setText("查看地图:" + bib.getADDRESS());
				phoneNum.setText("预约保养" + bib.getTEL1());

				if (!CommonUtils.isEmpty(bib.getSCORE())) {
					// The raw score is halved for display, e.g. "9" becomes 4.5 and shows "4.5分".
					rate.setText(format.format(((Double.parseDouble(bib.getSCORE()) / 2) * 100) / 100) +
							"分");
				}

				if (!CommonUtils.isEmpty(bib.getSCORE())) {
					// The rating bar gets the integer part of the raw, unhalved score, e.g. "9.6"
					// sets progress 9.
					int scorenum = (int) Double.parseDouble(bib.getSCORE());
					ratebar.setProgress(scorenum);
				}

				shopInfo_textview.setText(bib.getBUSINFO());

				if (bib.isISCOLLETBYUSER()) {
					favBtn.setText("取消收藏");
				} else {
					favBtn.setText("收藏");
				}

				// Each PICURL entry becomes a bean with caption URLINFO and image BUSURL. Then one
				// row is added for every bean now in `resultList`.
				if (bib.getPICURL() != null) {
					ArrayList<Map<String, Object>> al = bib.getPICURL();

					for (int i = 0; i < al.size(); i++) {
						ShopInfoBean shopbean = new ShopInfoBean();

						shopbean.setContent(al.get(i).get("URLINFO").toString());
						shopbean.setImageUrl(al.get(i).get("BUSURL").toString());
						resultList.add(shopbean);

					}

					for (int i = 0; i < resultList.size(); i++) {
						AddImage(i);
					}

				}

				// The top images are also placed in the horizontal pager. Each non-empty URL adds
				// one full-size ImageView and increments `topImageCount`.
				Map<String, Object> imageMap = bib.getTOPURL();

				// The casts assume string values; a non-string value throws into the outer catch.
				String url1 = (String) imageMap.get("TOPURL1");
				String url2 = (String) imageMap.get("TOPURL2");
				String url3 = (String) imageMap.get("TOPURL3");

				if (!CommonUtils.isEmpty(url1)) {

					ImageView img1 = new ImageView(Yuyueweixin_info_activity.this);
					img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					img1.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageLoader.displayImage(url1, img1, CarOwnersApplication.getOptions());
					mScrollLayout.addView(img1);
					topImageCount++;
				}
				if (!CommonUtils.isEmpty(url2)) {

					ImageView img2 = new ImageView(Yuyueweixin_info_activity.this);
					img2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					img2.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageLoader.displayImage(url2, img2, CarOwnersApplication.getOptions());
					mScrollLayout.addView(img2);
					topImageCount++;
				}
				if (!CommonUtils.isEmpty(url3)) {
					ImageView img3 = new ImageView(Yuyueweixin_info_activity.this);
					img3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					// Unlike the first two images, the third is scaled with CENTER_INSIDE.
					img3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageLoader.displayImage(url3, img3, CarOwnersApplication.getOptions());
					mScrollLayout.addView(img3);
					topImageCount++;
				}
			}

		} catch (Exception e) {
			CommonUtils.showToastShort(Yuyueweixin_info_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
		}
	}

	/**
	 * Inflates one row, appends it to the picture list layout, and fills it from `resultList` at
	 * `position`. The image is loaded asynchronously using the square display options.
	 */
	protected void AddImage(int position) {
		LinearLayout item = (LinearLayout) LayoutInflater.from(Yuyueweixin_info_activity.this).inflate(
				R.layout.additemlayout, null);
		ImageView imageview = (ImageView) item.findViewById(R.id.shopinfoadapter_imageview);
		TextView textView = (TextView) item.findViewById(R.id.shopinfoadapter_textview);
		addItemLayout.addView(item);
		imageLoader.displayImage(resultList.get(position).getImageUrl(), imageview,
				CarOwnersApplication.getBigDisplayImageOptionsSquare());
		textView.setText(resultList.get(position).getContent().toString());
	}

}
