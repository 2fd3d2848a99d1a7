/*
 * Lists past votes from the server. init attaches an empty VoteListAdapter and then calls
 * getVoteNet, which posts an empty data object to the vote-list endpoint. On code 0 the adapter's
 * list is rebuilt, one VoteHistoryBean per returned map, and the no-data layout is shown only when
 * the rebuilt list is empty. Code 404 toggles that layout from whatever the list already holds.
 * Other codes toast the server message when it isn't empty.
 */
package com.valretro.car.act.vote;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.VoteListAdapter;
import com.valretro.car.bean.VoteHistoryBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class VoteListActivity extends CO_BaseActivity {
	private ListView mListView;
	private VoteListAdapter mVoteListAdapter;
	/**
	 * Placeholder shown in place of the list when there are no votes to show.
	 */
	private View nodatalayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_list_activity);
		this.addActivity(this);
		init();
		click();
	}
	private void init() {
		this.setPageTitle("历史投票");
		mListView = (ListView)findViewById(R.id.vote_list_activity_listview);
		nodatalayout = findViewById(R.id.nodatalayout);
		mVoteListAdapter = new VoteListAdapter(VoteListActivity.this);
		mListView.setAdapter(mVoteListAdapter);
		// The adapter is attached before the request goes out, so the reply always has a list to
		// fill.
		getVoteNet();
	}
	private void click(){
		this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void getVoteNet() {
			// No filter fields are added; VolleyPatterns.setDataJSONObject receives an empty
			// object.
			JSONObject data = new JSONObject();
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, 
					Mytools.getVoteList,VolleyPatterns.setDataJSONObject(data,VoteListActivity.this),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							Log.e("返回结果", jsonobj.toString());
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj
										.toString());
								switch (response.getCode()) {
								case 0:
									// On success the payload is a list of maps, one per past vote,
									// unlike the single map that VoteDoneActivity reads.
									ArrayList<Map<String,Object>> data = (ArrayList) response.getData();
									mVoteListAdapter.mList.clear();
									if (mVoteListAdapter != null) {
										mVoteListAdapter.notifyDataSetChanged();
									}
									for(int i = 0; i < data.size(); i++){
										Map<String, Object> vote_map = data.get(i);
										VoteHistoryBean vhb = new VoteHistoryBean();
										// All six keys are read with toString, so a missing key
										// throws and the whole reply falls to the catch below.
										vhb.setVOTEID(vote_map.get("VOTEID").toString());
										vhb.setTITLE(vote_map.get("TITLE").toString());
										vhb.setSTATUS(vote_map.get("STATUS").toString());
										vhb.setSTIME(vote_map.get("STIME").toString());
										vhb.setETIME(vote_map.get("ETIME").toString());
										vhb.setCONTENT(vote_map.get("CONTENT").toString());
										mVoteListAdapter.mList.add(vhb);
									}
									// An empty list after a successful reply still shows the
									// placeholder, so a zero-length result and a 404 look the
									// same.
									if(mVoteListAdapter.mList.size() == 0){
										nodatalayout.setVisibility(View.VISIBLE);
									}else{
										nodatalayout.setVisibility(View.GONE);
									}
									mVoteListAdapter.notifyDataSetChanged();
									break;
								// The list isn't cleared here; on the first load it is empty, so a
								// 404 shows the placeholder.
								case 404:
									if(mVoteListAdapter.mList.size() == 0){
										nodatalayout.setVisibility(View.VISIBLE);
									}else{
										nodatalayout.setVisibility(View.GONE);
									}
									break;
								default:
									// A blank message produces no toast, so an unknown code with
									// no message changes nothing on screen.
									if (!CommonUtils.isEmpty(response.getMsg())) 
										CommonUtils.showToastLong(VoteListActivity.this,
												response.getMsg());
									break;
								}
							} catch (Exception e) {
								// Covers parse errors, cast errors and missing keys in the success
								// branch.
								CommonUtils.showToastShort(VoteListActivity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Volley calls this on network or server errors; the list keeps its
							// current contents.
							CommonUtils.showToastShort(VoteListActivity.this, getResources()
									.getString(R.string.net_error_hint) + "服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
	}
}
