/*
 * Shows a paged list of shops for one business type (BTYPE), filtered by district, distance, sort
 * order, shop categories and car model. onCreate reads the car model, builds the views and sends
 * the first list request, and every onResume reloads the filter options from the server. The
 * district, distance and sort popups share one SortAdapter class, and the side drawer edits the
 * categories. Every filter change resets page to 0, clears resultList and posts a new request
 * built from the shared fields KM, CITYCODE, DISCODE, SortType, page, MODELCODE and
 * ShopCategory_list. listRequestSeq makes sure only the newest request's reply reaches the list.
 */
package com.valretro.car.act.maintain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myCarInfo.CarModelSelectActivity;
import com.valretro.car.act.searchshop.SearchShopActivity;
import com.valretro.car.adapter.MaintainAdapter;
import com.valretro.car.adapter.ShopSizerPopuwindowAdapter;
import com.valretro.car.bean.BusListBean;
import com.valretro.car.bean.NearBean;
import com.valretro.car.bean.ShopCategoryBean;
import com.valretro.car.bean.SortBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;
import com.valretro.car.views.listview.PullRefreshAndSlideListView.OnLoadMoreListener;
import com.valretro.car.views.listview.PullRefreshAndSlideListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一步：选择保养商户界面
 */

@SuppressLint("InlinedApi")
public class HelpMaintainList extends CO_BaseActivity implements OnClickListener {
	/**
	 * Set in onCreate and used as the Context by code that runs while the screen is alive. It
	 * refers to the most recently created instance until that instance is destroyed; the network
	 * callbacks use the instance itself.
	 */
	public static HelpMaintainList ME;

	/**
	 * Assigned by both SizerView and initShopSizerPopuptWindow, so it points at whichever car-name
	 * label was built last; onActivityResult writes the chosen car into that label.
	 */
	private TextView shop_sizer_popuwindow_carname;

	private DrawerLayout mDrawerLayout;// 侧拉边栏布局

	protected PopupWindow more_mPopupWindow;// 更多选项
	protected PopupWindow shopSizer_mPopupWindow;// 商户列表筛选总布局
	protected PopupWindow city_mPopupWindow;// 区域选择
	protected PopupWindow near_mPopupWindow;// 附近
	protected PopupWindow sorting_mPopupWindow;// 排序
	/**
	 * Scratch values that each popup builder overwrites just before sizing its window; nothing
	 * reads them afterwards.
	 */
	private int mScreenHeight, mScreenWidth;// 尺寸

	private TextView allcity_textview, near_textview, sorting_textview;// 全城,附近,智能排序

	private RelativeLayout city_relative, near_relative, sorting_relative;// 全城,附近,智能排序

	private ImageView allcity_jiantou_imageview, near_jiantou_imageview,
			sorting_jiantou_imageview;// 向上或者向下箭头

	private ImageView allcity_zigzag_imageview, near_zigzag_right_imageview,
			sorting_zigzag_right_imageview;// 全城,附近,智能排序黄色对勾ImageView

	private PullRefreshAndSlideListView main_listview;// 商户列表

	private View nodatalayout;//展示暂无商户数据布局

	/**
	 * Zero-based page index sent as "page". Load-more increments it before the request, and a
	 * failed or code-132 reply for a page above 0 steps it back, so the next load-more asks for
	 * the same page again.
	 */
	private int page = 0;// 翻页
	/**
	 * Each GetList call increments this and its callbacks keep their own copy. For example, if
	 * load-more sends request 2 and the user then picks a sort order (request 3), the reply to
	 * request 2 returns early and leaves the list and the page alone.
	 */
	private int listRequestSeq = 0;// 最新列表请求序号

	/**
	 * Holds the code of the chosen SortBeanResult entry ("0", "1" or "2") and is sent as DESCCODE.
	 */
	private String SortType = "0";// 商户列表排序方式
	/**
	 * Sent as BTYPE with both the list and the filter-option requests, and passed to the search
	 * screen as the "type" extra.
	 */
	protected int BTYPE = 5;// 商家所在的项目
	/**
	 * Stays -1 when the car comes from the intent and no model code was supplied; it is sent as
	 * MODELCODE with every list request.
	 */
	protected int MODELCODE = -1;// 车型code值

	/**
	 * "0" matches the 全部 distance entry; otherwise it holds a NearBean code as a string, for
	 * example 3 becomes "3".
	 */
	private String KM = "0";// 附近距离
	/**
	 * Not reassigned anywhere in this class, so every list request sends "1".
	 */
	private String CITYCODE = "1";// 城市
	/**
	 * "0" matches the 全城 entry that getAllCityScreen puts first; any other value is a discode
	 * taken from the server list.
	 */
	private String DISCODE = "0";// 城区

	// 适配器
	protected MaintainAdapter main_adapter;
	/**
	 * The three adapters are instances of the same inner class, and their type values 2, 0 and 1
	 * choose which of the lists below each one shows.
	 */
	private SortAdapter mSortAdapter;// 排序
	private SortAdapter citySortAdapter;// 区域
	private SortAdapter nearSortAdapter;// 附近
	/**
	 * Filled once in getData with three fixed entries and never reloaded from the server.
	 */
	private ArrayList<SortBean> SortBeanResult = new ArrayList<SortBean>();
	private ShopSizerPopuwindowAdapter mShopSizerPopuwindowAdapter;//筛选adapter

	// 筛选商户实体类
	protected ArrayList<ShopCategoryBean> ShopCategory_list = new ArrayList<ShopCategoryBean>();

	// ListView
	protected  ArrayList<BusListBean> resultList = new ArrayList<BusListBean>();
	/**
	 * Rebuilt from the server by getAllCityScreen, with the 全城 entry at index 0.
	 */
	private ArrayList<SortBean> allCityResult = new ArrayList<SortBean>();
	/**
	 * Rebuilt by getNearScreen: 全部 followed by four distance entries.
	 */
	private ArrayList<NearBean> nearResult = new ArrayList<NearBean>();
	private ListView shopsizer_listview, cityListVivew, nearListVivew,
			sortListVivew;

	private String brandName;// 车品牌
	private String modelName;// 车型号

	/**
	 * Assigned only by initTitle.
	 */
	private View Titleview;// 抬头View

