/*
 * Form for a new violation lookup, with a plate prefix picked from a popup, the rest of the plate,
 * the engine number and the frame number. On start, getCityType posts city_code to the server, and
 * its reply fills mTrfficCityBean. That reply decides whether the engine and frame rows are shown
 * and what their hints say. The search button checks the input against the plate rule and against
 * the bean's engine and classa flags, then opens TrfficviolationList with needAdd "yes". The
 * required-field checks rely on that asynchronous reply having arrived. Until it has, they pass
 * only if the bean does not already hold "1.0".
 */
package com.valretro.car.act.trafficviolation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.bean.TrfficCityBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.cityAbbreviation.CityAbbreviation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询：输入车牌号、发动机号和车架号
 * 
 */
@SuppressWarnings("deprecation")
public class TrfficviolationActivity extends CO_BaseActivity {
    /** 用于保存查询的城市车辆 */
    public static String city_code = "1";
    /** 汽车图片车型帮助 */
    protected PopupWindow help_mPopupWindow;
    /** 车牌类别 */
    protected PopupWindow city_type_mPopupWindow;
    /** 车牌简称弹窗 */
    private CityAbbreviation mCityAbbreviation;
    /** 主布局，车牌简称弹窗依附于此 */
    private LinearLayout mainview;
    /** 车牌类别 */
    private RelativeLayout linear_city_typy;
    /** 车牌类别 */
    private TextView textview_city_typy;
    /** 汽车图片车型帮助 */
    private ImageView help_fdj;
    /** 车牌号码 */
    private EditText edittext_license_plate;
    /** 发动机号 */
    private EditText edittext_engine_num;
    /** 车架号 */
    private EditText edittext_vehicle_frame_num;
    /** 查询 */
    private Button trfficvolation_serach_button;

    /** 发动机view */
    private LinearLayout rl_trafficviolation_fdj_linearlayout;
    /** 车架号view */
    private LinearLayout rl_trafficviolation_lx_linearlayout;

