/*
 * Shows a paged, filterable list of repair shops fetched from the server, with a location popup, a
 * sort popup and a shop-category popup opened from a tab bar and the title bar. When a user is
 * logged in and getCarInfoList returns true, onCreate first takes the first car's model code. It
 * then builds the list and tab bar in init and sends two requests: page 0 of shops, posted
 * straight through Volley, and the area/distance options, whose reply reaches the shared handler
 * as message 4010. The filter choices rewrite the shared fields page, KM, DISCODE, SortType or the
 * category selections, clear resultList and call GetBuslist again. Each reply appends its rows to
 * resultList before the adapter is notified, and load-more raises page by one and lowers it again
 * if that request fails.
 */
package com.valretro.car.act.yueweixiu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.myCarInfo.CarModelSelectActivity;
import com.valretro.car.act.searchshop.SearchShopActivity;
import com.valretro.car.adapter.CityListAdapter;
import com.valretro.car.adapter.ShopSizerPopuwindowAdapter;
import com.valretro.car.adapter.Yuyueweixiu_mian_adapter;
import com.valretro.car.adapter.Yuyueweixiu_right_adapter;
import com.valretro.car.bean.BusListBean;
import com.valretro.car.bean.ShopCategoryBean;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.NavigationBarScreenExtention;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.util.networkExtention.BuslistExtention;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 预约维修
 */
public class Yuyueweixiu_main_activity extends CO_BaseActivity{
    // 上下文环境
    public static Yuyueweixiu_main_activity ME;
    protected BuslistExtention be ;
    /**
     * Zero-based page index sent as "page". Refresh and every filter action reset it to 0,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int page = 0;
    /**
     * Number of rows per request, sent as "pagerows" with every shop-list call.
     */
    private int maxRow= 10;
    /**
     * Sort code sent as DESCCODE. The sort popup sets "0", "1" or "2" and, with it, the tab label
     * 智能排序, 距离排序 or 评价排序.
     */
    private String SortType = "0";
    // 默认地区、项目编码
    protected int BTYPE = 1;

    // 用户爱车车型数据
    protected int MODELCODE = -1;
    //是否认证
    protected Boolean isAttestation=false;

    /**
     * Option rows of the sort popup. They exist only after initRightPopuptWindow has run.
     */
    private LinearLayout  popu_intelligentsorte_linear,popu_near_linear,popu_price_linear;
    /**
     * city_listview and city_info_listview are the left and right columns of the location popup
     * and are assigned only in initPopuptWindow.
     */
    private ListView lift_listview,city_listview,city_info_listview;
    private PullRefreshAndSlideListView main_listview;
    /**
     * Each popup is built on first use and then kept, so later opens reuse the same window
     * together with its lists and selections.
     */
    protected PopupWindow lift_mPopupWindow,right_mPopupWindow,shopSizer_mPopupWindow;
    /**
     * Tab-bar images that liftClick, rightClick and noClick switch between the highlighted and
     * grey states.
     */
    private ImageView wz_zigzag_imageview,wz_zigzag_right_imageview,wz_imageview,px_imageview,wz_jiantou_imageview,px_jiantou_imageview;
    private RelativeLayout lift_weizhi_relative;
    private RelativeLayout right_paixu_relative;
    /**
     * Labels and underlines of the three sort options; only the chosen one is drawn in orange.
     */
    private TextView znpx,lwzj,jgzd;
    /**
     * yuyueweixiu_view is the shaded area of the sort popup and lift_view the one of the location
     * popup. Tapping either dismisses its window.
     */
    private View yuyueweixiu_view,lift_view;
    private View znpxline,lwzjline,jgzdline;
    /**
     * Tab labels. wz_textview also shows the distance or district picked in the location popup.
     */
    private TextView wz_textview,px_textview;
    /**
     * Read from the display again each time a popup is built, and used as that popup's width and
     * height.
     */
    private int mScreenWidth,mScreenHeight;
    /**
     * Fetches the area and distance options. Its reply arrives on handler as message 4010.
     */
    private NavigationBarScreenExtention Nbse = new NavigationBarScreenExtention();
    /**
     * Grows only by appending: each shop reply adds rows, and clearResultList empties it before a
     * fresh page 0 is requested.
     */
    protected ArrayList<BusListBean> resultList = new ArrayList<BusListBean>();
    protected Yuyueweixiu_mian_adapter main_adapter;
    /**
     * Left column of the location popup, with two rows: nearby first, city second.
     */
    private Yuyueweixiu_right_adapter city_adapter;
    /**
     * Right column of the location popup. Its fanwei_list is swapped between nearInfo_return and
     * cityInfo_show as the left row changes.
     */
    private CityListAdapter city_info_adapter;
    /**
     * Raw district entries with "dis" and "discode", replaced as a whole by handler. Its indexes
     * line up with those of cityInfo_show.
     */
    private List<Map<String,Object>> cityinfo_return = new ArrayList<Map<String,Object>>();
    /**
     * Display labels of the nearby distances, 全部 first and then the four values with a "km"
     * suffix.
     */
    private List<Map<String,Object>> nearInfo_return = new ArrayList<Map<String,Object>>();
    /**
     * The two left-column rows, filled by handler from the two listname values.
     */
    private List<Map<String,Object>> city_return = new ArrayList<Map<String,Object>>();
    /**
     * Holds the district names under "text" so CityListAdapter can show them, in the same order as
     * cityinfo_return.
     */
    private List<Map<String,Object>> cityInfo_show = new ArrayList<Map<String,Object>>();
    /**
     * Distance labels with a "km" suffix; key1 is the 全部 row.
     */
    private  String key,key1,key0,key2,key3;
    /**
     * Bare KM values, index for index with nearInfo_return, so the position of a tapped label
     * picks the code to send.
     */
    private List<Map<String,Object>> nearCode = new ArrayList<Map<String,Object>>();
    /**
     * Set by the left column of the location popup. It decides which list a tap in the right
     * column indexes.
     */
    private int ChangeType = 0;//1代表城市，0代表附近
    /**
     * Sent as KM. The 全部 row, a district pick and every sort choice all put "0" here.
     */
    private String KM = "0";//1代表1千米
    /**
     * Nothing in this class changes it, so every list request sends "1".
     */
    private String CITYCODE = "1";//区域编码
    /**
     * Set from the chosen district's discode. The nearby rows and every sort choice put "0" back.
     */
    private String DISCODE = "0";//地区编码
    /**
     * Made visible only when a reply leaves resultList empty.
     */
    private View nodatalayout;
    /**
     * Car label in the category popup. It is null until that popup has been built, and
     * onActivityResult also writes it.
     */
    private TextView shop_sizer_popuwindow_carname;
    // 各种大小的商铺种类列表
    protected ArrayList<ShopCategoryBean> ShopCategory_list = new ArrayList<ShopCategoryBean>();
    /**
     * List and adapter of the category popup. The adapter is created in initShopSizerPopuptWindow
     * and notified by getShopSizerList.
     */
    private ListView shopsizer_listview;
    private ShopSizerPopuwindowAdapter mShopSizerPopuwindowAdapter;

