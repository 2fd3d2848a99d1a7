/*
 * Shows the user's maintenance orders as a paged list of ten rows per request, with
 * pull-to-refresh and automatic load-more. ALL_page and resultList are shared by the refresh
 * listener, the load-more listener, onResume and the Volley callbacks in getList. Refresh and
 * resume reset the page to 0 and clear the list, load-more advances the page before asking, and a
 * successful reply appends its rows. Reply code 0 carries a page and 212 marks the end of data;
 * any failure steps the counter back.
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
import com.valretro.car.act.myorder.MyMaintainOrder;
import com.valretro.car.adapter.MyMaintainOrderAdapter;
import com.valretro.car.bean.MyMaintainOrderBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficMaintainAllFragment extends CO_BaseFragment {
    public View SELF_VIEW;
    private PullRefreshAndSlideListView mListView_all;
    private View nodatalayout;
    /**
     * Rows shown by the list. The adapter is built over this list, so each change here is followed
     * by notifyDataSetChanged.
     */
    protected ArrayList<MyMaintainOrderBean> resultList = new ArrayList<MyMaintainOrderBean>();
    private MyMaintainOrderAdapter main_adapter;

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
        setContentView(R.layout.maintain_order_01);
        // date must run before init, because init attaches the adapter that date creates; init
        // reads its views through SELF_VIEW after the content layout is set.
        date();
        init(inflater);
        return SELF_VIEW;
    }


    private void date() {
        main_adapter = new MyMaintainOrderAdapter(MyMaintainOrder.ME, resultList);
    }

    private void init(LayoutInflater inflater) {
        mListView_all = (PullRefreshAndSlideListView) SELF_VIEW.findViewById(R.id.main_list_all);
        nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);
        mListView_all.setAdapter(main_adapter);
        // Load-more starts enabled. The end code turns it off, and a page reply turns it back on.
        mListView_all.setCanLoadMore(true);
        mListView_all.setAutoLoadMore(true);
        mListView_all.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset and clear before asking for page 0, so the first page replaces the list
                // instead of being appended to old rows.
                ALL_page = 0;
                resultList.clear();
                main_adapter.notifyDataSetChanged();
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
     * p is captured by both callbacks so they can tell whether the counter still points at this
     * request. Example: with ALL_page at 2, load-more sets it to 3 and asks for page 3. If that
     * fails, p equals ALL_page, so the counter drops back to 2 and the next load-more asks for 3
     * again. If a refresh reset the counter to 0 in between, p no longer matches and nothing is
     * stepped back. The p > 0 test keeps page 0 from going to -1.
     */
    private void getList(final int p) {
        try {
            JSONObject o = new JSONObject();
            o.put("UID", CarOwnersApplication.getUID());
            o.put("page", p);
            o.put("pagerows", 10);
            o.put("OSTATUS", -1);
            o.put("MTYPE", 0);
            JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST,
                    Mytools.getMyMaintainOrderList, VolleyPatterns.setDataJSONObject(o,
                    getActivity()), new Response.Listener<JSONObject>() {


                public void onResponse(JSONObject jsonobj) {
                    try {
                        // The empty view is hidden on every reply and shown again only by the end
                        // code when nothing has been loaded.
                        nodatalayout.setVisibility(View.GONE);
                        com.valretro.car.dto.base.Response _response = VolleyPatterns.getDataJSONObject(jsonobj.toString());
                        // Both indicators are stopped whichever gesture started the request, since
                        // one callback serves refresh, load-more and resume.
                        mListView_all.onRefreshComplete();
                        mListView_all.onLoadMoreComplete();
                        Log.i("加载更多", _response.getCode() + "");
                        switch (_response.getCode()) {
                            case 0:
                                // Each field is read with toString, so a row missing any key
                                // throws. The catch below then shows the failure toast, and rows
                                // added before that point stay in resultList.
                                ArrayList<Map<String, Object>> datas = (ArrayList<Map<String, Object>>) _response.getData();
                                for (int i = 0; i < datas.size(); i++) {
                                    Map<String, Object> map = datas.get(i);
                                    MyMaintainOrderBean mb = new MyMaintainOrderBean();
                                    mb.setDDATE(map.get("DDATE").toString());
                                    mb.setDTIME(map.get("DTIME").toString());
                                    mb.setOTIME(map.get("OTIME").toString());
                                    mb.setUSTATUS(map.get("USTATUS").toString());
                                    mb.setBSTATUS(map.get("BSTATUS").toString());
                                    mb.setBNAME(map.get("BNAME").toString());
                                    mb.setLOGOURL(map.get("LOGOURL").toString());
                                    resultList.add(mb);
                                }

                                // One notify after the whole page is appended.
                                main_adapter.notifyDataSetChanged();
                                mListView_all.setCanLoadMore(true);
                                break;
                            // At the end of data with rows on screen, the user is told and
                            // load-more is switched off; with no rows, the empty view appears
                            // instead. The page counter is not stepped back here.
                            case 212:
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

                // Volley calls this for network failures and timeouts once the retry policy gives
                // up.
                public void onErrorResponse(VolleyError error) {
                    CommonUtils.showToastShort(getActivity(), getResources().getString(
                            R.string.net_error_hint)
                            + "服务器异常");
                    nodatalayout.setVisibility(View.GONE);
                    if (p > 0 && p == ALL_page) {
                        ALL_page--;
                    }
                    mListView_all.onRefreshComplete();
                    mListView_all.onLoadMoreComplete();
                }
            });
            // Tagging the request with the fragment lets the queue cancel this fragment's requests
            // by tag.
            newMissRequest.setTag(this);
            newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());

            CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Every resume, including the first one after onCreateView, throws away the loaded rows
        // and reloads from page 0.
        ALL_page = 0;
        resultList.clear();
        main_adapter.notifyDataSetChanged();
        getList(ALL_page);
        super.onResume();
    }
}