	/**
	 * The order below matters. ME must be set before getData, because getData passes ME to
	 * BusinessUtils.isLogined. getData must run before init, because init's SizerView reads
	 * brandName and modelName and the first request sends MODELCODE. click must come after init,
	 * because it attaches listeners to views that init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain_shop_list_new);
		ME = this;
		addActivity(ME);
		getData();
		init();
		click();
	}

	@Override
	protected void onDestroy() {
		// Only clears ME when it still points at this instance, so destroying an older screen does
		// not null the reference held by a newer one.
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first one just after onCreate, so the filter options
		// and the category selections are fetched again each time the screen comes back to the
		// front.
		getShopScreening();// 筛选项
		super.onResume();
	}

	/**
	 * get intent's data
	 */
	private void getData() {
		// A logged-in user with a stored car gets the first car's model code, parsed as a double
		// and then truncated, so "12.0" becomes 12. In every other case the model code and the two
		// names come from the intent extras.
		Intent intent = getIntent();
		// 先判断用户是否登陆了，如果登陆了。再判断用户有没有车，
		if (BusinessUtils.isLogined(ME)) {
			if (CarOwnersApplication.getCarInfoList()) {
				MODELCODE = (int) Double.parseDouble(CarOwnersApplication.MyCarInfoList
						.get(0).getCARMODELCODE());
			} else {
				MODELCODE = intent.getIntExtra("key_for_model_code", -1);
				brandName = intent.getStringExtra("key_for_brand_name");
				modelName = intent.getStringExtra("key_for_model_name");
			}
		} else {
			MODELCODE = intent.getIntExtra("key_for_model_code", -1);
			brandName = intent.getStringExtra("key_for_brand_name");
			modelName = intent.getStringExtra("key_for_model_name");
		}

		// 排序
		SortBean sb = new SortBean();
		// The codes 0, 1 and 2 match the DESCCODE meanings noted in GetList. Only the first entry
		// starts checked, which agrees with the initial SortType "0".
		sb.setCode("0");
		sb.setName("智能排序");
		sb.setIsChecked(true);
		SortBeanResult.add(sb);

		sb = new SortBean();
		sb.setCode("1");
		sb.setName("按距离排序");
		sb.setIsChecked(false);
		SortBeanResult.add(sb);

		sb = new SortBean();
		sb.setCode("2");
		sb.setName("按优惠价格排序");
		sb.setIsChecked(false);
		SortBeanResult.add(sb);

		// The adapters are created here, before init, because the popup builders bind them to
		// their ListViews.
		citySortAdapter = new SortAdapter(0);
		nearSortAdapter = new SortAdapter(1);
		mSortAdapter = new SortAdapter(2);

	}

