/*
 * Shows the detail page of one business, chosen by the long extra BID and sent to the server with
 * business type "2". On start it asks for the business info, then fills the title, counters,
 * rating, address, phone, description and a column of picture rows from the reply. Its buttons let
 * the user favourite or unfavourite the business, open its ratings, see it on a map, share, and
 * call it. Each network request is given the activity's handler, and handleMessage picks a branch
 * by the message's what-code; each message first dismisses the progress dialog. The field bib is
 * filled by the info reply and read by the click listeners, so before that reply they see whatever
 * the bean held. Calling the business opens a second dialog whose confirmation posts an order for
 * this business and the current user id.
 */
package com.valretro.car.act.yuyuebaoyang;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.yueweixiu.Pingjia_activity;
import com.valretro.car.bean.BusInfoBean;
import com.valretro.car.bean.ShopInfoBean;
import com.valretro.car.common.CommonMapActivity;
import com.valretro.car.dto.base.Response;
import com.valretro.car.service.ConfirmOrderExtention;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.ShareModule;
import com.valretro.car.util.networkExtention.BusAddFavExtention;
import com.valretro.car.util.networkExtention.BusInfoExtention;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * The lint suppression covers the anonymous Handler field below, an inner class created with the
 * activity and bound to the main thread's Looper.
 */
