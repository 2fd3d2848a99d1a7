/*
 * Shows one vote's title, content and options as a column of selectable rows and posts the chosen
 * option. init takes the vote fields from the intent and builds the rows from
 * PersonCenterFragment.voteBeanList. When the extra updata is "yes", init also calls getVoteNet,
 * whose reply replaces those fields, the option list and the rows. addItem keeps voteBeanList,
 * voteItem and the rows in matching order, so select_p indexes all three. putInVote sends the
 * selected option's SID and, on success, opens VoteDoneActivity with the same vote extras.
 */
package com.valretro.car.act.vote;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.tab.PersonCenterFragment;
import com.valretro.car.bean.VoteBean;
import com.valretro.car.bean.VoteItemBean;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current vote and lets the user pick and submit an option.
 */
public class VoteActivity extends CO_BaseActivity {
	//Title
	private TextView vote_activity_title;
	//Content
	private TextView vote_activity_content;
	/**
	 * Tapping it opens VoteDoneActivity for the current vote without casting a vote.
	 */
	private TextView vote_activity_textview_orange;
	//Holds one row per vote option
	private LinearLayout vote_activity_linear;
	private TextView vote_activity_text_history;
	private Button vote_activity_button;
	
	/**
	 * These fields start from the intent extras and are overwritten by a successful getVoteNet
	 * reply; VOTEID must parse as a number for both requests.
	 */
	private String ISVOTED;
	private String VOTEID;
	//Title
	private String TITLE;
	//Content
	private String CONTENT;
	
	/**
	 * Only the value "yes" makes init load the vote from the server.
	 */
	private String updata;

	/**
	 * Options in display order; index j here matches row j in vote_activity_linear and
	 * voteItem.get(j).
	 */
	private List<VoteBean> voteBeanList=new ArrayList<VoteBean>();
	
	//Index of the selected option, -1 when none
	private int select_p=-1;
	
