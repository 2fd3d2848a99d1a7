/*
 * Shows a strip of event tags above a two-column waterfall of event cards, both loaded from the
 * server with Volley. onActivityCreated calls init, which binds views, fires a first list request
 * with TAGID -1 through InitLayout, and then fetches the tags. Clicking a tag stores its id in
 * TAGID, clears both columns and requests that tag's events. The list response fills resultList,
 * and AddItemToContainer turns each entry into a card in the left or right column. Pull-down and
 * pull-up gestures send messages to the handler on a helper thread; the handler reloads the list
 * or locks the footer.
 */
package com.valretro.car.act.tab;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.findevents.FindEventInfo_activity;
import com.valretro.car.bean.EventTagBean;
import com.valretro.car.bean.FindEventBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.gridview.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PullToRefreshView calls back into onHeaderRefresh and onFooterRefresh here once InitLayout
 * registers this fragment as both listeners.
 */
public class TimeRegisterFragment extends CO_BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    // Log
    @SuppressWarnings("unused")
    private final static String TAG = "ConvenienceMedical.TimeRegisterFragment.";
    /**
     * Column width in pixels: screen width minus a 15dp gap, halved. It sizes every card image, so
     * it must be set before any list response is rendered.
     */
    private int width;
    /**
     * Inflater taken from the activity's system service and used by AddImage to build each
     * waterfall card.
     */
    private LayoutInflater minflater;

    private View view;

    private ImageLoader imageloader;
    /**
     * Holds the views of the card most recently built; AddImage overwrites it on every call, so it
     * only describes the current card while that call runs.
     */
    private HoledItem mHoledItem;

    private PullToRefreshView mPullToRefreshView;
    private LinearLayout waterfall_container_left, waterfall_tag_linearlayout;
    private LinearLayout waterfall_container_right;
    /**
     * No-data view, hidden at the start of each list response and shown again by any branch that
     * leaves resultList empty.
     */
    private View nodatalayout;
    private ScrollView waterfall_scroll;
    /**
     * Holder of the tag view built last; the tag click listener reads the holder from the clicked
     * view's tag rather than from this field.
     */
    private TagItemHolder mTagItemHolder;


    /**
     * Shared by every tag view: wrap-content width and match-parent height, so each tag fills the
     * strip's height.
     */
    private LinearLayout.LayoutParams mLayoutParamsTag;
    /**
     * 网络请求前进度框
     */
    private ProgressDialog progressDialog = null;
    private LinearLayout waterfall_container;



    public class TagItemHolder {
        public TextView findevent_tag_textview;

        public View findevent_tag_view;
    }

    /**
     * Events of the current tag, in response order; AddImage's index refers into this list, and
     * cleanEvent empties it.
     */
    private ArrayList<FindEventBean> resultList = new ArrayList<FindEventBean>();

    /**
     * Tags in response order; index i here matches the i passed to addTagItem and captured by that
     * tag's click listener.
     */
    private List<EventTagBean> tagBeanList = new ArrayList<EventTagBean>();

    /**
     * Stays -1 until a tag other than the selected one is clicked, so the first list request and
     * any pull-down before then send -1.
     */
    private long TAGID = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myName = "TimeRegisterFragment";
        view = super.onCreateView(inflater, container, savedInstanceState);

        // The layout must be set here because init and InitLayout look up every child through the
        // view returned above.
        setContentView(R.layout.waterfallmain);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the content view already exists when init looks up its
        // children.
        init();
        click();
    }

    private void click() {
        setRightButton(R.drawable.icon_positio, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    private void init() {

        // Title reads "events"; both title-bar buttons are then hidden.
        setPageTitle("活动");

        setLeftBtnVisible(View.GONE);
        setRightBtnVisible(View.GONE);
        imageloader = ImageLoader.getInstance();
        mLayoutParamsTag = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        minflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // For example, a 1080px-wide screen at density 3 gives (1080 - 45) / 2 = 517px per column.
        width = (wm.getDefaultDisplay().getWidth() - Mytools.dip2px(getActivity(), 15)) / 2;
        Log.i("宽度", width + "");
        waterfall_scroll = (ScrollView) view.findViewById(R.id.waterfall_scroll);
        waterfall_container = (LinearLayout) view
                .findViewById(R.id.waterfall_container);

        // InitLayout must run first: it binds waterfall_tag_linearlayout, which addTagItem appends
        // to when the tag response arrives.
        InitLayout();
        getEventTag();
    }

    /**
     * Builds a new dialog on every call and replaces the field, so dismisProgressDialog only
     * reaches the most recent one. The custom layout is set on the window after show(), and the
     * message text is placed into that layout.
     */
    public void showProgressDialog(String title, boolean cancelabel){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(cancelabel);
        progressDialog.show();
        progressDialog.getWindow().setContentView(R.layout.process_dialog);
        TextView dialogBody = (TextView) progressDialog.findViewById(R.id.message);
        dialogBody.setText(title);
    }
    /**
     * Setting the field to null makes repeated calls harmless; the 801 path below calls this
     * twice.
     */
    @Override
    protected void dismisProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 获取对应tag
     */
    private void getEventTag() {
        // Posts an empty JSON body, wrapped by VolleyPatterns.setDataJSONObject, to the tag
        // endpoint; only code 0 builds tag views, and other codes are ignored without a message.
        try {

            JSONObject json = new JSONObject();



            JsonObjectRequest newMissRequest = new JsonObjectRequest(
                    Request.Method.POST, Mytools.getEventTag,VolleyPatterns.setDataJSONObject(json,getActivity()),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject responseBack) {
                            try {

                                com.valretro.car.dto.base.Response response =VolleyPatterns.getDataJSONObject(responseBack.toString());

                                switch (response.getCode()) {
                                    case 0:
                                        // Each entry is a map with TAG and TAGID; TAGID goes
                                        // through Double, so both "3" and "3.0" become 3.
                                        ArrayList<Map<String,Object>> oj=(ArrayList)response.getData();
                                        for(int i=0;i<oj.size();i++){
                                            Map<String,Object> map=oj.get(i);
                                            EventTagBean tb=new EventTagBean();
                                            tb.setTagTitle(map.get("TAG").toString());
                                            tb.setTagId((long)Double.parseDouble(map.get("TAGID").toString()));
                                            tagBeanList.add(tb);
                                        }
                                        // Builds a view for every tag in the list; the tag at
                                        // index 0 becomes the selected one.
                                        for (int i = 0; i < tagBeanList.size(); i++) {
                                            addTagItem(i);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                // A missing key or a data payload of the wrong shape ends up here
                                // as a short failure toast.
                                CommonUtils.showToastShort(getActivity(), "获取数据失败");
                            }
                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"无法连接服务器");
                        }
                    }) ;
            // Tagging the request with this fragment lets the shared queue cancel it with
            // cancelAll(this).
            newMissRequest.setTag(this);
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 根据EventTag获取对应活动列表
     */
    private void getEventListTag() {

        // The dialog cannot be cancelled by the user, so each branch of both listeners below
        // dismisses it.
        showProgressDialog("加载中", false);
        JSONObject json =new JSONObject();
        try {
            json.put("TAGID", TAGID);
            Log.e("请求数据TAGID", TAGID+"");

            JsonObjectRequest newMissRequest = new JsonObjectRequest(
                    Request.Method.POST, Mytools.getEventListByTag,VolleyPatterns.setDataJSONObject(json,getActivity()),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject responseBack) {
                            try {
                                com.valretro.car.dto.base.Response response =VolleyPatterns.getDataJSONObject(responseBack.toString());
                                // Hidden first, then shown again by whichever branch finds
                                // resultList empty.
                                nodatalayout.setVisibility(View.GONE);
                                switch (response.getCode()) {
                                    case 0:

                                        ArrayList oj =(ArrayList)response.getData();
                                        Log.i("活动列表", oj + "");
                                        //清空一次GridView，否则重新加载的时候这里面还有上次请求的数据
                                        cleanEvent();
                                        for (int i = 0; i < oj.size(); i++) {

                                            Map<String, Object> ob = (Map) oj.get(i);
                                            FindEventBean findevenBean = new FindEventBean();
                                            // String.valueOf turns a missing key into the text
                                            // "null" rather than throwing; the toString call only
                                            // runs when CommonUtils.isEmpty accepts the value.
                                            if (!CommonUtils.isEmpty(String.valueOf(ob.get("ACTID"))))
                                                findevenBean.setACTID(ob.get("ACTID").toString());
                                            if (!CommonUtils.isEmpty(String.valueOf(ob.get("ACTTITLE"))))
                                                findevenBean.setACTTITLE(ob.get("ACTTITLE").toString());
                                            if (!CommonUtils.isEmpty(String.valueOf(ob.get("SDATE"))))
                                                findevenBean.setSDATE(ob.get("SDATE").toString());
                                            if (!CommonUtils.isEmpty(String.valueOf(ob.get("EDATE"))))
                                                findevenBean.setEDATE(ob.get("EDATE").toString());
                                            if (!CommonUtils.isEmpty(String.valueOf(ob.get("ACTINFO"))))
                                                findevenBean.setACTINFO(ob.get("ACTINFO").toString());
                                            if (!CommonUtils.isEmpty(String.valueOf(ob.get("ACTURL"))))
                                                findevenBean.setACTURL(ob.get("ACTURL").toString());
                                            if (!CommonUtils.isEmpty(String.valueOf(ob.get("ACTTYPE"))))
                                                findevenBean.setACTTYPE(ob.get("ACTTYPE").toString());
                                            // W and H have no guard: if either is missing, the
                                            // exception is caught below and a failure toast is
                                            // shown. Through Double, "300.0" becomes 300.
                                            findevenBean.setPictureWidth((int)Double.parseDouble(ob.get("W").toString()));
                                            findevenBean.setPicturtHight((int)Double.parseDouble(ob.get("H").toString()));
                                            resultList.add(findevenBean);
                                        }
                                        // When the server returns an empty list, the no-data view
                                        // is shown, and AddItemToContainer then adds nothing.
                                        if (resultList.size() == 0) {
                                            nodatalayout.setVisibility(View.VISIBLE);
                                        }
                                        AddItemToContainer();
                                        dismisProgressDialog();
                                        // Re-enables pull-up, which onFooterRefresh locks.
                                        mPullToRefreshView.unLockFooter();
                                        break;
                                    // 801 shows a "no events" toast and then runs the 808 branch
                                    // as well, so the dialog is dismissed twice; the second call
                                    // does nothing.
                                    case 801:
                                        showToast("提示", "当前无活动");
                                        dismisProgressDialog();
                                        // falls through
                                    case 808:
                                        if (resultList.size() == 0) {
                                            cleanEvent();
                                            nodatalayout.setVisibility(View.VISIBLE);
                                        }
                                        dismisProgressDialog();
                                        break;
                                    default:
                                        if (resultList.size() == 0) {
                                            cleanEvent();
                                            nodatalayout.setVisibility(View.VISIBLE);
                                        }
                                        dismisProgressDialog();
                                        break;
                                }
                            } catch (Exception e) {
                                // Parsing can fail after cleanEvent has already emptied the
                                // columns, so the screen may be left blank here.
                                dismisProgressDialog();
                                CommonUtils.showToastShort(getActivity(), "获取数据失败");
                            }
                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the dialog is closed, and the columns keep
                            // whatever they showed before.
                            dismisProgressDialog();
                            CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"无法连接服务器");
                        }
                    });
            newMissRequest.setTag(this);
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个tag
     */

    @SuppressLint("InflateParams")
    private void addTagItem(final int i) {

        //装载子项view
        LinearLayout itemTag = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.findevent_tag_layout, null);

        //封装子项
        mTagItemHolder = new TagItemHolder();
        mTagItemHolder.findevent_tag_textview = (TextView) itemTag.findViewById(R.id.findevent_tag_textview);
        mTagItemHolder.findevent_tag_view = itemTag.findViewById(R.id.findevent_tag_view);

        //将子项放入
        itemTag.setTag(mTagItemHolder);
        // The view is attached before its text is set; both happen before the next frame, so the
        // order is not visible.
        waterfall_tag_linearlayout.addView(itemTag, mLayoutParamsTag);

        mTagItemHolder.findevent_tag_textview.setText(tagBeanList.get(i).getTagTitle());


//		判断是否是默认
        if (i == 0) {
            //点击的tag变色
            mTagItemHolder.findevent_tag_textview.setTextColor(getActivity().getResources().getColor(R.color.orange));
            mTagItemHolder.findevent_tag_view.setVisibility(View.VISIBLE);

            // The click listener dereferences this holder, so it must be set before any tag can be
            // clicked; with no tags there is nothing to click.
            selectTagItemHolder = mTagItemHolder;
        }

        itemTag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the clicked view's own holder, because the field mTagItemHolder points at
                // the tag created last, not at the one clicked.
                TagItemHolder mTagItemHolder = (TagItemHolder) v.getTag();

                // Clicking the tag that is already selected does nothing and starts no request.
                if (mTagItemHolder != selectTagItemHolder) {
                    //点击的tag变色
                    mTagItemHolder.findevent_tag_textview.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    mTagItemHolder.findevent_tag_view.setVisibility(View.VISIBLE);
                    //取消上一个TAG
                    selectTagItemHolder.findevent_tag_textview.setTextColor(getActivity().getResources().getColor(R.color.default_color_hint));
                    selectTagItemHolder.findevent_tag_view.setVisibility(View.INVISIBLE);

                    //重新复制
                    selectTagItemHolder = mTagItemHolder;


                    // The index captured when the tag was built picks the id for the next request.
                    TAGID = tagBeanList.get(i).getTagId();

                    //选择用户tag标签
                    cleanEvent();
                    // cleanEvent empties the columns at once, so old cards disappear while the
                    // request runs; a successful response clears them again before adding new
                    // cards.
                    getEventListTag();
                }

            }
        });

    }

    private TagItemHolder selectTagItemHolder = null;

    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * fragment; handleMessage and AddImage's delayed runnables both run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1: // 向下拉刷新
                        // Pull-down: closes the header with the current time, then reloads the
                        // list for the current TAGID.
                        mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                        //后台请求之前的数据
                        getEventListTag();

                        break;
                    case 2:
                        // Pull-up never loads a further page: it locks the footer and shows a "no
                        // more events" toast until a pull-down or a successful load unlocks it.
                        mPullToRefreshView.lockFooter();
                        Toast.makeText(getActivity(), "没有更多活动", Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    /**
     * <li>功能描述：初始化控件  </br>
     */
    private void InitLayout() {

        // Binds the no-data view, the pull-to-refresh container, both columns and the tag strip,
        // and registers this fragment for both gestures.
        nodatalayout = view.findViewById(R.id.nodatalayout);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.waterfall_pullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
        waterfall_container_left = (LinearLayout) view
                //左列
                .findViewById(R.id.waterfall_container_left);
        waterfall_container_right = (LinearLayout) view
                //右列
                .findViewById(R.id.waterfall_container_right);

        waterfall_tag_linearlayout = (LinearLayout) view
                .findViewById(R.id.waterfall_tag_linearlayout);


        // The first list request goes out with TAGID -1, before any tag has arrived.
        getEventListTag();
    }


    /**
     * <li>功能描述：清除对用的gridveiw内容  </br>
     */
    private void cleanEvent() {
        //清空相应集合
        resultList.clear();
        //由于圈子标签的不同，需要清除对相应的view
        waterfall_container_left.removeAllViewsInLayout();
        // removeAllViewsInLayout does not request a layout pass itself; resetting the height to
        // WRAP_CONTENT through setLayoutParams requests one, so the emptied column shrinks.
        ViewGroup.LayoutParams para = waterfall_container_left.getLayoutParams();
        waterfall_container_left.getLayoutParams();
        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        waterfall_container_left.setLayoutParams(para);
        waterfall_container_left.invalidate();

        waterfall_container_right.removeAllViewsInLayout();
        ViewGroup.LayoutParams paral = waterfall_container_right.getLayoutParams();
        waterfall_container_right.getLayoutParams();
        paral.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        waterfall_container_right.setLayoutParams(paral);
        waterfall_container_right.invalidate();

    }

    /**
     * 根据服务器返回的list遍历 添加对应的Item
     * <br>功能简述:<br>
     */
    private void AddItemToContainer() {

        // Calls AddImage once per event; the index decides the column.
        for (int i = 0; i < resultList.size(); i++) {
            AddImage(i);
        }
    }

    /**
     * @param index 第几个
     */

    private void AddImage(final int index) {
        // Even indexes go to the left column and odd ones to the right, so with five events 0, 2
        // and 4 go left and 1 and 3 go right. Each card is attached 100ms later through the
        // handler, but its views are filled in at once, right after inflation.
        final View item = minflater.inflate(R.layout.waterfallitem, null);
        if (index % 2 == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waterfall_container_left.addView(item);
                }
            }, 100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waterfall_container_right.addView(item);
                }
            }, 100);
        }

        mHoledItem = new HoledItem();
        mHoledItem.mImageView = (ImageView) item
                .findViewById(R.id.waterfall_image);
        mHoledItem.item_title = (TextView) item
                .findViewById(R.id.waterfall_textview_title);
        mHoledItem.item_content = (TextView) item
                .findViewById(R.id.waterfall_textview_ACTINFO);
        mHoledItem.item_time = (TextView) item
                .findViewById(R.id.waterfall_textview_time);
        final FindEventBean bean = resultList.get(index);
        // Loads ACTURL into the card image with the application's square display options; the
        // callbacks below size the image view.
        imageloader.displayImage(bean.getACTURL(), mHoledItem.mImageView, CarOwnersApplication.getBigDisplayImageOptionsSquare(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the image view becomes a width-by-width square, with the placeholder
                // centred.
                ViewGroup.LayoutParams para = view.getLayoutParams();
                view.getLayoutParams();
                para.height = width;
                para.width = width;
                view.setLayoutParams(para);
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Resizes only when the server gave a positive W. The height follows the bitmap's
                // aspect ratio at column width: width 517 with an 800x600 bitmap gives 517 * 600 /
                // 800 = 387.
                if (bean.getPictureWidth() > 0) {
                    int height = (width * loadedImage.getHeight()) / loadedImage.getWidth();
                    ViewGroup.LayoutParams para = view.getLayoutParams();
                    view.getLayoutParams();
                    para.height = height;
                    para.width = width;
                    view.setLayoutParams(para);
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        //判空
        if (!CommonUtils.isEmpty(bean.getACTTITLE()))
            mHoledItem.item_title.setText(bean.getACTTITLE());
        else
            mHoledItem.item_title.setText("暂无数据");
        //判空
        if (!CommonUtils.isEmpty(bean.getACTINFO()))
            mHoledItem.item_content.setText(bean.getACTINFO());
        else
            mHoledItem.item_content.setText("暂无数据");

        // Shows the start and end dates joined with "-".
        mHoledItem.item_time.setText("活动日期:" + bean.getSDATE() + "-" + bean.getEDATE());

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindEventInfo_activity.class);
                Bundle mBundle = new Bundle();
                // Passes the whole bean to the detail activity under the key "FindEventBean".
                mBundle.putSerializable("FindEventBean", (Serializable) bean);
                intent.putExtras(mBundle);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Per-card view holder, filled by AddImage and used only while that call runs.
     */
    private class HoledItem {
        public ImageView mImageView;
        public TextView item_title;
        public TextView item_time;
        public TextView item_content;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // The helper thread only sends message 2; the handler performs the footer work on its own
        // looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }).start();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Unlocking first means a pull-up works again after a previous pull-up has locked the
        // footer.
        mPullToRefreshView.unLockFooter();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }

        }).start();
    }


}
