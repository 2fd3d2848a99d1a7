/*
 * Shows a flip-style list of events that loads each time the fragment becomes visible to the user.
 * On every true visibility hint, init looks up and configures the FlipView inside the view built
 * by onCreateView. Then date resets the shared resultList to three empty beans, binds it to a
 * fresh adapter and queues a POST asking for TAGID -1. The response appends one bean per returned
 * item to that same list and tells the adapter to redraw.
 */
package com.valretro.car.act.home;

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
import com.valretro.car.adapter.EventAdapter;
import com.valretro.car.bean.FindEventBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.flip.FlipView;
import com.valretro.car.views.flip.OverFlipMode;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends CO_BaseFragment implements FlipView.OnFlipListener,FlipView.OnOverFlipListener {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
	}

	/**
	 * Mirrors the last visibility hint: true after setUserVisibleHint(true), false otherwise; it
	 * is written only in setUserVisibleHint.
	 */
	protected boolean isVisible;  
	private FlipView mFlipView;
	private EventAdapter main_adapter;
	/**
	 * Shared by reference with the adapter built in date(), so appending here in the response
	 * handler and then calling notifyDataSetChanged is enough to show new events; the first three
	 * entries are always the empty beans date() adds.
	 */
	private ArrayList<FindEventBean> resultList=new ArrayList<FindEventBean>();
	/**
	 * Root view returned by the base class; init() searches it for the FlipView, so onCreateView
	 * must have set it before the fragment becomes visible.
	 */
	public View SELF_VIEW;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.event_main_fragment);
	return SELF_VIEW;
	}
	/** 
	 * 在这里实现Fragment数据的缓加载. 
	 * @param isVisibleToUser 
	 */   
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {   
			isVisible = true;  
			// init must run before date because date sets the adapter on mFlipView, which init
			// looks up; both repeat on every true hint, so the list is rebuilt and the request
			// sent again each time the page is shown.
			init();// 在这里实现Fragment数据的缓加载.
			date();
			
		} else {   
			isVisible = false;  
		} 
	}
	/**
	 * Clears resultList, appends three empty beans, binds a new adapter and
	 * requests all events into it. Each visible call starts again from an empty list.
	 */
	private void date() {
		resultList.clear();
		for(int i=0;i<3;i++){
			FindEventBean findevenBean = new FindEventBean();
			resultList.add(findevenBean);
		}
		main_adapter=new EventAdapter(getActivity(),resultList);
		mFlipView.setAdapter(main_adapter);
		getEventListTag();
	}
	private void init() {
		mFlipView = (FlipView) SELF_VIEW.findViewById(R.id.flip_view);
		// Lets the next page peek in, uses a rubber-band effect when flipping past either end, and
		// registers this fragment for both flip and over-flip callbacks.
		mFlipView.peakNext(true);
		mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
		mFlipView.setOnFlipListener(this);
		mFlipView.setOnOverFlipListener(this);
	}
	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {
		
	}
	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode,
			boolean overFlippingPrevious, float overFlipDistance,
			float flipDistancePerPage) {
		
		
	}
	//获取活动列表
		private void getEventListTag() {
			JSONObject json = new JSONObject();
			try {
				// The request asks with TAGID -1; VolleyPatterns.setDataJSONObject wraps this
				// object together with the activity to form the body.
				json.put("TAGID", -1);
				JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST,
						Mytools.getEventListByTag, VolleyPatterns.setDataJSONObject(json,getActivity()),
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject responseBack) {
							try {
								// The raw reply is parsed back into a Response holding a code and
								// a data payload; for code 0 the payload is cast to a list of
								// maps, one per event.
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
								switch (response.getCode()) {
								case 0://请求成功
									ArrayList<Map<String, Object>> dataList = (ArrayList<Map<String, Object>>) response.getData();
									Log.i("活动列表", "" + dataList);
									for (int i = 0; i < dataList.size(); i++) {
										Map<String, Object> item = (Map<String, Object>) dataList.get(i);
										FindEventBean findevenBean = new FindEventBean();
										// Each text field is set on the bean only when
										// CommonUtils.isEmpty does not report its String.valueOf
										// form as empty.
										if (!CommonUtils.isEmpty(String.valueOf(item.get("ACTID")))) {
											findevenBean.setACTID(item.get("ACTID").toString());
										}
										if (!CommonUtils.isEmpty(String.valueOf(item.get("ACTTITLE")))) {
											findevenBean.setACTTITLE(item.get("ACTTITLE").toString());
										}
										if (!CommonUtils.isEmpty(String.valueOf(item.get("SDATE")))) {
											findevenBean.setSDATE(item.get("SDATE").toString());
										}
										if (!CommonUtils.isEmpty(String.valueOf(item.get("EDATE")))) {
											findevenBean.setEDATE(item.get("EDATE").toString());
										}
										if (!CommonUtils.isEmpty(String.valueOf(item.get("ACTINFO")))) {
											findevenBean.setACTINFO(item.get("ACTINFO").toString());
										}
										if (!CommonUtils.isEmpty(String.valueOf(item.get("ACTURL")))) {
											findevenBean.setACTURL(item.get("ACTURL").toString());
										}
										if (!CommonUtils.isEmpty(String.valueOf(item.get("ACTTYPE")))) {
											findevenBean.setACTTYPE(item.get("ACTTYPE").toString());
										}
										// W and H are read as decimal text and truncated to int,
										// e.g. "640.0" becomes 640 and "99.9" becomes 99; a
										// missing W or H throws, so the catch shows the failure
										// toast and notifyDataSetChanged is skipped for items
										// already added.
										findevenBean.setPictureWidth((int) Double.parseDouble(item.get("W").toString()));
										findevenBean.setPicturtHight((int) Double.parseDouble(item.get("H").toString()));
										resultList.add(findevenBean);
									}
									main_adapter.notifyDataSetChanged();
									break;
								// Code 801 gets a toast; any other non-zero code is ignored
								// without a message.
								case 801://当前无活动
									showToast("提示", "当前无活动");
									break;
								default:
									break;
								}
							} catch (Exception e) {
								// Reached on any parse or cast failure, including a data payload
								// that is not a list of maps.
								CommonUtils.showToastShort(getActivity(),"获取数据失败");
							}
							
						}}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Volley network failures and error statuses show the network hint
								// followed by a fixed suffix.
								CommonUtils.showToastShort(getActivity(),
										getResources().getString(R.string.net_error_hint) + "无法连接服务器");
							}
						});
				// Tagging with the fragment lets the application queue cancel this request with
				// cancelAll(this).
				newMissRequest.setTag(this);
				// Uses the application-wide retry policy and request queue, the same ones
				// EventMain uses for its tag request.
				newMissRequest.setRetryPolicy(
						CarOwnersApplication.getApplication().getRetryPolicy());
				CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
}