    /**
     * Filled only by a code-0 reply in getCityType; its engine/classa flags ("0.0" or "1.0") drive
     * visibility and validation, and its city_code is what the search sends.
     */
    private TrfficCityBean mTrfficCityBean = new TrfficCityBean();
    private RelativeLayout rl_trafficviolation_cx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trfficviolation_activity);
        addActivity(this);
        init();
        click();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化
     */
    private void init() {
        setPageTitle("违章查询");
        textview_city_typy = (TextView) findViewById(R.id.textview_city_typy);
        mainview = (LinearLayout) findViewById(R.id.trfficviolation_activity_linearlayout);
        help_fdj = (ImageView) findViewById(R.id.help_fdj);
        rl_trafficviolation_cx = (RelativeLayout) findViewById(R.id.rl_trafficviolation_cx);

        trfficvolation_serach_button = (Button) findViewById(R.id.trfficvolation_serach_button);
        rl_trafficviolation_fdj_linearlayout = (LinearLayout) findViewById(R.id.rl_trafficviolation_fdj_linearlayout);
        rl_trafficviolation_lx_linearlayout = (LinearLayout) findViewById(R.id.rl_trafficviolation_lx_linearlayout);
        edittext_license_plate = (EditText) findViewById(R.id.textview_license_plate);
        edittext_engine_num = (EditText) findViewById(R.id.edittext_engine_num);
        edittext_vehicle_frame_num = (EditText) findViewById(R.id.edittext_vehicle_frame_num);

        linear_city_typy = (RelativeLayout) findViewById(R.id.linear_city_typy);

        // A transformation method changes only what is displayed; getText still returns the typed
        // characters, which is why the search handler uppercases the text itself before sending
        // it.
        edittext_license_plate.setTransformationMethod(CarOwnersApplication.getmInputLowerToUpper());
        edittext_engine_num.setTransformationMethod(CarOwnersApplication.getmInputLowerToUpper());
        // The request is asynchronous, so the prefill below runs first and the rows and hints
        // change later when the reply arrives.
        getCityType(city_code);// 查询城市规则

        // The stored licence is split as its first character into the prefix view and the
        // remainder into the plate field, with spaces dropped; a licence "X AB123" gives prefix
        // "X" and plate "AB123". The licence must be non-empty for substring(0, 1).
        if (CarOwnersApplication.getCarInfoList()) {// 有车辆信息时默认填入第一辆车
            textview_city_typy
                    .setText(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(0, 1).replace(" ", ""));
            edittext_license_plate.setText(CarOwnersApplication.MyCarInfoList.get(0).getLICENCE().substring(1)
                    .replace(" ", ""));
            // Places the cursor after the prefilled text so typing continues at the end.
            edittext_license_plate.setSelection(edittext_license_plate.getText().toString().length());
            edittext_engine_num.setText(CarOwnersApplication.MyCarInfoList.get(0).getENGINENO());
        }
        mCityAbbreviation = new CityAbbreviation(this, textview_city_typy);// 初始化弹窗
    }

    private void click() {
        // 返回
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrfficviolationActivity.this.finish();
            }
        });
        // 选择简称
        linear_city_typy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The soft keyboard is closed before the prefix popup opens at the bottom of
                // mainview.
                closeSoftKeyboard();
                mCityAbbreviation.getPopupWindowInstance();// 获取对象
                // getPopupWindowInstance must run first so city_type_mPopupWindow exists before it
                // is shown.
                mCityAbbreviation.city_type_mPopupWindow.showAtLocation(mainview, Gravity.BOTTOM, 0, 0);// 打开弹窗
            }
        });
        // 发动机车型帮助
        help_fdj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 汽车图片车型帮助
                // The first call builds the help window. Later calls reuse it, dismissing any
                // showing copy before showAsDropDown displays it again under the title bar.
                getHelpPopupWindowInstance();
                help_mPopupWindow.showAsDropDown(titleBar);
                hintAllKeyboard();// 选择车型帮助之后收起所有输入键盘
            }
        });
        rl_trafficviolation_cx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        trfficvolation_serach_button.setOnClickListener(new View.OnClickListener() {// 查询
                    @Override
                    public void onClick(View arg0) {// 查询点击事件
                        // Checks run in order and the first failure shows a toast and returns. The
                        // order is: empty plate; then the whole plate (prefix plus rest, spaces
                        // removed) against isCarNum; then the engine number, required only when
                        // the city's engine flag is "1.0"; then the frame number, required only
                        // when classa is "1.0".
                        if (CommonUtils.isEmpty(edittext_license_plate.getText().toString())) {
                            CommonUtils.showMiddleToast(TrfficviolationActivity.this, "车牌号不能为空");
                            return;
                        } else if (!CarOwnersApplication.isCarNum(textview_city_typy.getText().toString()
                                .replace(" ", "")
                                + edittext_license_plate.getText().toString().replace(" ", ""))) {// 车牌不正确
                            CommonUtils.showMiddleToast(TrfficviolationActivity.this, "车牌号不正确");
                            return;
                        } else if (CommonUtils.isEmpty(edittext_engine_num.getText().toString())
                                && "1.0".equals(mTrfficCityBean.getEngine())) {
                            CommonUtils.showMiddleToast(TrfficviolationActivity.this, "发动机号不能为空");
                            return;
                        } else if (CommonUtils.isEmpty(edittext_vehicle_frame_num.getText().toString())
                                && "1.0".equals(mTrfficCityBean.getClassa())) {
                            CommonUtils.showMiddleToast(TrfficviolationActivity.this, "车架号不能为空");
                            return;
                        } else {
                            // citycode comes from the server reply in mTrfficCityBean, not from
                            // the static city_code, so it stays unset until getCityType succeeds.
                            Intent intent = new Intent(TrfficviolationActivity.this, TrfficviolationList.class);
                            intent.putExtra("citycode", mTrfficCityBean.getCity_code());
                            // hpbm is the space-free prefix joined to the uppercased plate text; a
                            // prefix "X" and plate "ab123" give "XAB123".
                            intent.putExtra("hpbm",
                                    textview_city_typy.getText().toString().replace(" ", "")
                                            + edittext_license_plate.getText().toString().toUpperCase());
                            intent.putExtra("engineno", edittext_engine_num.getText().toString().toUpperCase());
                            intent.putExtra("classno", edittext_vehicle_frame_num.getText().toString().toUpperCase());
                            intent.putExtra("needAdd", "yes");
                            startActivity(intent);
                        }
                    }
                });

    }

    /**
     * 汽车帮助显示
     */
    protected void getHelpPopupWindowInstance() {
        // Once the window exists it is never rebuilt here; the dismiss just resets it before the
        // caller shows it again.
        if (null != help_mPopupWindow) {
            help_mPopupWindow.dismiss();
            return;
        } else {
            initHelpPopuptWindow();
        }
    }

    /**
     * 初始化汽车帮助图片
     */
    private void initHelpPopuptWindow() {
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.trfficviolation_popuwindown_help, null);
        RelativeLayout help_relativelayout = (RelativeLayout) popupWindow.findViewById(R.id.help_relativelayout);

        help_relativelayout.setOnClickListener(new View.OnClickListener() {// 汽车类型取消
            @Override
            public void onClick(View arg0) {
                help_mPopupWindow.dismiss();
            }
        });
        // The window is sized to the full default display, so the help image covers the screen
        // until its layout is tapped.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        help_mPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight);
        help_mPopupWindow.setFocusable(true); // 点击空白区域弹框消失

        // A background drawable together with focusable lets touches outside the window and the
        // back key dismiss it on older Android versions.
        help_mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 获取城市的发动机号和车架号规则
     * 
     * @param cityCode
     *            城市代码
     * 
     * @return void
     */
    private void getCityType(String cityCode) {
        // The body carries only CITYCODE; VolleyPatterns.setDataJSONObject wraps it into the data
        // object the POST sends.
        JSONObject json = new JSONObject();
        try {
            json.put("CITYCODE", cityCode);
            JSONObject data = VolleyPatterns.setDataJSONObject(json, this);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getCarTrffcviolationCity,
                    data, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject responseBack) {
                            dismisProgressDialog();
                            try {
                                com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
                                Log.e("QT09、违章查询城市信息接口", response.getData().toString());
                                // Only code 0 updates the form; any other code is ignored with no
                                // message.
                                switch (response.getCode()) {
                                case 0:
                                    // The values are compared as strings such as "0.0" and "1.0",
                                    // so the map holds numbers that print in decimal form. A
                                    // missing key throws on toString and is caught below as a
                                    // failed load.
                                    Map<String, Object> oj = (Map<String, Object>) response.getData();
                                    mTrfficCityBean.setCity_name(oj.get("city_name").toString());
                                    mTrfficCityBean.setCity_code(oj.get("city_code").toString());
                                    mTrfficCityBean.setAbbr(oj.get("abbr").toString());
                                    mTrfficCityBean.setEngine(oj.get("engine").toString());
                                    mTrfficCityBean.setEngineno(oj.get("engineno").toString());
                                    mTrfficCityBean.setClassa(oj.get("classa").toString());
                                    mTrfficCityBean.setClassno(oj.get("classno").toString());

                                    // Example: engine "1.0" with engineno "6.0" parses to 6, so
                                    // the row shows with hint "需要发动机号后6位". An engineno of "0.0"
                                    // asks for the whole number. Only an engine value of exactly
                                    // "0.0" hides the row.
                                    if ("0.0".equals(mTrfficCityBean.getEngine())) {
                                        rl_trafficviolation_fdj_linearlayout.setVisibility(View.GONE);
                                    } else {
                                        rl_trafficviolation_fdj_linearlayout.setVisibility(View.VISIBLE);
                                        int engineno = (int) Double.parseDouble(mTrfficCityBean.getEngineno());
                                        if (engineno == 0) {
                                            edittext_engine_num.setHint("需要全部发动机号");
                                        } else {
                                            edittext_engine_num.setHint("需要发动机号后" + engineno + "位");

                                        }
                                    }

                                    // Same rule for the frame number: classa "0.0" hides the row,
                                    // and classno "0.0" asks for the whole frame number, otherwise
                                    // for its last classno digits.
                                    if ("0.0".equals(mTrfficCityBean.getClassa())) {
                                        rl_trafficviolation_lx_linearlayout.setVisibility(View.GONE);
                                    } else {
                                        rl_trafficviolation_lx_linearlayout.setVisibility(View.VISIBLE);
                                        int registno = (int) Double.parseDouble(mTrfficCityBean.getClassno());
                                        if (registno == 0) {
                                            edittext_vehicle_frame_num.setHint("需要全部车架号");
                                        } else {
                                            edittext_vehicle_frame_num.setHint("需要车架号后" + registno + "位");
                                        }
                                    }

                                    break;
                                default:
                                    break;
                                }
                            } catch (Exception e) {
                                CommonUtils.showToastShort(TrfficviolationActivity.this,
                                        getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or server errors leave mTrfficCityBean unfilled, so the
                            // search sends no server city code and skips the engine and frame
                            // requirements.
                            dismisProgressDialog();
                            CommonUtils.showToastShort(TrfficviolationActivity.this,
                                    getResources().getString(R.string.net_error_hint) + "服务器异常");
                        }
                    });
            // The retry policy and request queue are shared through the application object; the
            // request starts once added to the queue.
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏所有键盘以及值在选择车型帮助的时候
     * 
     * @return void
     */
    private void hintAllKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field is hidden only when it is visible, since the engine and frame rows may have
        // been set to GONE by the city rules.
        if (edittext_license_plate.getVisibility() == View.VISIBLE) imm.hideSoftInputFromWindow(
                edittext_license_plate.getWindowToken(), 0);// 收起键盘
        if (edittext_engine_num.getVisibility() == View.VISIBLE) imm.hideSoftInputFromWindow(
                edittext_engine_num.getWindowToken(), 0);// 收起键盘
        if (edittext_vehicle_frame_num.getVisibility() == View.VISIBLE) imm.hideSoftInputFromWindow(
                edittext_vehicle_frame_num.getWindowToken(), 0);// 收起键盘
    }

    /**
     * 收起指定输入框的键盘
     * 
     * @param mContext
     *            当前activity
     * @param mEditText
     *            输入框
     * 
     * @return void
     */
    public static void hintKeyboard(Context mContext, EditText mEditText) {
        // Static so other screens can close the keyboard for any field given its context.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); // 收起键盘

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; this screen starts no activity for a result itself.
        Log.e("requestCode", requestCode + "");
        Log.e("resultCode", resultCode + "");

    }

}
