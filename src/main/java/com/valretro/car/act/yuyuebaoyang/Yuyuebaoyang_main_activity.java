/*
 * Shows a paged list of businesses for booking maintenance. A header bar has a left tab that opens
 * a location filter and a right tab that opens a sort menu. Every list request goes through
 * BuslistExtention.GetBuslist with the current KM, CITYCODE, DISCODE, SortType and page, and
 * handler appends each reply to resultList. A separate request fills the filter lists, and each
 * popup is built from those lists on its first tap and reused after that. The filter, sort,
 * refresh and load-more paths all share KM, DISCODE, SortType and page, so each path resets or
 * keeps them before it sends a request.
 */
package com.valretro.car.act.yuyuebaoyang;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.R;
import com.valretro.car.adapter.CityListAdapter;
import com.valretro.car.adapter.OpenMaintainAdapter;
import com.valretro.car.adapter.Yuyueweixiu_right_adapter;
import com.valretro.car.bean.BusListBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.NavigationBarScreenExtention;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.networkExtention.BuslistExtention;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Yuyuebaoyang_main_activity extends CO_BaseActivity {

	
	private PullRefreshAndSlideListView main_listview;
	/**
	 * Static handle to the live screen, set in init and cleared in onDestroy.
	 */
	public static Yuyuebaoyang_main_activity ME;
	private OpenMaintainAdapter main_adapter;
	/**
	 * Sort code sent with every request; the three sort rows set it to "0", "1" or "2".
	 */
	private String SortType="0";
	private List<Map<String, Object>> right_return = new ArrayList<Map<String, Object>>();
	private Yuyueweixiu_right_adapter city_adapter;
	private CityListAdapter city_info_adapter;
	private ArrayList<BusListBean> resultList = new ArrayList<BusListBean>();
	/**
	 * Zero-based page index: refresh and every filter or sort choice reset it to 0, and load-more
	 * adds one; each page asks for maxRow rows.
	 */
	private int page = 0;
	private int maxRow = 10;
	private int mScreenWidth;
	private int mScreenHeight;
	private NavigationBarScreenExtention Nbse = new NavigationBarScreenExtention();
	private TextView wz_textview, px_textview;
	private List<Map<String, Object>> city_return = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> cityinfo_return = new ArrayList<Map<String, Object>>();
	/**
	 * Parallel lists: nearInfo_return holds the labels shown in the range list, and
	 * nearInfo_returnfortext holds the raw distance at the same index, so a click position is
	 * valid for both.
	 */
	private List<Map<String, Object>> nearInfo_return = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> nearInfo_returnfortext = new ArrayList<Map<String, Object>>();
	private ListView city_listview, city_info_listview;
	/**
	 * Display labels taken from each district's "dis" field, at the same indices as
	 * cityinfo_return, which keeps the "discode" needed by a click.
	 */
	private List<Map<String, Object>> cityInfo_show = new ArrayList<Map<String, Object>>();
	private ImageView wz_jiantou_imageview,px_jiantou_imageview,wz_zigzag_imageview,wz_zigzag_right_imageview,wz_imageview,px_imageview;
	private String key1, key2,key3,key,key0;
	/**
	 * Which list the range popup list is showing: 0 for nearby distances, 1 for districts. The
	 * left popup list sets it, and the range list's click handler reads it.
	 */
	private int ChangeType = 0;
	/**
	 * KM and DISCODE hold the location filter that sort choices, refresh and load-more all resend;
	 * CITYCODE is never reassigned in this class.
	 */
	private Double KM =0.0;
	private String CITYCODE ="1";
	private String DISCODE ="0";
	private ListView lift_listview;
	private RelativeLayout lift_weizhi_relative;
	private RelativeLayout right_paixu_relative;
	private PopupWindow lift_mPopupWindow;
	private PopupWindow right_mPopupWindow;
	private BuslistExtention be;
	private View nodatalayout;
	private int BTYPE = 2;
	TextView znpx;
	View znpxline;
	TextView lwzj;
	View lwzjline;
	TextView jgzd;
	View jgzdline;
	//智能排序
	private LinearLayout popu_intelligentsorte_linear,popu_near_linear,popu_price_linear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyuebaoyang_main_activity);
		init();
		click();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if ME still points at this instance, so destroying an older screen does not
		// wipe a newer one's handle.
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}
	
	private View lift_view;
	private View yuyueweixiu_view;	
	private void click(){
		setleftButton(R.drawable.back, "",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		lift_weizhi_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹出左侧PopupWindow
				getLiftPopupWindowInstance();
				// The first tap builds the window. On later taps the helper dismisses it and this
				// line shows it again, so the same window, adapters and list state are reused.
				lift_mPopupWindow.showAsDropDown(v);
				//点击后的变化
				liftClick();
			}
		});
		
		right_paixu_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹出右侧PopupWindow
				getRightPopupWindowInstance();
				right_mPopupWindow.showAsDropDown(v);
				rightClick();
				// Must run after getRightPopupWindowInstance, because yuyueweixiu_view is assigned
				// only when the right window is inflated.
				yuyueweixiu_view.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@SuppressWarnings("static-access")
	private void init(){
		// ME is set before any adapter is built, because the adapters and the requests sent from
		// this screen use it as their context. The handler's replies use the instance itself.
		ME = this;
		setPageTitle("预约保养");
		nodatalayout = findViewById(R.id.nodatalayout);
		nodatalayout.setVisibility(View.GONE);
		main_listview= (PullRefreshAndSlideListView)findViewById(R.id.yuyuebaoyang_list);
		lift_weizhi_relative = (RelativeLayout)findViewById(R.id.baoyang_left_relativelayout);
		right_paixu_relative=(RelativeLayout)findViewById(R.id.baoyang_right_relativelayout);
		px_textview = (TextView) findViewById(R.id.px_textview);
		wz_textview = (TextView) findViewById(R.id.wz_textview);
		wz_imageview = (ImageView)findViewById(R.id.wz_imageview);
		px_imageview = (ImageView)findViewById(R.id.px_imageview);
		wz_jiantou_imageview=(ImageView)findViewById(R.id.wz_jiantou_imageview);
		px_jiantou_imageview=(ImageView)findViewById(R.id.px_jiantou_imageview);
		wz_zigzag_imageview = (ImageView)findViewById(R.id.wz_zigzag_imageview);
		wz_zigzag_right_imageview = (ImageView)findViewById(R.id.wz_zigzag_right_imageview);
		// Sets the header's idle look (grey text, down arrows, zigzags hidden), so it needs the
		// views looked up just above.
		noClick();
		
		lift_listview = (ListView)findViewById(R.id.dq_listview);
		
		// The main adapter wraps resultList, so the handler appends rows to resultList and then
		// notifies this adapter.
		main_adapter = new OpenMaintainAdapter(ME, resultList);
		main_listview.setAdapter(main_adapter);	
		city_info_adapter = new CityListAdapter(ME,nearInfo_return);
		city_adapter = new Yuyueweixiu_right_adapter(ME, city_return);	
		
		main_listview.setCanLoadMore(false);
		main_listview.setAutoLoadMore(true);
		main_listview.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Page and rows are reset before the request, so the page-0 reply replaces the old
				// rows instead of being appended to them.
				page = 0;
				resultList.clear();
				main_adapter.notifyDataSetChanged();
				doGetNoticeList();
			}
		});
		main_listview.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Asks for the next page; the reply is appended after the rows already in
				// resultList.
				page++;
				doGetNoticeList();
			}
		});
		// The handler dismisses this dialog on whatever message arrives first.
		showProgressDialog(null, false);
		
		be = new BuslistExtention();
        // The first load, like refresh and load-more, sends "2" as the third argument, while
        // filter and sort choices send "1".
        be.GetBuslist(this, handler, "2", KM, CITYCODE, DISCODE, SortType, page, maxRow);
		
	    // Requests the filter data that the handler's 4010 case turns into the city, range and
	    // district lists.
	    Nbse.NavigationBarScreenList(ME, handler, BTYPE);
	}
	
	/**
	 * Reads the current filter and sort fields, so a refresh or load-more keeps the active
	 * location and sort.
	 */
	protected void doGetNoticeList() {
		be.GetBuslist(this, handler, "2", KM, CITYCODE, DISCODE, SortType, page, maxRow);
	}

	
	/*******************************左侧PopupWindow一系列方法********************************/
	//开启LiftPopupWindow
	private void getLiftPopupWindowInstance() {
		// Builds the window only once. Later calls dismiss it and reset the header, and the caller
		// then shows it again.
		if (null != lift_mPopupWindow) {
			lift_mPopupWindow.dismiss();
			noClick();
			return;
		} else {
			initPopuptWindow();
		}
	}
	
	//开启RightPopupWindow
	private void getRightPopupWindowInstance(){
		if (null != right_mPopupWindow) {
			right_mPopupWindow.dismiss();
			 noClick();
			return;
		} else {
			initRightPopuptWindow();
		}
	}
	
	// PopupWindow工厂方法
	private void initPopuptWindow() {
		View popupWindow = LayoutInflater.from(ME).inflate(
				R.layout.popuwindow_weixiu_wz, null);
		lift_view = popupWindow.findViewById(R.id.popuwindow_weizhi_zhehao_view);
		city_listview = (ListView) popupWindow.findViewById(R.id.dq_listview);
		city_info_listview = (ListView) popupWindow.findViewById(R.id.fanwei_listview);
		
		city_listview.setAdapter(city_adapter);
		city_info_listview.setAdapter(city_info_adapter);
		
		// The popup covers the whole screen; lift_view is a shaded area inside it, and tapping
		// that area closes the window.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		lift_mPopupWindow = new PopupWindow(popupWindow,
				mScreenWidth, mScreenHeight);
		
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("点击了", String.valueOf(position));
				// Positions follow the order the 4010 case adds entries to city_return: nearby
				// first, city second. For example, tapping row 1 sets ChangeType to 1 and points
				// the range list at the district labels.
				switch (position) {
				case 0:
					ChangeType=0;
					city_adapter.focus_index=0;
					// Swaps the list the adapter reads rather than copying it, so later changes to
					// nearInfo_return or cityInfo_show show up after a notify.
					city_info_adapter.fanwei_list=nearInfo_return;
					city_info_adapter.notifyDataSetChanged();
					city_adapter.notifyDataSetChanged();
					break;
                
				case 1:
					ChangeType=1;
					city_adapter.focus_index=1;
					city_info_adapter.fanwei_list=cityInfo_show;
					city_info_adapter.notifyDataSetChanged();
					city_adapter.notifyDataSetChanged();
					break;
					
				default:
					
					break;
				}
				
			}
		});
		
		
		city_info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (ChangeType) {
				case 0:
				page = 0;
				resultList.clear();
				main_adapter.notifyDataSetChanged();
				// The label list has a "km" suffix, so the number comes from the parallel raw
				// list. For example, if key0 is 5, row 1 shows "5km" and KM becomes 5.0; row 0
				// stores 0.0, giving KM 0.0.
				KM = Double.parseDouble(nearInfo_returnfortext.get(position).get("text").toString());
				android.util.Log.e("KM", ""+String.valueOf(KM));
				wz_textview.setText(""+nearInfo_return.get(position).get("text").toString());
				// A distance choice sends discode "0" and also resets the DISCODE field to "0".
				// Later sort clicks send both the stored KM and DISCODE.
				DISCODE = "0";
				be.GetBuslist(ME, handler, "1", KM, CITYCODE, "0", SortType, page, maxRow);
				lift_mPopupWindow.dismiss();
				noClick();
				break;

				case 1:
				page = 0;
				resultList.clear();
				main_adapter.notifyDataSetChanged();
				// A district row uses the same position in cityinfo_return, whose entries carry
				// both "discode" and "dis".
				DISCODE = cityinfo_return.get(position).get("discode").toString();
				wz_textview.setText(""+cityinfo_return.get(position).get("dis").toString());
				// A district choice sends distance 0.0 and also resets the KM field to 0.0.
				KM = 0.0;
				be.GetBuslist(ME, handler, "1", 0.0, CITYCODE, DISCODE, SortType, page, maxRow);
				lift_mPopupWindow.dismiss();
				noClick();
				break;
				
				default:
					
					break;
				}
				
			}
		});
		
		// A tap on the shade dismisses the window, and the header goes back to its idle look.
		lift_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lift_mPopupWindow.dismiss();
				noClick();
			}
		});
		// Focus plus a non-null background drawable lets touches outside the window and the back
		// key dismiss it.
		lift_mPopupWindow.setFocusable(true);
		lift_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Every way of closing the window, including back and outside taps, goes through here, so
		// the header always returns to its idle look.
		lift_mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						noClick();
					}
				});
	}
	/********************************右侧PopupWindow一系列方法********************************/
	private void initRightPopuptWindow() {
		// Built on the first tap of the sort tab and reused on later taps; the three rows share
		// one pattern of highlighting, resetting and re-querying.
		View popupWindow=LayoutInflater.from(this).inflate(R.layout.popuwindow_paixu, null);
		yuyueweixiu_view = popupWindow.findViewById(R.id.popuwindow_jiage_view);
		
		popu_intelligentsorte_linear = (LinearLayout)popupWindow.findViewById(R.id.popuwindow_zhineng_linear);
		popu_near_linear=(LinearLayout)popupWindow.findViewById(R.id.popuwindow_zuijin_linear);
		popu_price_linear =(LinearLayout)popupWindow.findViewById(R.id.popuwindow_jiage_linear);
		
		znpx = (TextView)popupWindow.findViewById(R.id.znpx);
		znpxline = popupWindow.findViewById(R.id.znpxline);
		lwzj = (TextView)popupWindow.findViewById(R.id.lwzj);
		lwzjline = popupWindow.findViewById(R.id.lwzjline);
		jgzd = (TextView)popupWindow.findViewById(R.id.jgzd);
		jgzdline = popupWindow.findViewById(R.id.jgzdline);
		
		yuyueweixiu_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				right_mPopupWindow.dismiss();//下右侧列表会收回
				noClick();
			}
		});
		
		// Each sort row highlights its own label and line in orange, turns the other two black
		// with divider lines, resets to page 0, and re-queries with the stored location filter.
		popu_intelligentsorte_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				right_mPopupWindow.dismiss();
				page = 0;
				SortType = "0";
				// Both the adapter's main_list and resultList are cleared before the request, so
				// the reply fills an empty list.
				main_adapter.main_list.clear();
				znpx.setTextColor(getResources().getColor(R.color.orange));
				znpxline.setBackgroundResource(R.color.orange);
				lwzj.setTextColor(getResources().getColor(R.color.black));
				lwzjline.setBackgroundResource(R.color.divider_color);
				jgzd.setTextColor(getResources().getColor(R.color.black));
				jgzdline.setBackgroundResource(R.color.divider_color);
				px_textview.setText("智能排序");
				resultList.clear();
				be.GetBuslist(ME, handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);
				noClick();
			}
		});
		
		popu_near_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				right_mPopupWindow.dismiss();
				page = 0;
				// Same steps as the other sort rows but with SortType "1"; it ends without a
				// noClick call, so the header reset comes from the dismiss listener.
				SortType = "1";
				main_adapter.main_list.clear();
				znpx.setTextColor(getResources().getColor(R.color.black));
				znpxline.setBackgroundResource(R.color.divider_color);
				lwzj.setTextColor(getResources().getColor(R.color.orange));
				lwzjline.setBackgroundResource(R.color.orange);
				jgzd.setTextColor(getResources().getColor(R.color.black));
				jgzdline.setBackgroundResource(R.color.divider_color);
				px_textview.setText("距离排序");
				resultList.clear();
				be.GetBuslist(ME, handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);				
				}
		});
		
		popu_price_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				right_mPopupWindow.dismiss();
				page = 0;
				// SortType "2"; the header label set below is the one shown for this choice.
				SortType = "2";
				main_adapter.main_list.clear();
				znpx.setTextColor(getResources().getColor(R.color.black));
				znpxline.setBackgroundResource(R.color.divider_color);
				lwzj.setTextColor(getResources().getColor(R.color.black));
				lwzjline.setBackgroundResource(R.color.divider_color);
				jgzd.setTextColor(getResources().getColor(R.color.orange));
				jgzdline.setBackgroundResource(R.color.orange);
				px_textview.setText("评价排序");
				resultList.clear();
				be.GetBuslist(ME, handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);				
				noClick();
			}
		});
		

		// The window is sized to the full display, the same way as the left popup.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		right_mPopupWindow = new PopupWindow(popupWindow,
				mScreenWidth, mScreenHeight);
		right_mPopupWindow.setFocusable(true);
		right_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		right_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						noClick();
					}
				});
	}
		
	/**
	 * Active look for the location tab: orange text, location icon, up arrow, and the left zigzag
	 * shown.
	 */
	private void liftClick(){
		wz_textview.setTextColor(getResources().getColor(R.color.orange));
		px_textview.setTextColor(Color.GRAY);
		wz_zigzag_right_imageview.setVisibility(View.GONE);
		wz_zigzag_imageview.setVisibility(View.VISIBLE);
		wz_imageview.setBackgroundResource(R.drawable.sort_location_1);
		px_imageview.setBackgroundResource(R.drawable.wx_px_gray);
		wz_jiantou_imageview.setBackgroundResource(R.drawable.upjiantou);
		px_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
	}
		
	
	/**
	 * Idle look for both tabs. It is called at startup, after every popup choice and from both
	 * dismiss listeners.
	 */
	private void noClick(){
		wz_zigzag_right_imageview.setVisibility(View.GONE);
		wz_zigzag_imageview.setVisibility(View.GONE);
		px_textview.setTextColor(Color.GRAY);
		wz_textview.setTextColor(Color.GRAY);
		wz_imageview.setBackgroundResource(R.drawable.wx_wz_gray);
		px_imageview.setBackgroundResource(R.drawable.wx_px_gray);
		wz_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		px_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
	}
	
	/**
	 * Active look for the sort tab, the mirror of liftClick, with the right zigzag shown instead.
	 */
	private	void rightClick(){
		
		wz_textview.setTextColor(Color.GRAY);
		wz_zigzag_right_imageview.setVisibility(View.VISIBLE);
		wz_zigzag_imageview.setVisibility(View.GONE);
		px_textview.setTextColor(getResources().getColor(R.color.orange));
		wz_imageview.setBackgroundResource(R.drawable.wx_wz_gray);
		px_imageview.setBackgroundResource(R.drawable.sort_uodown_1);
		wz_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
		px_jiantou_imageview.setBackgroundResource(R.drawable.upjiantou);
	}
		

	
	
	/**
	 * Created on the main thread as a field, so replies from both request helpers run on the UI
	 * thread and can touch views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Runs before the switch for every message, so the spinner and the list's refresh and
			// load-more states end even when a reply fails or has an unknown code.
			dismisProgressDialog();			
			main_listview.onRefreshComplete();
			main_listview.onLoadMoreComplete();
			
			try {
			switch (msg.what) {
			// 筛选栏（附近/城市）数据
			case 4010:	
				try {
				Response mResponse = (Response) msg.obj;
				// Only code 0 is processed; any other code leaves the lists unchanged and shows
				// nothing.
				if (mResponse.getCode() == 0) {
					JSONObject json = (JSONObject) new JSONTokener(
							mResponse.getData().toString()).nextValue();
					String nearStr = json.get("nearby").toString();
					JSONObject nearJson = (JSONObject) new JSONTokener(nearStr)
							.nextValue();
					// The city block is read under the key "ctiy" exactly as written here; a
					// missing key throws and ends in the toast below.
					String cityStr = json.get("ctiy").toString();
					JSONObject cityJson = (JSONObject) new JSONTokener(cityStr)
							.nextValue();
				
					// city_return gets the nearby title first and the city title second, which is
					// the position order the left list's click handler relies on.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("text",nearJson.get("listname").toString() );
					city_return.add(map);
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					map2.put("text", cityJson.get("listname").toString());
					city_return.add(map2);	
					Log.e("城市列表", city_return.toString());
					city_adapter.fanwei_list = city_return;
					city_adapter.notifyDataSetChanged();
					
					String nearlists = nearJson.get("listinfo").toString();
					JSONObject nearlistjson = (JSONObject) new JSONTokener(nearlists).nextValue();
					// Builds the five range labels (an all entry, then key0, key, key2, key3 with
					// "km" added) and, in the same order, the raw values that KM is parsed from.
					key1 = "全部";
					key = nearlistjson.get("key").toString()+"km";
					key0 = nearlistjson.get("key0").toString()+"km";
					key2 = nearlistjson.get("key2").toString()+"km";
					key3 = nearlistjson.get("key3").toString()+"km";
					
					HashMap<String, Object> map4 = new HashMap<String, Object>();
					map4.put("text", key1);
					nearInfo_return.add(map4);
					HashMap<String, Object> map0 = new HashMap<String, Object>();
					map0.put("text", key0);
					nearInfo_return.add(map0);	
					HashMap<String, Object> map5 = new HashMap<String, Object>();
					map5.put("text", key);
					nearInfo_return.add(map5);
					HashMap<String, Object> map7= new HashMap<String, Object>();
					map7.put("text", key2);
					nearInfo_return.add(map7);
					HashMap<String, Object> map8= new HashMap<String, Object>();
					map8.put("text", key3);
					nearInfo_return.add(map8);
					// Index 0 of the raw list is 0.0, so choosing the all entry sends distance
					// 0.0.
					HashMap<String, Object> map9= new HashMap<String, Object>();
					map9.put("text", 0.0);
					nearInfo_returnfortext.add(map9);
					HashMap<String, Object> mapA= new HashMap<String, Object>();
					mapA.put("text", nearlistjson.get("key0"));
					nearInfo_returnfortext.add(mapA);	
					HashMap<String, Object> mapB= new HashMap<String, Object>();
					mapB.put("text", nearlistjson.get("key"));
					nearInfo_returnfortext.add(mapB);
					HashMap<String, Object> mapC= new HashMap<String, Object>();
					mapC.put("text", nearlistjson.get("key2"));
					nearInfo_returnfortext.add(mapC);
					HashMap<String, Object> mapD= new HashMap<String, Object>();
					mapD.put("text", nearlistjson.get("key3"));
					nearInfo_returnfortext.add(mapD);
					Log.e("附近列表", String.valueOf(nearInfo_return.size()));
					city_info_adapter.fanwei_list = nearInfo_return;
					city_info_adapter.notifyDataSetChanged();

					
					String citylistStr = cityJson.get("listinfo").toString();
					// Each parsed district map keeps its "dis" and "discode" fields for the
					// district click handler.
					cityinfo_return = Mytools.getList(citylistStr.toString());
					
					for (int i = 0; i < cityinfo_return.size(); i++) {
						HashMap<String, Object> mapE= new HashMap<String, Object>();
						mapE.put("text", cityinfo_return.get(i).get("dis"));
						cityInfo_show.add(mapE);
					}
					
					
                    Log.e("", ""+cityinfo_return.toString());
				
				}
				} catch (Exception e) {
				// Any parse or cast failure in this case lands here, and the filter lists keep
				// whatever was added before the failure.
				CommonUtils.showToastShort(Yuyuebaoyang_main_activity.this, getResources().getString(
								R.string.net_error_hint)
								+ "，获取列表失败");
					}
				break;		
				
				
				
			// 商家列表数据
			case 101:
			try {
				Response mResponse = (Response) msg.obj;
				if (mResponse.getCode() == 0) {

					// The list reply carries an ArrayList of maps, one per business.
					ArrayList oj = (ArrayList) mResponse.getData();
					
					for (int i = 0; i < oj.size(); i++) {
						
						Map<String, Object> ob = (Map<String, Object>) oj.get(i);
						BusListBean blb = new BusListBean();
						Object o = (Object) ob.get("ATTENTION");
						o.toString();
						// The ID may arrive as a floating-point value, so it is parsed as a double
						// and cast to long; for example, "12.0" becomes 12.0 and then 12.
						blb.setBID((long)Double.parseDouble((ob.get("BID").toString())));
						// A missing field throws a NullPointerException that the catch below turns
						// into a toast. Rows added before it stay in resultList, but the adapter
						// is not notified.
						blb.setBNAME(ob.get("BNAME").toString());
						blb.setDISTANCE(ob.get("DISTANCE").toString());
						blb.setATTENTION(ob.get("ATTENTION").toString());
						blb.setORDER(ob.get("ORDER").toString());
						blb.setSCORE(ob.get("SCORE").toString());
						blb.setLOGOURL(ob.get("LOGOURL").toString());
						blb.setPRICE(ob.get("PRICE").toString());
						blb.setADDRESS(ob.get("ADDRESS").toString());

						resultList.add(blb);
					}			
					
					
					// Checks the whole accumulated list, not just this page, so an empty later
					// page keeps the rows already shown; the empty view appears only when nothing
					// has loaded.
					if (resultList.size() > 0) {
						nodatalayout.setVisibility(View.GONE);
						main_adapter.notifyDataSetChanged();
						main_listview.setDividerHeight(Mytools.dip2px(Yuyuebaoyang_main_activity.this, 0.5f));
						main_listview.setMoreText("");
						main_listview.setTextGONE();
					} else {
						nodatalayout.setVisibility(View.VISIBLE);
						main_listview.setMoreText("");
						main_listview.setTextGONE();
						main_listview.setDividerHeight(0);
					}
				}
			} catch (Exception e) {
				CommonUtils.showToastShort(Yuyuebaoyang_main_activity.this, getResources().getString(					
								R.string.net_error_hint)
							+ "，获取列表失败");
					}
				break;
				
			default:
				break;
			}
			} catch (Exception e) {
				// Catches anything thrown outside the two inner try blocks, such as a failure in
				// the switch itself, so the handler never throws.
				e.printStackTrace();
			}
		};
	};
}
