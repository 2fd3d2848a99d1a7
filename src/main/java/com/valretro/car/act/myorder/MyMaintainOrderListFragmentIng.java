/*
 * Shows one paged list of maintenance orders fetched with Volley, filling a resultList that the
 * adapter renders in place. Pull-to-refresh and onResume both reset ALL_page to 0, clear the list
 * and request page 0, while load-more bumps ALL_page and requests the next page. Each response is
 * parsed map by map into MyMaintainOrderBean objects appended to resultList, and both list
 * spinners are ended on every outcome. A failed page request rolls ALL_page back so the next
 * load-more asks for the same page again.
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

public class MyMaintainOrderListFragmentIng extends CO_BaseFragment {

	public View SELF_VIEW;
	private PullRefreshAndSlideListView mListView_all;
	private MyMaintainOrderAdapter main_adapter;

	/**
	 * Backing list shared with main_adapter; it is changed in place and the adapter is notified
	 * after each clear or batch of appends, so it must not be replaced with a new list.
	 */
	protected ArrayList<MyMaintainOrderBean> resultList = new ArrayList<MyMaintainOrderBean>();
	/**
	 * Zero-based index of the last page requested; the failure paths decrement it so it stays on
	 * the last page that loaded.
	 */
	private int ALL_page = 0;
	private View nodatalayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		hideBaseTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The base fragment supplies the root view and setContentView fills it with the order list
		// layout, so the lookups in init search SELF_VIEW.
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.maintain_order_01);

		// date() must run before init(), which hands main_adapter to the list view; reversed, the
		// list would get a null adapter.
		date();
		init(inflater);

		return SELF_VIEW;
	}

	private void date() {
		main_adapter = new MyMaintainOrderAdapter(MyMaintainOrder.ME, resultList);
	}

	private void init(LayoutInflater inflater) {

		mListView_all = (PullRefreshAndSlideListView) SELF_VIEW
				.findViewById(R.id.main_list_all);
		nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);

		mListView_all.setAdapter(main_adapter);
		mListView_all.setCanLoadMore(true);
		mListView_all.setAutoLoadMore(true);
		mListView_all.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh starts over at page 0 and notifies the adapter at once, so old rows
				// vanish before the new page arrives.
				ALL_page = 0;
				resultList.clear();
				main_adapter.notifyDataSetChanged();
				getMyMaintianOrderList(ALL_page);
			}
		});
		mListView_all.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// Advanced before the request is sent; the failure branches undo this increment.
				ALL_page += 1;
				getMyMaintianOrderList(ALL_page);
			}
		});
	}

	private void getMyMaintianOrderList(final int page) {
		try {
			JSONObject data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());
			data.put("page", page);
			// Fixed page size of 10 rows; OSTATUS and MTYPE are always sent as 0 for this list.
			data.put("pagerows", 10);
			data.put("OSTATUS", 0);
			data.put("MTYPE", 0);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST,
					Mytools.getMyMaintainOrderList,
					VolleyPatterns.setDataJSONObject(data,
							getActivity()),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								// Clears an empty-state view left by an earlier response; case 212
								// may show it again.
								nodatalayout.setVisibility(View.GONE);
								com.valretro.car.dto.base.Response response = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());
								Log.i("加载更多",response.getCode()+"");
								// Both spinners are stopped whichever action started this request,
								// so neither stays stuck.
								mListView_all.onRefreshComplete();
								mListView_all.onLoadMoreComplete();
								switch (response.getCode()) {
								case 0:
									// Code 0 carries one map per order; only present, non-empty
									// fields are copied onto a new bean, and beans are appended so
									// page 1 lands after page 0's rows.
									ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) response
											.getData();
									Log.i("服务中返回的订单", response.getData() + "");
									for (int i = 0; i < data.size(); i++) {
										Map<String, Object> json_map = data
												.get(i);
										MyMaintainOrderBean mb = new MyMaintainOrderBean();
										if (json_map.containsKey("BID")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("BID")))) {
											// IDs may arrive as decimals, so they are parsed as
											// double and truncated: "1001.0" becomes 1001L.
											mb.setBID((long) Double
													.parseDouble(String.valueOf(json_map.get("BID"))));
										}
										if (json_map.containsKey("OID")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("OID")))) {
											mb.setOID((long) (Double
													.parseDouble(json_map.get("OID").toString())));
										}
										if (json_map.containsKey("DDATE")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("DDATE")))) {
											mb.setDDATE(String
													.valueOf(json_map
															.get("DDATE")));
										}
										if (json_map.containsKey("DTIME")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("DTIME")))) {
											mb.setDTIME(String
													.valueOf(json_map
															.get("DTIME")));
										}
										if (json_map.containsKey("OTIME")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("OTIME")))) {
											mb.setOTIME(String
													.valueOf(json_map
															.get("OTIME")));
										}

										if (json_map.containsKey("USTATUS")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("USTATUS")))) {
											mb.setUSTATUS(String
													.valueOf(json_map
															.get("USTATUS")));
										}
										if (json_map.containsKey("BSTATUS")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("BSTATUS")))) {
											mb.setBSTATUS(String
													.valueOf(json_map
															.get("BSTATUS")));
										}
										if (json_map.containsKey("BNAME")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("BNAME")))) {
											mb.setBNAME(String
													.valueOf(json_map
															.get("BNAME")));
										}
										if (json_map.containsKey("LOGOURL")
												&& !CommonUtils.isEmpty(String
														.valueOf(json_map
																.get("LOGOURL")))) {
											mb.setLOGOURL(String
													.valueOf(json_map
															.get("LOGOURL")));
										}
										resultList.add(mb);
									}
									main_adapter.notifyDataSetChanged();
									// A successful page re-enables load-more after an earlier 212
									// switched it off.
									mListView_all.setCanLoadMore(true);
									break;
								case 212: // no (more) data
									// With rows already shown, 212 means paging has ended, so
									// load-more is turned off; with none, the empty-state view is
									// shown.
									if (resultList.size() > 0) {
										ToastShow("提示", "没有更多数据");
										mListView_all.setCanLoadMore(false);
									} else {
										nodatalayout.setVisibility(View.VISIBLE);
									}
									break;
								default:
									// Only a load-more page is rolled back, and only if no refresh
									// reset ALL_page meanwhile: page 3 failing with ALL_page 3
									// sets it to 2, but a stale page 3 failing after a refresh to
									// 0 changes nothing.
									if (page > 0 && page == ALL_page) {
										ALL_page--;
									}
									break;
								}
							} catch (Exception e) {
								// A bad cast or number during parsing ends both spinners and shows
								// the network error toast.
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
							CommonUtils
									.showToastShort(
											getActivity(),
											getResources().getString(
													R.string.net_error_hint)
													+ "服务器异常");
							nodatalayout.setVisibility(View.GONE);
							// Same rollback rule as for non-zero result codes.
							if (page > 0 && page == ALL_page) {
								ALL_page--;
							}
							mListView_all.onRefreshComplete();
							mListView_all.onLoadMoreComplete();
						}
					});
			// Tagging with this fragment lets the queue cancel its requests through cancelAll with
			// the same tag.
			newMissRequest.setTag(this);
			newMissRequest.setRetryPolicy(CarOwnersApplication
					.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Each resume reloads from page 0, so returning to the screen shows current data.
		ALL_page = 0;
		resultList.clear();
		main_adapter.notifyDataSetChanged();
		getMyMaintianOrderList(ALL_page);
		super.onResume();
	}

}