    /**
     * getData must run before init, because init sends the first list request carrying MODELCODE.
     * click must run after init, which looks up the two tab views that click attaches listeners
     * to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyueweixiu_main_activity);
        addActivity(this);
        getData();
        init();
        click();
    }

    /**
     * ME is cleared only while it still points at this instance, so a newer instance that has
     * already set ME in its init keeps its reference.
     */
    @Override
    protected void onDestroy() {
        if (ME == this) {
            ME = null;
        }
        super.onDestroy();
    }
    /**
     * Takes the first car's model code through Double.parseDouble and an int cast, because it may
     * arrive as a decimal string: "1234.0" becomes 1234.
     */
    private void getData() {
        if (BusinessUtils.isLogined(this)) {
            if (CarOwnersApplication.getCarInfoList()) {
                // 获取第一辆车的车型编码
                String carmodel_code = CarOwnersApplication.MyCarInfoList.get(0).getCARMODELCODE();
                MODELCODE = (int) Double.parseDouble(carmodel_code);
                isAttestation = true;
            }
        }
    }
    /**
     * On the first tap each tab builds its popup. On later taps the Instance call dismisses the
     * window and greys the tabs, showAsDropDown shows it again, and liftClick or rightClick then
     * recolours the tapped tab.
     */
    private void click() {
        lift_weizhi_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiftPopupWindowInstance();
                lift_mPopupWindow.showAsDropDown(v);
                liftClick();
            }
        });
        right_paixu_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRightPopupWindowInstance();
                right_mPopupWindow.showAsDropDown(v);
                // yuyueweixiu_view is assigned only in initRightPopuptWindow, so this line relies
                // on getRightPopupWindowInstance having built the popup on the first tap.
                yuyueweixiu_view.setVisibility(View.VISIBLE);
                rightClick();
            }
        });
    }
    //主界面加载之前
    protected void activityWillInit(){}
    //主界面加载之后
    protected void activityDidInit(){}
    /**
     * ME and main_adapter are set before activityWillInit so a subclass hook can use both. noClick
     * must come after the view lookups because it touches the tab images. The method ends by
     * showing a progress dialog and firing the first shop page and the area list.
     */
    protected  void init(){
        ME = this;
        main_adapter = new Yuyueweixiu_mian_adapter(ME,resultList);
        activityWillInit();
        initTitle("预约维修", 1);
        hideBaseTitle();
        main_listview= (PullRefreshAndSlideListView)
                this.findViewById(R.id.yuyueweixiu_list);

        main_listview.setCanLoadMore(true);
        // 加载是否自动加载更多
        main_listview.setAutoLoadMore(true);
        // Pull-to-refresh restarts at page 0 and empties the list before asking again, because
        // replies only append.
        main_listview.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 0;
                        clearResultList();
                        if(main_adapter!=null){
                            main_adapter.notifyDataSetChanged();
                        }
                        // 执行加载
                        doGetNoticeList();
                    }
                });
                // 点击加载更多回调
                main_listview.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The page is raised before the request. GetList's error listener lowers
                        // it again, so a retry asks for the same page.
                        page++;
                        // 执行加载
                        doGetNoticeList();
                    }
                });

        nodatalayout = this.findViewById(R.id.nodatalayout);
        // Kept hidden until a reply shows whether there are any rows.
        nodatalayout.setVisibility(View.GONE);

        lift_weizhi_relative = (RelativeLayout) findViewById(R.id.weixiu_left_relativelayout);
        right_paixu_relative = (RelativeLayout) findViewById(R.id.weixiu_right_relativelayout);
        wz_zigzag_right_imageview = (ImageView) findViewById(R.id.wz_zigzag_right_imageview);
        wz_zigzag_imageview = (ImageView) findViewById(R.id.wz_zigzag_imageview);
        px_textview = (TextView) findViewById(R.id.px_textview);
        wz_textview = (TextView) findViewById(R.id.wz_textview);
        wz_imageview = (ImageView) findViewById(R.id.wz_imageview);
        px_imageview = (ImageView) findViewById(R.id.px_imageview);
        wz_jiantou_imageview = (ImageView) findViewById(R.id.wz_jiantou_imageview);
        px_jiantou_imageview = (ImageView) findViewById(R.id.px_jiantou_imageview);
        noClick();
         lift_listview = (ListView) findViewById(R.id.dq_listview);

        main_listview.setAdapter(main_adapter);
        // Both popup adapters are created here around lists that are still empty. handler fills
        // them on message 4010, and initPopuptWindow later attaches the adapters to the popup's
        // list views.
        city_info_adapter = new CityListAdapter(ME,nearInfo_return);
        city_adapter = new Yuyueweixiu_right_adapter(ME, city_return);

        showProgressDialog(null, false);
        // First request: page 0 with the default filters KM "0", CITYCODE "1", DISCODE "0" and
        // sort "0". Whichever reply arrives first, this one or the 4010 message, dismisses the
        // dialog.
        GetBuslist(ME, handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);//获取列表
        Nbse.NavigationBarScreenList(ME,handler, BTYPE);//获取切换区域列表
        activityDidInit();
    }
    /**
     * The BTYPE parameter shadows the field. It goes to the search screen as the "type" extra and
     * to the category popup. Back greys the tab bar before finishing.
     */
    protected void initTitle(String mytitle,final int BTYPE) {
        View vi =this.findViewById(R.id.shop_title);
        RelativeLayout back = (RelativeLayout) vi.findViewById(R.id.rl_title_bar_left);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noClick();
                finish();
            }
        });
        RelativeLayout search = (RelativeLayout) vi.findViewById(R.id.rl_title_bar_center);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ME,SearchShopActivity.class);
                intent.putExtra("type", BTYPE);
                Yuyueweixiu_main_activity.this.startActivity(intent);
            }
        });


        RelativeLayout sizer = (RelativeLayout) vi.findViewById(R.id.rl_title_bar_right);
        sizer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap requests the categories and builds the window. Later taps dismiss
                // and show the same window, so earlier selections are kept.
                getShopSizerPopupWindowInstance(BTYPE);
                shopSizer_mPopupWindow.showAsDropDown(v);
            }
        });

        com.valretro.car.views.textview.TextView title = (com.valretro.car.views.textview.TextView) vi.findViewById(R.id.title);
        title.setText(mytitle);
    }
    /**
     * Reloads with whatever page and filters the fields hold now. Callers that want a fresh list
     * reset page and clear resultList first.
     */
    protected void doGetNoticeList() {
        //获取列表
        GetBuslist(ME, handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);
    }

    /**
     * The first call builds the location popup. Later calls dismiss the existing one and grey the
     * tab bar, and the caller shows it again.
     */
    private void getLiftPopupWindowInstance() {// 获取PopupWindow实例
        if (null != lift_mPopupWindow) {
            lift_mPopupWindow.dismiss();
            noClick();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Same pattern as the location popup, applied to the sort popup.
     */
    private void getRightPopupWindowInstance() {// 获取PopupWindow实例
        if (null != right_mPopupWindow) {
            right_mPopupWindow.dismiss();
            noClick();
        } else {
            initRightPopuptWindow();
        }
    }

    // 商铺大小筛选窗口
    protected void getShopSizerPopupWindowInstance(int BTYPE) {
        // Only the first open fetches categories, so later opens show the same list and its
        // selections. This path does not call noClick because the category window is not tied to
        // the tab bar.
        if (null != shopSizer_mPopupWindow) {
            shopSizer_mPopupWindow.dismiss();
        } else {
            // The request is only queued here. Its listener notifies mShopSizerPopuwindowAdapter,
            // which the next line creates, so this order depends on the reply being delivered
            // after this click handler has finished.
            getShopSizerList(BTYPE);
            initShopSizerPopuptWindow();
        }
    }

    /**
     * 获取商铺大小的种类
     */
    protected void getShopSizerList(final int BTYPE){
        // Posts BTYPE to the navigation-bar endpoint. On code 0 it rebuilds ShopCategory_list from
        // data.CATEGORYLIST with every entry unselected; other codes leave the list as it was.
        JSONObject json=new JSONObject();
        try {
            json.put("BTYPE", BTYPE);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    Mytools.GetNavigationBarScreenList,
                    VolleyPatterns.setDataJSONObject(json, ME),
                    new com.android.volley.Response.Listener<JSONObject>(){
                        @Override
                        public void onResponse(JSONObject responseBack) {
                            try {
                                com.valretro.car.dto.base.Response response= VolleyPatterns.getDataJSONObject(responseBack.toString());
                                switch (response.getCode()) {
                                    case 0:
                                        Map<String, Object> ob_m = (Map<String, Object>) response.getData();
                                        ArrayList<Map<String, Object>> CATEGORYLIST = (ArrayList<Map<String, Object>>) ob_m.get("CATEGORYLIST");
                                        // Clearing before refilling means a repeated reply
                                        // replaces the entries instead of duplicating them.
                                        ShopCategory_list.clear();
                                        for (int i = 0; i < CATEGORYLIST.size(); i++) {
                                            Map<String, Object> sb_map = CATEGORYLIST.get(i);
                                            ShopCategoryBean sb = new ShopCategoryBean();
                                            sb.setCATEGORY(sb_map.get("CATEGORY").toString());
                                            // CATEGORYID may come back as a decimal such as "3.0",
                                            // so it goes through Double.parseDouble before the int
                                            // cast, giving 3.
                                            sb.setCATEGORYID((int) Double.parseDouble(sb_map.get("CATEGORYID").toString()));
                                            sb.setSELECTE(false);
                                            ShopCategory_list.add(sb);
                                        }
                                        mShopSizerPopuwindowAdapter.notifyDataSetChanged();
                                        break;
                                }
                            } catch (Exception ex) {
                                // A missing key or failed cast in the reply ends up here and shows
                                // the network-error toast with a list-failed suffix.
                                CommonUtils.showToastShort(Yuyueweixiu_main_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CommonUtils.showToastShort(Yuyueweixiu_main_activity.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
                        }
                    }
            );
            // Uses the app-wide retry policy and request queue, as the shop-list request does.
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 商铺大小的窗口
     */
    private void initShopSizerPopuptWindow() {
        // 获取自定义布局文件shop_sizer_popuwindow.xml的视图
        View popupWindow = LayoutInflater.from(ME).inflate(R.layout.shop_sizer_popuwindow, null);
        // 商铺大小列表对象
        shopsizer_listview = (ListView) popupWindow.findViewById(R.id.shop_sizer_listview);
        // The popup's background area. Tapping it dismisses the window without reloading.
        RelativeLayout realative = (RelativeLayout) popupWindow.findViewById(R.id.shop_sizer_popuwindow_relativelayout);
        shop_sizer_popuwindow_carname = (TextView) popupWindow.findViewById(R.id.shop_sizer_popuwindow_carname);
        // Shows the first car only when getData found one. Otherwise the label keeps its layout
        // text until the model picker returns.
        if(isAttestation){
            shop_sizer_popuwindow_carname.setText(CarOwnersApplication.MyCarInfoList.get(0).getCARBRAND() + "-" +  CarOwnersApplication.MyCarInfoList.get(0).getCARMODEL());
        }
        Button doneButton = (Button) popupWindow.findViewById(R.id.shop_sizer_button_finish);

        mShopSizerPopuwindowAdapter = new ShopSizerPopuwindowAdapter(ME,ShopCategory_list);
        shopsizer_listview.setAdapter(mShopSizerPopuwindowAdapter);
        // Opens the model picker with request code 2001, which onActivityResult matches to update
        // this label and MODELCODE.
        shop_sizer_popuwindow_carname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ME,CarModelSelectActivity.class);
                startActivityForResult(intent, 2001);
            }
        });
        realative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopSizer_mPopupWindow.dismiss();
            }
        });
        // 按筛选条件重新加载商铺列表
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done reloads page 0 with the current selections. GetList reads the SELECTE flags
                // of ShopCategory_list to build CATEGORYIDLIST.
                shopSizer_mPopupWindow.dismiss();
                page = 0;
                clearResultList();
                main_adapter.notifyDataSetChanged();
                doGetNoticeList();
            }
        });
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight =  getWindowManager().getDefaultDisplay().getHeight();
        // The window is as large as the display, so the layout's tappable background covers the
        // screen around the list.
        shopSizer_mPopupWindow = new PopupWindow(popupWindow,mScreenWidth,mScreenHeight);
        shopSizer_mPopupWindow.setFocusable(true);// 取得焦点

        // Together with setFocusable, a non-null background drawable lets a PopupWindow close on
        // outside touches and the back key.
        shopSizer_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Builds the two-column location popup. The left column switches between nearby distances and
     * city districts, and the right column applies the tapped row and reloads.
     */
    private void initPopuptWindow() {
        // 获取自定义布局文件popuwindow_weixiu_wz.xml的视图
        View popupWindow = LayoutInflater.from(ME).inflate(R.layout.popuwindow_weixiu_wz, null);
        lift_view = popupWindow.findViewById(R.id.popuwindow_weizhi_zhehao_view);
        city_listview = (ListView) popupWindow.findViewById(R.id.dq_listview);
        city_info_listview = (ListView) popupWindow.findViewById(R.id.fanwei_listview);
        city_listview.setAdapter(city_adapter);
        city_info_listview.setAdapter(city_info_adapter);
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight =  getWindowManager().getDefaultDisplay().getHeight();
        lift_mPopupWindow = new PopupWindow(popupWindow,mScreenWidth,mScreenHeight);

        // Position 0 is the nearby row and 1 the city row, the order in which handler adds them to
        // city_return. Switching only changes ChangeType, the highlight and the right column's
        // list; it does not reload.
        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("点击了", position + "");
                switch(position){
                    case 0:
                        ChangeType =0;
                        city_adapter.focus_index = 0;
                        city_info_adapter.fanwei_list=nearInfo_return;
                        city_info_adapter.notifyDataSetChanged();
                        city_adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ChangeType =1;
                        city_adapter.focus_index = 1;
                        city_info_adapter.fanwei_list=cityInfo_show;
                        city_info_adapter.notifyDataSetChanged();
                        city_adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        city_info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ChangeType picks the list that the tapped position indexes. Nearby reads
                // nearCode and clears the district; city reads cityinfo_return and clears the
                // distance. For example, tapping row 1 with key0 "3" sends KM "3" and shows "3km",
                // and row 0 sends "0" under 全部.
                switch(ChangeType){
                    case 0:
                        page = 0;
                        clearResultList();
                        DISCODE = "0";
                        KM = nearCode.get(position).get("text").toString();
                        wz_textview.setText("" + nearInfo_return.get(position).get("text").toString());
                        GetBuslist(ME,handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);
                        lift_mPopupWindow.dismiss();
                        noClick();
                        break;
                    case 1:
                        page = 0;
                        KM = "0";
                        clearResultList();
                        // The position matches cityInfo_show, the list on screen, because handler
                        // builds that list from cityinfo_return in the same loop.
                        DISCODE = cityinfo_return.get(position).get("discode").toString();
                        wz_textview.setText("" + cityinfo_return.get(position).get("dis").toString());
                        GetBuslist(ME,handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);
                        lift_mPopupWindow.dismiss();
                        noClick();
                        break;
                }
            }
        });
        lift_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lift_mPopupWindow.dismiss();
                noClick();
            }
        });
        // setFocusable together with the background drawable on the next line lets an outside tap
        // or back close the window.
        lift_mPopupWindow.setFocusable(true);// 取得焦点
        //让popuwindow外区域能取得焦点
        lift_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置消失事件
        lift_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                noClick();
            }
        });
    }
    /**
     * Maps a distance label to a KM code by testing, in the order "1", "3", "5", "10", which one
     * the text contains. "3km" gives "3", and text with none of them, such as 全部, gives "0".
     */
    String GetKMFromText(String strKM){
        if(strKM.contains("1")) {
            return "1";
        }
        else if(strKM.contains("3")){
            return "3";
        }
        else if(strKM.contains("5")){
            return "5";
        }
        else if(strKM.contains("10")){
            return "10";
        }
        else{
            return "0";
        }
    }

    /**
     * Builds the sort popup. Each of the three options dismisses it, sets SortType, resets page,
     * KM and DISCODE, clears the list, recolours the rows, relabels the tab and reloads.
     */
    private void initRightPopuptWindow() {
        View popupWindow = LayoutInflater.from(ME).inflate(R.layout.popuwindow_paixu, null);
        yuyueweixiu_view = popupWindow.findViewById(R.id.popuwindow_jiage_view);
        popu_intelligentsorte_linear = (LinearLayout) popupWindow.findViewById(R.id.popuwindow_zhineng_linear);
        popu_near_linear = (LinearLayout) popupWindow.findViewById(R.id.popuwindow_zuijin_linear);
        popu_price_linear = (LinearLayout) popupWindow.findViewById(R.id.popuwindow_jiage_linear);
        znpx = (TextView) popupWindow.findViewById(R.id.znpx);
        znpxline = popupWindow.findViewById(R.id.znpxline);
        lwzj = (TextView) popupWindow.findViewById(R.id.lwzj);
        lwzjline = popupWindow.findViewById(R.id.lwzjline);
        jgzd = (TextView) popupWindow.findViewById(R.id.jgzd);
        jgzdline = popupWindow.findViewById(R.id.jgzdline);
        yuyueweixiu_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_mPopupWindow.dismiss();
                noClick();
            }
        });
        popu_intelligentsorte_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_mPopupWindow.dismiss();
                page = 0;
                SortType = "0";
                clearResultList();
                // Sorting also puts the district and distance filters back to "0", so the reloaded
                // list is not limited by an earlier location pick.
                DISCODE = "0";
                KM = "0";
                // Only the chosen row keeps orange text and underline. The other two go back to
                // black and the divider colour.
                znpx.setTextColor(getResources().getColor(R.color.orange));
                znpxline.setBackgroundResource(R.color.orange);
                lwzj.setTextColor(getResources().getColor(R.color.black));
                lwzjline.setBackgroundResource(R.color.divider_color);
                jgzd.setTextColor(getResources().getColor(R.color.black));
                jgzdline.setBackgroundResource(R.color.divider_color);
                px_textview.setText("智能排序");
                GetBuslist(ME,handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);
                noClick();
            }
        });
        popu_near_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_mPopupWindow.dismiss();
                page = 0;
                SortType = "1";
                DISCODE ="0";
                KM="0";
                clearResultList();
                znpx.setTextColor(getResources().getColor(R.color.black));
                znpxline.setBackgroundResource(R.color.divider_color);
                lwzj.setTextColor(getResources().getColor(R.color.orange));
                lwzjline.setBackgroundResource(R.color.orange);
                jgzd.setTextColor(getResources().getColor(R.color.black));
                jgzdline.setBackgroundResource(R.color.divider_color);
                px_textview.setText("距离排序");
                GetBuslist(ME,handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);
                noClick();
            }
        });
        popu_price_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right_mPopupWindow.dismiss();
                page = 0;
                SortType = "2";
                DISCODE ="0";
                KM="0";
                clearResultList();
                znpx.setTextColor(getResources().getColor(R.color.black));
                znpxline.setBackgroundResource(R.color.divider_color);
                lwzj.setTextColor(getResources().getColor(R.color.black));
                lwzjline.setBackgroundResource(R.color.divider_color);
                jgzd.setTextColor(getResources().getColor(R.color.orange));
                jgzdline.setBackgroundResource(R.color.orange);
                px_textview.setText("评价排序");
                GetBuslist(ME,handler, "1", KM, CITYCODE, DISCODE, SortType, page, maxRow);
                noClick();
            }
        });
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight =  getWindowManager().getDefaultDisplay().getHeight();
        right_mPopupWindow = new PopupWindow(popupWindow,mScreenWidth,mScreenHeight);
        right_mPopupWindow.setFocusable(true);// 取得焦点
        right_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every way of closing the sort popup greys the tab bar again.
        right_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                noClick();
            }
        });
    }
    /**
     * Forwards all arguments unchanged to GetList. Both are protected, so a subclass can replace
     * the request.
     */
    protected void GetBuslist(Context pContext, Handler pHandler,String pBTYPE,String pKM,String pCITYCODE,String pDISCODE, String pDESCCODE, int pPage, int pPagerows){
        GetList(pContext,pHandler,pBTYPE,pKM,pCITYCODE,pDISCODE,pDESCCODE,pPage,pPagerows);
    }
    /**
     * Posts the filter set and the current location to the shop-list endpoint and appends the
     * parsed rows to resultList; it never clears the list itself. pPage is final because the error
     * listener compares it with the live page field.
     */
    protected void GetList(Context pContext, Handler pHandler,String pBTYPE,String pKM,String pCITYCODE,String pDISCODE, String pDESCCODE, final int pPage, int pPagerows){
        //获取坐标
        String XPOSITION = BusinessUtils.getLocationX(pContext);
        String YPOSITION =  BusinessUtils.getLocationY(pContext);
        JSONObject json=new JSONObject();
        try{
            json.put("BTYPE",pBTYPE);
            json.put("KM",pKM);
            json.put("CITYCODE",pCITYCODE);
            json.put("DISCODE",pDISCODE);
            json.put("DESCCODE",pDESCCODE);
            json.put("page", pPage);
            json.put("pagerows",pPagerows);
            json.put("XPOSITION",XPOSITION);
            json.put("YPOSITION",YPOSITION);
            json.put("MODELCODE", MODELCODE);

            // 商铺筛选项
            JSONArray ja = new JSONArray();

            // Only entries with the SELECTE flag set are sent. Until the category popup has
            // loaded, ShopCategory_list is empty and this adds nothing.
            if(ShopCategory_list.size() > 0) {
                for (int i = 0; i < ShopCategory_list.size(); i++) {
                    if(ShopCategory_list.get(i).getSELECTE()){
                        JSONObject jo = new JSONObject();
                        jo.put("CATEGORY",ShopCategory_list.get(i).getCATEGORY());
                        jo.put("CATEGORYID",ShopCategory_list.get(i).getCATEGORYID());
                        ja.put(jo);
                    }
                }
            }

            // With nothing selected the array still carries one entry, 全部 with CATEGORYID "-1" as
            // a string, so CATEGORYIDLIST always has at least one element.
            if(ja.length() == 0){
                JSONObject jo = new JSONObject();
                jo.put("CATEGORY","全部");
                jo.put("CATEGORYID","-1");
                ja.put(jo);
            }

            json.put("CATEGORYIDLIST", ja);

            android.util.Log.e("商铺筛选项",json.toString());

            JSONObject data = VolleyPatterns.setDataJSONObject(json, ME);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    Mytools.getShopList,
                    data,
                    new com.android.volley.Response.Listener<JSONObject>(){
                        @Override
                        public void onResponse(JSONObject responseBack) {
                            // Both completion calls run before parsing, so the pull and load-more
                            // indicators stop even if parsing throws.
                            dismisProgressDialog();
                            if(main_listview!=null){
                                main_listview.onRefreshComplete();
                                main_listview.onLoadMoreComplete();
                            }
                            try {
                                com.valretro.car.dto.base.Response response= VolleyPatterns.getDataJSONObject(responseBack.toString());
                                android.util.Log.e("返回code",response.getCode()+"");
                                // Codes other than 0 and 132 change nothing beyond stopping the
                                // dialog and indicators.
                                switch (response.getCode()) {
                                    case 0:
                                        ArrayList<Map<String,Object>> oj = (ArrayList<Map<String,Object>> )response.getData();

                                        android.util.Log.e("商铺返回列表", oj + "");
                                        for (int i=0;i<oj.size();i++){
                                            Map<String, Object> ob = (Map<String, Object>)oj.get(i);

                                            BusListBean blb = new BusListBean();
                                            // Every key read here except BLEVEL must be present. A
                                            // missing one makes toString throw, and rows added
                                            // before it stay in resultList without an adapter
                                            // notify.
                                            blb.setWHOURDIS(ob.get("WHOURDIS").toString());
                                            // BID may come back as a decimal such as "15.0", which
                                            // becomes 15 through Double.parseDouble and the long
                                            // cast.
                                            blb.setBID((long) Double.parseDouble(ob.get("BID").toString()));
                                            blb.setBNAME(ob.get("BNAME").toString());
                                            blb.setDISTANCE(ob.get("DISTANCE").toString());
                                            blb.setATTENTION(ob.get("ATTENTION").toString());
                                            blb.setORDER(ob.get("ORDER").toString());
                                            blb.setSCORE(ob.get("SCORE").toString());
                                            blb.setLOGOURL(ob.get("LOGOURL").toString());
                                            blb.setPRICE(ob.get("PRICE").toString());
                                            blb.setORPRICE(ob.get("ORPRICE").toString());
                                            blb.setADDRESS(ob.get("ADDRESS").toString());
                                            if(ob.containsKey("BLEVEL")){
                                                blb.setBLEVEL(ob.get("BLEVEL").toString());
                                            }
                                            else{
                                                // Rows without BLEVEL get the label 普通.
                                                blb.setBLEVEL("普通");
                                            }
                                            resultList.add(blb);
                                        } //for
                                        // The empty state is judged from the whole accumulated
                                        // list, so a later page that brings no rows keeps the
                                        // earlier rows on screen.
                                        if (resultList.size() > 0) {
                                            // 显示详情界面
                                            nodatalayout.setVisibility(View.GONE);
                                            main_adapter.notifyDataSetChanged();
                                            // The 0.5 dp divider is converted to pixels for the
                                            // current screen density.
                                            main_listview.setDividerHeight(Mytools.dip2px(Yuyueweixiu_main_activity.this, 0.5f));
                                            main_listview.setTextGONE();
                                        } else {
                                            nodatalayout.setVisibility(View.VISIBLE);
                                            // Empty state: the divider height goes to 0 and the
                                            // load-more text is blanked.
                                            main_listview.setDividerHeight(0);
                                            main_listview.setMoreText("");
                                            main_listview.setTextGONE();
                                        }
                                        break;
                                    // Code 132 parses no rows and only redraws the filled or empty
                                    // view from what resultList already holds.
                                    case 132:
                                        if (resultList.size() > 0) {
                                            // 显示详情界面
                                            nodatalayout.setVisibility(View.GONE);
                                            main_adapter.notifyDataSetChanged();
                                            main_listview.setDividerHeight(Mytools.dip2px(Yuyueweixiu_main_activity.this, 0.5f));
                                            main_listview.setTextGONE();
                                        } else {
                                            nodatalayout.setVisibility(View.VISIBLE);
                                            main_listview.setDividerHeight(0);
                                            main_listview.setMoreText("");
                                            main_listview.setTextGONE();
                                        }
                                        break;
                                }

                            } catch (Exception ex) {
                                CommonUtils.showToastShort(Yuyueweixiu_main_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dismisProgressDialog();
                            // Rolls back a failed load-more. If page went from 1 to 2 and that
                            // request fails, page returns to 1 and the next load-more asks for 2
                            // again. The pPage == page test skips this when page has changed
                            // since, for example after a refresh, and page 0 is never lowered.
                            if (pPage > 0 && pPage == page) {
                                page--;
                            }
                            main_listview.onRefreshComplete();
                            main_listview.onLoadMoreComplete();

                            CommonUtils.showToastShort(Yuyueweixiu_main_activity.this, getResources().getString(R.string.net_error_hint)+"服务器异常");
                        }
                    }
            );
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        }catch(JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Notifies the adapter at once, so the list view does not go on showing rows that are no
     * longer in resultList.
     */
    protected void clearResultList() {
        resultList.clear();
        if(main_adapter!=null){
            main_adapter.notifyDataSetChanged();

        }
    }
    /**
     * Receives replies that other helpers post, with the area list as 4010. Every message first
     * closes the dialog and stops both list indicators.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            dismisProgressDialog();
            main_listview.onRefreshComplete();
            main_listview.onLoadMoreComplete();
            try{
                switch (msg.what){
                    //城市列表
                    case 4010:
                        try {
                            Response response= (Response) msg.obj;
                            switch (response.getCode()){
                                case 0:
                                    // data is itself JSON text. It is parsed into an object whose
                                    // "nearby" and "ctiy" members are parsed again, and each
                                    // yields a listname for the left column and a listinfo for the
                                    // right.
                                    JSONObject oj= (JSONObject) new JSONTokener(response.getData().toString()).nextValue();

                                    String nearStr = oj.get("nearby").toString();
                                    JSONObject near= (JSONObject) new JSONTokener(nearStr).nextValue();
                                    String cityStr = oj.get("ctiy").toString();
                                    JSONObject city= (JSONObject) new JSONTokener(cityStr).nextValue();
                                    Map<String,Object> near_map = new HashMap<String,Object>();
                                    near_map.put("text",near.get("listname").toString());
                                    // Nearby is added first and city second, the order the left
                                    // column's click handler relies on. Nothing empties
                                    // city_return first, so another 4010 reply would add two more
                                    // rows.
                                    city_return.add(near_map);
                                    Map<String,Object> city_map = new HashMap<String,Object>();
                                    city_map.put("text",city.get("listname").toString());
                                    city_return.add(city_map);
                                    Log.e("城市列表", city_return.toString());
                                    city_adapter.fanwei_list=city_return;
                                    city_adapter.notifyDataSetChanged();

                                    String nearlists = near.get("listinfo").toString();
                                    JSONObject nearlistjson= (JSONObject) new JSONTokener(nearlists).nextValue();
                                    key1 = "全部";
                                    // Labels get a "km" suffix for display: key "3" becomes "3km",
                                    // while nearCode below keeps the bare "3" to send as KM.
                                    key  = nearlistjson.get("key").toString()+"km";
                                    key0 = nearlistjson.get("key0").toString()+"km";
                                    key2 = nearlistjson.get("key2").toString()+"km";
                                    key3 = nearlistjson.get("key3").toString()+"km";

                                    // nearCode holds the bare KM values in the order "0", key0,
                                    // key, key2, key3, the order of the labels below. The leading
                                    // "0" goes with the 全部 row.
                                    Map<String,Object> ckey1 = new HashMap<String,Object>();
                                    ckey1.put("text","0");
                                    nearCode.add(ckey1);

                                    Map<String,Object> ckey = new HashMap<String,Object>();
                                    ckey.put("text",nearlistjson.get("key").toString());

                                    Map<String,Object> ckey0 = new HashMap<String,Object>();
                                    ckey0.put("text",nearlistjson.get("key0").toString());
                                    nearCode.add(ckey0);
                                    nearCode.add(ckey);

                                    Map<String,Object> ckey2 = new HashMap<String,Object>();
                                    ckey2.put("text",nearlistjson.get("key2").toString());
                                    nearCode.add(ckey2);

                                    Map<String,Object> ckey3 = new HashMap<String,Object>();
                                    ckey3.put("text",nearlistjson.get("key3").toString());
                                    nearCode.add(ckey3);

                                    Map<String,Object> near_key1 = new HashMap<String,Object>();
                                    near_key1.put("text",key1);
                                    // The labels go in the same order as nearCode, so a label and
                                    // its code share an index.
                                    nearInfo_return.add(near_key1);

                                    Map<String,Object> near_key0 = new HashMap<String,Object>();
                                    near_key0.put("text",key0);
                                    nearInfo_return.add(near_key0);

                                    Map<String,Object> near_key = new HashMap<String,Object>();
                                    near_key.put("text",key);
                                    nearInfo_return.add(near_key);

                                    Map<String,Object> near_key2 = new HashMap<String,Object>();
                                    near_key2.put("text",key2);
                                    nearInfo_return.add(near_key2);

                                    Map<String,Object> near_key3 = new HashMap<String,Object>();
                                    near_key3.put("text",key3);
                                    nearInfo_return.add(near_key3);
                                    Log.e("附近列表", nearInfo_return.size()+"");
                                    // The right column starts on the nearby list, matching the
                                    // default ChangeType 0.
                                    city_info_adapter.fanwei_list=nearInfo_return;
                                    city_info_adapter.notifyDataSetChanged();

                                    String citylistStr = city.get("listinfo").toString();
                                    // cityinfo_return is replaced by the parsed district list,
                                    // while cityInfo_show below is appended to from it.
                                    cityinfo_return = Mytools.getList(citylistStr.toString());
                                    for(int i=0;i<cityinfo_return.size();i++){
                                        Map<String,Object> cityinfo_map = new HashMap<String,Object>();
                                        cityinfo_map.put("text",cityinfo_return.get(i).get("dis"));
                                        cityInfo_show.add(cityinfo_map);
                                    }
                                    Log.e("", cityinfo_return.toString());
                                    break;
                            }
                        }catch (Exception e){
                            CommonUtils.showToastShort(Yuyueweixiu_main_activity.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
                        }
                        break;
                    // Parses a shop page sent through the handler in the same way as GetList's
                    // listener, without WHOURDIS. Codes other than 0 are ignored.
                    case 101:
                        try {
                            Response response= (Response) msg.obj;
                            if(response.getCode()==0){
                                ArrayList<Map<String, Object>> oj = (ArrayList<Map<String, Object>>) response.getData();
                                for (int i = 0; i < oj.size(); i++) {
                                    Map<String, Object> ob = (Map<String, Object>) oj.get(i);
                                    BusListBean blb = new BusListBean();
                                    Object o = ob.get("ATTENTION");
                                    o.toString();
                                    blb.setBID((long) Double.parseDouble(ob.get("BID").toString()));
                                    blb.setBNAME(ob.get("BNAME").toString());
                                    blb.setDISTANCE(ob.get("DISTANCE").toString());
                                    blb.setATTENTION(ob.get("ATTENTION").toString());
                                    blb.setORDER(ob.get("ORDER").toString());
                                    blb.setSCORE(ob.get("SCORE").toString());
                                    blb.setLOGOURL(ob.get("LOGOURL").toString());
                                    blb.setPRICE(ob.get("PRICE").toString());
                                    blb.setORPRICE(ob.get("ORPRICE").toString());
                                    blb.setADDRESS(ob.get("ADDRESS").toString());
                                    if (ob.containsKey("BLEVEL")) {
                                        blb.setBLEVEL(ob.get("BLEVEL").toString());
                                    } else {
                                        blb.setBLEVEL("普通");
                                    }
                                    resultList.add(blb);
                                }

                                // Same filled-or-empty decision as in GetList, based on everything
                                // accumulated so far.
                                if (resultList.size() > 0) {
                                    // 显示详情界面
                                    nodatalayout.setVisibility(View.GONE);
                                    if(main_adapter!=null){
                                        main_adapter.notifyDataSetChanged();
                                    }
                                    main_listview.setDividerHeight(Mytools.dip2px(Yuyueweixiu_main_activity.this, 0.5f));
                                    main_listview.setTextGONE();

                                } else {
                                    nodatalayout.setVisibility(View.VISIBLE);
                                    main_listview.setDividerHeight(0);
                                    main_listview.setMoreText("");
                                    main_listview.setTextGONE();
                                }
                            }
                        }catch (Exception e){
                            CommonUtils.showToastShort(Yuyueweixiu_main_activity.this, getResources().getString(R.string.net_error_hint)+"，获取列表失败");
                        }

                        break;
                }
            }catch (Exception e){
                // Failures outside the inner catches, such as a cast of msg.obj, are only printed,
                // and the screen keeps its current state.
                e.printStackTrace();

            }
        }
    };
    //点击位置栏后所执行的动作
    private void liftClick() {
        // Highlights the location tab with an orange label, location icon, up arrow and the zigzag
        // under it. The sort tab goes grey with a down arrow.
        wz_textview.setTextColor(getResources().getColor(
                R.color.orange));
        px_textview.setTextColor(Color.GRAY);
        wz_imageview
                .setBackgroundResource(R.drawable.sort_location_1);
        px_imageview
                .setBackgroundResource(R.drawable.wx_px_gray);
        wz_jiantou_imageview
                .setBackgroundResource(R.drawable.upjiantou);
        px_jiantou_imageview
                .setBackgroundResource(R.drawable.downjiantou);
        wz_zigzag_right_imageview.setVisibility(View.GONE);
        wz_zigzag_imageview.setVisibility(View.VISIBLE);
    }
    //点击后还原
    private void noClick() {
        // Neutral state for both tabs: grey labels and icons, down arrows, no zigzag. It runs on
        // every dismissal of the location and sort popups and after each filter choice.
        wz_zigzag_right_imageview.setVisibility(View.GONE);
        wz_zigzag_imageview.setVisibility(View.GONE);
        px_textview.setTextColor(Color.GRAY);
        wz_textview.setTextColor(Color.GRAY);
        wz_imageview
                .setBackgroundResource(R.drawable.wx_wz_gray);
        px_imageview
                .setBackgroundResource(R.drawable.wx_px_gray);
        wz_jiantou_imageview
                .setBackgroundResource(R.drawable.downjiantou);
        px_jiantou_imageview
                .setBackgroundResource(R.drawable.downjiantou);
    }
    //点击排序栏后所执行的动作
    private void rightClick() {
        // Mirror of liftClick: the sort tab gets the orange label, sort icon, up arrow and its own
        // zigzag, and the location tab goes grey.
        wz_textview.setTextColor(Color.GRAY);
        wz_zigzag_right_imageview.setVisibility(View.VISIBLE);
        wz_zigzag_imageview.setVisibility(View.GONE);
        px_textview.setTextColor(getResources().getColor(
                R.color.orange));
        wz_imageview
                .setBackgroundResource(R.drawable.wx_wz_gray);
        px_imageview
                .setBackgroundResource(R.drawable.sort_uodown_1);
        wz_jiantou_imageview
                .setBackgroundResource(R.drawable.downjiantou);
        px_jiantou_imageview
                .setBackgroundResource(R.drawable.upjiantou);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // 获取选择车型的返回值
        if (null != data) {
            // Only request 2001 from the model picker is handled, and only with result -1, the
            // value of Activity.RESULT_OK.
            switch (requestCode) {
                case 2001: // 获取到车型
                    if (-1 == resultCode) {
                        try {
                            int brandCode = data.getIntExtra("key_for_brand_code", -1);
                            String brandName = data.getStringExtra("key_for_brand_name");
                            int modelCode = data.getIntExtra("key_for_model_code", -1);
                            String modelName = data.getStringExtra("key_for_model_name");

                            // All four extras must be present. A -1 code or an empty name leaves
                            // both the label and MODELCODE as they were.
                            if (-1 != brandCode && !CommonUtils.isEmpty(brandName)
                                    && -1 != modelCode && !CommonUtils.isEmpty(modelName)) {
                                // 更新UI显示的选择车型
                                shop_sizer_popuwindow_carname.setText(brandName + " - " + modelName);

                                // 更新内存对象
                                MODELCODE = modelCode;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
