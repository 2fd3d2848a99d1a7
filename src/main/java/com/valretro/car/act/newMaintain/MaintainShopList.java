/*
 * Shows a paged list of shops for business type BTYPE, which the user narrows by district, by
 * distance, by a single category from a header drop-down, or by the categories flagged in a list
 * inside the drawer layout. Creation wires the views and posts a request for the filter options;
 * the success path of that request fills the three option lists and makes the first shop-list
 * request. A refresh, a filter choice or the drawer's finish button resets page to 0, clears
 * resultList and calls GetList, while load-more only advances page. GetList builds its request
 * from the shared fields page, SortType, KM, CITYCODE, DISCODE, the car model and the selected
 * categories; its callbacks append rows to resultList and roll page back when a load-more brings
 * nothing. The three header drop-downs are built on first tap and use one SortAdapter class, whose
 * type picks the backing list.
 */
package com.valretro.car.act.newMaintain;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import com.valretro.car.bean.UserCarBeandBean;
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
 * 保养
 */
public class MaintainShopList extends CO_BaseActivity implements OnClickListener {

    /**
     * Static handle to the current instance until it is destroyed. Adapters, inflaters and intents
     * built while the screen is alive use it as their Context, and onCreate reassigns it each time
     * the screen is created. The network callbacks, and the list request they chain to, use the
     * instance itself.
     */
    public static MaintainShopList ME;
    /**
     * Page index, starting at 0. Refresh and every filter change set it to 0 and load-more
     * increments it. GetList's callbacks decrement it again when a load-more page fails or answers
     * with code 132.
     */
    private int page = 0;
    /**
     * Sent as DESCCODE. It starts as "1"; the district and distance pickers set it to "0", while a
     * category pick leaves it as it is.
     */
    private String SortType = "1";
    /**
     * Business type sent with both the filter-options request and the shop-list request, and
     * passed as the "type" extra whenever SearchShopActivity is opened.
     */
    protected int BTYPE = 5;
    /**
     * Distance filter sent as KM. "0" means no distance limit, otherwise it holds the integer code
     * of the chosen nearResult entry as text. The district and category pickers put it back to
     * "0".
     */
    private String KM = "0";
    /**
     * Sent as CITYCODE; nothing in this class changes it.
     */
    private String CITYCODE = "1";
    /**
     * District filter sent as DISCODE, set from the chosen allCityResult entry. The distance and
     * category pickers put it back to "0". Together with KM this means a request never carries
     * both a district and a distance.
     */
    private String DISCODE = "0";
    /**
     * Adapter of the shop list over resultList, so every change to that list has to be followed by
     * notifyDataSetChanged before it shows.
     */
    protected MaintainAdapter main_adapter;
    /**
     * Rows shown in the main list. GetList's success callback appends to it page by page, and
     * clearResultList empties it before any request that starts again at page 0.
     */
    protected ArrayList<BusListBean> resultList = new ArrayList<BusListBean>();
    private PullRefreshAndSlideListView main_listview;
    /********************************************筛选条件结果数据结构********************************************/
    private ArrayList<SortBean> allCityResult = new ArrayList<SortBean>();// 全城的数据结构
    /**
     * Options of the distance drop-down, rebuilt by getNearScreen with a "全部" entry at index 0.
     */
    private ArrayList<NearBean> nearResult = new ArrayList<NearBean>();// 附近的数据结构
    // 城市、附近、综合状态栏控件
    private RelativeLayout city_relative, near_relative, sorting_relative;
    private ImageView allcity_jiantou_imageview, near_jiantou_imageview,
            sorting_jiantou_imageview;
    private ImageView allcity_zigzag_imageview, near_zigzag_right_imageview,
            sorting_zigzag_right_imageview;
    private TextView allcity_textview, near_textview, sorting_textview;
    /**
     * Shop categories from the filter-options reply. The drawer's adapter and the third
     * SortAdapter both read this list, and the SELECTE flags of its entries decide the
     * CATEGORYIDLIST that GetList sends.
     */
    protected ArrayList<ShopCategoryBean> ShopCategory_list = new ArrayList<ShopCategoryBean>();
    /**
     * Each drop-down stays null until its header is first tapped; after that the same PopupWindow
     * is reused.
     */
    protected PopupWindow city_mPopupWindow; // 城市
    protected PopupWindow near_mPopupWindow;// 附近
    protected PopupWindow sorting_mPopupWindow;// 综合
    protected PopupWindow shopSizer_mPopupWindow; // 品牌popupwindow
    protected PopupWindow more_mPopupWindow; // 更多popupwindow
    /**
     * Popup size in pixels. Every popup builder overwrites both values before it uses them.
     */
    private int mScreenWidth, mScreenHeight;// 获取屏幕宽高
    private View nodatalayout;
    private View Titleview;
    private TextView textview_code;
    /**
     * Drawer toggled by the title bar's right area and closed by noClick and by the finish button;
     * every call on it passes gravity 5.
     */
    private DrawerLayout mDrawerLayout;
    private ListView sortListVivew, nearListVivew, cityListVivew, shopsizer_listview;
    // 填充popuwindown中listview数据的adapter
    private SortAdapter mSortAdapter, citySortAdapter, nearSortAdapter;
    private ShopSizerPopuwindowAdapter mShopSizerPopuwindowAdapter; // 商铺筛选
    /**
     * Selected car, whose model code goes out as MODELCODE. getData replaces it with the intent
     * extra, and onActivityResult updates its fields in place.
     */
    private UserCarBeandBean mUserCarBeandBean = new UserCarBeandBean();

