/*
 * Lists the user's maintenance orders in pages of 10, using a list with pull-to-refresh and
 * automatic load-more. onCreateView builds the adapter and binds the list. onResume and
 * pull-to-refresh reset the page to 0, clear the rows and fetch page 0. Load-more increments
 * ALL_page and fetches that page. Each code-0 reply appends beans built from the returned maps.
 * Code 212 ends loading or shows the empty view, and other codes step the page counter back.
 */
package com.valretro.car.act.myorder;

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

public class MyMaintainOrderListFragmentAll extends CO_BaseFragment {

	/**
	 * Root view returned by the base class. Every view lookup in this fragment goes through it.
	 */
	public View SELF_VIEW;
	private PullRefreshAndSlideListView mListView_all;
	private MyMaintainOrderAdapter main_adapter;
	/**
	 * Holds the rows of all pages loaded since the last reset. Refresh and resume clear it.
	 */
	protected ArrayList<MyMaintainOrderBean> resultList = new ArrayList<MyMaintainOrderBean>();
	/**
	 * Index of the most recently requested page. The first request sends 0.
	 */
	private int ALL_page = 0;// 列表页码
	private View nodatalayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base onCreateView must run first so setContentView has a root to fill. date must
		// come before init, because init hands the adapter to the list.
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.event_main);
		date();
		init(inflater);
		return SELF_VIEW;
	}

	private void date() {
		// The adapter receives MyMaintainOrder.ME as its first argument, read at the moment the
		// view is created.
		main_adapter = new MyMaintainOrderAdapter(MyMaintainOrder.ME, resultList);
	}
	private void init(LayoutInflater inflater) {
		mListView_all = (PullRefreshAndSlideListView) SELF_VIEW
				.findViewById(R.id.main_list_all);
		nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);
		mListView_all.setAdapter(main_adapter);
		// 设置这个属性才能加載更多
		mListView_all.setCanLoadMore(true);
		mListView_all.setAutoLoadMore(true);
		// 列表刷新
		mListView_all
				.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
					public void onRefresh() {
						// Refresh resets the page and empties the list before requesting page 0,
						// so old rows disappear while the reply is pending.
						ALL_page = 0;
						resultList.clear();
						main_adapter.notifyDataSetChanged();
						getMyMaintianOrderList(ALL_page);
					}
				});
		mListView_all
				.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
					public void onLoadMore() { // 加載更多接口
						// The page number advances before the request is sent. A network error or
						// another code steps it back, so the next load asks for the same page again.
						ALL_page = ALL_page + 1;// ＋１
						getMyMaintianOrderList(ALL_page);
					}
				});
	}

	/**
	 * The parameter is final so the callbacks can compare the page they asked for with the current
	 * ALL_page. The body asks for page pp with 10 rows, OSTATUS -1 and MTYPE 0.
	 */
	private void getMyMaintianOrderList(final int pp) {
		try {
			JSONObject da = new JSONObject();
			da.put("UID", CarOwnersApplication.getUID());
			da.put("page", pp);
			da.put("pagerows", 10);
			// OSTATUS：订单状态
			da.put("OSTATUS", -1);
			da.put("MTYPE", 0);

			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.getMyMaintainOrderList,
					VolleyPatterns.setDataJSONObject(da, getActivity()),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								// The empty view is hidden on every reply. Only code 212 with no
								// rows loaded shows it again.
								nodatalayout.setVisibility(View.GONE);
								com.valretro.car.dto.base.Response Re = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());

								// Both completion calls run whichever gesture started the request,
								// so both indicators stop.
								mListView_all.onRefreshComplete();
								mListView_all.onLoadMoreComplete();
								switch (Re.getCode()) {
								case 0:
									// If the data is not a list of maps, this cast throws into the
									// catch below.
									ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) Re
											.getData();
									Log.i("服务中返回的订单", "" + Re.getData());
									for (int i = 0; i < list.size(); i++) {
										Map<String, Object> ddata = list
												.get(i);
										MyMaintainOrderBean mb = new MyMaintainOrderBean();
										// Each field is set only when its key exists and its text
										// is non-empty, so missing fields keep the bean's
										// defaults. OID passes through a double parse first, so
										// "123.0" becomes 123.
										if(ddata.containsKey("OID")){
											if (!CommonUtils.isEmpty(ddata
													.get("OID").toString()))
												mb.setOID((long) Double.parseDouble(ddata
														.get("OID").toString()));
										}
										if(ddata.containsKey("DDATE")){
											if (!CommonUtils.isEmpty(ddata.get(
													"DDATE").toString()))
												mb.setDDATE(ddata.get("DDATE")
														.toString());
										}
										if(ddata.containsKey("DTIME")){
											if (!CommonUtils.isEmpty(ddata.get(
													"DTIME").toString()))
												mb.setDTIME(ddata.get("DTIME")
														.toString());
										}
										if(ddata.containsKey("OTIME")){
											if (!CommonUtils.isEmpty(ddata.get(
													"OTIME").toString()))
												mb.setOTIME(ddata.get("OTIME")
														.toString());
										}
										if(ddata.containsKey("USTATUS")){
											if (!CommonUtils.isEmpty(ddata.get(
													"USTATUS").toString()))
												mb.setUSTATUS(ddata.get(
														"USTATUS")
														.toString());
										}
										if(ddata.containsKey("BSTATUS")){
											if (!CommonUtils.isEmpty(ddata.get(
													"BSTATUS").toString()))
												mb.setBSTATUS(ddata.get(
														"BSTATUS")
														.toString());
										}
										if(ddata.containsKey("BNAME")){
											if (!CommonUtils.isEmpty(ddata.get(
													"BNAME").toString()))
												mb.setBNAME(ddata.get("BNAME")
														.toString());
										}
										if(ddata.containsKey("LOGOURL")){
											if (!CommonUtils.isEmpty(ddata.get(
													"LOGOURL").toString()))
												mb.setLOGOURL(ddata.get(
														"LOGOURL").toString());
										}
										resultList.add(mb);

									}
									main_adapter.notifyDataSetChanged();
									// Load-more is turned back on after each delivered page,
									// because code 212 turns it off.
									mListView_all.setCanLoadMore(true);
									break;
								case 212:
									// With rows already shown, 212 means the end of the list, so
									// loading stops. With no rows at all, the empty layout is
									// shown instead.
									if (resultList.size() > 0) {
										ToastShow("提示", "没有更多数据");
										mListView_all.setCanLoadMore(false);
									} else
										nodatalayout.setVisibility(View.VISIBLE);

									break;
								default:
									// The counter rolls back only for the newest page above 0. For
									// example, a load-more from 2 sets ALL_page to 3, and a
									// failing reply for page 3 returns it to 2. A late failing
									// reply for page 1 leaves it alone.
									if (pp > 0 && pp == ALL_page) {
										ALL_page--;
									}
									break;

								}
							} catch (Exception e) {
								mListView_all.onRefreshComplete();
								mListView_all.onLoadMoreComplete();
								CommonUtils
										.showToastShort(
												getActivity(),
												getResources()
														.getString(
																R.string.net_error_hint)
														+ "，获取列表失败");
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							CommonUtils.showToastShort(getActivity(),
									getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");
							nodatalayout.setVisibility(View.GONE);
							if (pp > 0 && pp == ALL_page) {
								ALL_page--;
							}
							mListView_all.onRefreshComplete();
							mListView_all.onLoadMoreComplete();
						}
					});
			// Tagging with the fragment lets the queue's cancelAll(this) remove these requests.
			newMissRequest.setTag(this);
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Every resume reloads from page 0 with an empty list. Because onResume follows
		// onCreateView, the first page is also fetched here.
		ALL_page = 0;
		resultList.clear();
		main_adapter.notifyDataSetChanged();
		getMyMaintianOrderList(ALL_page);
		super.onResume();
	}
}