	private void click() {

		// 下拉刷新
		main_listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh starts again at page 0 and empties the rows before asking for
				// the first page with the current filters.
				page = 0;
				// 清空list
				clearResultList();
				if (main_adapter != null) {
					main_adapter.notifyDataSetChanged();
				}
				doGetNoticeList();
			}
		});

		// 加载更多
		main_listview.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is moved forward before the request. The error path and the code-132
				// path undo this when the reply is not usable.
				page++;
				doGetNoticeList();
			}
		});

		city_relative.setOnClickListener(this);
		near_relative.setOnClickListener(this);
		sorting_relative.setOnClickListener(this);
	}

	/**
	 * 初始化视图
	 */
	protected void init() {
		setPageTitle("第一步：选择保养商户");
		// Closes the drawer if it is open, then shows the "more" menu just below the button, 5 dp
		// to the right.
		setRightButton(R.drawable.more, "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
					mDrawerLayout.closeDrawer(Gravity.END);
				}
				// The first click builds the window. Later clicks dismiss the existing one, which
				// fires its OnDismissListener and so noClick, and the next line shows it again.
				getMorePopupWindowInstance();// 根据PopupWindow 是否已经初始化瞭解， 初始化PopupWindow
				more_mPopupWindow.showAsDropDown(v, Mytools.dip2px(ME, 5), 0);// 在下方弹出PopupWindow
			}
		});
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		main_listview = (PullRefreshAndSlideListView) findViewById(R.id.miantain_list);

		city_relative = (RelativeLayout) findViewById(R.id.maintain_allcity_relative);// 全城
		near_relative = (RelativeLayout) findViewById(R.id.maintain_near_relative);// 附近
		sorting_relative = (RelativeLayout) findViewById(R.id.maintain_sorting_relative);// 排序

		allcity_jiantou_imageview = (ImageView) findViewById(R.id.allcity_jiantou_imageview);// 全城箭头
		near_jiantou_imageview = (ImageView) findViewById(R.id.near_jiantou_imageview);// 附近箭头
		sorting_jiantou_imageview = (ImageView) findViewById(R.id.sorting_jiantou_imageview);// 智能排序箭头

		allcity_zigzag_imageview = (ImageView) findViewById(R.id.allcity_zigzag_imageview);// 全城的黄色对勾
		near_zigzag_right_imageview = (ImageView) findViewById(R.id.near_zigzag_right_imageview);// 附近的黄色对勾
		sorting_zigzag_right_imageview = (ImageView) findViewById(R.id.sorting_zigzag_right_imageview);// 智能排序的黄色对勾

		allcity_textview = (TextView) findViewById(R.id.allcity_textview);// 全城文字
		near_textview = (TextView) findViewById(R.id.near_textview);// 附近文字
		sorting_textview = (TextView) findViewById(R.id.sorting_textview);// 智能排序文字

		nodatalayout = findViewById(R.id.nodatalayout);//展示暂无数据布局
		
		// The adapter shares resultList itself, so rows appended or cleared in place appear once
		// notifyDataSetChanged is called.
		main_adapter = new MaintainAdapter(ME, resultList);
		main_listview.setAdapter(main_adapter);
		main_listview.setCanLoadMore(true);
		main_listview.setAutoLoadMore(true);
		// The empty-state layout stays hidden until a reply comes back with no rows.
		nodatalayout.setVisibility(View.GONE);

		// Both calls need the views looked up above. noClick also reads mDrawerLayout, so it
		// cannot run any earlier.
		SizerView();// 抽屉视图
		noClick();// 无点击
		// Hidden by the first list reply or by the filter-option reply, whichever arrives first,
		// because both callbacks call dismisProgressDialog.
		showProgressDialog(null, false);
		// 调用数据
		GetBuslist(KM, CITYCODE, DISCODE, SortType, page);
	}

	/**
	 * 初始化抬头View
	 */
	protected void initTitle(String mytitle, int BTYPE) {
		// Hooks up the back and more buttons inside the shop_title view and sets its title text.
		// Back resets the tab highlights and closes the drawer before the activity finishes.
		Titleview = findViewById(R.id.shop_title);
		RelativeLayout back = ((RelativeLayout) Titleview
				.findViewById(R.id.rl_title_bar_left));
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noClick();
				finish();
			}
		});

		RelativeLayout more = ((RelativeLayout) Titleview
				.findViewById(R.id.rl_title_bar_right));
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same reuse pattern as the title-bar right button in init: build the
				// window once, then dismiss and show it again on later clicks.
				getMorePopupWindowInstance();// 根据PopupWindow 是否已经初始化瞭解， 初始化PopupWindow
				more_mPopupWindow.showAsDropDown(v, Mytools.dip2px(ME, 5), 0);// 在下方弹出PopupWindow

			}
		});

		TextView title = (TextView) Titleview.findViewById(R.id.title);
		title.setText(mytitle);

	}

	/**
	 * Get data
	 */
	protected void doGetNoticeList() {
		// Sends the current values of the filter fields, so callers change those fields and page
		// first and then call this.
		GetBuslist(KM, CITYCODE, DISCODE, SortType, page);
	}

	/**
	 * 更多选项
	 */
	private void getMorePopupWindowInstance() {
		// A non-null window is dismissed rather than rebuilt, and noClick resets the tabs. The
		// caller then shows the same window again.
		if (null != more_mPopupWindow) {
			more_mPopupWindow.dismiss();
			noClick();
			return;
		} else {
			initMoreWindow();
		}
	}

	/**
	 * 区域
	 */
	private void getCityPopupWindowInstance() {
		// Uses the same reuse pattern as getMorePopupWindowInstance. Here the dismiss also
		// triggers the window's OnDismissListener, which runs noClick again.
		if (null != city_mPopupWindow) {
			city_mPopupWindow.dismiss();
			noClick();
			return;
		} else {
			initCityWindow();
		}
	}

	/**
	 * 附近
	 */
	private void getNearPopupWindowInstance() {
		// Same reuse pattern for the distance popup. The caller shows the window and highlights
		// its tab after this returns.
		if (null != near_mPopupWindow) {
			near_mPopupWindow.dismiss();
			noClick();
			return;
		} else {
			initNearWindow();
		}
	}

	/**
	 * 排序
	 */
	private void getSortPopupWindowInstance() {
		// Same reuse pattern for the sort popup.
		if (null != sorting_mPopupWindow) {
			sorting_mPopupWindow.dismiss();
			noClick();
			return;
		} else {
			initSortWindow();
		}
	}

	/**
	 * 筛选
	 */
	protected void getShopSizerPopupWindowInstance(int BTYPE) {
		// Unlike the other getters, this one does not reset the tabs when it dismisses the
		// existing window. The BTYPE parameter is not read.
		if (null != shopSizer_mPopupWindow) {
			shopSizer_mPopupWindow.dismiss();
			return;
		} else {
			initShopSizerPopuptWindow();
		}
	}

	/**
	 * 更多选项
	 */
	private void initMoreWindow() {
		// Builds the small "more" menu, 135 by 162 dp, with a search entry and a filter entry.
		View popupWindow = LayoutInflater.from(ME).inflate(R.layout.more_popuwindow, null);
		LinearLayout search_linear = (LinearLayout) popupWindow
				.findViewById(R.id.search_linear);
		LinearLayout screening_linear = (LinearLayout) popupWindow
				.findViewById(R.id.screening_linear);

		more_mPopupWindow = new PopupWindow(popupWindow,
				Mytools.dip2px(ME, 135), Mytools.dip2px(ME, 162));
		// Making the window focusable and giving it a background drawable lets it close on an
		// outside touch or the back key, which then runs the OnDismissListener below.
		more_mPopupWindow.setFocusable(true);
		more_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		search_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				more_mPopupWindow.dismiss();
				Intent intent = new Intent(ME, SearchShopActivity.class);
				// Gives the search screen the same business type as this list.
				intent.putExtra("type", BTYPE);
				startActivity(intent);			
			}
		});
		
		screening_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				more_mPopupWindow.dismiss();
				// The filter entry toggles the right-hand drawer that SizerView prepared.
				if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
					mDrawerLayout.closeDrawer(Gravity.END);
				} else {
					mDrawerLayout.openDrawer(Gravity.END);
				}
			}
		});

		more_mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				noClick();
			}
		});
	}

	/**
	 * 商户筛选
	 * */
	private void SizerView() {
		// Prepares the drawer copy of the category filter. Its car label shows the first stored
		// car's brand and model when there is one, and otherwise the names taken from the intent.
		shopsizer_listview = (ListView) findViewById(R.id.shop_sizer_listview);
		RelativeLayout shop_sizer_popuwindow_title = (RelativeLayout) findViewById(R.id.shop_sizer_popuwindow_title);
		shop_sizer_popuwindow_carname = (TextView) findViewById(R.id.shop_sizer_popuwindow_carname);
		if (CarOwnersApplication.getCarInfoList()) {
			shop_sizer_popuwindow_carname
					.setText(CarOwnersApplication.MyCarInfoList.get(0)
							.getCARBRAND()
							+ "-"
							+ CarOwnersApplication.MyCarInfoList.get(0)
									.getCARMODEL());
		} else {
			shop_sizer_popuwindow_carname.setText(brandName + " - "
					+ modelName);
		}
		Button doneButton = (Button) findViewById(R.id.shop_sizer_button_finish);
		mShopSizerPopuwindowAdapter = new ShopSizerPopuwindowAdapter(ME,ShopCategory_list);
		shopsizer_listview.setAdapter(mShopSizerPopuwindowAdapter);

		shop_sizer_popuwindow_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ME, CarModelSelectActivity.class);
				// Request code 2001 is the one onActivityResult checks before it reads the chosen
				// car.
				startActivityForResult(intent, 2001);	
			}
		});
		
		// Applies the drawer filter: closes the drawer, starts again at page 0 and requests the
		// list with the current category selection and MODELCODE.
		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDrawerLayout.closeDrawer(Gravity.END);
				page = 0;
				//清空list
				clearResultList();
				main_adapter.notifyDataSetChanged();
				doGetNoticeList();

			}
		});
	}
	
	/**
	 * 商户筛选
	 */
	private void initShopSizerPopuptWindow() {
		// Builds a full-screen popup copy of the category filter. It reassigns shopsizer_listview,
		// the car label and mShopSizerPopuwindowAdapter, so after this runs those fields refer to
		// the popup rather than the drawer.
		View popupWindow = LayoutInflater.from(ME).inflate(
				R.layout.shop_sizer_popuwindow, null);
		shopsizer_listview = (ListView) popupWindow
				.findViewById(R.id.shop_sizer_listview);
		RelativeLayout realative = (RelativeLayout) popupWindow
				.findViewById(R.id.shop_sizer_popuwindow_relativelayout);
		shop_sizer_popuwindow_carname = (TextView) popupWindow
				.findViewById(R.id.shop_sizer_popuwindow_carname);
		if (CarOwnersApplication.getCarInfoList()) {
			shop_sizer_popuwindow_carname
					.setText(CarOwnersApplication.MyCarInfoList.get(0)
							.getCARBRAND()
							+ "-"
							+ CarOwnersApplication.MyCarInfoList.get(0)
									.getCARMODEL());
		} else {
			shop_sizer_popuwindow_carname.setText(brandName + " - "
					+ modelName);
		}
		Button doneButton = (Button) popupWindow
				.findViewById(R.id.shop_sizer_button_finish);
		mShopSizerPopuwindowAdapter = new ShopSizerPopuwindowAdapter(ME,
				ShopCategory_list);
		shopsizer_listview.setAdapter(mShopSizerPopuwindowAdapter);

		// In this copy, tapping the car label opens the car model picker.
		shop_sizer_popuwindow_carname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ME, CarModelSelectActivity.class);
				startActivityForResult(intent, 2001);
			}
		});

		// Tapping the outer layout closes the popup without changing any filter.
		realative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shopSizer_mPopupWindow.dismiss();

			}
		});

		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Done closes the popup and reloads from page 0 with the current category
				// selection.
				shopSizer_mPopupWindow.dismiss();
				page = 0;
				//清空list
				clearResultList();
				main_adapter.notifyDataSetChanged();
				doGetNoticeList();

			}
		});

		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The popup is as large as the whole display.
		shopSizer_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth,
				mScreenHeight);
		shopSizer_mPopupWindow.setFocusable(true);
		shopSizer_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 区域
	 */
	private void initCityWindow() {
		// Builds the district dropdown, bound to the type-0 adapter.
		View popupWindow = LayoutInflater.from(ME).inflate(R.layout.shop_sort_popuwindow, null);
		LinearLayout view = (LinearLayout) popupWindow.findViewById(R.id.back_view_linear);
		cityListVivew = (ListView) popupWindow.findViewById(R.id.popuwindown_listview);
		cityListVivew.setAdapter(citySortAdapter);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The height is the display height minus the title bar and the status bar, so the dropdown
		// fills the space below the title bar. For example, 1920 - 144 - 72 = 1704 px.
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight()- titleBar.getHeight()
						- CarOwnersApplication.getStatusBarHeight(ME);
		city_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth,
				mScreenHeight);
		city_mPopupWindow.setFocusable(true);
		city_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// back_view_linear closes the dropdown without changing the selection.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				city_mPopupWindow.dismiss();
			}
		});
		// Each close, whether from an item tap, a back-area tap or an outside touch, resets the
		// three tab headers and closes the drawer.
		city_mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				noClick();
			}
		});
	}

	/**
	 * 附近
	 */
	private void initNearWindow() {
		// Builds the distance dropdown the same way as the district one, bound to the type-1
		// adapter.
		View popupWindow = LayoutInflater.from(ME).inflate(R.layout.shop_sort_popuwindow, null);
		LinearLayout view = (LinearLayout) popupWindow.findViewById(R.id.back_view_linear);
		nearListVivew = (ListView) popupWindow.findViewById(R.id.popuwindown_listview);
		nearListVivew.setAdapter(nearSortAdapter);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight()
				- titleBar.getHeight() - CarOwnersApplication.getStatusBarHeight(ME);
		near_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth,
				mScreenHeight);
		near_mPopupWindow.setFocusable(true);
		near_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				near_mPopupWindow.dismiss();
			}
		});

		near_mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				noClick();
			}
		});
	}

	/**
	 * 排序
	 */
	private void initSortWindow() {
		// Builds the sort dropdown the same way, bound to the type-2 adapter.
		View popupWindow = LayoutInflater.from(ME).inflate(
				R.layout.shop_sort_popuwindow, null);
		LinearLayout view = (LinearLayout) popupWindow
				.findViewById(R.id.back_view_linear);
		sortListVivew = (ListView) popupWindow
				.findViewById(R.id.popuwindown_listview);
		sortListVivew.setAdapter(mSortAdapter);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight()
				- titleBar.getHeight() - CarOwnersApplication.getStatusBarHeight(ME);
		sorting_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth,
				mScreenHeight);
		sorting_mPopupWindow.setFocusable(true);
		sorting_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sorting_mPopupWindow.dismiss();
			}
		});

		sorting_mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				noClick();
			}
		});
	}

	/**
	 * 取得商户列表
	 * 
	 * @param pKM
	 * @param pCITYCODE
	 * @param pDISCODE
	 * @param pDESCCODE
	 * @param pPage
	 */
	protected void GetBuslist(String pKM, String pCITYCODE, String pDISCODE,
			String pDESCCODE, int pPage) {
		// Passes the arguments straight through to GetList. Both methods are protected, so a
		// subclass may override either one.
		GetList(pKM, pCITYCODE, pDISCODE, pDESCCODE, pPage);
	}

	/**
	 * Posts one page of the shop list for the given filters. It appends the rows to resultList on
	 * code 0 and updates the empty state and the list footers. Both callbacks first check that
	 * they belong to the newest request.
	 */
	protected void GetList(final String pKM, final String pCITYCODE,
			final String pDISCODE, final String pDESCCODE, final int pPage) {
		// Taken before the request is built, so a reply to this request counts as current only
		// until the next GetList call.
		final int seq = ++listRequestSeq;
		// The location is read at request time, so each page carries the position current when it
		// was asked for.
		String XPOSITION = BusinessUtils.getLocationX(ME);
		String YPOSITION = BusinessUtils.getLocationY(ME);
		Log.i("我当前的位置", "XPOSITION" + XPOSITION + "\nYPOSITION" + YPOSITION);
		JSONObject json = new JSONObject();
		try {
			json.put("BTYPE", BTYPE);
			/* 输入0是查所有 */
			json.put("KM", pKM);
			json.put("CITYCODE", pCITYCODE);
			json.put("DISCODE", pDISCODE);
			/* 排序:0=智能排序,1=按距离排序,2=按优惠价格排序 */
			json.put("DESCCODE", pDESCCODE);
			json.put("page", pPage);
			// Each page holds 10 rows.
			json.put("pagerows", 10);
			json.put("XPOSITION", XPOSITION);
			json.put("YPOSITION", YPOSITION);
			json.put("MODELCODE", MODELCODE);
			/** 选中的商户类别,未选中任何类别时查全部 */
			JSONArray ja = new JSONArray();
			// Only the categories whose getSELECTE is true are sent. If none are selected, or the
			// list is still empty because the filter-option reply has not arrived, one entry 全部
			// with CATEGORYID -1 is sent in their place.
			if (ShopCategory_list.size() > 0) {
				for (int i = 0; i < ShopCategory_list.size(); i++) {
					if (ShopCategory_list.get(i).getSELECTE()) {
						JSONObject jo = new JSONObject();
						jo.put("CATEGORY", ShopCategory_list.get(i)
								.getCATEGORY());
						jo.put("CATEGORYID", ShopCategory_list.get(i)
								.getCATEGORYID());
						ja.put(jo);
					}
				}
			}

			if (ja.length() == 0) {
				JSONObject jo = new JSONObject();
				jo.put("CATEGORY", "全部");
				jo.put("CATEGORYID", "-1");
				ja.put(jo);
			}

			json.put("CATEGORYIDLIST", ja);
			Log.e("商铺筛选项", json.toString());

			// VolleyPatterns.setDataJSONObject wraps the filter object into the request body that
			// is posted to Mytools.getShopList.
			JSONObject data = VolleyPatterns.setDataJSONObject(json, ME);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.getShopList, data,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject responseBack) {
							// A reply to an older request returns before touching anything, so it
							// neither dismisses the dialog nor changes the rows or the page.
							if (seq != listRequestSeq) {
								return;
							}
							dismisProgressDialog();

							// Both pull-to-refresh and load-more are marked complete, whichever of
							// them started this request.
							if(main_listview != null){
								main_listview.onRefreshComplete();
								main_listview.onLoadMoreComplete();
							}

							try {
								Response response = VolleyPatterns
										.getDataJSONObject(responseBack
												.toString());
								Log.i("商户列表返回",response.getData()+"");
								switch (response.getCode()) {
								// Code 0 appends each returned row to the rows already loaded.
								// Every listed key is read with toString, so a row missing one of
								// them throws into the catch below, and rows added before that one
								// stay in resultList.
								case 0:
									ArrayList<Map<String, Object>> oj = (ArrayList<Map<String, Object>>) response
											.getData();
									for (int i = 0; i < oj.size(); i++) {
										Map<String, Object> ob = oj.get(i);
										BusListBean blb = new BusListBean();
										blb.setWHOURDIS(ob.get("WHOURDIS").toString());
										// BID is parsed as a double and then cast, so "1024.0"
										// becomes 1024.
										blb.setBID((long) Double.parseDouble(ob.get("BID").toString()));
										// 商店名
										blb.setBNAME(ob.get("BNAME").toString());
										// 距离
										blb.setDISTANCE(ob.get("DISTANCE").toString());
										// 关注度
										blb.setATTENTION(ob.get("ATTENTION").toString());
										// 成交量
										blb.setORDER(ob.get("ORDER").toString());
										// 分数
										blb.setSCORE(ob.get("SCORE").toString());
										// LOGOURL
										blb.setLOGOURL(ob.get("LOGOURL" ).toString());
										// 优惠价格
										blb.setPRICE(ob.get("PRICE").toString());
										// 原价
										blb.setORPRICE(ob.get("ORPRICE").toString());
										//地址
										blb.setADDRESS(ob.get("ADDRESS").toString());
										//商户等级
										if (ob.containsKey("BLEVEL")) {
											// BLEVEL is the only optional field; a row without it
											// is shown with the level 普通.
											blb.setBLEVEL(ob.get("BLEVEL").toString());
										}else {
											blb.setBLEVEL("普通");
										}
										resultList.add(blb);
									}
									// The check uses the whole list, not just this page, so an
									// empty page after earlier pages still shows the rows and
									// hides the empty-state layout.
									if (resultList.size() > 0) {
										nodatalayout.setVisibility(View.GONE);
										main_adapter.notifyDataSetChanged();
										// The 0.5 dp divider is set only while there are rows; the
										// empty case sets it to 0.
										main_listview
												.setDividerHeight(Mytools.dip2px(
														HelpMaintainList.this, 0.5f));
										main_listview.setTextGONE();

									} else {
										nodatalayout.setVisibility(View.VISIBLE);
										main_listview.setDividerHeight(0);
										main_listview.setMoreText("");
										main_listview.setTextGONE();

									}
									break;
								// Code 132 adds no rows, steps a load-more page back and refreshes
								// the empty-state view from what is already loaded, so a load-more
								// reply with this code keeps the earlier rows on screen. Any code
								// other than 0 and 132 leaves the list and the views untouched.
								case 132:
									if (pPage > 0) {
										page--;
									}
									if (resultList.size() > 0) {
										nodatalayout.setVisibility(View.GONE);
										main_adapter.notifyDataSetChanged();
										main_listview
												.setDividerHeight(Mytools.dip2px(HelpMaintainList.this, 0.5f));
										main_listview.setTextGONE();

									} else {
										nodatalayout.setVisibility(View.VISIBLE);
										main_listview.setDividerHeight(0);
										main_listview.setMoreText("");
										main_listview.setTextGONE();

									}
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(HelpMaintainList.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");

							}

						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Errors from an older request are ignored, just like older replies.
							if (seq != listRequestSeq) {
								return;
							}
							// Moves the page back after a failed load-more. For example, page 2
							// fails, page drops to 1, and the next load-more asks for page 2
							// again.
							if (pPage > 0) {
								page--;
							}
							dismisProgressDialog();

							main_listview.onRefreshComplete();
							main_listview.onLoadMoreComplete();

							CommonUtils.showToastShort(HelpMaintainList.this,
									getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");

						}
					});
			// Both the retry policy and the queue come from the application object; Volley runs
			// these listeners on the main thread.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(
					newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商户筛选
	 */
	private void getShopScreening() {
		// Posts BTYPE to Mytools.GetNavigationBarScreenList. On code 0 it rebuilds the district,
		// distance and category options from the reply map. This request has no sequence check, so
		// each resume's reply is applied when it arrives.
		JSONObject json = new JSONObject();
		try {
			json.put("BTYPE", BTYPE);
			JSONObject data = VolleyPatterns.setDataJSONObject(json,ME);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.GetNavigationBarScreenList, data,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject responseBack) {
							// Also hides the progress dialog that init showed for the first list
							// request.
							dismisProgressDialog();
							try {
								Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
								switch (response.getCode()) {
								case 0:
									Map<String, Object> resultMap = (Map<String, Object>) response.getData();
									// All three builders run in order inside the try, so a missing
									// key in an earlier one skips the later ones and shows the
									// toast.
									getAllCityScreen(resultMap);
									getNearScreen(resultMap);
									getShopSizerScreen(resultMap);
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(HelpMaintainList.this,getResources().getString(R.string.net_error_hint)+ "，获取列表失败");
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismisProgressDialog();
							CommonUtils.showToastShort(HelpMaintainList.this,getResources().getString(R.string.net_error_hint)+ "服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * get 全城筛选
	 * @param resultMap
	 */
	@SuppressWarnings("unchecked")
	protected void getAllCityScreen(Map<String, Object> resultMap) {
		// Reads resultMap["ctiy"]["listinfo"] as a list of maps with discode and dis keys. An
		// entry is checked when its code equals the current DISCODE, so the user's district choice
		// stays marked after each reload.
		ArrayList<Map<String, Object>> listinfo = (ArrayList<Map<String, Object>>) ((Map<String, Object>) resultMap.get("ctiy")).get("listinfo");
		allCityResult.clear();
		SortBean ab = new SortBean();
		ab.setCode("0");
		ab.setName("全城");
		// 全城 uses code "0", the same value DISCODE holds when no district is chosen.
		ab.setIsChecked("0".equals(DISCODE));
		allCityResult.add(ab);
		for (int i = 0; i < listinfo.size(); i++) {
			SortBean abb = new SortBean();
			abb.setCode(listinfo.get(i).get("discode").toString());
			abb.setName(listinfo.get(i).get("dis").toString());
			abb.setIsChecked(abb.getCode().equals(DISCODE));
			allCityResult.add(abb);
		}
	}
	
	/**
	 * get 附近筛选
	 * @param resultMap
	 */
	@SuppressWarnings("unchecked")
	private void getNearScreen(Map<String, Object> resultMap) {
		// Here listinfo is a map, not a list. Its values under key0, key, key2 and key3 become the
		// codes of four entries whose labels 1km, 3km, 5km and 10km are fixed in the code whatever
		// the values are.
		Map<String, Object> listinfo = (Map<String, Object>) ((Map<String, Object>) resultMap.get("nearby")).get("listinfo");
		nearResult.clear();
		NearBean nb5 = new NearBean();
		nb5.setCode(0);
		nb5.setName("全部");
		nb5.setIsChecked("0".equals(KM));
		nearResult.add(nb5);
		NearBean nb1 = new NearBean();
		// Values are parsed as doubles and then truncated, so "3.0" becomes 3. An entry is checked
		// when KM equals that code as text, here "3".
		nb1.setCode((int) Double.parseDouble(listinfo.get("key0").toString()));
		nb1.setName("1km");
		nb1.setIsChecked(KM.equals(nb1.getCode() + ""));
		nearResult.add(nb1);
		NearBean nb2 = new NearBean();
		nb2.setCode((int) Double.parseDouble(listinfo.get("key").toString()));
		nb2.setName("3km");
		nb2.setIsChecked(KM.equals(nb2.getCode() + ""));
		nearResult.add(nb2);
		
		NearBean nb3 = new NearBean();
		nb3.setCode((int) Double.parseDouble(listinfo.get("key2").toString()));
		nb3.setName("5km");
		nb3.setIsChecked(KM.equals(nb3.getCode() + ""));
		nearResult.add(nb3);
		NearBean nb4 = new NearBean();
		nb4.setCode((int) Double.parseDouble(listinfo.get("key3").toString()));
		nb4.setName("10km");
		nb4.setIsChecked(KM.equals(nb4.getCode() + ""));
		nearResult.add(nb4);
	}
	
	/**
	 * get 	筛选
	 * @param resultMap
	 */
	protected void getShopSizerScreen(Map<String, Object> resultMap) {		
		// Rebuilds the category list from CATEGORYLIST and marks every category selected, so any
		// earlier selection is replaced on each resume.
		ArrayList<Map<String, Object>> CATEGORYLIST = (ArrayList<Map<String, Object>>) resultMap.get("CATEGORYLIST");
		ShopCategory_list.clear();
		for (int i = 0; i < CATEGORYLIST.size(); i++) {
			Map<String, Object> sb_map = CATEGORYLIST.get(i);
			ShopCategoryBean sb = new ShopCategoryBean();
			sb.setCATEGORY(sb_map.get("CATEGORY").toString());
			sb.setCATEGORYID((int) Double.parseDouble(sb_map.get("CATEGORYID").toString()));
			sb.setSELECTE(true);
			ShopCategory_list.add(sb);
		}
		// mShopSizerPopuwindowAdapter is created in SizerView during onCreate, so it already
		// exists when the first onResume reply arrives.
		mShopSizerPopuwindowAdapter.notifyDataSetChanged();
	}
	

	/**
	 * 清空list
	 * */
	protected void clearResultList() {
		// Empties the shared row list in place, so the adapter and the drawer's done handlers see
		// the same empty list.
		resultList.clear();
		if(main_adapter != null){
			main_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 全城的点击时间
	 */
	private void allCityClick() {
		// Marks the district tab as open: orange text, up arrow and a visible check mark, with the
		// other two tabs reset. onClick calls this after showing the popup.
		allcity_textview.setTextColor(getResources().getColor(R.color.orange));
		near_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		sorting_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		allcity_jiantou_imageview.setBackgroundResource(R.drawable.upjiantou);
		near_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		sorting_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		allcity_zigzag_imageview.setVisibility(View.VISIBLE);
		near_zigzag_right_imageview.setVisibility(View.GONE);
		sorting_zigzag_right_imageview.setVisibility(View.GONE);
	}

	/**
	 * 附近的点击事件
	 */
	private void nearClick() {
		// The same highlighting for the distance tab.
		allcity_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		near_textview.setTextColor(getResources().getColor(R.color.orange));
		sorting_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		allcity_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		near_jiantou_imageview.setBackgroundResource(R.drawable.upjiantou);
		sorting_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		allcity_zigzag_imageview.setVisibility(View.GONE);
		near_zigzag_right_imageview.setVisibility(View.VISIBLE);
		sorting_zigzag_right_imageview.setVisibility(View.GONE);
	}

	/**
	 * 智能排序的点击事件
	 */
	private void sortingClick() {
		// The same highlighting for the sort tab.
		allcity_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		near_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		sorting_textview.setTextColor(getResources().getColor(R.color.orange));
		allcity_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		near_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		sorting_jiantou_imageview.setBackgroundResource(R.drawable.upjiantou);
		allcity_zigzag_imageview.setVisibility(View.GONE);
		near_zigzag_right_imageview.setVisibility(View.GONE);
		sorting_zigzag_right_imageview.setVisibility(View.VISIBLE);
	}

	/**
	 * 恢复未选中状态，并关闭侧拉边栏
	 */
	private void noClick() {
		// Resets all three tabs to the closed look. It also closes the drawer, so any popup
		// dismissal that calls this closes the side filter too.
		allcity_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		near_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		sorting_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
		allcity_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		near_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		sorting_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		allcity_zigzag_imageview.setVisibility(View.GONE);
		near_zigzag_right_imageview.setVisibility(View.GONE);
		sorting_zigzag_right_imageview.setVisibility(View.GONE);
		if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawer(Gravity.END);
		}
	}

	/**
	 * 商户区域筛选类
	 */
	private class SortAdapter extends BaseAdapter {
		/**
		 * 0 is district, 1 is distance and 2 is sort. getCount, getItem and getView switch on it,
		 * and any other value gives a count of 0.
		 */
		private int type;

		public SortAdapter(int type) {
			this.type = type;
		}

		private LayoutInflater inflater = LayoutInflater.from(HelpMaintainList.this);

		@Override
		public int getCount() {
			int size = 0;
			switch (type) {
			case 0:// 全部区域
				size = allCityResult.size();
				break;
			case 1:// 附近
				size = nearResult.size();
				break;
			case 2:// 智能排序
				size = SortBeanResult.size();
				break;
			}

			return size;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed 0 only when type is none of the three known values.
			Object obj = 0;
			switch (type) {
			case 0:// 全部区域
				obj = allCityResult.get(position);
				break;
			case 1:// 附近
				obj = nearResult.get(position);
				break;
			case 2:// 智能排序
				obj = SortBeanResult.get(position);
				break;
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
 
			// Rows are recycled through the ViewHolder stored in the view's tag, so a row is
			// inflated only when there is no view to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sort_adapter, null);
				holder = new ViewHolder();

				holder.line = convertView.findViewById(R.id.line);

				holder.textView_name = (TextView) convertView.findViewById(R.id.name_textview);
				
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.popuwindow_background);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A checked entry gets orange text and an orange underline; the others get black text
			// and the normal line colour.
			switch (type) {
			case 0:// 全部区域

				if (allCityResult.get(position).getIsChecked()) {
					holder.textView_name.setTextColor(ME.getResources().getColor(R.color.orange));
					holder.line.setBackgroundColor(ME.getResources().getColor(R.color.orange));
				} else {
					holder.textView_name.setTextColor(ME.getResources().getColor(R.color.default_color_black));
					holder.line.setBackgroundColor(ME.getResources().getColor(R.color.co_color_line));
				}

				holder.textView_name.setText(allCityResult.get(position)
						.getName());

				// The listener is set again on every bind, so a recycled row always reports its
				// current position.
				holder.layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						clickCityItem(position);
					}
				});
				break;
			case 1:// 附近
				if (nearResult.get(position).getIsCheck()) {
					holder.textView_name.setTextColor(ME.getResources().getColor(R.color.orange));
					holder.line.setBackgroundColor(ME.getResources().getColor(R.color.orange));
				} else {
					holder.textView_name.setTextColor(ME.getResources().getColor(R.color.default_color_black));
					holder.line.setBackgroundColor(ME.getResources().getColor(R.color.co_color_line));
				}

				holder.textView_name.setText(nearResult.get(position).getName());

				holder.layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						clickNearItem(position);
					}
				});
				break;
			case 2:// 智能排序
				if (SortBeanResult.get(position).getIsChecked()) {
					holder.textView_name.setTextColor(ME.getResources().getColor(R.color.orange));
					holder.line.setBackgroundColor(ME.getResources().getColor(R.color.orange));
				} else {
					holder.textView_name.setTextColor(ME.getResources().getColor(R.color.default_color_black));
					holder.line.setBackgroundColor(ME.getResources().getColor(R.color.co_color_line));
				}

				holder.textView_name.setText(SortBeanResult.get(position)
						.getName());

				holder.layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						clickSortItem(position);
					}
				});
				break;
			}
			return convertView;
		}

		/**
		 * 区域
		 * 
		 * @param p
		 */
		private void clickCityItem(int p) {
			// Selection is single-choice: only the tapped entry is marked checked.
			for (int i = 0; i < allCityResult.size(); i++) {
				if (i == p) {
					allCityResult.get(p).setIsChecked(true);
				} else {
					allCityResult.get(i).setIsChecked(false);
				}
			}

			// Picking a district resets the distance and the sort order to their defaults. Each of
			// the three click handlers does the same, so at most one of district, distance and
			// sort is non-default at a time.
			page = 0;
			SortType = "0";
			KM = "0";
			DISCODE = allCityResult.get(p).getCode();
			allcity_textview.setText(allCityResult.get(p).getName());
			// The request is sent before clearResultList runs below. Its reply is delivered later
			// on the main thread, so the list is already empty when the new rows are appended.
			GetBuslist(KM, CITYCODE, DISCODE, SortType, page);
			
			noClick();
			notifyDataSetChanged();
			//清空列表
			clearResultList();
			near_textview.setText("附近");
			sorting_textview.setText("智能排序");
			
			// The other two lists are reset by matching entry names, which keeps their checked
			// state in line with the KM and SortType values just set.
			for (int i = 0; i < nearResult.size(); i++) {
				if ("全部".equals(nearResult.get(i).getName())) {
					nearResult.get(i).setIsChecked(true);
				} else {
					nearResult.get(i).setIsChecked(false);
				}
			}
			for (int i = 0; i < SortBeanResult.size(); i++) {
				if ("智能排序".equals(SortBeanResult.get(i).getName())) {
					SortBeanResult.get(i).setIsChecked(true);
				} else {
					SortBeanResult.get(i).setIsChecked(false);
				}
			}
			
			// Closing the window fires its OnDismissListener, which runs noClick again.
			city_mPopupWindow.dismiss();

		}

		/**
		 * 附近
		 * 
		 * @param p
		 */
		private void clickNearItem(int p) {
			for (int i = 0; i < nearResult.size(); i++) {
				if (i == p) {
					nearResult.get(p).setIsChecked(true);
				} else {
					nearResult.get(i).setIsChecked(false);
				}
			}
	
			page = 0;
			SortType = "0";
			DISCODE = "0";
			// For example, a NearBean code of 3 makes KM "3", while the 全部 entry makes it "0".
			KM = nearResult.get(p).getCode() + "";
			near_textview.setText(nearResult.get(p).getName());
			GetBuslist(KM, CITYCODE, DISCODE, SortType, page);
			
			noClick();
			notifyDataSetChanged();
			//清空列表
			clearResultList();
			allcity_textview.setText("全城");
			sorting_textview.setText("智能排序");
			
			for (int i = 0; i < allCityResult.size(); i++) {
				if ("全城".equals(allCityResult.get(i).getName())) {
					allCityResult.get(i).setIsChecked(true);
				} else {
					allCityResult.get(i).setIsChecked(false);
				}
			}
			for (int i = 0; i < SortBeanResult.size(); i++) {
				if ("智能排序".equals(SortBeanResult.get(i).getName())) {
					SortBeanResult.get(i).setIsChecked(true);
				} else {
					SortBeanResult.get(i).setIsChecked(false);
				}
			}
			near_mPopupWindow.dismiss();
			
		}

		/**
		 * 智能排序
		 * 
		 * @param p
		 */
		private void clickSortItem(int p) {
			for (int i = 0; i < SortBeanResult.size(); i++) {
				if (i == p) {
					SortBeanResult.get(p).setIsChecked(true);
				} else {
					SortBeanResult.get(i).setIsChecked(false);
				}
			}

			page = 0;
			// SortType becomes the tapped entry's code, "0" to "2", and is sent as DESCCODE.
			SortType = SortBeanResult.get(p).getCode();
			DISCODE = "0";
			KM = "0";
			sorting_textview.setText(SortBeanResult.get(p).getName());
			noClick();
			mSortAdapter.notifyDataSetChanged();
			// Here the list is cleared before the request is sent, the opposite order from the
			// district and distance handlers; the result is the same.
			clearResultList();
			GetBuslist(KM, CITYCODE, DISCODE, SortType, page);
			
			allcity_textview.setText("全城");
			near_textview.setText("附近");
			
			for (int i = 0; i < allCityResult.size(); i++) {
				if ("全城".equals(allCityResult.get(i).getName())) {
					allCityResult.get(i).setIsChecked(true);
				} else {
					allCityResult.get(i).setIsChecked(false);
				}
			}
			for (int i = 0; i < nearResult.size(); i++) {
				if ("全部".equals(nearResult.get(i).getName())) {
					nearResult.get(i).setIsChecked(true);
				} else {
					nearResult.get(i).setIsChecked(false);
				}
			}
			sorting_mPopupWindow.dismiss();
		}

		/**
		 * Caches the three child views of a row for the recycling done in getView.
		 */
		private class ViewHolder {
			public TextView textView_name;
			public RelativeLayout layout;
			public View line;
		}

	}

	/**
	 * 获取intent带回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on a successful result for request 2001 that carries an intent.
		if (data != null && requestCode == 2001
				&& resultCode == Activity.RESULT_OK) {
			try {
				int brandCode = data.getIntExtra("key_for_brand_code", -1);
				String brandName = data
						.getStringExtra("key_for_brand_name");
				int modelCode = data
						.getIntExtra("key_for_model_code", -1);
				String modelName = data
						.getStringExtra("key_for_model_name");

				// All four extras must be present and valid. The car label and MODELCODE change,
				// but no new request is sent here; the next refresh, filter change or done tap
				// sends the new model code.
				if (-1 != brandCode && !CommonUtils.isEmpty(brandName)
						&& -1 != modelCode && !CommonUtils.isEmpty(modelName)) {
					shop_sizer_popuwindow_carname
							.setText(brandName + " - " + modelName);
					MODELCODE = modelCode;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The order is: get or build the window, show it below the tapped tab, then highlight that
		// tab. Dismissing a reused window calls noClick, so the highlight has to come after.
		switch (v.getId()) {
		case R.id.maintain_sorting_relative:// 智能排序
			getSortPopupWindowInstance();// 根据PopupWindow 是否已经初始化瞭解， 初始化PopupWindow
			sorting_mPopupWindow.showAsDropDown(v);// 在下方弹出PopupWindow
			sortingClick();
			break;
		case R.id.maintain_allcity_relative:// 区域
			getCityPopupWindowInstance();// 根据PopupWindow 是否已经初始化瞭解， 初始化PopupWindow
			city_mPopupWindow.showAsDropDown(v);// 在下方弹出PopupWindow
			allCityClick();
			break;
		case R.id.maintain_near_relative:// 附近
			getNearPopupWindowInstance();// 根据PopupWindow 是否已经初始化瞭解， 初始化PopupWindow
			near_mPopupWindow.showAsDropDown(v);// 在下方弹出PopupWindow
			nearClick();
			break;
		}
	}

}