    /**
     * Car label shown above the drawer's category list; onActivityResult rewrites it after a new
     * model is chosen.
     */
    private TextView shop_sizer_popuwindow_carname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_shop_list_new);
        // ME has to be set before init and getData, because both build adapters and inflaters with
        // ME as their Context.
        ME = this;
        addActivity(ME);
        // Order matters here. init finds textview_code, which getData writes to. getData creates
        // the SortAdapters that the drop-downs bind when they are first opened. click attaches the
        // listeners once the views exist.
        init();
        getData();
        click();
    }

    @Override
    protected void onDestroy() {
        // ME is cleared only while it still points at this instance, so destroying an older screen
        // after a newer one was created does not wipe the newer handle.
        if (ME == this) {
            ME = null;
        }
        super.onDestroy();
    }

    /**
     * Wires the custom title bar. The left area resets the headers and closes the drawer through
     * noClick before finishing. The right area opens or closes the drawer. The centre area opens
     * SearchShopActivity for BTYPE.
     */
    protected void initTitle() {
        Titleview = findViewById(R.id.shop_title);
        RelativeLayout back = (RelativeLayout) Titleview.findViewById(R.id.rl_title_bar_left);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                noClick();
                finish();
            }
        });
        RelativeLayout more = (RelativeLayout) Titleview.findViewById(R.id.rl_title_bar_right);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(5)) {
                    mDrawerLayout.closeDrawer(5);
                } else {
                    mDrawerLayout.openDrawer(5);
                }
            }
        });
        LinearLayout title = (LinearLayout) Titleview.findViewById(R.id.rl_title_bar_center);
        title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ME, SearchShopActivity.class);
                intent.putExtra("type", BTYPE);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getData() {
        // Replaces the field's initial bean with the one passed by the caller. The "当前：" label is
        // written only when such an extra was supplied.
        mUserCarBeandBean = (UserCarBeandBean) getIntent().getSerializableExtra("mUserCarBeandBean");
        if (mUserCarBeandBean != null) {
            textview_code.setText("当前：" + mUserCarBeandBean.getBrandName() + "-"
                    + mUserCarBeandBean.getModelName());
        }
        // The constructor argument picks the backing list: 0 districts, 1 distances, 2 categories.
        // All three lists are still empty at this point; the filter-options reply fills them
        // later.
        citySortAdapter = new SortAdapter(0);
        nearSortAdapter = new SortAdapter(1);
        mSortAdapter = new SortAdapter(2);
    }

    /**
     * Enables pull-to-refresh and automatic load-more, and sends taps on the three filter headers
     * to this activity's onClick.
     */
    private void click() {
        // 设置拉到刷新和加载更多是否都有效
        main_listview.setCanLoadMore(true);
        main_listview.setAutoLoadMore(true);
        // 下拉刷新和上拉加载监听
        main_listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: page 0 and an empty list, redrawn at once so old rows
                // disappear before the reply arrives.
                page = 0;
                clearResultList();
                if (main_adapter != null) {
                    main_adapter.notifyDataSetChanged();
                }
                doGetNoticeList();
            }
        });

        main_listview.setOnLoadListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only moves to the next page. If that page brings no rows or the
                // request fails, GetList's callbacks move page back so the same page can be asked
                // for again.
                page++;
                doGetNoticeList();
            }
        });
        city_relative.setOnClickListener(this);
        near_relative.setOnClickListener(this);
        sorting_relative.setOnClickListener(this);
    }

    /**
     * Finds the views and sets up the title, the search button, the main adapter and the drawer's
     * category list. It then shows a progress dialog and posts the filter-options request; a
     * callback of that request or of GetList dismisses the dialog.
     */
    protected void init() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.main_listview = (PullRefreshAndSlideListView) findViewById(R.id.miantain_list);
        city_relative = (RelativeLayout) findViewById(R.id.maintain_allcity_relative);
        near_relative = (RelativeLayout) findViewById(R.id.maintain_near_relative);
        sorting_relative = (RelativeLayout) findViewById(R.id.maintain_sorting_relative);
        allcity_jiantou_imageview = (ImageView) findViewById(R.id.allcity_jiantou_imageview);
        near_jiantou_imageview = (ImageView) findViewById(R.id.near_jiantou_imageview);
        sorting_jiantou_imageview = (ImageView) findViewById(R.id.sorting_jiantou_imageview);
        allcity_zigzag_imageview = (ImageView) findViewById(R.id.allcity_zigzag_imageview);
        near_zigzag_right_imageview = (ImageView) findViewById(R.id.near_zigzag_right_imageview);
        sorting_zigzag_right_imageview = (ImageView) findViewById(R.id.sorting_zigzag_right_imageview);
        allcity_textview = (TextView) findViewById(R.id.allcity_textview);
        near_textview = (TextView) findViewById(R.id.near_textview);
        sorting_textview = (TextView) findViewById(R.id.sorting_textview);
        nodatalayout = findViewById(R.id.nodatalayout);
        textview_code = (TextView) findViewById(R.id.textview_code);
        setPageTitle("保养商户");
        setRightButton(R.drawable.search_icon_black, "", new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ME, SearchShopActivity.class);
                intent.putExtra("type", BTYPE);
                startActivity(intent);

            }
        });
        // 实例化Adapter
        main_adapter = new MaintainAdapter(ME, resultList);
        main_listview.setAdapter(main_adapter);
        // The empty-state layout stays hidden until a list reply leaves resultList empty.
        nodatalayout.setVisibility(View.GONE);
        // SizerView runs before getData, so the car label it writes comes from the field's initial
        // bean and not yet from the intent extra.
        SizerView();
        noClick();
        showProgressDialog(null, false);
        // The first shop-list request is made from this request's success path, at the end of
        // getShopSizerScreen. If that reply does not arrive with code 0, no list is requested
        // until the user pulls to refresh.
        getShopScreening(); // 第一次获取筛选条件
        initTitle();
    }

    /**
     * 获取商铺列表
     */
    protected void doGetNoticeList() {
        // Refresh, load-more and the drawer's finish button reach GetList through this method and
        // GetBuslist.
        GetBuslist();
    }

    /**
     * 点击更多出现popupwindow
     */
    private void getMorePopupWindowInstance() {
        if (more_mPopupWindow != null) {
            more_mPopupWindow.dismiss();
            noClick();
        } else {
            initMoreWindow();
        }
    }

    /**
     * 点击全城筛选条件出现popupwindow
     */
    private void getCityPopupWindowInstance() {
        // The first call builds the district popup. Every later call dismisses the existing popup
        // and resets the headers, and onClick then shows the popup again and highlights the
        // district header, so one popup serves every tap.
        if (city_mPopupWindow != null) {
            city_mPopupWindow.dismiss();
            noClick();
        } else {
            initCityWindow();
        }
    }

    /**
     * 点击附近筛选条件出现popupwindow
     */
    private void getNearPopupWindowInstance() {
        // Same build-once rule as getCityPopupWindowInstance, for the distance popup.
        if (near_mPopupWindow != null) {
            near_mPopupWindow.dismiss();
            noClick();
        } else {
            initNearWindow();
        }
    }

    /**
     * 点击综合筛选条件出现popupwindow
     */
    private void getSortPopupWindowInstance() {
        // Same build-once rule as getCityPopupWindowInstance, for the category drop-down.
        if (sorting_mPopupWindow != null) {
            sorting_mPopupWindow.dismiss();
            noClick();
        } else {
            initSortWindow();
        }
    }

    /**
     * 点击车辆信息出现popupwindow
     *
     * @param BTYPE 当前是哪个业务类型
     */
    protected void getShopSizerPopupWindowInstance(int BTYPE) {
        if (shopSizer_mPopupWindow != null) {
            shopSizer_mPopupWindow.dismiss();
        } else {
            initShopSizerPopuptWindow();
        }

    }

    /**
     * 创建更多PopupWindow
     */
    private void initMoreWindow() {
        View popupWindow = null;
        popupWindow = LayoutInflater.from(ME).inflate(R.layout.more_popuwindow, null);
        LinearLayout search_linear = (LinearLayout) popupWindow.findViewById(R.id.search_linear);
        LinearLayout screening_linear = (LinearLayout) popupWindow
                .findViewById(R.id.screening_linear);
        more_mPopupWindow = new PopupWindow(popupWindow, Mytools.dip2px(ME, 135),
                Mytools.dip2px(ME, 162));
        more_mPopupWindow.setFocusable(true);
        more_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        search_linear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                more_mPopupWindow.dismiss();
                Intent intent = new Intent(ME, SearchShopActivity.class);
                intent.putExtra("type", BTYPE);
                startActivity(intent);

            }
        });
        screening_linear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                more_mPopupWindow.dismiss();
                if (mDrawerLayout.isDrawerOpen(5)) {
                    mDrawerLayout.closeDrawer(5);
                } else {
                    mDrawerLayout.openDrawer(5);
                }
            }
        });
        more_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                noClick();
            }
        });
    }

    /**********************************************商铺筛选***************************************************************/
    private void SizerView() {
        // Binds the category list and car label found in the activity layout. The list reads the
        // same ShopCategory_list as the type 2 SortAdapter, so a selection made in one place shows
        // in the other once that adapter is redrawn.
        shopsizer_listview = (ListView) findViewById(R.id.shop_sizer_listview);
        RelativeLayout shop_sizer_popuwindow_title = (RelativeLayout) findViewById(R.id.shop_sizer_popuwindow_title);
        shop_sizer_popuwindow_carname = (TextView) findViewById(R.id.shop_sizer_popuwindow_carname);
        // Brand and model are joined with "-" here, while onActivityResult joins them with " - ".
        shop_sizer_popuwindow_carname.setText(mUserCarBeandBean.getBrandName() + "-"
                + mUserCarBeandBean.getModelName());
        Button doneButton = (Button) findViewById(R.id.shop_sizer_button_finish);
        mShopSizerPopuwindowAdapter = new ShopSizerPopuwindowAdapter(ME, ShopCategory_list);
        shopsizer_listview.setAdapter(mShopSizerPopuwindowAdapter);
        shop_sizer_popuwindow_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ME, CarModelSelectActivity.class);
                // Request code 2001 is matched in onActivityResult, which stores the chosen brand
                // and model.
                startActivityForResult(intent, 2001);
            }
        });
        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The finish button closes the drawer and reloads from page 0 with whatever
                // categories are flagged at that moment.
                mDrawerLayout.closeDrawer(5);
                page = 0;
                clearResultList();
                main_adapter.notifyDataSetChanged();
                doGetNoticeList();
            }
        });
    }

    private void initShopSizerPopuptWindow() {
        View popupWindow = null;
        popupWindow = LayoutInflater.from(ME).inflate(R.layout.shop_sizer_popuwindow, null);
        shopsizer_listview = (ListView) popupWindow.findViewById(R.id.shop_sizer_listview);
        RelativeLayout realative = (RelativeLayout) popupWindow
                .findViewById(R.id.shop_sizer_popuwindow_relativelayout);
        shop_sizer_popuwindow_carname = (TextView) popupWindow
                .findViewById(R.id.shop_sizer_popuwindow_carname);
        shop_sizer_popuwindow_carname.setText(mUserCarBeandBean.getBrandName() + " - "
                + mUserCarBeandBean.getModelName());
        Button doneButton = (Button) popupWindow.findViewById(R.id.shop_sizer_button_finish);
        mShopSizerPopuwindowAdapter = new ShopSizerPopuwindowAdapter(ME, ShopCategory_list);
        shopsizer_listview.setAdapter(mShopSizerPopuwindowAdapter);
        shop_sizer_popuwindow_carname.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ME, CarModelSelectActivity.class);
                startActivityForResult(intent, 2001);
            }
        });
        realative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shopSizer_mPopupWindow.dismiss();
            }
        });
        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shopSizer_mPopupWindow.dismiss();
                page = 0;
                clearResultList();
                main_adapter.notifyDataSetChanged();
                doGetNoticeList();
            }
        });
        // 创建popupwindown

        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        shopSizer_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight);
        shopSizer_mPopupWindow.setFocusable(true);
        shopSizer_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /****************************************全城******************************************************************/
    /**
     * 创建PopupWindow
     */
    private void initCityWindow() {
        // Inflates the shared drop-down layout, binds citySortAdapter and sizes the popup to the
        // full display width and the height left below the title bar and the status bar.
        View popupWindow = null;
        popupWindow = LayoutInflater.from(ME).inflate(R.layout.shop_sort_popuwindow, null);
        // A tap on back_view_linear dismisses the popup, which also triggers the dismiss listener
        // below.
        LinearLayout view = (LinearLayout) popupWindow.findViewById(R.id.back_view_linear);
        cityListVivew = (ListView) popupWindow.findViewById(R.id.popuwindown_listview);
        cityListVivew.setAdapter(citySortAdapter);
        // 创建popupwindown
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The height is the display height minus the title bar and the status bar. For example, a
        // 1920 px display with a 144 px title bar and a 72 px status bar gives 1704 px.
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight() - titleBar.getHeight()
                - CarOwnersApplication.getStatusBarHeight(ME);
        city_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight);
        // The popup is made focusable and given a background drawable so that the back key and
        // touches outside it can dismiss it.
        city_mPopupWindow.setFocusable(true);
        city_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                city_mPopupWindow.dismiss();
            }
        });
        // However the popup closes, noClick runs and returns all three headers to their resting
        // look.
        city_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                noClick();
            }
        });
    }

    /****************************************附近******************************************************************/
    private void initNearWindow() {
        // Built the same way as initCityWindow, but bound to nearSortAdapter and stored in
        // near_mPopupWindow.
        View popupWindow = null;
        popupWindow = LayoutInflater.from(ME).inflate(R.layout.shop_sort_popuwindow, null);
        LinearLayout view = (LinearLayout) popupWindow.findViewById(R.id.back_view_linear);
        nearListVivew = (ListView) popupWindow.findViewById(R.id.popuwindown_listview);
        nearListVivew.setAdapter(nearSortAdapter);
        // 创建popupwindown
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight() - titleBar.getHeight()
                - CarOwnersApplication.getStatusBarHeight(ME);
        near_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight);
        near_mPopupWindow.setFocusable(true);
        near_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                near_mPopupWindow.dismiss();
            }
        });
        near_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                noClick();
            }
        });
    }

    /******* 综合 **************************************************************************************************************/
    private void initSortWindow() {
        // Built the same way as initCityWindow, but bound to mSortAdapter, which lists
        // ShopCategory_list, and stored in sorting_mPopupWindow.
        View popupWindow = null;
        popupWindow = LayoutInflater.from(ME).inflate(R.layout.shop_sort_popuwindow, null);
        LinearLayout view = (LinearLayout) popupWindow.findViewById(R.id.back_view_linear);
        sortListVivew = (ListView) popupWindow.findViewById(R.id.popuwindown_listview);
        sortListVivew.setAdapter(mSortAdapter);
        // 创建popupwindown

        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight() - titleBar.getHeight()
                - CarOwnersApplication.getStatusBarHeight(ME);
        sorting_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight);
        sorting_mPopupWindow.setFocusable(true);
        sorting_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sorting_mPopupWindow.dismiss();
            }
        });
        sorting_mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                noClick();
            }
        });
    }

    /**-------------------------------------------------中间列表------------------------------------------------------------------------------*/
    protected void GetBuslist() {
        // Indirection to GetList. The drop-down row taps and getShopSizerScreen call this method
        // directly.
        GetList();
    }

    /**-------------------------------------------------中间列表------------------------------------------------------------------------------*/
    protected void GetList() {
        // Captures the page this request asks for. The callbacks compare it with page so they can
        // tell whether a refresh or a filter change has reset page in the meantime.
        final int requestPage = page;
        // Current position as text from BusinessUtils, sent as XPOSITION and YPOSITION.
        String XPOSITION = BusinessUtils.getLocationX(MaintainShopList.this);
        String YPOSITION = BusinessUtils.getLocationY(MaintainShopList.this);
        JSONObject json = new JSONObject();
        try {
            json.put("BTYPE", BTYPE);
            json.put("KM", KM);// 0：全城
            json.put("CITYCODE", CITYCODE);
            json.put("DISCODE", DISCODE);
            json.put("DESCCODE", SortType);
            json.put("page", page);
            // Page size is fixed at 10 rows per request.
            json.put("pagerows", 10);
            json.put("XPOSITION", XPOSITION);// 经度
            json.put("YPOSITION", YPOSITION);// 纬度
            // The model code of the selected car narrows the shops. After onActivityResult it is
            // the newly chosen model.
            json.put("MODELCODE", mUserCarBeandBean.getModelCode());
            JSONArray ja = new JSONArray();
            // Only categories flagged SELECTE are sent, each as an object of CATEGORY and
            // CATEGORYID. With two of five categories flagged, the array holds two objects.
            if (ShopCategory_list.size() > 0) {
                for (int i = 0; i < ShopCategory_list.size(); i++) {
                    if (ShopCategory_list.get(i).getSELECTE()) {
                        JSONObject jo = new JSONObject();
                        jo.put("CATEGORY", ShopCategory_list.get(i).getCATEGORY());
                        jo.put("CATEGORYID", ShopCategory_list.get(i).getCATEGORYID());
                        ja.put(jo);
                    }
                }
            }
            // With nothing flagged, one placeholder entry is sent instead of an empty array:
            // CATEGORY "全部" with CATEGORYID "-1".
            if (ja.length() == 0) {
                JSONObject jo = new JSONObject();
                jo.put("CATEGORY", "全部");
                jo.put("CATEGORYID", "-1");
                ja.put(jo);
            }

            json.put("CATEGORYIDLIST", ja);
            Log.i("商铺筛选项", json.toString());

            // VolleyPatterns wraps the parameters into the request body. The reply is unwrapped by
            // VolleyPatterns.getDataJSONObject into a code and a data object.
            JSONObject data = VolleyPatterns.setDataJSONObject(json, MaintainShopList.this);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, Mytools.getShopList, data,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject responseBack) {
                            // Every reply closes the progress dialog and both list spinners
                            // whatever its code, so the list can be pulled or scrolled again.
                            dismisProgressDialog();
                            if (main_listview != null) {
                                main_listview.onRefreshComplete();
                                main_listview.onLoadMoreComplete();
                            }

                            try {
                                com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack
                                        .toString());
                                Log.i("商户列表返回", "" + response.getData());
                                // Code 0 carries rows. Any code other than 0 and 132 leaves the
                                // list, the empty layout and page as they are.
                                switch (response.getCode()) {
                                    case 0:
                                        // The data is a list of maps, and each entry becomes a
                                        // BusListBean appended after the rows already loaded, so
                                        // pages pile up in order. Every key read here except
                                        // BLEVEL has to be present; a missing one throws into the
                                        // catch below, which shows the network-error toast.
                                        ArrayList oj = (ArrayList) response.getData();
                                        for (int i = 0; i < oj.size(); i++) {
                                            Map<String, Object> ob = (Map<String, Object>) oj.get(i);
                                            BusListBean blb = new BusListBean();
                                            blb.setWHOURDIS(ob.get("WHOURDIS").toString());
                                            // Parsing through double accepts both "1024" and
                                            // "1024.0"; the cast then drops the fraction and gives
                                            // 1024L.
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
                                            // BLEVEL is optional; a shop without it gets "普通".
                                            if (ob.containsKey("BLEVEL"))
                                                blb.setBLEVEL(ob.get("BLEVEL").toString());
                                            else
                                                blb.setBLEVEL("普通");
                                            // Rows are added to the list the adapter already
                                            // holds, and the adapter is notified below once the
                                            // whole page is in.
                                            resultList.add(blb);
                                        }
                                        // The empty layout is shown only when nothing at all has
                                        // been loaded. A code 0 page with no rows that follows
                                        // earlier pages keeps the list on screen.
                                        if (resultList.size() > 0) {
                                            nodatalayout.setVisibility(View.GONE);
                                            main_adapter.notifyDataSetChanged();
                                        } else {
                                            nodatalayout.setVisibility(View.VISIBLE);
                                            main_listview.setDividerHeight(0);
                                        }

                                        break;
                                    // Code 132 adds no rows, steps a load-more page back and still
                                    // chooses between the list and the empty layout.
                                    case 132:
                                        // Example: load-more raises page to 3 and the reply is
                                        // 132, so page drops back to 2 and the next load-more asks
                                        // for page 3 again. If a refresh has set page to 0 in the
                                        // meantime, page no longer equals requestPage and is left
                                        // alone. A page 0 request is never rolled back.
                                        if (requestPage > 0 && page == requestPage) {
                                            page--;
                                        }
                                        if (resultList.size() > 0) {
                                            nodatalayout.setVisibility(View.GONE);
                                            main_adapter.notifyDataSetChanged();
                                        } else {
                                            nodatalayout.setVisibility(View.VISIBLE);
                                            main_listview.setDividerHeight(0);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) { // 服务器异常
                                // Parse or cast failures only show a toast here; the spinners and
                                // the dialog were already stopped above.
                                CommonUtils.showToastShort(MaintainShopList.this,
                                        getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgressDialog();
                    // A network or HTTP failure rolls page back by the same rule as code 132, so a
                    // failed load-more can be retried for the same page.
                    if (requestPage > 0 && page == requestPage) {
                        page--;
                    }
                    if (main_listview != null) {
                        main_listview.onRefreshComplete();
                        main_listview.onLoadMoreComplete();
                    }
                    // Only the error toast is shown; resultList and the empty layout are left as
                    // they were before the request.
                    CommonUtils.showToastShort(MaintainShopList.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
                }
            });
            // The retry policy and the request queue come from the application object, the same as
            // in getShopScreening.
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**-------------------------------------------------筛选条件------------------------------------------------------------------------------*/
    private void getShopScreening() {
        // Asks the server for the filter options of BTYPE. On code 0, the reply's data map is
        // split into districts, distances and categories. Other codes only close the progress
        // dialog, and failures also show a toast.
        JSONObject json = new JSONObject();
        try {
            json.put("BTYPE", BTYPE);
            JSONObject data = VolleyPatterns.setDataJSONObject(json, ME);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, Mytools.GetNavigationBarScreenList,
                    data, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responseBack) {
                    dismisProgressDialog();
                    try {
                        com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack
                                .toString());
                        switch (response.getCode()) {
                            case 0:
                                // getShopSizerScreen runs last and ends with the first GetBuslist
                                // call, once ShopCategory_list and its preselected entry are in
                                // place. A throw in either earlier step jumps to the catch and
                                // skips that call, so no list is requested.
                                Map<String, Object> resultMap = (Map<String, Object>) response.getData();
                                getAllCityScreen(resultMap); // 获取全城条件
                                getNearScreen(resultMap); // 获取附近条件
                                getShopSizerScreen(resultMap); // 获取商铺条件
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Also reached when a key that the three getters read is missing or has an
                        // unexpected type.
                        CommonUtils.showToastShort(MaintainShopList.this,
                                getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismisProgressDialog();
                    CommonUtils.showToastShort(MaintainShopList.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
                }
            });
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填入全城筛选结果
     *
     * @param resultMap
     */
    @SuppressWarnings("unchecked")
    protected void getAllCityScreen(Map<String, Object> resultMap) {
        // Expects data.ctiy.listinfo to be a list of maps carrying discode and dis. allCityResult
        // is rebuilt with a checked "全城" entry of code "0" at index 0, so picking that row sends
        // DISCODE "0", the same as no district filter; the server's districts follow unchecked.
        ArrayList<Map<String, Object>> listinfo = (ArrayList<Map<String, Object>>) ((Map<String, Object>) resultMap
                .get("ctiy")).get("listinfo");
        allCityResult.clear();
        SortBean ab = new SortBean();// 加入全城条件
        ab.setCode("0");
        ab.setName("全城");
        ab.setIsChecked(true);
        allCityResult.add(ab);
        for (int i = 0; i < listinfo.size(); i++) {
            SortBean abb = new SortBean();
            // The district code is kept as text and sent back unchanged as DISCODE when this row
            // is picked.
            abb.setCode(listinfo.get(i).get("discode").toString());
            abb.setName(listinfo.get(i).get("dis").toString());
            abb.setIsChecked(false);
            allCityResult.add(abb);
        }
    }

    /**
     * 填入附近筛选结果
     *
     * @param resultMap
     */
    @SuppressWarnings("unchecked")
    private void getNearScreen(Map<String, Object> resultMap) {
        // Expects data.nearby.listinfo to be a map with the keys key0, key, key2 and key3, read in
        // that order for the 1km, 3km, 5km and 10km entries. The labels are fixed here; only the
        // codes come from the server.
        Map<String, Object> listinfo = (Map<String, Object>) ((Map<String, Object>) resultMap.get("nearby"))
                .get("listinfo");
        nearResult.clear();
        NearBean nb5 = new NearBean();// 加入全部条件
        // The "全部" entry has code 0, so picking it sets KM to "0", the same as no distance limit.
        nb5.setCode(0);
        nb5.setName("全部");
        nb5.setIsChecked(true);
        nearResult.add(nb5);
        NearBean nb1 = new NearBean();
        // Each value is parsed through double and cut to int, so "3.0" becomes code 3, which a
        // pick later sends as KM "3".
        nb1.setCode((int) Double.parseDouble(listinfo.get("key0").toString()));
        nb1.setName("1km");
        nb1.setIsChecked(false);
        nearResult.add(nb1);
        NearBean nb2 = new NearBean();
        nb2.setCode((int) Double.parseDouble(listinfo.get("key").toString()));
        nb2.setName("3km");
        nb2.setIsChecked(false);
        nearResult.add(nb2);
        NearBean nb3 = new NearBean();
        nb3.setCode((int) Double.parseDouble(listinfo.get("key2").toString()));
        nb3.setName("5km");
        nb3.setIsChecked(false);
        nearResult.add(nb3);
        NearBean nb4 = new NearBean();
        nb4.setCode((int) Double.parseDouble(listinfo.get("key3").toString()));
        nb4.setName("10km");
        nb4.setIsChecked(false);
        nearResult.add(nb4);
    }

    /**
     * 填入商铺筛选结果
     *
     * @param resultMap
     */
    @SuppressWarnings("unchecked")
    protected void getShopSizerScreen(Map<String, Object> resultMap) {
        // Rebuilds ShopCategory_list from data.CATEGORYLIST, sets the starting selection, redraws
        // the drawer's list and then requests the first page.
        ArrayList<Map<String, Object>> CATEGORYLIST = (ArrayList<Map<String, Object>>) resultMap
                .get("CATEGORYLIST");
        ShopCategory_list.clear();
        Log.i("返回筛选项", "" + resultMap);
        for (int i = 0; i < CATEGORYLIST.size(); i++) {
            Map<String, Object> sb_map = (Map<String, Object>) CATEGORYLIST.get(i);
            ShopCategoryBean sb = new ShopCategoryBean();

            // Only an id whose text is "1.0", which is the form a numeric 1 takes once parsed as a
            // double, starts selected. For example, ids 1.0, 2.0 and 5.0 give one preselected
            // category, and the first GetList sends only that one.
            if ("1.0".equals(sb_map.get("CATEGORYID").toString()))
                sb.setSELECTE(true);
            else
                sb.setSELECTE(false);

            sb.setCATEGORY(sb_map.get("CATEGORY").toString());
            // The same double-then-int conversion as BID: "2.0" becomes 2.
            sb.setCATEGORYID((int) Double.parseDouble(sb_map.get("CATEGORYID").toString()));
            ShopCategory_list.add(sb);
        }
        // Only the drawer's adapter is refreshed here. The category drop-down's adapter reads the
        // same list when its popup is drawn.
        mShopSizerPopuwindowAdapter.notifyDataSetChanged();
        GetBuslist();

    }

    /**
     * 清除列表数据并刷新Adapter
     */
    protected void clearResultList() {
        // Empties the rows and redraws them. The null check covers calls made before init has
        // created the adapter.
        resultList.clear();
        if (main_adapter != null) {
            main_adapter.notifyDataSetChanged();
        }

    }

    /**
     * 点击全城后布局的改变
     */
    private void allCityClick() {
        // Look of the headers while the district drop-down is open: its label is orange with an up
        // arrow and its zigzag shown, and the other two use the hint color, down arrows and hidden
        // zigzags.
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
     * 点击附近后布局的改变
     */
    private void nearClick() {
        // The same pattern as allCityClick, with the distance header highlighted.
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
     * 点击综合后布局的改变
     */
    private void sortingClick() {
        // The same pattern as allCityClick, with the category header highlighted.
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
     * 默认没点击状态下布局的改变 *
     */
    private void noClick() {
        // Resting look for all three headers, and it also closes the drawer if it is open. It runs
        // from every popup's dismiss listener, from the back area, after every drop-down row tap
        // and before a header popup is shown again.
        allcity_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
        near_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
        sorting_textview.setTextColor(getResources().getColor(R.color.default_color_hint));
        allcity_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
        near_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
        sorting_jiantou_imageview.setBackgroundResource(R.drawable.downjiantou);
        allcity_zigzag_imageview.setVisibility(View.GONE);
        near_zigzag_right_imageview.setVisibility(View.GONE);
        sorting_zigzag_right_imageview.setVisibility(View.GONE);
        if (mDrawerLayout.isDrawerOpen(5)) {
            mDrawerLayout.closeDrawer(5);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the CarModelSelectActivity result for request 2001. All four values are stored
        // even when an extra is missing (codes default to -1 and names to null), but the label
        // changes only when both codes and both names are present. The shop list is not reloaded
        // here; the new model code goes out with the next GetList call.
        if (data != null) {
            try {
                switch (requestCode) {
                    case 2001:
                        if (resultCode == RESULT_OK) {
                            int brandCode = data.getIntExtra("key_for_brand_code", -1);
                            String brandName = data.getStringExtra("key_for_brand_name");
                            int modelCode = data.getIntExtra("key_for_model_code", -1);
                            String modelName = data.getStringExtra("key_for_model_name");
                            mUserCarBeandBean.setBrandCode(brandCode);
                            mUserCarBeandBean.setBrandName(brandName);
                            mUserCarBeandBean.setModelCode(modelCode);
                            mUserCarBeandBean.setModelName(modelName);

                            if (-1 != brandCode && !CommonUtils.isEmpty(brandName) && -1 != modelCode
                                    && !CommonUtils.isEmpty(modelName)) {
                                // Only shop_sizer_popuwindow_carname is updated; the "当前：" label
                                // written by getData keeps its earlier text.
                                shop_sizer_popuwindow_carname.setText(brandName + " - " + modelName);
                            }
                        }
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The base class receives every result, whether or not the switch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each header first calls its get*PopupWindowInstance helper, which builds the popup on
        // first use or dismisses and resets it otherwise. It then shows the popup below the tapped
        // header and applies that header's highlighted look after any reset the helper did.
        switch (v.getId()) {
            case R.id.maintain_sorting_relative: // 综合
                getSortPopupWindowInstance();
                sorting_mPopupWindow.showAsDropDown(v);
                sortingClick();
                break;
            case R.id.maintain_allcity_relative: // 全城
                getCityPopupWindowInstance();
                city_mPopupWindow.showAsDropDown(v);
                allCityClick();
                break;
            case R.id.maintain_near_relative://附近
                getNearPopupWindowInstance();
                near_mPopupWindow.showAsDropDown(v);
                nearClick();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the three header drop-downs. Its type picks the list it reads and what a row tap
     * changes. A tap makes that row the only checked one in its list, puts back to their defaults
     * the district or distance settings it does not set itself, clears the shop list, requests
     * page 0 and dismisses the popup.
     */
    private class SortAdapter extends BaseAdapter {

        /**
         * The inflater is taken from ME when the adapter is constructed, so instances have to be
         * created while ME is set, as getData does.
         */
        private LayoutInflater inflater = LayoutInflater.from(ME);
        private int type;

        public SortAdapter(int type) {
            super();
            this.type = type;
        }

        @Override
        public int getCount() {
            // A type other than 0, 1 or 2 shows no rows.
            switch (type) {
                case 0:
                    return allCityResult.size();
                case 1:
                    return nearResult.size();
                case 2:
                    return ShopCategory_list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            switch (type) {
                case 0:
                    return allCityResult.get(position);
                case 1:
                    return nearResult.get(position);
                case 2:
                    return ShopCategory_list.get(position);
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled through ViewHolder, so each branch below sets both colors, the
            // text and the click listener every time; otherwise a recycled row could keep another
            // row's look or action.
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

            switch (type) {
                case 0:
                    if (allCityResult.get(position).getIsChecked() == true) {
                        holder.textView_name.setTextColor(ME.getResources().getColor(R.color.orange));
                        holder.line.setBackgroundColor(ME.getResources().getColor(R.color.orange));
                    } else {
                        holder.textView_name.setTextColor(ME.getResources().getColor(R.color.default_color_black));
                        holder.line.setBackgroundColor(ME.getResources().getColor(R.color.co_color_line));
                    }
                    holder.textView_name.setText(allCityResult.get(position).getName());
                    // The position is copied into a final local for the listener. A new listener
                    // replaces the old one each time the row is bound, so a recycled row always
                    // acts on its current position.
                    final int p = position;
                    holder.layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < allCityResult.size(); i++) {
                                if (i == p) {
                                    allCityResult.get(p).setIsChecked(true);
                                } else {
                                    allCityResult.get(i).setIsChecked(false);
                                }
                            }
                            page = 0;
                            // A district pick forces SortType to "0" and clears the distance
                            // filter, so district and distance are never sent together.
                            SortType = "0";
                            KM = "0";
                            // The code of the tapped entry; the "全城" row gives "0".
                            DISCODE = allCityResult.get(p).getCode();
                            allcity_textview.setText(allCityResult.get(p).getName()); // 修改最上面的textview
                            GetBuslist();
                            noClick();
                            notifyDataSetChanged();
                            clearResultList();
                            // The distance header and nearResult fall back to "全部" to match KM
                            // "0".
                            near_textview.setText("附近");
                            // 附近条件恢复为全部
                            for (int i = 0; i < nearResult.size(); i++) {
                                if ("全部".equals(nearResult.get(i).getName())) {
                                    nearResult.get(i).setIsChecked(true);
                                } else {
                                    nearResult.get(i).setIsChecked(false);
                                }
                            }
                            // Dismissing triggers noClick through the popup's dismiss listener,
                            // after the direct noClick call above.
                            city_mPopupWindow.dismiss();
                        }
                    });
                    break;
                case 1:
                    // The same checked and unchecked colors as in the district branch, read
                    // through NearBean's getIsCheck.
                    if (nearResult.get(position).getIsCheck() == true) {
                        holder.textView_name.setTextColor(ME.getResources().getColor(R.color.orange));
                        holder.line.setBackgroundColor(ME.getResources().getColor(R.color.orange));
                    } else {
                        holder.textView_name.setTextColor(ME.getResources().getColor(R.color.default_color_black));
                        holder.line.setBackgroundColor(ME.getResources().getColor(R.color.co_color_line));
                    }
                    holder.textView_name.setText(nearResult.get(position).getName());
                    final int p1 = position;
                    holder.layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < nearResult.size(); i++) {
                                if (i == p1) {
                                    nearResult.get(p1).setIsChecked(true);
                                } else {
                                    nearResult.get(i).setIsChecked(false);
                                }
                            }
                            page = 0;
                            // A distance pick also forces SortType to "0"; only a category pick
                            // leaves it unchanged.
                            SortType = "0";
                            DISCODE = "0";
                            // KM takes the tapped entry's integer code as text; the "全部" entry
                            // gives "0".
                            KM = nearResult.get(p1).getCode()+"";
                            near_textview.setText(nearResult.get(p1).getName()); // 修改最上面的textview
                            GetBuslist();
                            noClick();
                            notifyDataSetChanged();
                            clearResultList();
                            // The district header and allCityResult return to "全城" to match
                            // DISCODE "0".
                            allcity_textview.setText("全城");
                            // 全城条件恢复为全城
                            for (int i = 0; i < allCityResult.size(); i++) {
                                if ("全城".equals(allCityResult.get(i).getName())) {
                                    allCityResult.get(i).setIsChecked(true);
                                } else {
                                    allCityResult.get(i).setIsChecked(false);
                                }
                            }
                            near_mPopupWindow.dismiss();
                        }
                    });
                    break;
                case 2:
                    if (ShopCategory_list.get(position).getSELECTE() == true) {
                        holder.textView_name.setTextColor(ME.getResources().getColor(R.color.orange));
                        holder.line.setBackgroundColor(ME.getResources().getColor(R.color.orange));
                    } else {
                        holder.textView_name.setTextColor(ME.getResources().getColor(R.color.default_color_black));
                        holder.line.setBackgroundColor(ME.getResources().getColor(R.color.co_color_line));
                    }
                    holder.textView_name.setText(ShopCategory_list.get(position).getCATEGORY());
                    final int p2 = position;
                    holder.layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the tapped category stays SELECTE. Because the drawer's adapter
                            // reads the same ShopCategory_list, this also replaces any selection
                            // made in the drawer, and GetList then sends exactly this one
                            // category.
                            for (int i = 0; i < ShopCategory_list.size(); i++) {
                                if (i == p2) {
                                    ShopCategory_list.get(p2).setSELECTE(true);
                                } else {
                                    ShopCategory_list.get(i).setSELECTE(false);
                                }
                            }
                            page = 0;
                            // A category pick clears both district and distance, and both headers
                            // below return to their defaults, but SortType keeps its last value.
                            DISCODE = "0";
                            KM = "0";
                            sorting_textview.setText(ShopCategory_list.get(p2).getCATEGORY()); // 修改最上面的textview
                            noClick();
                            // This redraws the drop-down's own list; the drawer's adapter over the
                            // same list is not notified here.
                            mSortAdapter.notifyDataSetChanged();
                            clearResultList();
                            GetBuslist();
                            // The popup is dismissed before the district and distance checks are
                            // reset below. Those lists are read again only when their own
                            // drop-downs are drawn.
                            sorting_mPopupWindow.dismiss();
                            allcity_textview.setText("全城");
                            // 全城条件恢复为全城
                            for (int i = 0; i < allCityResult.size(); i++) {
                                if ("全城".equals(allCityResult.get(i).getName())) {
                                    allCityResult.get(i).setIsChecked(true);
                                } else {
                                    allCityResult.get(i).setIsChecked(false);
                                }
                            }
                            near_textview.setText("附近");
                            // 附近条件恢复为全部
                            for (int i = 0; i < nearResult.size(); i++) {
                                if ("全部".equals(nearResult.get(i).getName())) {
                                    nearResult.get(i).setIsChecked(true);
                                } else {
                                    nearResult.get(i).setIsChecked(false);
                                }
                            }
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Holds a row's views so a recycled row skips findViewById.
         */
        private class ViewHolder {
            public View line;
            public RelativeLayout layout;
            public TextView textView_name;
        }


    }
}