	/**
	 * One entry per row, holding its selection image so the click handler can repaint every row;
	 * addItem appends to it and getVoteNet clears it together with the rows.
	 */
	private ArrayList<VoteItemBean> voteItem=new ArrayList<VoteItemBean>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_activity);
		this.addActivity(this);
		init();
		click();
	}
	
	
	
	private void init() {
		Intent intent=getIntent();
		try {
			ISVOTED=intent.getStringExtra("ISVOTED");
			VOTEID=intent.getStringExtra("VOTEID");
			TITLE=intent.getStringExtra("TITLE");
			CONTENT=intent.getStringExtra("CONTENT");
			updata=intent.getStringExtra("updata");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// getVoteNet only queues a request, and Volley delivers the reply on the main thread after
		// onCreate returns, so the views looked up below are set by the time the rows are rebuilt.
		if("yes".equals(updata)){
			getVoteNet();
		}
		// Copies the static list's entries into this activity's own list, so the clear() in
		// getVoteNet leaves PersonCenterFragment.voteBeanList unchanged.
		voteBeanList.addAll(PersonCenterFragment.voteBeanList);
		Log.i("\u6295\u7968\u9009\u9879", ""+voteBeanList);
		vote_activity_linear=(LinearLayout) findViewById(R.id.vote_activity_linear);
		vote_activity_title=(TextView) findViewById(R.id.vote_activity_title);
		vote_activity_content=(TextView) findViewById(R.id.vote_activity_content);
		vote_activity_textview_orange=(TextView) findViewById(R.id.vote_activity_textview_orange);
		vote_activity_text_history=(TextView) findViewById(R.id.vote_activity_text_history);
		vote_activity_button=(Button) findViewById(R.id.vote_activity_button);

		// Must run after vote_activity_linear is found, because addItem adds each row to it.
		for(int i=0;i<voteBeanList.size();i++){
			addItem(i);
		}

		
		setPageTitle("\u6295\u7968\u4e3b\u9898");
		vote_activity_title.setText(TITLE);
		vote_activity_content.setText(CONTENT);
	}
	
	
	private void click(){
		
		//Back
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//History
		setRightButton("\u5386\u53f2", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The header button and the history text below both open VoteListActivity.
				Intent intent=new Intent(VoteActivity.this, VoteListActivity.class);
				startActivity(intent);
			}
		});
		
		vote_activity_textview_orange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current vote with updata "yes"; noHistery is set to "no" only on this
				// path, not after a successful vote.
				Intent intent=new Intent(VoteActivity.this, VoteDoneActivity.class);
				intent.putExtra("ISVOTED", ISVOTED);
				intent.putExtra("VOTEID", VOTEID);
				intent.putExtra("TITLE", TITLE);
				intent.putExtra("CONTENT", CONTENT);
				intent.putExtra("updata", "yes");
				
				intent.putExtra("noHistery", "no");
				
				startActivity(intent);
			}
		});
		//History
		vote_activity_text_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(VoteActivity.this, VoteListActivity.class);
				startActivity(intent);
			}
		});
		//Submit the vote
		vote_activity_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				putInVote();
			}
		});
	}
	
	/**
	 * Adds the row for option i and makes it selectable.
	 */
	private void addItem(final int i){
		// With a null parent the root's XML layout params are not applied; addView then gives the
		// row the container's default params.
		LinearLayout item=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.vote_adapter, null);
		ImageView item_imageview=(ImageView) item.findViewById(R.id.vote_adapter_imageview);
		RelativeLayout vote_adapter_relative=(RelativeLayout) item.findViewById(R.id.vote_adapter_relative);
		TextView vote_adapter_textview=(TextView) item.findViewById(R.id.vote_adapter_textview);

		vote_activity_linear.addView(item);
		vote_adapter_textview.setText(voteBeanList.get(i).getSELECT());
		
		// Each row's VoteItemBean is appended at the same index as its option, so the call with
		// i=2 creates voteItem.get(2); the click loop depends on this alignment.
		VoteItemBean vi=new VoteItemBean();
		vi.setIsSelected(false);
		vi.setmImageView(item_imageview);
		voteItem.add(vi);
		
		vote_adapter_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records the choice for putInVote; with options 0 to 2 and a tap on 1, row 1
				// shows the selected image and rows 0 and 2 show the dot.
				select_p=i;
				//Mark only the clicked option as selected
				for(int j=0;j<voteBeanList.size();j++){
					if(i==j){
						voteItem.get(i).getmImageView().setImageResource(R.drawable.selected);
					}else{
						voteItem.get(j).getmImageView().setImageResource(R.drawable.unable_dot);
					}
				}
			}
		});
	}
	
	
	/**
	 * Submits the selected option to the server.
	 */
	private void putInVote() {
		try {
			JSONObject data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());	
			data.put("VOTEID", (long) Double.parseDouble(VOTEID));
			// With nothing selected, only a toast appears and no request is sent; the UID and
			// VOTEID already put into data are discarded.
			if(select_p<0){
				Toast.makeText(this, "\u8bf7\u9009\u62e9\u6295\u7968\u9879", 0).show();
			}else{
				// SID is parsed as a double and cast to long, so "7.0" is sent as 7.
				data.put("SID", (long) Double.parseDouble(voteBeanList.get(select_p).getSID()));
				final JSONObject jsonstr= VolleyPatterns.setDataJSONObject(data, this);
				Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						com.valretro.car.dto.base.Response mRes;
						try {
							
							Log.e("\u8fd4\u56de\u7ed3\u679c", response.toString());
							mRes = VolleyPatterns.getDataJSONObject(response.toString());
							int CODE = mRes.getCode();
							
							// Code 0 opens the results screen; codes 401 to 405 each show a
							// distinct toast; other codes are ignored silently.
							switch (CODE) {
							case 0:
								Toast.makeText(VoteActivity.this, "\u6295\u7968\u6210\u529f", 0).show();
								Intent intent=new Intent(VoteActivity.this, VoteDoneActivity.class);
								intent.putExtra("ISVOTED", ISVOTED);
								intent.putExtra("VOTEID", VOTEID);
								intent.putExtra("TITLE", TITLE);
								intent.putExtra("CONTENT", CONTENT);
								intent.putExtra("updata", "yes");
								startActivity(intent);
								// Finishing keeps this voting screen off the back stack once the
								// vote is accepted.
								finish();
								break;
							case 401:
								Toast.makeText(VoteActivity.this, "\u5f53\u524d\u6ca1\u6709\u4efb\u4f55\u6295\u7968", 0).show();
								break;
							case 402:
								Toast.makeText(VoteActivity.this, "\u8fd9\u4e2a\u6295\u7968\u6ca1\u6709\u9009\u9879", 0).show();
								break;
							case 403:
								Toast.makeText(VoteActivity.this, "\u60a8\u5df2\u7ecf\u6295\u8fc7\u7968\u4e86\uff01\u8bf7\u4e0d\u8981\u91cd\u590d\u6295\u7968", 0).show();
								break;
							case 404:
								Toast.makeText(VoteActivity.this, "\u65e0\u4efb\u4f55\u6295\u7968", 0).show();
								break;
							case 405:
								Toast.makeText(VoteActivity.this, "\u6ca1\u8fd9\u4e2a\u9009\u9879", 0).show();
								break;
							default:
								break;
							}
							
						} catch (Exception e) {
							// Any exception while decoding the reply leads to one generic
							// network-error toast.
							CommonUtils.showToastShort(VoteActivity.this, getResources().getString(R.string.net_error_hint)+ "\uff0c\u83b7\u53d6\u5217\u8868\u5931\u8d25");
						}
					}
				};
				
				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtils.showToastShort(VoteActivity.this, getResources().getString(R.string.net_error_hint)+ "\u670d\u52a1\u5668\u5f02\u5e38");
					}
				};
				
				JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.putVote,
						jsonstr, listener, errorListener);
				newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
				CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
	}
	
	/**
	 * Loads the vote and its options from the server and rebuilds the option rows.
	 */
	private void getVoteNet() {
		try {
			JSONObject data = new JSONObject();
			data.put("UID", CarOwnersApplication.getUID());	
			data.put("VOTEID", (long) Double.parseDouble(VOTEID));	
			
			final JSONObject jsonstr= VolleyPatterns.setDataJSONObject(data, this);
			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					com.valretro.car.dto.base.Response mRes;
					try {
						
						Log.e("\u8fd4\u56de\u7ed3\u679c", response.toString());
						mRes = VolleyPatterns.getDataJSONObject(response.toString());
						int CODE = mRes.getCode();
						
						switch (CODE) {
						case 0:
							// A success reply carries a map with ISVOTED, VOTEID, TITLE, CONTENT
							// and SELECTLIST; a missing key makes toString throw into the catch
							// below.
							Map<String,Object> data=(Map<String,Object>)mRes.getData();
							ISVOTED=data.get("ISVOTED").toString();
							VOTEID=data.get("VOTEID").toString();
							TITLE=data.get("TITLE").toString();
							CONTENT=data.get("CONTENT").toString();
							
							vote_activity_title.setText(TITLE);
							vote_activity_content.setText(CONTENT);
							
							ArrayList<Map<String, Object>> SELECTLIST=(ArrayList<Map<String, Object>>) data.get("SELECTLIST");
							
							// Clearing the list and resetting select_p together keeps an old index
							// from pointing into the new options.
							voteBeanList.clear();
							select_p=-1;
							for(int i=0;i<SELECTLIST.size();i++){
								VoteBean mVoteBean=new VoteBean();
								
								Map<String, Object> vote_map=SELECTLIST.get(i);
								mVoteBean.setSID(vote_map.get("SID").toString());
								mVoteBean.setSELECT(vote_map.get("SELECTITEM").toString());
								mVoteBean.setCOUNT(vote_map.get("COUNT").toString());
								
								voteBeanList.add(mVoteBean);
							}
								// Rows and voteItem are emptied before rebuilding, so rows from
								// the intent-based list do not remain beside the new ones and
								// indices stay aligned.
								vote_activity_linear.removeAllViewsInLayout();
								voteItem.clear();
								for(int i=0;i<voteBeanList.size();i++){
									addItem(i);
								}
							break;
						default:
							break;
						}
					} catch (Exception e) {
						CommonUtils.showToastShort(VoteActivity.this, getResources().getString(R.string.net_error_hint)+ "\uff0c\u83b7\u53d6\u5217\u8868\u5931\u8d25");
					}
				}
			};
			
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonUtils.showToastShort(VoteActivity.this, getResources().getString(R.string.net_error_hint)+ "\u670d\u52a1\u5668\u5f02\u5e38");
				}
			};
			
			// Same request shape as putInVote without SID, sent to Mytools.getVote.
			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getVote,
					jsonstr, listener, errorListener);
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
	}
}
