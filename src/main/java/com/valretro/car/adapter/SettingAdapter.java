/*
 * Builds the fixed six-entry menu of the personal center list and routes each tap to a screen. The
 * constructor pairs name_list with logo_list into SettingBean rows whose ID equals their index.
 * getView binds a row and attaches a click listener that switches on that ID; five of the six
 * entries first check login through BusinessUtils and otherwise show the login prompt. The vote
 * entry calls getVoteNet instead, which posts to the server, refills the shared
 * PersonCenterFragment.voteBeanList and then opens the voting screen or the result screen
 * depending on the returned vote state.
 */
package com.valretro.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.act.coupon.CouponMaintainActivity;
import com.valretro.car.act.eventCode.EventCodeActivity;
import com.valretro.car.act.myorder.MyOrder;
import com.valretro.car.act.personcenter.SettingActivity;
import com.valretro.car.act.tab.PersonCenterFragment;
import com.valretro.car.act.trafficviolation.TrafficQueryActivity;
import com.valretro.car.act.vote.VoteActivity;
import com.valretro.car.act.vote.VoteDoneActivity;
import com.valretro.car.bean.SettingBean;
import com.valretro.car.bean.VoteBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SettingBean> main_list = new ArrayList<SettingBean>();
	private LayoutInflater inflater;

	/**
	 * Parallel to logo_list: index i of both arrays forms one row, so the two must keep the same
	 * order, and the constructor walks name_list.length, so logo_list must be at least as long or
	 * it throws.
	 */
	private String[] name_list = new String[] { "我的预约", "违章查询", "活动投票",
			"激活码", "优惠券", "系统设置" };

	private int[] logo_list = { R.drawable.wdyy, R.drawable.trafficviolation,
			R.drawable.vote, R.drawable.jihuo, R.drawable.youhui,
			R.drawable.set };

	public SettingAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		SettingBean sb = null;
		// Each row's ID is its index, e.g. the fourth entry gets ID 3, and the click switch in
		// getView relies on these IDs, so reordering the arrays changes which screen a row opens.
		for (int i = 0; i < name_list.length; i++) {
			sb = new SettingBean();
			sb.setID(i);
			sb.setLogoId(logo_list[i]);
			sb.setName(name_list[i]);
			main_list.add(sb);
		}
	}

	@Override
	public int getCount() {
		return main_list.size();
	}

	@Override
	public Object getItem(int position) {
		return main_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated once and its child views are cached in a ViewHolder stored as
			// the tag, so recycled rows skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.setting_adapter, null);
			holder = new ViewHolder();

			holder.imageview_logo = (ImageView) convertView
					.findViewById(R.id.image_code);
			holder.textView_name = (TextView) convertView
					.findViewById(R.id.textview_code);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_setting);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageview_logo.setImageResource(main_list.get(position)
				.getLogoId());
		holder.textView_name.setText(main_list.get(position).getName());

		final int itemPosition = position;
		// A new listener is set on every bind, so a recycled row always acts for the position it
		// currently shows, captured as itemPosition.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				Intent intentsetting = null;
				SettingBean mSettingBean = main_list.get(itemPosition);
				// IDs 0 to 4 require a logged-in user; ID 5, the settings screen, opens without a
				// login check, and an ID outside 0 to 5 does nothing.
				switch (mSettingBean.getID()) {
				case 0:
					if (BusinessUtils.isLogined(mContext)) {
						intent = new Intent(mContext, MyOrder.class);
						mContext.startActivity(intent);
					} else {
						BusinessUtils.showLogin(mContext);
					}
					break;
				case 1:
					if (BusinessUtils.isLogined(mContext)) {
						intent = new Intent(mContext, TrafficQueryActivity.class);
						mContext.startActivity(intent);
					} else {
						BusinessUtils.showLogin(mContext);
					}
					break;
				case 2:
					if (BusinessUtils.isLogined(mContext)) {
						getVoteNet();
					} else {
						BusinessUtils.showLogin(mContext);
					}
					break;
				case 3:
					if (BusinessUtils.isLogined(mContext)) {
						intent = new Intent(mContext, EventCodeActivity.class);
						mContext.startActivity(intent);
					} else {
						BusinessUtils.showLogin(mContext);
					}
					break;
				case 4:
					if (BusinessUtils.isLogined(mContext)) {
						intent = new Intent(mContext,
								CouponMaintainActivity.class);
						mContext.startActivity(intent);
					} else {
						BusinessUtils.showLogin(mContext);
					}
					break;
				case 5:
					intentsetting = new Intent(mContext, SettingActivity.class);
					mContext.startActivity(intentsetting);
					break;

				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public ImageView imageview_logo;
		public TextView textView_name;
		public RelativeLayout layout;
	}

	/**
	 * Requests the current vote for the user and, on success, fills
	 * PersonCenterFragment.voteBeanList before starting the vote screen, so that screen can read
	 * the options from that static list. If building the JSON body throws, the stack trace is
	 * printed and no request is queued.
	 */
	private void getVoteNet() {
		try {
			JSONObject UID_ = new JSONObject();
			UID_.put("UID", CarOwnersApplication.getUID());
			UID_.put("VOTEID", -1);

			// The body with UID and VOTEID passes through VolleyPatterns.setDataJSONObject before
			// being posted to Mytools.getVote; the listeners below run when the application's
			// request queue delivers the result.
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST,
					Mytools.getVote,
					VolleyPatterns.setDataJSONObject(UID_, mContext),
					new Response.Listener<JSONObject>() {

						@SuppressWarnings("unchecked")
						@Override
						public void onResponse(JSONObject jsonobj) {
							Log.e("返回结果", jsonobj.toString());
							try {
								com.valretro.car.dto.base.Response mResponse = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());

								// Only code 0 opens a screen; 401 and 402 show an explanatory
								// toast, and any other code is ignored without feedback.
								switch (mResponse.getCode()) {
								case 0:
									Map<String, Object> data = (Map<String, Object>) mResponse
											.getData();
									// A missing key makes toString throw, which falls into the
									// catch below and shows the network-error toast instead of
									// opening a screen.
									String ISVOTED = data.get("ISVOTED")
											.toString();
									String VOTEID = data.get("VOTEID")
											.toString();
									String TITLE = data.get("TITLE").toString();
									String CONTENT = data.get("CONTENT")
											.toString();
									ArrayList<Map<String, Object>> SELECTLIST = (ArrayList<Map<String, Object>>) data
											.get("SELECTLIST");
									Map<String, Object> vote_map = null;
									// The shared list is cleared before refilling so options from
									// an earlier request don't remain; an empty SELECTLIST leaves
									// it empty.
									PersonCenterFragment.voteBeanList.clear();
									VoteBean mVoteBean = null;
									for (int i = 0; i < SELECTLIST.size(); i++) {
										mVoteBean = new VoteBean();
										vote_map = SELECTLIST.get(i);
										mVoteBean.setSID(vote_map.get("SID")
												.toString());
										mVoteBean.setSELECT(vote_map.get(
												"SELECTITEM").toString());
										mVoteBean.setCOUNT(vote_map
												.get("COUNT").toString());
										PersonCenterFragment.voteBeanList
												.add(mVoteBean);
									}

									Intent intent = null;
									// Only the exact text "0.0" opens the voting screen; any other
									// ISVOTED text, such as "1.0" or "0", opens the result screen,
									// and both intents carry the same extras.
									if ("0.0".equals(ISVOTED)) {
										intent = new Intent(mContext,
												VoteActivity.class);
										intent.putExtra("ISVOTED", ISVOTED);
										intent.putExtra("VOTEID", VOTEID);
										intent.putExtra("TITLE", TITLE);
										intent.putExtra("CONTENT", CONTENT);
										intent.putExtra("updata", "no");
										mContext.startActivity(intent);
									} else {
										intent = new Intent(mContext,
												VoteDoneActivity.class);
										intent.putExtra("ISVOTED", ISVOTED);
										intent.putExtra("VOTEID", VOTEID);
										intent.putExtra("TITLE", TITLE);
										intent.putExtra("CONTENT", CONTENT);

										intent.putExtra("updata", "no");
										mContext.startActivity(intent);
									}

									break;

								case 401:
									CarOwnersApplication.showToast(mContext,
											"提示", "当前没有任何投票");
									break;
								case 402:
									CarOwnersApplication.showToast(mContext,
											"提示", "这个投票没有选项");
									break;
								}
							} catch (Exception e) {
								// Catches failures in the success path, such as missing keys or a
								// failed cast of data or SELECTLIST.
								CommonUtils.showToastShort(
										mContext,
										mContext.getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							CommonUtils.showToastShort(mContext,
									mContext.getResources().getString(
											R.string.net_error_hint)
											+ "服务器异常");
						}
					});

			// The retry policy and the queue both come from the application object, so this
			// request follows the app-wide retry settings.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
