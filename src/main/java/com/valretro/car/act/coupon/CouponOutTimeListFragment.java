/*
 * Shows the signed-in user's expired coupons in a pull-to-refresh list that loads more pages as
 * the user scrolls. The refresh and load-more listeners set the shared page counter and then call
 * getMyCouponList, which posts a Volley request for five coupons of type 3. The response callback
 * turns each returned map into a CouponMaintainBean, appends it to main_list and refreshes the
 * adapter. On code 126 it either ends paging or shows the empty-state view. A failed page rolls
 * the counter back, so the next load-more asks for it again.
 */
package com.valretro.car.act.coupon;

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
import com.valretro.car.adapter.CouponMaintainAdapter;
import com.valretro.car.bean.CouponMaintainBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* 优惠券 --已过期 */
public class CouponOutTimeListFragment extends CO_BaseFragment {
	private PullRefreshAndSlideListView mListView_all;
	/**
	 * Rows from every page loaded so far, in arrival order; each change to it is followed by
	 * notifyDataSetChanged on the adapter built from it in init.
	 */
	private ArrayList<CouponMaintainBean> main_list = new ArrayList<CouponMaintainBean>();

	/**
	 * Page index sent to the server. A refresh or a new view resets it to 0 and each load-more adds
	 * one, so the first load-more after a refresh asks for page 1.
	 */
	private int ALL_page = 0;	// 加载更多的页
	
	private CouponMaintainAdapter mAdapter;
	public View SELF_VIEW;
	
	/**
	 * Empty-state view, made visible only when code 126 arrives while main_list is empty.
	 */
	private View nodatalayout;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
		Log.e("创建过期UI", "**********************************");
		ALL_page = 0;
		// The fragment object and this list outlive a rebuilt view, so without clearing, page 0
		// would be appended below rows from the last view.
		main_list.clear();
		getMyCouponList(ALL_page); // 获取我的优惠券列表
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.coupon_view_maintain_fragment);
		init(inflater);
		return SELF_VIEW;
	}

	private void init(LayoutInflater inflater) {
		mListView_all = (PullRefreshAndSlideListView) SELF_VIEW.findViewById(R.id.pullRefresh_listview);
		nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);
		// The last argument, 3, matches the TYPE sent in each request.
		mAdapter = new CouponMaintainAdapter(getActivity(), main_list,3);
		mListView_all.setAdapter(mAdapter);
		mListView_all.setCanLoadMore(true);
		mListView_all.setAutoLoadMore(true);
		mListView_all.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				ALL_page = 0; // 把页数重置
				// Clearing and notifying before sending empties the screen at once instead of
				// leaving old pages under the new page 0.
				main_list.clear();
				mAdapter.notifyDataSetChanged();
				getMyCouponList(ALL_page);
			}
		});

		/* 加载更多 */
		mListView_all.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 进行加载更多的网络请求
				ALL_page++; // 每次加载的页数增加一
				getMyCouponList(ALL_page); // 获取数据请求
			}
		});
		
	}

	/**
	 * 获取优惠券列表信息。
	 * @param page
	 */
	private void getMyCouponList(final int page)
	{
		try
		{
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("page", page);
			// Page size is fixed at five rows per request.
			jsonRequest.put("pagerows", 5);
			jsonRequest.put("UID", CarOwnersApplication.getUID());
			/**
			 * 查询优惠券的状态。 2 已使用，3 已过期
			 */
			jsonRequest.put("TYPE", 3);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.MyCouponListUrl, VolleyPatterns.setDataJSONObject(jsonRequest,getActivity()),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								nodatalayout.setVisibility(View.GONE);
												
								/* 把数据解析成对象 */
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj.toString());

								// Both indicators stop before the code is checked, so any reply
								// code ends the pull or load spinner.
								mListView_all.onRefreshComplete();	// 停止"刷新更新"
								mListView_all.onLoadMoreComplete();	// 停止"加载更多"
							
								
								Log.i("加载更多", response.getCode()+ "");
								switch (response.getCode())
								{
									case 0:
										// Each map must hold all ten keys; a missing one makes
										// toString throw, the catch below shows the failure toast,
										// and rows added before that stay in main_list.
										ArrayList<Map<String,Object>> datalist=(ArrayList<Map<String,Object>>) response.getData();
										for(int i=0;i<datalist.size();i++)
										{
											Map<String,Object> map=datalist.get(i);
											CouponMaintainBean mb = new CouponMaintainBean();
											mb.setTICUSEID(map.get("TICUSEID").toString());
											mb.setTICID(map.get("TICID").toString());
											mb.setTIS(map.get("TIS").toString());
											mb.setTCASH(map.get("TCASH").toString());
											mb.setTNAME(map.get("TNAME").toString());
											mb.setTTYPE(map.get("TTYPE").toString());
											mb.setTTYPENAME(map.get("TTYPENAME").toString());
											mb.setCDATE(map.get("CDATE").toString());
											mb.setEDATE(map.get("EDATE").toString());
											mb.setUTIME(map.get("UTIME").toString());
											main_list.add(mb);
										}
										
										mAdapter.notifyDataSetChanged();
										// Turns paging back on after an earlier 126 turned it off,
										// for example before a refresh.
										mListView_all.setCanLoadMore(true);
										
										break;									
									case 126:	// 没有数据了
										// Code 126 after at least one page means the end was
										// reached; on an empty list it means the user has no
										// expired coupons.
										if(main_list.size()>0)
										{
											mListView_all.setCanLoadMore(false);
											ToastShow("提示","没有更多数据");
										} else {
											nodatalayout.setVisibility(View.VISIBLE);										
										}
										break;
									// Other codes leave the list as is and show no message; the
									// page steps back so the next load-more asks for it again.
									default:			
										if (page > 0 && page == ALL_page) {
											ALL_page--;
										}
										break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(getActivity(),getResources().getString(R.string.net_error_hint)+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"服务器异常");
							nodatalayout.setVisibility(View.GONE);
							// Only the latest page rolls back: if load-more raised ALL_page to 3
							// and page 3 fails, it returns to 2 and the next load-more asks for 3
							// again; a late failure for page 3 after a refresh reset it to 0
							// changes nothing.
							if (page > 0 && page == ALL_page) {
								ALL_page--;
							}
							mListView_all.onRefreshComplete();	// 停止"刷新更新"
							mListView_all.onLoadMoreComplete();	// 停止"加载更多"
						}
					});
			// Tagging with the fragment lets Volley's cancelAll(tag) pick out this fragment's
			// requests.
			newMissRequest.setTag(this);
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		}
		catch (JSONException e)
		{
			// A JSON build failure only logs; no request is queued.
			e.printStackTrace();
		}
	}
}
