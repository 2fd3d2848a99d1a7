/*
 * Shows the signed-in user's maintenance orders with OSTATUS 2 as a pull-to-refresh list that
 * loads further pages of 10 as the user scrolls. The adapter wraps resultList, so each fetch
 * mutates that list and then notifies the adapter. ALL_page is the page most recently asked for.
 * onResume and refresh reset it to 0 and clear the list, load-more bumps it, and
 * getMyMaintianOrderList posts through the application's Volley queue. The reply handler then
 * appends orders, marks the end of data, or rolls the page counter back.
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

public class MyMaintainOrderListFragmentICancel extends CO_BaseFragment {
	public View SELF_VIEW;
	private PullRefreshAndSlideListView mListView_all;
	private MyMaintainOrderAdapter main_adapter;
	private View nodatalayout;
	/**
	 * Backing list for the adapter; it is emptied before each page-0 fetch and gains one bean per
	 * returned order.
	 */
	protected ArrayList<MyMaintainOrderBean> resultList = new ArrayList<MyMaintainOrderBean>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// date() must run before init(), because init() hands main_adapter to the list view.
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.maintain_order_01);
		date();
		init(inflater);
		return SELF_VIEW;
	}

	private void date() {
		main_adapter = new MyMaintainOrderAdapter(MyMaintainOrder.ME,
				resultList);
	}

	private void init(LayoutInflater inflater) {
		mListView_all = (PullRefreshAndSlideListView) SELF_VIEW
				.findViewById(R.id.main_list_all);
		nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);
		mListView_all.setAdapter(main_adapter);
		mListView_all.setCanLoadMore(true);
		mListView_all.setAutoLoadMore(true);

		mListView_all
				.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refresh restarts at page 0 and empties the list first, so the reply is
						// not appended after old rows.
						ALL_page = 0;
						resultList.clear();
						main_adapter.notifyDataSetChanged();
						getMyMaintianOrderList(ALL_page);
					}
				});

		mListView_all
				.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// The counter moves before the request is sent, so a reply can compare
						// pageNo with it to tell whether its request is still the newest.
						ALL_page++;
						getMyMaintianOrderList(ALL_page);
					}
				});
	}

	private int ALL_page = 0;

	/** 获取我的订单列表 */
	private void getMyMaintianOrderList(final int pageNo) {
		try {
			JSONObject mapjson = new JSONObject();
			// Body: user id, page, 10 rows per page and the fixed filters OSTATUS 2 and MTYPE 0,
			// wrapped by VolleyPatterns.setDataJSONObject before posting.
			mapjson.put("UID", CarOwnersApplication.getUID());
			mapjson.put("page", pageNo);
			mapjson.put("pagerows", 10);
			mapjson.put("OSTATUS", 2);
			mapjson.put("MTYPE", 0);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST,
					Mytools.getMyMaintainOrderList,
					VolleyPatterns.setDataJSONObject(mapjson, this
							.getActivity()),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonobj) {
							com.valretro.car.dto.base.Response response;
							try {
								// Any stale empty view is hidden here; only code 212 on an empty
								// list shows it again.
								nodatalayout.setVisibility(View.GONE);
								response = VolleyPatterns.getDataJSONObject(jsonobj
										.toString());
								Log.i("加载更多", response.getCode() + "");
								// Both indicators are closed, because one handler answers both
								// refresh and load-more requests.
								mListView_all.onRefreshComplete();
								mListView_all.onLoadMoreComplete();
								switch (response.getCode()) {

								case 0:
									ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) response
											.getData();

									Log.i("服务中返回的订单", response.getData() + "");
									for (int i = 0; i < data.size(); i++) {
										Map<String, Object> map = data.get(i);
										MyMaintainOrderBean mb = new MyMaintainOrderBean();
										if (map.containsKey("OID")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("OID")))) {

											// The id is parsed as a double and cast, so a value
											// such as 1024.0 becomes 1024.
											mb.setOID((long) Double
													.parseDouble(map.get("OID")
															.toString()));
										}
										if (map.containsKey("DDATE")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("DDATE")))) {
											mb.setDDATE(String.valueOf(map
													.get("DDATE")));
										}
										if (map.containsKey("DTIME")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("DTIME")))) {
											mb.setDTIME(String.valueOf(map
													.get("DTIME")));
										}

										if (map.containsKey("OTIME")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("OTIME")))) {
											mb.setOTIME(String.valueOf(map
													.get("OTIME")));
										}
										if (map.containsKey("USTATUS")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("USTATUS")))) {
											mb.setUSTATUS(String.valueOf(map
													.get("USTATUS")));
										}
										if (map.containsKey("BSTATUS")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("BSTATUS")))) {
											mb.setBSTATUS(String.valueOf(map
													.get("BSTATUS")));
										}

										if (map.containsKey("BNAME")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("BNAME")))) {
											mb.setBNAME(String.valueOf(map
													.get("BNAME")));
										}
										if (map.containsKey("LOGOURL")
												&& !CommonUtils
														.isEmpty(String.valueOf(map
																.get("LOGOURL")))) {
											mb.setLOGOURL(String.valueOf(map
													.get("LOGOURL")));
										}
										// The bean is added even when keys are missing; for those
										// keys the setters are simply not called.
										resultList.add(mb);
									}
									main_adapter.notifyDataSetChanged();
									mListView_all.setCanLoadMore(true);
									break;
								case 212:// 无数据
									// With rows already shown, code 212 means the pages ran out,
									// so load-more is switched off; with no rows it shows the
									// empty view instead.
									if (resultList.size() > 0) {
										ToastShow(
												"提示",
												"没有更多数据");
										mListView_all.setCanLoadMore(false);
									} else {
										nodatalayout.setVisibility(View.VISIBLE);
									}
									break;
								default:
									// Other codes undo the load-more step only if nothing newer
									// moved the counter. A failed page 3 with ALL_page still 3
									// sets it to 2, but after a refresh reset it to 0 it stays 0.
									if (pageNo > 0 && pageNo == ALL_page) {
										ALL_page--;
									}
									break;
								}
							} catch (Exception e) {
								// A parse or cast failure lands here, possibly before the
								// indicators were closed above, so they are closed again.
								CommonUtils
										.showToastShort(
												getActivity(),
												getResources().getString(
														R.string.net_error_hint)
														+ "，获取列表失败");
								mListView_all.onRefreshComplete();
								mListView_all.onLoadMoreComplete();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							CommonUtils.showToastShort(getActivity(),
									getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");
							// Step back so the next load-more asks for this page again.
							if (pageNo > 0 && pageNo == ALL_page) {
								ALL_page--;
							}
							nodatalayout.setVisibility(View.GONE);
							mListView_all.onRefreshComplete();
							mListView_all.onLoadMoreComplete();
						}
					});

			// Tagging with this fragment lets the request be cancelled by tag on the Volley queue.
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
		// Each resume reloads from scratch, so coming back refetches page 0 rather than keeping
		// earlier pages.
		ALL_page = 0;
		resultList.clear();
		main_adapter.notifyDataSetChanged();
		getMyMaintianOrderList(ALL_page);
		super.onResume();
	}
	
}
