/*
 * Shows the detail page for one event whose FindEventBean arrives in the launching Intent.
 * onCreate runs init to read the bean and bind views, then getEvent to post the event id to
 * Mytools.GetEventInfo, then click to wire the buttons. The getEvent response fills the main
 * image, the description, the comment count and one inflated row per related image. onResume posts
 * the same request again but only refreshes the comment count, so the count updates after
 * returning from EventCommentActivity. The sign-up button needs a login; it posts UID and ACTID to
 * Mytools.getEventUrl and opens EventRegistraion with the returned fields.
 */
package com.valretro.car.act.findevents;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valretro.car.bean.FindEventBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.MyToast;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.ShareModule;
import com.valretro.car.util.VolleyPatterns;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情界面
 *
 */
public class FindEventInfo_activity extends CO_BaseActivity {
    /**
     * Static handle to the most recently created instance, reassigned in init() and cleared when
     * that instance is destroyed. The share button uses it as its Context.
     */
    public static FindEventInfo_activity ME;
    //活动详细说明
    private String ACTCONTENT;
    //记载相关数据
    private FindEventBean fb = new FindEventBean();
    //图片加载器
    private ImageLoader imageLoader;
    //活动说明文字
    private TextView info_textview;
    //相关活动的图片链接
    private ArrayList<Map<String, Object>> reulist = new ArrayList<Map<String, Object>>();
    /**
     * Container that AddImage appends one inflated row to for each reulist entry, in list order.
     */
    private LinearLayout add_item_layout;
    //报名按钮与拨打电话按钮
    private RelativeLayout zhaohuodong_info_right_relative, zhaohuodong_info_lift_relative;
    //活动详细详情主图
    private ImageView titleImageview;
    //活动标题
    private String TITLE;
    //广告标题图
    private String TITLEURL;
    //活动电话
    private String ACTTEL;
    //评论数
    private TextView textview_p_m;
    /**
     * Comment count last parsed from the server; both getEvent and getCommentNum overwrite it.
     */
    private int peopleNum = 0;
    /**
     * Tapping this row opens EventCommentActivity for the current event.
     */
    private RelativeLayout event_info_p_relativelayout;
    /**
     * Created on the first share tap and reused for later taps.
     */
    private ShareModule sm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init must run before getEvent and click, because both read fb and the
        // views that init assigns.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.findeventinfoactivity);
        addActivity(this);
        init();
        getEvent();
        click();

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first display both getEvent and
        // getCommentNum send a request to the same endpoint.
        getCommentNum();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Only cleared if ME still points here, so a newer instance that reassigned ME keeps its
        // handle.
        if (ME == this) {
            ME = null;
        }
        super.onDestroy();
    }

    private void init() {
        ME = this;
        // The caller must put a FindEventBean under the "FindEventBean" key; the next line calls
        // getACTTITLE on it directly.
        fb = (FindEventBean) this.getIntent().getSerializableExtra("FindEventBean");
        setPageTitle(fb.getACTTITLE());
        TITLE = fb.getACTTITLE();
        imageLoader = ImageLoader.getInstance();
        info_textview = (TextView) findViewById(R.id.zhaohuodong_info_textview);
        zhaohuodong_info_right_relative = (RelativeLayout) findViewById(R.id.zhaohuodong_info_right_relative);
        zhaohuodong_info_lift_relative = (RelativeLayout) findViewById(R.id.zhaohuodong_info_lift_relative);
        add_item_layout = (LinearLayout) findViewById(R.id.add_item_layout);
        titleImageview = (ImageView) findViewById(R.id.zhaohuodong_info_imageview);
        textview_p_m = (TextView) findViewById(R.id.textview_p_m);
        event_info_p_relativelayout = (RelativeLayout) findViewById(R.id.event_info_p_relativelayout);
    }

    private void click() {
        setleftButton(R.drawable.back, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //分享
        setRightButton(R.drawable.share, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ShareModule is built only once and then reused.
                if (sm == null) {
                    sm = new ShareModule();
                }

                // ACTCONTENT stays null until getEvent succeeds, so a share tapped earlier carries
                // no content; the share link is built from the event id and the user id.
                sm.initShare(ME, ACTCONTENT, TITLE, "http://www.share.example/driverclub/web/share.jsp?id=" + fb.getACTID()
                    + "&u=" + BusinessUtils.getUID(ME));

                sm.openShareBoard();
            }
        }, 0);
        zhaohuodong_info_lift_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go straight to the registration lookup; everyone else is shown
                // the login screen first.
                if (BusinessUtils.isLogined(FindEventInfo_activity.this)) {
                    getEventInfo();
                } else {
                    BusinessUtils.showLogin(FindEventInfo_activity.this);
                }
            }
        });
        zhaohuodong_info_right_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
        event_info_p_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindEventInfo_activity.this, EventCommentActivity.class);
                // ACTID is passed on as the bean's string, not as the long used in request bodies.
                intent.putExtra("ACTID", fb.getACTID());
                startActivity(intent);
            }
        });
    }

    private void call() {
        // ACTTEL is null until getEvent succeeds and holds the literal "null" when the server sent
        // no phone number.
        Makecall("拨打活动咨询电话", ACTTEL, ACTTEL);
    }

    private void AddImage(int position) {
        // Inflated with no parent, so the row's own layout_* attributes are not applied when
        // addView attaches it.
        RelativeLayout item_layout = (RelativeLayout) LayoutInflater.from(FindEventInfo_activity.this).inflate(R.layout.shopinfoadapter, null);
        ImageView shopinfoadapter_imageview = (ImageView) item_layout.findViewById(R.id.shopinfoadapter_imageview);
        TextView shopinfoadapter_textview = (TextView) item_layout.findViewById(R.id.shopinfoadapter_textview);
        add_item_layout.addView(item_layout);
        // Reads the map that getEvent built for this position; position must be within reulist.
        imageLoader.displayImage(reulist.get(position).get("ACTURL").toString(), shopinfoadapter_imageview,
                CarOwnersApplication.getBigDisplayImageOptionsRectangular());
        shopinfoadapter_textview.setText(String.valueOf(reulist.get(position).get("URLINFO")));

    }

    //活动详细头使用接口获取JSOnobject对象
    private void getEvent() {
        try {
            JSONObject param = new JSONObject();
            // ACTID is held as a string, parsed as a double and truncated to a long, so "12.0" is
            // sent as 12. A non-numeric id raises NumberFormatException, which the JSONException
            // catch below does not handle.
            param.put("ACTID", (long) Double.parseDouble(fb.getACTID()));
            //打印提交的数据
            Log.e("提交数据", "" + param);
            // The parameters are wrapped by VolleyPatterns.setDataJSONObject before posting.
            // Volley delivers both callbacks on the main thread, so they can touch views.
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.GetEventInfo, VolleyPatterns.setDataJSONObject(param, this), new Response.Listener<JSONObject>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(JSONObject jsonobj) {
                    try {
                        //把接口数据转化成正常的
                        com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());

                        // Code 0 fills the page, codes 802 and 803 show a toast each, and any
                        // other code does nothing.
                        switch (response.getCode()) {
                            case 0:
                                Map<String, Object> oj = (Map<String, Object>) response.getData();
                                //相关活动的图片list
                                ArrayList<Map<String, Object>> ojl = new ArrayList<Map<String, Object>>();
                                if (oj != null) {
                                    // The count can arrive as a floating-point value, so it is
                                    // parsed as a double and cast; "5.0" becomes 5.
                                    peopleNum = (int) Double.parseDouble(oj.get("commentcount").toString());
                                    textview_p_m.setText(String.valueOf(peopleNum));
                                    // String.valueOf turns a missing key into the text "null"
                                    // before CommonUtils.isEmpty checks it.
                                    if (!CommonUtils.isEmpty(String.valueOf(oj.get("TITLEURL")))) {
                                        TITLEURL = (String) oj.get("TITLEURL");
                                    } else {
                                        // With no title image the literal string "null" is handed
                                        // to the image loader as the URL.
                                        TITLEURL = "null";
                                    }
                                    if (!CommonUtils.isEmpty(String.valueOf(oj.get("ACTCONTENT")))) {
                                        ACTCONTENT = (String) oj.get("ACTCONTENT");
                                    } else {
                                        ACTCONTENT = "暂无介绍";
                                    }
                                    if (!CommonUtils.isEmpty(String.valueOf(oj.get("ACTTEL")))) {
                                        ACTTEL = String.valueOf(oj.get("ACTTEL"));
                                    } else {
                                        ACTTEL = "null";
                                    }
                                    // If URLLIST is absent or empty, ojl stays the empty list
                                    // created above and the loop below does nothing.
                                    if (!CommonUtils.isEmpty((ArrayList<Map<String, Object>>) oj.get("URLLIST"))) {
                                        ojl = (ArrayList<Map<String, Object>>) oj.get("URLLIST");
                                    }
                                }
                                // Each entry is copied into a new map with the ACTURL and URLINFO
                                // keys only, filling "null" or "暂无数据" where the server value is
                                // empty.
                                for (int i = 0; i < ojl.size(); i++) {
                                    HashMap<String, Object> reu = new HashMap<String, Object>();
                                    if (!CommonUtils.isEmpty(String.valueOf(ojl.get(i).get("ACTURL")))) {
                                        reu.put("ACTURL", ojl.get(i).get("ACTURL"));
                                    } else {
                                        reu.put("ACTURL", "null");
                                    }
                                    if (!CommonUtils.isEmpty(String.valueOf(ojl.get(i).get("URLINFO")))) {
                                        reu.put("URLINFO", ojl.get(i).get("URLINFO"));
                                    } else {
                                        reu.put("URLINFO", "暂无数据");
                                    }
                                    // reulist is never cleared, so calling this handler twice
                                    // would add every row twice; only onCreate calls getEvent.
                                    reulist.add(reu);
                                }
                                //显示活动的主图
                                imageLoader.displayImage(TITLEURL, titleImageview, CarOwnersApplication.getBigDisplayImageOptionsRectangular());
                                // String.valueOf shows the text "null" if ACTCONTENT was never
                                // set.
                                info_textview.setText(String.valueOf(ACTCONTENT));
                                //循环添加所有相关的活动图片
                                for (int j = 0; j < reulist.size(); j++) {
                                    // One row per entry, in the order the server listed them.
                                    AddImage(j);
                                }
                                break;
                            case 802:
                                MyToast.showToast(FindEventInfo_activity.this, "无活动详细说明", Toast.LENGTH_LONG);
                                break;
                            case 803:
                                Toast.makeText(FindEventInfo_activity.this, "查询活动不存在", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Any exception while parsing lands here, including a ClassCastException
                        // or a missing commentcount. Views already filled before the failure keep
                        // their values.
                        CommonUtils.showToastShort(FindEventInfo_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Called once the request fails after the shared retry policy is used up.
                    CommonUtils.showToastShort(FindEventInfo_activity.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
                }
            }
            );
            // Retry policy and request queue are shared application-wide objects.
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            //添加数据
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //获取活动的评论数
    private void getCommentNum() {
        try {
            JSONObject param = new JSONObject();
            // Same ACTID conversion as in getEvent: parse as a double, then truncate to a long.
            param.put("ACTID", (long) Double.parseDouble(fb.getACTID()));
            //打印提交的数据
            Log.e("提交数据", "" + param);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.GetEventInfo, VolleyPatterns.setDataJSONObject(param, this), new Response.Listener<JSONObject>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(JSONObject jsonobj) {
                    try {
                        //把接口数据转化成正常的
                        com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());

                        // Only code 0 is handled; other codes leave the count unchanged without
                        // any message.
                        switch (response.getCode()) {
                            case 0:
                                Map<String, Object> oj = (Map<String, Object>) response.getData();
                                if (oj != null) {
                                    // Only the count is refreshed; the description and images from
                                    // getEvent are left as they are.
                                    peopleNum = (int) Double.parseDouble(oj.get("commentcount").toString());
                                    textview_p_m.setText(String.valueOf(peopleNum));
                                }
                                break;
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastShort(FindEventInfo_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.showToastShort(FindEventInfo_activity.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
                }
            }
            );
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            //添加数据
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //获取报名信息并进入报名页
    private void getEventInfo() {
        try {

            JSONObject param = new JSONObject();
            // The user id here comes from CarOwnersApplication, while the share link reads it
            // through BusinessUtils.getUID.
            param.put("UID", CarOwnersApplication.getUID());
            param.put("ACTID", (long) Double.parseDouble(fb.getACTID()));
            //打印提交的数据
            Log.e("提交数据", "" + param);
            // Uses getEventUrl, not the GetEventInfo endpoint used to load the page.
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getEventUrl, VolleyPatterns.setDataJSONObject(param, this), new Response.Listener<JSONObject>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(JSONObject jsonobj) {
                    try {
                        //把接口数据转化成正常的
                        Log.e("返回类型", "" + jsonobj);
                        com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
                        switch (response.getCode()) {
                            case 0:
                                // If the data map is null, the containsKey call throws and the
                                // catch below shows the error toast instead of opening the form.
                                Map<String, Object> mapObject = (Map<String, Object>) response.getData();
                                Intent intent = new Intent(FindEventInfo_activity.this, EventRegistraion.class);
                                //局部添加当前详细页的活动ID
                                intent.putExtra("ACTID", fb.getACTID());
                                // Missing fields are sent as empty strings, so EventRegistraion
                                // always receives all three extras.
                                if (mapObject.containsKey("UNAME")) {
                                    intent.putExtra("UNAME", mapObject.get("UNAME").toString());
                                } else {
                                    intent.putExtra("UNAME", "");
                                }
                                if (mapObject.containsKey("TEL")) {
                                    intent.putExtra("TEL", mapObject.get("TEL").toString());
                                } else {
                                    intent.putExtra("TEL", "");
                                }
                                if (mapObject.containsKey("LICENCE")) {
                                    // All spaces are removed from the licence value, so "AB 12 3"
                                    // becomes "AB123".
                                    intent.putExtra("LICENCE", String.valueOf(mapObject.get("LICENCE")).replace(" ", ""));
                                } else {
                                    intent.putExtra("LICENCE", "");
                                }
                                // The title comes from the bean read in init, not from the server
                                // reply.
                                intent.putExtra("TITLE", TITLE);
                                startActivity(intent);
                                break;
                            default:
                                // Any non-zero code shows the server message through
                                // Mytools.showOedrerSucceed with the title "提示", and the page
                                // stays open.
                                Mytools.showOedrerSucceed(FindEventInfo_activity.this, "提示", String.valueOf(response.getMsg()));
                                break;
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastShort(FindEventInfo_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.showToastShort(FindEventInfo_activity.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
                }
            }
            );
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            //添加数据
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (JSONException e1) {
            // Only JSONException from building the parameters is caught here; network and parse
            // errors go to the callbacks above.
            e1.printStackTrace();
        }
    }

}
