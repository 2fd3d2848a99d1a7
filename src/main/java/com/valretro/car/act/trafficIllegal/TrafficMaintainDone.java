/*
 * Shows traffic violation service requests of the kind sent as TYPE 2, as a paged list of ten rows
 * per request with pull-to-refresh and automatic load-more. ALL_page and resultList are shared by
 * the refresh and load-more listeners, onResume and the callbacks in getList. A reset clears the
 * list and asks for page 0, and load-more advances the counter first. Reply code 0 appends rows
 * and 127 marks the end of data. Failures step the counter back so the same page is asked for
 * again.
 */
package com.valretro.car.act.trafficIllegal;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseFragment;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.TrafficMaintainAdapter;
import com.valretro.car.bean.TrafficMaintainItemBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficMaintainDone extends CO_BaseFragment {
    public View SELF_VIEW;

    private PullRefreshAndSlideListView mListView_all;
    private TrafficMaintainAdapter mAdapter;
    private View nodatalayout;
    /**
     * Rows behind mAdapter. Each change to this list is followed by notifyDataSetChanged.
     */
    protected ArrayList<TrafficMaintainItemBean> resultList = new ArrayList<TrafficMaintainItemBean>();
    /**
     * Holds only the id of the last row parsed; each row keeps its own value through setCHECKID.
     */
    private long checkId;
    /**
     * Zero-based number of the last page requested.
     */
    private int ALL_page = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideBaseTitle();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.traffic_maintain_list_fragment);
        date();
        init(inflater);
        return SELF_VIEW;
    }


    private void date() {
    }

    private void init(LayoutInflater inflater) {
        mListView_all = (PullRefreshAndSlideListView) SELF_VIEW.findViewById(R.id.pullRefresh_listview);
        nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);
        // The adapter is built over resultList and given the same value 2 that getList sends as
        // TYPE.
        mAdapter = new TrafficMaintainAdapter(getActivity(), resultList, 2);
        mListView_all.setAdapter(mAdapter);
        // Load-more starts enabled. Code 127 turns it off once rows exist, and each page reply
        // turns it back on.
        mListView_all.setCanLoadMore(true);
        mListView_all.setAutoLoadMore(true);
        mListView_all.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset and clear before asking for page 0, so the new first page is not appended
                // after old rows.
                ALL_page = 0;
                resultList.clear();
                mAdapter.notifyDataSetChanged();
                getList(ALL_page);
            }
        });
        mListView_all.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter advances before the request is sent. A page or the end code leaves
                // it as is; a network error or another code steps it back so the next load-more
                // asks for it again.
                ALL_page++;
                getList(ALL_page);
            }
        });

    }

    /**
     * Example: a refresh asks for page 0, then two load-mores ask for pages 1 and 2. If page 2
     * fails, p and ALL_page are both 2, so the counter returns to 1 and the next load-more asks
     * for 2 again. If a late reply arrives for a page whose p no longer equals ALL_page, the
     * counter is left alone. Page 0 is never stepped below zero.
     */
    private void getList(final int p) {
        try {
            JSONObject o = new JSONObject();
            o.put("UID", CarOwnersApplication.getUID());
            o.put("page", p);
            o.put("pagerows", 10);
            o.put("TYPE", 2);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST,
                    Mytools.getMyTrafficMaintainUrl, VolleyPatterns.setDataJSONObject(o,
                    getActivity()), new Response.Listener<JSONObject>() {


                public void onResponse(JSONObject jsonobj) {
                    try {
                        // Hidden on every reply. Only code 127 with an empty list shows it again.
                        nodatalayout.setVisibility(View.GONE);
                        com.valretro.car.dto.base.Response _response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
                        // Both indicators stop here, since this one callback serves refresh,
                        // load-more and resume.
                        mListView_all.onRefreshComplete();
                        mListView_all.onLoadMoreComplete();
                        Log.i("加载更多", _response.getCode() + "");
                        switch (_response.getCode()) {
                            case 0:
                                ArrayList<Map<String, Object>> datas = (ArrayList<Map<String, Object>>) _response.getData();
                                Log.i("违章代办列表", datas + "");
                                for (int i = 0; i < datas.size(); i++) {
                                    Map<String, Object> map = datas.get(i);
                                    TrafficMaintainItemBean mb = new TrafficMaintainItemBean();
                                    // Numbers in the map are parsed as double and truncated, so
                                    // "12345.0" becomes 12345. A missing CHECKID becomes the
                                    // string "null" and fails to parse. Any other missing key also
                                    // throws on toString, and the catch shows the failure toast
                                    // with earlier rows kept.
                                    checkId = (long) Double.parseDouble(String.valueOf(map.get("CHECKID")));
                                    mb.setCHECKID(checkId);
                                    mb.setHphm(map.get("hphm").toString());
                                    mb.setDate(map.get("date").toString());
                                    mb.setArea(map.get("area").toString());
                                    mb.setAct(map.get("act").toString());
                                    mb.setFen(map.get("fen").toString());
                                    mb.setMoney(map.get("money").toString());
                                    mb.setLongitude(map.get("longitude").toString());
                                    mb.setLatitude(map.get("latitude").toString());
                                    mb.setOTIME(map.get("OTIME").toString());
                                    // STATUS and USTATUS are truncated the same way, so 3.0
                                    // becomes 3.
                                    mb.setSTATUS((int) Double.parseDouble(map.get("STATUS").toString()));
                                    mb.setUSTATUS((int) Double.parseDouble(map.get("USTATUS").toString()));
                                    mb.setCTIME(map.get("CTIME").toString());
                                    mb.setPayNo(map.get("PayNo").toString());
                                    mb.setCollectOrgan(map.get("CollectOrgan").toString());
                                    mb.setPayPlace(map.get("PayPlace").toString());
                                    mb.setPhone(map.get("phone").toString());
                                    resultList.add(mb);
                                }

                                // One notify for the whole page; load-more is enabled again in
                                // case an earlier end code turned it off.
                                mAdapter.notifyDataSetChanged();
                                mListView_all.setCanLoadMore(true);
                                break;
                            // End of data: with rows already shown, the user is told and load-more
                            // stops; otherwise the empty view is shown. The counter is not stepped
                            // back.
                            case 127:
                                if (resultList.size() > 0) {
                                    ToastShow("提示", "没有更多数据");
                                    mListView_all.setCanLoadMore(false);
                                } else {
                                    nodatalayout.setVisibility(View.VISIBLE);
                                }
                                break;

                            // Any other code stops the indicators and leaves the list as it was;
                            // the page steps back so the next load-more asks for it again.
                            default:
                                if (p > 0 && p == ALL_page) {
                                    ALL_page--;
                                }
                                break;
                        }
                    } catch (Exception e) {
                        CommonUtils.showToastShort(getActivity(), getResources().getString(
                                R.string.net_error_hint)
                                + "，获取列表失败");

                    }
                }
            }, new Response.ErrorListener() {

                // Reached on network failure or timeout after the retry policy gives up. The empty
                // view stays hidden, so the rows already loaded remain visible.
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.showToastShort(getActivity(), getResources().getString(
                            R.string.net_error_hint) + "服务器异常");
                    nodatalayout.setVisibility(View.GONE);
                    if (p > 0 && p == ALL_page) {
                        ALL_page--;
                    }
                    mListView_all.onRefreshComplete();
                    mListView_all.onLoadMoreComplete();
                }
            });
            // The fragment is the tag, so its pending requests can be cancelled together through
            // the queue.
            newMissRequest.setTag(this);
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());

            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Each resume, including the first display, discards the loaded rows and reloads from page
        // 0.
        ALL_page = 0;
        resultList.clear();
        mAdapter.notifyDataSetChanged();
        getList(ALL_page);
        super.onResume();
    }
}
