/*
 * Drives a home tab that shows a weather line, an auto-rotating banner, a set of service tiles
 * that each open a list screen, and an unread-message badge. onCreateView inflates the layout and
 * sizes the banner, then onActivityCreated runs init. init requests the device location, starts an
 * update check whose reply arrives on handler, wires the tiles and buttons, and starts the banner
 * timer. Every onResume calls getIndexInfo, which posts the user ID and fills the weather text,
 * banner images and badge from the reply. run, onTouch and the screen-change listener share
 * currentItem to move the banner, and onDestroyView stops the timer.
 */
package com.valretro.car.act.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.emergencyrescue.EmergencyRescueListActivity;
import com.valretro.car.act.gashelper.GasStationListMapActivity;
import com.valretro.car.act.maintain.HelpMaintainList;
import com.valretro.car.act.message.MessageActivity;
import com.valretro.car.act.renewal.Renewal;
import com.valretro.car.act.sgcl.SgNewHome;
import com.valretro.car.act.washcar.WashCarListActivity;
import com.valretro.car.act.yueweixiu.Yuyueweixiu_main_activity;
import com.valretro.car.act.yuyuebaoyang.OrderMaintainListActivity;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.RenewalExtention;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.GeoFetchCallBack;
import com.valretro.car.util.GeoKit;
import com.valretro.car.util.HttpClentUtil;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.ScrollLayout;
import com.valretro.car.util.networkExtention.ProxyFactory;
import com.valretro.car.util.networkExtention.ResponseData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * Acts as its own click listener for the tiles, its own Runnable for the banner timer and its own
 * touch listener on the banner, so removeCallbacks(this) and postDelayed(this, ...) always refer
 * to the one timer task.
 */
