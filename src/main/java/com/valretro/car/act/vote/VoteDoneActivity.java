/*
 * Shows the results of one vote and lets the user refresh them or jump to the vote history. init
 * reads the vote fields and two flags from the launching Intent, fills the title and content
 * views, and binds a results adapter whose list is the one held statically by
 * PersonCenterFragment. When the "updata" extra is "yes", getVoteNet posts the user id and vote id
 * and, on a code-0 reply, overwrites the text fields and refills that shared list with each option
 * and its count. click wires back to finish and, unless "noHistery" is "yes", a right button that
 * opens VoteListActivity.
 */
package com.valretro.car.act.vote;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.tab.PersonCenterFragment;
import com.valretro.car.adapter.VoteAdapterDone;
import com.valretro.car.bean.VoteBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteDoneActivity extends CO_BaseActivity {
	private ListView mListView;
	private VoteAdapterDone mVoteAdapterDone;
	private String VOTEID;
	private String ISVOTED;
	private String TITLE;
	private String CONTENT;
	private TextView vote_activity_title;
	private TextView vote_activity_content;
	/**
	 * Holds the "updata" extra; only the exact string "yes" makes init fetch fresh results from
	 * the server.
	 */
	private String updata;
	/**
	 * Holds the "noHistery" extra; "yes" hides the history button in click, and any other value,
	 * including null, shows it.
	 */
	private String noHistery;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_done_activity);
		this.addActivity(this);
		init();
		click();
	}
	private void init() {
		Intent intent = getIntent();
		ISVOTED = intent.getStringExtra("ISVOTED");
		VOTEID = intent.getStringExtra("VOTEID");
		TITLE = intent.getStringExtra("TITLE");
		CONTENT = intent.getStringExtra("CONTENT");
		updata = intent.getStringExtra("updata");
		noHistery = intent.getStringExtra("noHistery");
		// The request only starts here; Volley runs its listener later on the main thread, after
		// onCreate has returned, so the views and adapter assigned below already exist when the
		// reply is applied.
		if("yes".equals(updata)){
			getVoteNet();
		}
		mListView = (ListView)findViewById(R.id.vote_activity_listview);
		vote_activity_title = (TextView)findViewById(R.id.vote_activity_title);
		vote_activity_content = (TextView)findViewById(R.id.vote_activity_content);
		this.setPageTitle("投票结果");
		vote_activity_title.setText(TITLE);
		vote_activity_content.setText(CONTENT);
		mVoteAdapterDone = new VoteAdapterDone(VoteDoneActivity.this);
		// The adapter holds the same list object as PersonCenterFragment.voteBeanList, so the
		// clear and add calls in getVoteNet also change the list the fragment sees.
		mVoteAdapterDone.mList = PersonCenterFragment.voteBeanList;
		mListView.setAdapter(mVoteAdapterDone);
	}
	
	private void click(){
		this.setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.setRightButton("历史", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoteDoneActivity.this,VoteListActivity.class);
				startActivity(intent);
			}
		});
		//去除历史
		if("yes".equals(noHistery)){
			setRightBtnVisible(View.GONE);
		}else{
			setRightBtnVisible(View.VISIBLE);
		}
	}
	private void getVoteNet() {
		try {
			JSONObject data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());
			// The vote id extra is parsed as a double and truncated, so "12.0" and "12" are both
			// sent as the long 12.
			data.put("VOTEID", (long)Double.parseDouble(VOTEID));
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, 
					Mytools.getVote, VolleyPatterns.setDataJSONObject(data,VoteDoneActivity.this),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							Log.e("返回结果", jsonobj.toString());
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(jsonobj
										.toString());
								// Only code 0 changes the screen; any other code leaves the Intent
								// values shown and raises no message.
								switch (response.getCode()) {
								case 0:
									Map<String, Object> data = (Map) response.getData();
									// These keys must be present; a missing key makes toString
									// throw, which the catch below turns into the list-failure
									// toast.
									ISVOTED = data.get("ISVOTED").toString();
									VOTEID = data.get("VOTEID").toString();
									TITLE = data.get("TITLE").toString();
									CONTENT = data.get("CONTENT").toString();
									vote_activity_title.setText(TITLE);
									vote_activity_content.setText(CONTENT);
									ArrayList<Map<String,Object>> SELECTLIST = (ArrayList<Map<String,Object>>) data.get("SELECTLIST");
									// The old options are removed and the view notified before
									// refilling, so a failing entry in the loop leaves only the
									// entries added before it.
									mVoteAdapterDone.mList.clear();
									if (mVoteAdapterDone != null) {
										mVoteAdapterDone.notifyDataSetChanged();
									}
									for(int i = 0; i < SELECTLIST.size(); i++){
										VoteBean mVoteBean = new VoteBean();
										Map<String, Object> vote_map = SELECTLIST.get(i);
										// Each SELECTLIST map becomes a VoteBean: SID as id,
										// SELECTITEM as the option text and COUNT as the vote
										// count, all kept as strings.
										mVoteBean.setSID(vote_map.get("SID").toString());
										mVoteBean.setSELECT(vote_map.get("SELECTITEM").toString());
										mVoteBean.setCOUNT(vote_map.get("COUNT").toString());
										mVoteAdapterDone.mList.add(mVoteBean);
									}
									if (mVoteAdapterDone != null) {
										mVoteAdapterDone.notifyDataSetChanged();
									}
									break;
								}
							} catch (Exception e) {
								// Any exception while parsing, casting or reading keys ends here
								// as a short toast.
								CommonUtils.showToastShort(VoteDoneActivity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Reached when Volley reports a transport or HTTP failure instead of a
							// JSON reply.
							CommonUtils.showToastShort(VoteDoneActivity.this, getResources()
									.getString(R.string.net_error_hint) + "服务器异常");
						}
					});
			// Uses the application-wide retry policy and request queue, so timeouts match the
			// app's other requests.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
