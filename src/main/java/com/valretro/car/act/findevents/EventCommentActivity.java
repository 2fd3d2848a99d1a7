/*
 * Lists the comments for one event, identified by the ACTID extra, in a pull-to-refresh list that
 * loads 10 rows per page from the comment-list endpoint, and opens EventCommentInfoActivity so the
 * user can write a comment. The page counter, resultList and the adapter are shared state.
 * onResume and pull-to-refresh reset page to 0 and clear the list before fetching, load-more
 * increments page, and the success callback of getActCommentList appends rows and notifies the
 * adapter. init must run before onResume, which uses mAdapter. A network error rolls page back, so
 * the same page can be requested again.
 */
package com.valretro.car.act.findevents;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.EventCommentAdapter;
import com.valretro.car.bean.EvaluationListBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCommentActivity extends CO_BaseActivity {

    private String ACTID;

	private PullRefreshAndSlideListView main_listview;
	private EventCommentAdapter mAdapter;
	private  ArrayList<EvaluationListBean> resultList = new ArrayList<EvaluationListBean>();
	
	/**
	 * Zero-based page index sent to the server as "page".
	 */
	private int page = 0;// 默认为0.下拉刷新不需要加
	/**
	 * Rows per request, sent as "pagerows"; with 10, page 2 returns rows 21 to 30.
	 */
	private int maxRow = 10;

	private RelativeLayout event_comment_movetowirte_relayout;
	
	private View nodatalayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_comment_list);
		init();
		click();addActivity(EventCommentActivity.this);
	}
	
	@Override
	protected void onResume() {
		// This runs every time the screen returns to the foreground, including after a comment is
		// posted, so the list is reloaded from page 0 and a new comment can appear.
		page = 0;
		resultList.clear();
		mAdapter.notifyDataSetChanged();
		getActCommentList(ACTID ,page, maxRow);
		super.onResume();
	}

	/**
	 * 初始化
	 */
	private void init() {

		setPageTitle("用户评论");
		mAdapter  = new EventCommentAdapter(this, resultList);
		event_comment_movetowirte_relayout = (RelativeLayout) findViewById(R.id.event_comment_movetowirte_relayout);
		nodatalayout = findViewById(R.id.nodatalayout);
		main_listview = (PullRefreshAndSlideListView) findViewById(R.id.event_comment_listview);
		main_listview.setAdapter(mAdapter);
		Intent intent = getIntent();
		ACTID = intent.getStringExtra("ACTID");

		// Load-more is turned on again after each successful page and turned off only when code
		// 809 arrives while the list is empty.
		main_listview.setCanLoadMore(true);
		main_listview.setAutoLoadMore(true);		
		main_listview.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				resultList.clear();
				mAdapter.notifyDataSetChanged();
				getActCommentList(ACTID, page, maxRow);				
			}
		});
		main_listview.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				getActCommentList(ACTID, page, maxRow);
			}
		});
	}
    

    private void click(){
    	setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();					
			}
		});
		
    	event_comment_movetowirte_relayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only logged-in users reach the writing screen; other users are sent to the login
				// prompt.
				if(BusinessUtils.isLogined(EventCommentActivity.this))
				{
				Intent intent = new Intent(EventCommentActivity.this, EventCommentInfoActivity.class);
				intent.putExtra("ACTID", ACTID);
				startActivity(intent);
				}
				else
				{
					BusinessUtils.showLogin(EventCommentActivity.this);
				}
			}
		});
		
    	
    }
    
    /**
	 * 获取评论列表 
	 */
	protected void getActCommentList(final String ACTID,final int pPage,int pPagerows) {
		JSONObject json = new JSONObject();
		JSONObject data;
		try {
			// ACTID is sent as a number. parseDouble throws for a missing or non-numeric extra,
			// and that exception is not a JSONException, so it is not caught here.
			json.put("ACTID", Double.parseDouble(ACTID));
			json.put("page", pPage);
			json.put("pagerows", pPagerows);			
			data = VolleyPatterns.setDataJSONObject(json,this);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getEventCommentList, data,
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject responseBack) {
					dismisProgressDialog();

					// Both the refresh and the load-more indicators are stopped, whichever of the
					// two started the request.
					if(main_listview!=null){
						main_listview.onRefreshComplete();
						main_listview.onLoadMoreComplete();
						main_listview.setMoreText("");
						main_listview.setTextGONE();
					}
					// Hides the no-data view before the code is checked, so an earlier empty state
					// does not stay on screen.
					nodatalayout.setVisibility(View.GONE);
					
					try {
						com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
						
						switch(response.getCode())
						{						
							case 0:
								ArrayList<Map<String, Object>> oj = (ArrayList<Map<String, Object>>)response.getData() ;
								Log.e("商铺返回列表",oj.toString());
								// Page 0 replaces the rows and later pages append to them.
								if(pPage==0){
									resultList.clear();
								}
								for(int i=0;i<oj.size();i++)
								{
									Map<String, Object> map = oj.get(i);
									EvaluationListBean elb = new EvaluationListBean();
									// Each field is read with toString, so a missing key throws
									// and control goes to the catch below; rows already added from
									// this reply stay in the list.
									elb.setUNAME(map.get("UNAME").toString());
									elb.setCTIME(map.get("CTIME").toString());
									elb.setEVALUATION(map.get("CONTENT").toString());
									elb.setBUSSRET(map.get("BUSSRET").toString());
									// UID is parsed as a double and then cast, so a value such as
									// "123.0" becomes 123.
									elb.setUID((long)Double.parseDouble(map.get("UID").toString()));
									elb.setSCID(map.get("COMID").toString());
									resultList.add(elb);
								}	
								mAdapter.notifyDataSetChanged();
								main_listview.setCanLoadMore(true);

								break;
							// Code 809 changes the display only when nothing has loaded yet; when
							// earlier pages are already shown, nothing here changes.
							case 809:
								if(resultList.size()==0){
									main_listview.setCanLoadMore(false);
									nodatalayout.setVisibility(View.VISIBLE);
								}
								break;
						
						}
					} catch (Exception e) {
						CommonUtils.showToastShort(EventCommentActivity.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismisProgressDialog();
					// Only a failure for the current non-zero page rolls the counter back. For
					// example, a failed load-more of page 3 returns page to 2, so the next
					// load-more asks for page 3 again. A failure for an older page leaves the
					// counter alone.
					if (pPage > 0 && pPage == page) {
						page--;
					}
					main_listview.onRefreshComplete();
					main_listview.onLoadMoreComplete();
					main_listview.setMoreText("");
					main_listview.setTextGONE();
					CommonUtils.showToastShort(EventCommentActivity.this, getResources().getString(R.string.net_error_hint)+"服务器异常");
				}
			});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
    
   

}