@SuppressWarnings("deprecation")
public class FindOnSaleFragment extends CO_BaseFragment implements View.OnClickListener,
        Runnable, View.OnTouchListener {
    private final static String TAG = "ConvenienceMedical.FindOnSaleFragment.";
    /**
     * Root returned by the base class's onCreateView; only the weather icon, title and banner are
     * looked up on it, while init finds the other views through the activity.
     */
    private View view;
    private ImageView weatherIcon;
    private TextView Title;// 天气等标题
    private Button CityBtn;
    /**
     * Banner pager whose children are rebuilt on each successful index reply; its message queue
     * also carries the run() timer posts.
     */
    private ScrollLayout mScrollLayout;

    private RelativeLayout rl_zyh_maintain;
    private RelativeLayout rl_zyh_jjjy;
    private RelativeLayout rl_zyh_mfxc;
    private RelativeLayout rl_zyh_sgcl;
    private RelativeLayout rl_zyh_jyzs;
    private RelativeLayout rl_zyh_yyby;
    private RelativeLayout rl_zyh_yywx;
    private TextView txt_num_yyby;
    private TextView txt_num_yywx;
    private TextView txt_num_jjjy;
    private TextView txt_num_mfxc;
    private TextView txt_num_sgcl;
    private TextView txt_num_jyzs;
    private Button mail;

    /**
     * Unread badge on the mail button; init hides it and getIndexInfo shows it only for a positive
     * count.
     */
    private TextView mail_textview;

    /**
     * Both are set in init, which runs from onActivityCreated before the first onResume, so they
     * exist by the time the getIndexInfo callback displays banner images.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myName="FindOnSaleFragment";
        view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.view_find_on_sale);

        // A failed lookup or cast is only printed and leaves weatherIcon null; the icon update in
        // getIndexInfo then fails inside its own try, and the rest of the reply is still applied.
        try {
            weatherIcon = (ImageView) view.findViewById(R.id.weather);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Title = (TextView) view.findViewById(R.id.Title);// 天气等标题

        mScrollLayout = (ScrollLayout) view.findViewById(R.id.home_top_img);

        // The banner takes the full screen width and 45/64 of it as height; on a 1080-pixel-wide
        // screen that is 1080 * 45 / 64 = 759.375, truncated to 759.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        int height = (int) (displayWidth * 45.0 / 64.0);

        mScrollLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth, height));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        // Index data is fetched on every resume rather than once, so the weather, banner and badge
        // refresh each time the tab is shown again.
        getIndexInfo();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending run() post; without this the self-rescheduling banner loop would keep
        // posting against a view that is being torn down.
        mScrollLayout.removeCallbacks(this);
        super.onDestroyView();
    }

    /**
     * Runs once, after the activity is created, and looks most views up through the activity
     * rather than on view. Its last steps matter: the touch listener and the first timer post
     * start the banner, and options must be built before the getIndexInfo callback displays
     * images.
     */
    @SuppressWarnings("unused")
    private void init() {
        setPageTitle("未完成");
        hideBaseTitle();

        // 获取当前位置坐标
        GeoKit.requestLoc(getActivity(), new GeoFetchCallBack() {
            @Override
            public void done(BDLocation bdLocation) {
                // A null fix leaves the previously stored coordinates as they were; longitude is
                // stored as X and latitude as Y, both as decimal strings.
                if (bdLocation != null) {
                    BusinessUtils.setLocationX(getActivity(), String.valueOf(bdLocation.getLongitude()));
                    BusinessUtils.setLocationY(getActivity(), String.valueOf(bdLocation.getLatitude()));
                }
            }
        });
        setLeftBtnVisible(View.GONE);
        setRightBtnVisible(View.GONE);
        // The city button is found through the activity, and a tap opens CityActivity.
        CityBtn = (Button) getActivity().findViewById(R.id.city);
        CityBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), CityActivity.class);
                getActivity().startActivity(i);
            }

        });

        // 获取评价及升级建议
        RenewalExtention re = new RenewalExtention();
        // The reply reaches handler below, which acts only on message code 910.
        re.GetEvaluation(getActivity(), handler);

        // Each tile routes to this fragment's onClick, which dispatches by view id.
        rl_zyh_maintain = (RelativeLayout) getActivity().findViewById(R.id.rl_zyh_maintain);
        rl_zyh_maintain.setOnClickListener(this);

        rl_zyh_jjjy = (RelativeLayout) getActivity().findViewById(R.id.rl_zyh_jjjy);
        rl_zyh_jjjy.setOnClickListener(this);
        txt_num_jjjy = (TextView) getActivity().findViewById(R.id.txt_num_jjjy);

        rl_zyh_mfxc = (RelativeLayout) getActivity().findViewById(R.id.rl_zyh_mfxc);
        rl_zyh_mfxc.setOnClickListener(this);
        txt_num_mfxc = (TextView) getActivity().findViewById(R.id.txt_num_mfxc);

        rl_zyh_sgcl = (RelativeLayout) getActivity().findViewById(R.id.rl_zyh_sgcl);
        rl_zyh_sgcl.setOnClickListener(this);
        txt_num_sgcl = (TextView) getActivity().findViewById(R.id.txt_num_sgcl);

        rl_zyh_jyzs = (RelativeLayout) getActivity().findViewById(R.id.rl_zyh_jyzs);
        rl_zyh_jyzs.setOnClickListener(this);
        txt_num_jyzs = (TextView) getActivity().findViewById(R.id.txt_num_jyzs);

        rl_zyh_yyby = (RelativeLayout) getActivity().findViewById(R.id.rl_zyh_yyby);
        rl_zyh_yyby.setOnClickListener(this);
        txt_num_yyby = (TextView) getActivity().findViewById(R.id.txt_num_yyby);

        rl_zyh_yywx = (RelativeLayout) getActivity().findViewById(R.id.rl_zyh_yywx);
        rl_zyh_yywx.setOnClickListener(this);
        txt_num_yywx = (TextView) getActivity().findViewById(R.id.txt_num_yywx);

        mail = (Button) getActivity().findViewById(R.id.mail_button);
        mail_textview = (TextView) getActivity().findViewById(R.id.mail_textview);
        // The badge starts hidden until getIndexInfo reports a positive count.
        mail_textview.setVisibility(View.GONE);
        mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });

        imageLoader = ImageLoader.getInstance();
        // The same sh_default drawable is shown while loading, for an empty or null URL and on
        // failure, and loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sh_default)
                .showImageForEmptyUri(R.drawable.sh_default).showImageOnFail(R.drawable.sh_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // Touch handling pauses the auto-advance while a finger is down; see onTouch.
        mScrollLayout.setOnTouchListener(this);// 滑动效监听
        // This first post starts the run() loop, which then reposts itself every duration
        // milliseconds.
        mScrollLayout.postDelayed(this, duration);// 3秒自动滑动一个图片

        // Keeps currentItem in step with manual swipes, so the next timed step continues from the
        // page the user left rather than from the last timed page.
        mScrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

            @Override
            public void onScreenChange(int currentIndex) {
                currentItem = currentIndex;
            }
        });
    }

    /**
     * Shared handler for the seven tiles; each case launches one list activity, and any other id
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zyh_maintain:
                eventMaintain();
                break;
            case R.id.rl_zyh_jjjy:
                eventJjjy();
                break;
            case R.id.rl_zyh_mfxc:
                eventMfxc();
                break;
            case R.id.rl_zyh_sgcl:
                eventSgcl();
                break;
            case R.id.rl_zyh_jyzs:
                eventJyzs();
                break;
            case R.id.rl_zyh_yyby:
                eventYyby();
                break;
            case R.id.rl_zyh_yywx:
                eventYywx();
                break;
            default:
                break;
        }
    }

    /**
     * Each event method starts its screen from the hosting activity with a plain intent that
     * carries no extras.
     */
    private void eventMaintain() {
        Intent intent = new Intent(getActivity(), HelpMaintainList.class);
        getActivity().startActivity(intent);
    }

    private void eventJjjy() {
        Intent intent = new Intent(getActivity(), EmergencyRescueListActivity.class);
        getActivity().startActivity(intent);
    }

    private void eventMfxc() {
        Intent intent = new Intent(getActivity(), WashCarListActivity.class);
        getActivity().startActivity(intent);
    }

    private void eventSgcl() {
        Intent intent = new Intent(getActivity(), SgNewHome.class);
        getActivity().startActivity(intent);
    }

    private void eventJyzs() {
        Intent intent = new Intent(getActivity(), GasStationListMapActivity.class);
        getActivity().startActivity(intent);
    }

    private void eventYyby() {
        Intent intent = new Intent(getActivity(), OrderMaintainListActivity.class);
        getActivity().startActivity(intent);
    }

    private void eventYywx() {
        Intent intent = new Intent(getActivity(), Yuyueweixiu_main_activity.class);
        getActivity().startActivity(intent);
    }

    @SuppressWarnings("unused")
    private final int WEATHER_TAG = 99;

    private void getWeather() {
        new Thread(new Runnable() {

            public void run() {
                HttpClentUtil clentUtil = new HttpClentUtil();
                String res = clentUtil.httpGetMethod(
                        "http://api.map.baidu.com/telematics/v3/weather?location=北京&output=json&ak=YOUR_BAIDU_AK",
                        null);
                if (res != null) {
                    Message message = new Message();

                    try {
                        message.what = WEATHER_TAG;
                        message.obj = res;
                    } catch (Throwable e) {
                        Log.e(TAG + "getDepartmentList", String.valueOf(e.getMessage()));
                        message.what = 6000;
                        message.obj = getResources().getString(R.string.net_error_hint) + "，获取天气失败";
                    }
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Posts a JSON body holding only the UID, wrapped by ProxyFactory.toRequestBody, to the
     * first-page endpoint. The outer try covers only building and starting the request; the
     * callback body runs later, when the request completes. A null result, as after a network
     * error, or a reply code other than "0" leaves the page as it was.
     */
    private void getIndexInfo() {

        try {
            JsonObject json = new JsonObject();

            json.addProperty("UID", CarOwnersApplication.getUID());

            Ion.with(getActivity()).load(Mytools.getfirstpage)
                    .setJsonObjectBody(ProxyFactory.toRequestBody(getActivity(), json)).asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {

                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (result != null) {
                                ResponseData rd = ProxyFactory.parseResponse2Data(result);
                                // The code is compared with "0".equals, so a null code counts as
                                // failure without throwing.
                                if (rd != null && "0".equals(rd.getCode())) {
                                    // rd.data has to hold a weather object, a topurllist array and
                                    // a msgcount number for the whole update to go through.
                                    JsonObject weatherObj = rd.data.getAsJsonObject("weather");

                                    try {
                                        weatherIcon.setBackgroundResource(getWeatherIcon(weatherObj.get("URL").getAsString()));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    // Each weather field falls back to an empty string when its
                                    // key is absent, so no "null" text reaches the title; a reply
                                    // with only WEATHER and TEMP still fills the first line and
                                    // leaves the wash and limit labels blank.
                                    String w = "";
                                    if (weatherObj.has("WEATHER")) {
                                        w = weatherObj.get("WEATHER").getAsString();
                                    }
                                    String temp = "";
                                    if (weatherObj.has("TEMP")) {
                                        temp = weatherObj.get("TEMP").getAsString();
                                    }
                                    String wash = "";
                                    if (weatherObj.has("WASH")) {
                                        wash = weatherObj.get("WASH").getAsString();
                                    }
                                    String limit = "";
                                    if (weatherObj.has("LIMITCAR")) {
                                        limit = weatherObj.get("LIMITCAR").getAsString();
                                    }
                                    // The title has two lines: the weather and temperature run
                                    // together after the first label, and the wash and limit
                                    // values share the second line.
                                    Title.setText("天气:" + w + temp + " \n洗车:" + wash + "  限行:" + limit);

                                    JsonArray TitleUrlList = rd.data.getAsJsonArray("topurllist");
                                    // Clearing first keeps repeated resumes from stacking banner
                                    // pages; currentItem is not reset, but run() wraps any index
                                    // at or past the last child back to 0.
                                    mScrollLayout.removeAllViews();
                                    for (int i = 0; i < TitleUrlList.size(); i++) {

                                        ImageView img = new ImageView(getActivity());
                                        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                        img.setLayoutParams(ps);
                                        img.setScaleType(ImageView.ScaleType.FIT_XY);

                                        // An item without a URL leaves url null but is still
                                        // added, and the image loader then shows the sh_default
                                        // empty-URI image for it.
                                        String url = null;
                                        try {
                                            url = TitleUrlList.get(i).getAsJsonObject().get("URL").getAsString();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        // The view is added before its image loads, so the page
                                        // count matches the list size even while downloads are
                                        // still running.
                                        mScrollLayout.addView(img);
                                        imageLoader.displayImage(url, img, options);
                                    }

                                    // Counts 1 to 98 are shown as the number, and 99 or more show
                                    // "99+" because the test is strictly below 99; for example 5
                                    // shows "5", while 99 and 150 both show "99+". Zero or less
                                    // hides the badge.
                                    int msgCount = rd.data.get("msgcount").getAsInt();
                                    if (msgCount > 0) {
                                        mail_textview.setVisibility(View.VISIBLE);
                                        if (msgCount < 99) {
                                            mail_textview.setText(msgCount+"");
                                        } else {
                                            mail_textview.setText("99+");
                                        }
                                    } else {
                                        mail_textview.setVisibility(View.GONE);
                                        mail_textview.setText(msgCount+"");
                                    }
                                    rd.data.getAsJsonArray("topurllist");

                                }
                            }

                        }
                    });

        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * Maps a weather icon URL to a bundled drawable by substring. Branches are tested top to
     * bottom and the first contained file name wins, so longer names are tested before the
     * shorter names they contain. A URL containing none of the listed names keeps the duoyun
     * default. A null url throws, and the caller catches it.
     */
    private int getWeatherIcon(String url) {
        int i = R.drawable.duoyun;
        if (url.contains("xiaoyuzhuanzhongyu.png")) {
            i = R.drawable.zhenyu;// 小雨转中雨
        } else if (url.contains("zhongyuzhuandayu.png")) {
            i = R.drawable.zhenyu;// 中雨转大雨
        } else if (url.contains("dayuzhuanbaoyu.png")) {
            i = R.drawable.zhenyu;// 大雨转暴雨
        } else if (url.contains("baoyuzhuantedabaoyu.png")) {
            i = R.drawable.zhenyu;// 暴雨转特大暴雨
        } else if (url.contains("xiaoxuezhuanzhongxue.png")) {
            i = R.drawable.xiaoxuezhuanzhongxue;// 小雪转中雪
        } else if (url.contains("zhongxuezhuandaxue.png")) {
            i = R.drawable.zhongxuezhuandaxue;// 中雪转大雪
        } else if (url.contains("daxuezhuanbaoxue.png")) {
            i = R.drawable.zhongxuezhuandaxue;// 大雪转暴雪
        } else if (url.contains("qing.png")) {
            i = R.drawable.qing;// 晴
        } else if (url.contains("duoyun.png")) {
            i = R.drawable.duoyun;// 多云
        } else if (url.contains("yin.png")) {
            i = R.drawable.yin;// 阴
        } else if (url.contains("leizhenyubanyoubingbao.png")) {
            i = R.drawable.leizhenyubanyoubingbao;// 雷阵雨伴有冰雹
        } else if (url.contains("leizhenyu.png")) {
            i = R.drawable.leizhenyu;// 雷阵雨
        } else if (url.contains("zhenyu.png")) {
            i = R.drawable.zhenyu;// 阵雨
        } else if (url.contains("yujiaxue.png")) {
            i = R.drawable.yujiaxue;// 雨夹雪
        } else if (url.contains("xiaoyu.png")) {
            i = R.drawable.xiaoyu;// 小雨
        } else if (url.contains("zhongyu.png")) {
            i = R.drawable.zhongyu;// 中雨
        } else if (url.contains("tedabaoyu.png")) {
            i = R.drawable.tedabaoyu;// 特大暴雨
        } else if (url.contains("dabaoyu.png")) {
            i = R.drawable.dabaoyu;// 大暴雨
        } else if (url.contains("dayu.png")) {
            i = R.drawable.dayu;// 大雨
        } else if (url.contains("baoyu.png")) {
            i = R.drawable.baoyu;// 暴雨
        } else if (url.contains("zhenxue.png")) {
            i = R.drawable.zhenxue;// 阵雪
        } else if (url.contains("xiaoxue.png")) {
            i = R.drawable.xiaoxue;// 小雪
        } else if (url.contains("zhongxue.png")) {
            i = R.drawable.zhongxue;// 中雪
        } else if (url.contains("daxue.png")) {
            i = R.drawable.daxue;// 大雪
        } else if (url.contains("baoxue.png")) {
            i = R.drawable.baoxue;// 暴雪
        } else if (url.contains("dongyu.png")) {
            i = R.drawable.dongyu;// 冻雨
        }
        return i;
    }

    /**
     * This array is not read; run() cycles through the loaded banner views.
     */
    private int[] imageIds = new int[] { R.drawable.sh_default, R.drawable.sh_default, R.drawable.sh_default,
            R.drawable.sh_default };
    /**
     * Index of the banner page on show; run() writes it on each timed step and the screen-change
     * listener set in init writes it on each swipe.
     */
    private int currentItem;
    private boolean isBack;
    // amount of time to stay on each ad
    private int duration = 3000;

    /**
     * Advances the banner one page and reschedules itself, so one posted callback keeps the loop
     * alive until onTouch or onDestroyView removes it. The index wraps at the number of loaded
     * banner views. With four views it goes 0, 1, 2, 3, 0.
     */
    public void run() {
        // With no banner children the bound is -1, so the index resets to 0 and snapToScreen is
        // asked for page 0.
        if (currentItem >= mScrollLayout.getChildCount() - 1) {
            currentItem = 0;
        } else {
            currentItem++;
        }
        mScrollLayout.snapToScreen(currentItem);
        mScrollLayout.postDelayed(this, duration);
    }

    /**
     * A press removes the pending run() post and the release posts a fresh one, so the banner
     * waits a full duration after the user lets go. Returning false leaves the event to the banner
     * for its own swipe handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScrollLayout.removeCallbacks(this);
                break;
            case MotionEvent.ACTION_UP:
                mScrollLayout.postDelayed(this, duration);
                break;
            default:
                break;
        }
        return false;
    }
    
    // 处理升级信息返回
    private Handler handler = new Handler() {
        
        // Only what 910 is handled: its obj is cast to Response, and when that response code is 0
        // the data map's content, forcedUpdate and url values are turned into strings and passed
        // to Renewal.RenewalShow. A failed cast or a missing key throws inside the try, is
        // printed, and no update prompt is shown.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            try {
                switch (msg.what) {
                case 910:
                    Response response = (Response) msg.obj;
                    switch (response.getCode()) {
                    case 0:
                        @SuppressWarnings("unchecked")
                        Map<String, Object> oj = (Map<String, Object>) response.getData();
                        Log.e("升级返回值", "" + oj);
                        Renewal re = new Renewal();
                        String content = oj.get("content").toString();
                        String type = oj.get("forcedUpdate").toString();
                        String url = oj.get("url").toString();
                        re.RenewalShow(getActivity(), content, type, url);
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    };

}
