/*
 * Shows a pull-to-refresh, paged list of the user's messages, filtered by the IREAD value and
 * fetched from Mytools.GetMessageList with Volley. ALL_page holds the last page requested. A pull
 * refresh or onResume resets it to 0 and empties resultList, load-more increments it, and a failed
 * load-more rolls it back. Each successful page is appended to resultList, the list handed to
 * MessageAdapter, and notifyDataSetChanged then redraws the rows.
 */
package com.valretro.car.act.message;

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
import com.valretro.car.adapter.MessageAdapter;
import com.valretro.car.bean.MessageBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReadFragment extends CO_BaseFragment {
	
	public View SELF_VIEW;
	private PullRefreshAndSlideListView mListView_all;
	protected ArrayList<MessageBean> resultList = new ArrayList<MessageBean>();
	private MessageAdapter mAdapter;
	private View nodatalayout;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.message_unread_fragment);
		date();
		init(inflater);
		return SELF_VIEW;
	}
	private void date(){
	}
	private void init(LayoutInflater inflater){
		mListView_all = (PullRefreshAndSlideListView) SELF_VIEW.findViewById(R.id.pullRefresh_listview);
		nodatalayout =  SELF_VIEW.findViewById(R.id.nodatalayout);
		mAdapter = new MessageAdapter(getActivity(), resultList);
		mListView_all.setAdapter(mAdapter);
		mListView_all.setCanLoadMore(true);
		mListView_all.setAutoLoadMore(true);
		mListView_all.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 0, clearing the list and re-enabling load-more undo an earlier
				// end of list (code 110), so the list is rebuilt from the first page.
				ALL_page = 0;
				resultList.clear();
				mAdapter.notifyDataSetChanged();
				mListView_all.setCanLoadMore(true);
				getList(ALL_page);
			}
		});
		mListView_all.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				ALL_page++;
				getList(ALL_page);
			}
		});
	}

	/**
	 * Index of the most recently requested page, starting at 0 for the first page.
	 */
	private int ALL_page = 0;
	/**
	 * Read-state filter value sent as IREAD with every request.
	 */
	protected int IREAD = 2;
	
	private void getList(final int page){
		try {
			JSONObject data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());
			data.put("IREAD", IREAD);
			data.put("page", page);
			data.put("pagerows", 10);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.GetMessageList,
					VolleyPatterns.setDataJSONObject(data, getActivity()),
					new Response.Listener<JSONObject>() {
						@SuppressWarnings("unchecked")
						@Override
						public void onResponse(JSONObject response) {
							try {
								dismisProgressDialog();
								nodatalayout.setVisibility(View.GONE);
								com.valretro.car.dto.base.Response result = VolleyPatterns
										.getDataJSONObject(response.toString());
								// Both completion calls run whatever the code, so neither the
								// refresh header nor the load-more footer keeps spinning.
								mListView_all.onRefreshComplete();
								mListView_all.onLoadMoreComplete();
								Log.i("加载更多", result.getCode()+"");
								switch (result.getCode()) {
								case 0:
									List<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) result
											.getData();
									for (int i = 0; i < dataList.size(); i++) {
										MessageBean mb = new MessageBean();
										mb.setTitle(dataList.get(i).get("TITLE").toString());
										// Numbers are parsed as double and then truncated, so
										// "1.0" and "1" both yield 1. A missing key throws here
										// and is caught below, where it is reported as a network
										// error.
										mb.setIREAD((int)Double.parseDouble(dataList.get(i).get("IREAD").toString()));
										mb.setMSID((long)Double.parseDouble(dataList.get(i).get("MSID").toString()));
										mb.setContent(dataList.get(i).get("CONTENT").toString());
										mb.setTime(dataList.get(i).get("CTIME").toString());
										resultList.add(mb);
									}
									mAdapter.notifyDataSetChanged();
									break;
								case 110:
									// Code 110 is handled as end of list. An empty list shows the
									// no-data layout, otherwise a toast appears. In both cases
									// load-more is turned off, so paging stops.
									if(resultList.size() == 0){
										nodatalayout.setVisibility(View.VISIBLE);
									}else{
										CommonUtils.showToast(getActivity(), "您没有更多消息", 0);
									}
									mListView_all.setCanLoadMore(false);
									break;
								default:
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(
										getActivity(),
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							CommonUtils.showToastShort(
									getActivity(),
									getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");
							// Rolls back a failed load-more so the next attempt asks for the same
							// page. If page 3 fails while ALL_page is 3, it drops to 2 and the
							// next onLoadMore asks for 3 again. A failure for an older page, or
							// one arriving after a refresh has reset ALL_page, leaves the counter
							// alone.
							if (page > 0 && page == ALL_page) {
								ALL_page--;
							}
							dismisProgressDialog();
							nodatalayout.setVisibility(View.GONE);
							mListView_all.onRefreshComplete();
							mListView_all.onLoadMoreComplete();
						}
					});
			// Tagging the request with this fragment lets the shared queue cancel it by tag.
			newMissRequest.setTag(this);
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		// Each resume clears the list and reloads from page 0, so coming back to this screen
		// starts a fresh list instead of appending to the old one.
		ALL_page = 0;
		resultList.clear();
		mAdapter.notifyDataSetChanged();
		mListView_all.setCanLoadMore(true);
		dismisProgressDialog();
		getList(ALL_page);
		super.onResume();
	}
}