@SuppressLint("HandlerLeak")
public class Yuyuebaoyang_info_activity extends CO_BaseActivity {
    /**
     * Static reference to the most recently created instance, cleared when that instance is
     * destroyed. The listeners use it as their Context.
     */
    public static Yuyuebaoyang_info_activity ME;
    /**
     * Holds -1 when the BID extra is absent; the same id goes to the info, add-favourite,
     * rating-page and confirm-order calls.
     */
    private long mBID;
    /**
     * Sent with the info request and the add-favourite request; cancelling a favourite sends only
     * the RECID.
     */
    private String mBTYPE = "2";   //业务类型
    private Button favBtn; //收藏
    private TextView guanzhu, cjliang, favs, shop_title;
    private TextView address, phoneNum, shopInfo_textview;
    private TextView rate, commentCount, shop_discount_textview;
    private ImageLoader imageLoader;
    private LinearLayout additemlayout;
    private ImageView busImg1, locationImagview;
    private RatingBar ratebar;
    private TextView busInfo, busInfo1;
    private Button shop_call_button;
    private RelativeLayout pingJiaRelative, callRelative, shop_cityinfo_relative;
    /**
     * Starts empty and is filled key by key from the info reply. ISCOLLETBYUSER and RECID are also
     * rewritten by the favourite replies, so each favourite click acts on the latest reply.
     */
    private BusInfoBean bib = new BusInfoBean();
    /**
     * Picture rows built from PICURL; AddImage reads entries by index from here, so a row must be
     * appended before AddImage is called with its position.
     */
    private ArrayList<ShopInfoBean> resultList = new ArrayList<ShopInfoBean>();
    private ConfirmOrderExtention ce = new ConfirmOrderExtention();
    /**
     * The PRICE string extra, shown as given in the discount text and never parsed.
     */
    private String Price;
    /**
     * One decimal place with at least one integer digit, used only for the score text; with the
     * default half-even rounding 4.5 prints "4.5" and 0.25 prints "0.2".
     */
    private DecimalFormat format = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyuebaoyang_info_activity);
        init();
        // init must run first because click attaches listeners to views that init looks up.
        click();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance after a newer one
        // was created keeps the newer reference.
        if (ME == this) {
            ME = null;
        }
        super.onDestroy();
    }

    private void init() {
        // Set before anything else because the listeners and the request calls below pass ME as
        // their Context.
        ME = this;
        Intent intent = getIntent();
        mBID = intent.getLongExtra("BID", -1);
        Price = intent.getStringExtra("PRICE");
        imageLoader = ImageLoader.getInstance();
        shop_cityinfo_relative = (RelativeLayout) findViewById(R.id.shop_cityinfo_relative);
        shop_title = (TextView) findViewById(R.id.shop_title);
        pingJiaRelative = (RelativeLayout) findViewById(R.id.yuyuebaoyang_info_relative_pingjia);
        callRelative = (RelativeLayout) findViewById(R.id.yuyuebaoyang_phone_relative);
        guanzhu = (TextView) findViewById(R.id.yuyuebaoyang_guanzhu_shu);
        cjliang = (TextView) findViewById(R.id.yuyuebaoyang_chengjiao_shu);
        favs = (TextView) findViewById(R.id.yuyuebaoyang_soucang_shu);
        address = (TextView) findViewById(R.id.yuyuebaoyang_info_dingwei_textview);
        ratebar = (RatingBar) findViewById(R.id.ratingBar);
        commentCount = (TextView) findViewById(R.id.yuyuebaoyang_info_pingjia_textview);
        phoneNum = (TextView) findViewById(R.id.yuyuebaoyang_phone_textview);
        additemlayout = (LinearLayout) findViewById(R.id.maintain_additem);
        shopInfo_textview = (TextView) findViewById(R.id.shop_info_textview);
        rate = (TextView) findViewById(R.id.yuyuebaoyang_info_fen_textview);
        locationImagview = (ImageView) findViewById(R.id.yuyuebaoyang_info_dingwei_imageview);
        shop_call_button = (Button) findViewById(R.id.shop_call_button);
        shop_discount_textview = (TextView) findViewById(R.id.shop_discount_textview);
        shop_discount_textview.setText(Price);
        // Shown before the info request; handleMessage dismisses it on the first message of any
        // kind.
        showProgressDialog(null, false);

        // 收藏
        favBtn = (Button) findViewById(R.id.favBtn);
        favBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users get the login screen and no request is sent.
                if (!BusinessUtils.isLogined(ME)) {
                    BusinessUtils.showLogin(ME);
                } else {
                    // Chooses by the state last stored in bib: cancel sends the RECID from the
                    // info or add reply, add sends the id, current time and type.
                    if (bib.isISCOLLETBYUSER()) {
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
        // Started last, once every view is found, so the reply handled in handleMessage can fill
        // them.
        BusInfoExtention bie = new BusInfoExtention();
        bie.GetBusInfo(this, handler, mBID, mBTYPE);
    }

    private void click() {
        // The left title button closes the page; the right one opens a share board filled with
        // BusinessUtils.getShareContent().
        setleftButton(R.drawable.back, "", new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightButton(R.drawable.share, "", new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareModule sm = new ShareModule();
                sm.initShare(ME, BusinessUtils.getShareContent());
                sm.openShareBoard();
            }
        });
        // BNAME is read at click time, so it comes from the info reply only if that reply has
        // already arrived.
        pingJiaRelative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ME, Pingjia_activity.class);
                intent.putExtra("BID", mBID);
                intent.putExtra("BNAME", bib.getBNAME());
                startActivity(intent);
            }
        });
        shop_cityinfo_relative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extra keys, spelling of "Postion" included, are strings the receiving
                // activity looks up, so they must stay exactly as written.
                Intent i = new Intent(ME, CommonMapActivity.class);
                i.putExtra("XPOSITION", bib.getXPOSITION());
                i.putExtra("YPOSITION", bib.getYPOSITION());
                i.putExtra("Postion", bib.getADDRESS());
                i.putExtra("title", bib.getBNAME());
                startActivity(i);
            }
        });
        shop_call_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                orderRepair();
            }
        });
    }

    /**
     * 维修预约
     */
    private void orderRepair() {
        // Calling needs a login; otherwise the login screen opens and no dialog is shown.
        if (BusinessUtils.isLogined(ME)) {
            showCallPhone();
        } else {
            BusinessUtils.showLogin(ME);
        }
    }

    /**
     * 拨打商家电话
     */
    private void showCallPhone() {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(ME).create();
        // Showing first builds the dialog's default content, which would replace a content view
        // set earlier.
        alertDialog.show();
        // 注意：要放在show()的后面
        alertDialog.setContentView(R.layout.co_alertdialog);
        TextView title = (TextView) alertDialog.findViewById(R.id.title); // 标题
        LinearLayout linear_title = (LinearLayout) alertDialog.findViewById(R.id.linear_title);
        TextView line_title = (TextView) alertDialog.findViewById(R.id.line_title);
        TextView body = (TextView) alertDialog.findViewById(R.id.text_body); // 内容
        LinearLayout linear_body = (LinearLayout) alertDialog.findViewById(R.id.linear_body);
        Button leftButton = (Button) alertDialog.findViewById(R.id.left_button); // 左button
        Button rightButton = (Button) alertDialog.findViewById(R.id.right_button); // 右button
        LinearLayout linear_right_button = (LinearLayout) alertDialog.findViewById(R.id.linear_right_button);

        // 标题
        if (!CommonUtils.isEmpty("提示")) {
            title.setText("提示");
            title.setTextColor(Color.rgb(255, 133, 0));
            linear_title.setVisibility(View.VISIBLE);
            line_title.setVisibility(View.VISIBLE);
            line_title.setBackgroundColor(Color.rgb(255, 133, 0));
            linear_body.setBackgroundColor(Color.WHITE);
        } else {
            linear_title.setVisibility(View.GONE);
            line_title.setVisibility(View.GONE);
        }

        // 内容
        body.setText("是否预约咨询商家");

        // 左边的button
        leftButton.setText("取消");
        leftButton.setTextColor(getResources().getColor(R.color.black));

        // 右边的button
        rightButton.setText("呼叫");
        rightButton.setTextColor(getResources().getColor(R.color.orange));
        // The right button and its container are both set VISIBLE so the dialog shows two buttons
        // whatever the layout's defaults.
        linear_right_button.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        // 给左右button设置点击监听
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a phone number no dialer opens and the follow-up dialog is skipped.
                if (!CommonUtils.isEmpty(bib.getTEL1())) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bib.getTEL1()));
                    startActivity(intent);
                    alertDialog.dismiss();
                    // The follow-up dialog is shown right after the dialer starts, so it is
                    // waiting on this page when the user comes back.
                    ShowGoTOShop();
                } else {
                    Toast.makeText(ME, "暂无商家电话", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Second dialog built on the same co_alertdialog layout as the call dialog; only the right
     * button sends a request.
     */
    private void ShowGoTOShop() {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(ME).create();
        alertDialog.show();
        // 注意：要放在show()的后面
        alertDialog.setContentView(R.layout.co_alertdialog);
        TextView title = (TextView) alertDialog.findViewById(R.id.title); // 标题
        LinearLayout linear_title = (LinearLayout) alertDialog.findViewById(R.id.linear_title);
        TextView line_title = (TextView) alertDialog.findViewById(R.id.line_title);
        TextView body = (TextView) alertDialog.findViewById(R.id.text_body); // 内容
        LinearLayout linear_body = (LinearLayout) alertDialog.findViewById(R.id.linear_body);

        Button leftButton = (Button) alertDialog.findViewById(R.id.left_button); // 左button
        Button rightButton = (Button) alertDialog.findViewById(R.id.right_button); // 右button
        LinearLayout linear_right_button = (LinearLayout) alertDialog.findViewById(R.id.linear_right_button);

        // 标题
        if (!CommonUtils.isEmpty("提示")) {
            title.setText("提示");
            title.setTextColor(Color.rgb(255, 133, 0));
            linear_title.setVisibility(View.VISIBLE);
            line_title.setVisibility(View.VISIBLE);
            line_title.setBackgroundColor(Color.rgb(255, 133, 0));
            linear_body.setBackgroundColor(Color.WHITE);
        } else {
            linear_title.setVisibility(View.GONE);
            line_title.setVisibility(View.GONE);
        }

        // 内容
        body.setText("是否去该维修店进行保养");

        // 左边的button
        leftButton.setText("否");
        leftButton.setTextColor(Color.rgb(254, 7, 7));

        // 右边的button
        rightButton.setText("是");
        rightButton.setTextColor(Color.GREEN);
        linear_right_button.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        // 给左右button设置点击监听
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the business id with the user id from CarOwnersApplication; no progress
                // dialog is shown for this call and the reply goes to handler.
                ce.PostConfirmOrderExtention(ME, handler, mBID, CarOwnersApplication.getUID());
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread, so its branches may touch views directly. The outer try prints the
     * stack trace of anything that escapes a branch, for example a ClassCastException when msg.obj
     * is not a Response.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismisProgressDialog();
            try {
                switch (msg.what) {
                // On code 0 the business is marked as not collected, so the next click adds it
                // again; any other code keeps the state and shows an error toast.
                case 109:
                    Response cancelfavresponse = (Response) msg.obj;
                    if (cancelfavresponse.getCode() == 0) {
                        favBtn.setText("收藏");
                        bib.setISCOLLETBYUSER(false);
                        Toast.makeText(Yuyuebaoyang_info_activity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    } else {
                        CommonUtils.showToastShort(Yuyuebaoyang_info_activity.this, getResources().getString(R.string.net_error_hint) + "取消收藏失败");
                    }
                    break;
                case 102:
                    try {
                        Response response = (Response) msg.obj;
                        if (response.getCode() == 0) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> oj = (Map<String, Object>) response.getData();
                            // Each key is copied only when present, so absent keys keep the bean's
                            // earlier values. A wrong type for TOPURL, PICURL or ISCOLLETBYUSER
                            // throws ClassCastException, caught below, and leaves the later keys
                            // and the whole UI unfilled.
                            if (oj != null) {
                                if (oj.get("BNAME") != null)
                                    bib.setBNAME(oj.get("BNAME").toString());
                                if (oj.get("TOPURL") != null)
                                    bib.setTOPURL((Map<String, Object>) oj.get("TOPURL"));
                                if (oj.get("ADDRESS") != null)
                                    bib.setADDRESS(oj.get("ADDRESS").toString());
                                if (oj.get("XPOSITION") != null)
                                    bib.setXPOSITION(oj.get("XPOSITION").toString());
                                if (oj.get("YPOSITION") != null)
                                    bib.setYPOSITION(oj.get("YPOSITION").toString());
                                if (oj.get("TEL1") != null)
                                    bib.setTEL1(oj.get("TEL1").toString());
                                if (oj.get("COLLET") != null)
                                    bib.setCOLLET(oj.get("COLLET").toString());
                                if (oj.get("SCORENUM") != null)
                                    bib.setSCORENUM(oj.get("SCORENUM").toString());
                                if (oj.get("BUSINFO") != null)
                                    bib.setBUSINFO(oj.get("BUSINFO").toString());
                                if (oj.get("PICURL") != null)
                                    bib.setPICURL((ArrayList<Map<String, Object>>) oj.get("PICURL"));
                                if (oj.get("ISCOLLETBYUSER") != null)
                                    bib.setISCOLLETBYUSER((Boolean) oj.get("ISCOLLETBYUSER"));
                                if (oj.get("RECID") != null)
                                    bib.setRECID(oj.get("RECID").toString());
                                if (oj.get("ATTENTION") != null)
                                    bib.setATTENTION(oj.get("ATTENTION").toString());   //关注人数
                                if (oj.get("ORDERS") != null)
                                    bib.setORDERS(oj.get("ORDERS").toString());      //成交量
                                if (oj.get("SCORE") != null)
                                    bib.setSCORE(oj.get("SCORE").toString());
                                if (oj.get("SHORTNAME") != null)
                                    bib.setSHORTNAME(oj.get("SHORTNAME").toString());
                            }
                            Yuyuebaoyang_info_activity.this.setPageTitle(bib.getBNAME());
                            // The short name is added in brackets; if SHORTNAME never arrived, the
                            // bracket shows whatever the bean returns for it.
                            shop_title.setText(bib.getBNAME() + "(" + bib.getSHORTNAME() + ")");

                            // Counters arrive as numeric strings and are shown as whole numbers:
                            // "12.0" parses to 12.0 and the int cast gives 12, while "3.7" gives
                            // 3. Values CommonUtils.isEmpty rejects show 0; non-numeric ones throw
                            // NumberFormatException, caught below.
                            if (!CommonUtils.isEmpty(bib.getATTENTION())) {
                                guanzhu.setText(String.valueOf((int) Double.parseDouble(bib.getATTENTION())));
                            } else {
                                guanzhu.setText("0");
                            }
                            if (!CommonUtils.isEmpty(bib.getORDERS())) {
                                cjliang.setText(String.valueOf((int) Double.parseDouble(bib.getORDERS())));
                            } else {
                                cjliang.setText("0");
                            }
                            if (!CommonUtils.isEmpty(bib.getCOLLET())) {
                                favs.setText(String.valueOf((int) Double.parseDouble(bib.getCOLLET())));
                            } else {
                                favs.setText("0");
                            }
                            if (!CommonUtils.isEmpty(bib.getSCORENUM())) {
                                commentCount.setText(String.valueOf((int) Double.parseDouble(bib.getSCORENUM())));
                            } else {
                                commentCount.setText("0");
                            }
                            // The button label follows the stored flag, matching the branch the
                            // next click will take.
                            if (bib.isISCOLLETBYUSER()) {
                                favBtn.setText("取消收藏");
                            } else {
                                favBtn.setText("收藏");
                            }
                            address.setText("查看地图:" + bib.getADDRESS());
                            phoneNum.setText("预约保养" + bib.getTEL1());
                            shopInfo_textview.setText(bib.getBUSINFO());

                            if (!CommonUtils.isEmpty(bib.getSCORE())) {
                                // The score text is half the raw score: "9" gives 9 / 2 = 4.5,
                                // times 100 is 450, divided by 100 is 4.5, formatted as "4.5" with
                                // the suffix added.
                                rate.setText(format.format(Double.parseDouble(bib.getSCORE()) / 2 * 100 / 100) + "分");   //得分

                            }
                            if (!CommonUtils.isEmpty(bib.getSCORE())) {
                                // The rating bar gets the raw score truncated, not halved: "9"
                                // sets progress 9, and how much of the bar that fills depends on
                                // its max and step size.
                                int scorenum = (int) Double.parseDouble(bib.getSCORE());
                                ratebar.setProgress(scorenum);
                            }
                            // Each PICURL entry needs URLINFO and BUSURL; a missing one throws
                            // NullPointerException on toString, caught below. Rows are added to
                            // resultList first, then AddImage is called for every index in the
                            // list.
                            if (bib.getPICURL() != null) {
                                ArrayList<Map<String, Object>> al = bib.getPICURL();
                                for (int i = 0; i < al.size(); i++) {
                                    ShopInfoBean shopbean = new ShopInfoBean();
                                    shopbean.setContent(al.get(i).get("URLINFO").toString());
                                    shopbean.setImageUrl(al.get(i).get("BUSURL").toString());
                                    resultList.add(shopbean);
                                }
                                for (int j = 0; j < resultList.size(); j++) {
                                    AddImage(j);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in parsing or display ends here with one error toast; fields
                        // set before the failure stay set.
                        CommonUtils.showToastShort(Yuyuebaoyang_info_activity.this, getResources().getString(R.string.net_error_hint) + "，获取信息失败");
                    }
                    break;
                // On code 0 the RECID of the new favourite is stored for a later cancel; if the
                // data map lacks it, String.valueOf stores the text "null".
                case 108:
                    Response response = (Response) msg.obj;
                    if (response.getCode() == 0) {
                        favBtn.setText("取消收藏");
                        bib.setISCOLLETBYUSER(true);
                        bib.setRECID(String.valueOf(((Map<?, ?>) response.getData()).get("RECID")));
                        Toast.makeText(Yuyuebaoyang_info_activity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        CommonUtils.showToastShort(Yuyuebaoyang_info_activity.this, getResources().getString(R.string.net_error_hint) + "收藏失败");
                    }
                    break;
                // Only code 0 gives feedback; other codes end silently.
                case 7100:
                    try {
                        Response confirmresponse = (Response) msg.obj;
                        if (confirmresponse.getCode() == 0) {
                            Toast.makeText(Yuyuebaoyang_info_activity.this, "感谢您的支持", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastShort(Yuyuebaoyang_info_activity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Inflates one additemlayout row, adds it to additemlayout in call order, and binds the image
     * URL and text of that position. ImageLoader loads the picture into the row's view in the
     * background after the row is added.
     */
    private void AddImage(int position) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(Yuyuebaoyang_info_activity.this).inflate(R.layout.additemlayout, null);
        ImageView imageview = (ImageView) item.findViewById(R.id.shopinfoadapter_imageview);
        TextView textView = (TextView) item.findViewById(R.id.shopinfoadapter_textview);
        additemlayout.addView(item);
        imageLoader.displayImage(resultList.get(position).getImageUrl(), imageview);
        textView.setText(resultList.get(position).getContent().toString());
    }

}
