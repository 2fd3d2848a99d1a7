/*
 * Shows one business's user reviews as a paged list plus a summary of the average score and
 * per-star counts. Each resume resets paging and sends two Volley POSTs keyed by the BID extra:
 * one for a five-row page of reviews, one for the summary. Pull-to-refresh restarts at page 0 and
 * empties the list, while load-more raises the page and appends the rows that come back. A failed
 * load-more lowers the page again, so the next attempt asks for the same page. Tapping the review
 * header opens Pingjia_info for logged-in users and the login screen for everyone else.
 */
package com.valretro.car.act.yueweixiu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.PingjiaMainAdapter;
import com.valretro.car.bean.EvaluationListBean;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Pingjia_activity extends CO_BaseActivity {
	/**
	 * Static handle to the live instance; onDestroy clears it only while it still points at this
	 * instance, so tearing down an older copy cannot null out a newer one.
	 */
	public static Pingjia_activity ME;
	private PullRefreshAndSlideListView pingJiaListview;
	private PingjiaMainAdapter pingAdapter;
	/**
	 * The same list is handed to the adapter at construction; both request paths append here and
	 * then call notifyDataSetChanged.
	 */
	private ArrayList<EvaluationListBean> resultList = new ArrayList<EvaluationListBean>();

	private RelativeLayout pingJiaRelative;

	private TextView totaluser_textiview, total5_textiview, total4_textiview, total3_textiview, total2_textiview, total1_textiview, totalscore_textview;
	private ProgressBar total_5_progressbar, total_4_progressbar, total_3_progressbar, total_2_progressbar, total_1_progressbar;
	private RatingBar ratingBar_pingjia;

	private String BNAME = null;
	private String totalscore;
	private int totaluser, total5, total4, total3, total2, total1;

	/** 当前页 */
	private int page = 0;

	/**
	 * Business id taken from the BID extra, -1 when the extra is missing, and sent unchanged in
	 * both the list and summary requests.
	 */
	private long mBID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_activity);
		addActivity(this);
		init();
		click();
	}

	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Every resume starts again from page 0 with an empty list before refetching, so coming
		// back from Pingjia_info shows fresh data without duplicated rows.
		page = 0;
		resultList.clear();
		pingAdapter.notifyDataSetChanged();
		doGetNoticeList();
		getEvaluateInfo();
		super.onResume();
	}

	private void init() {
		ME = this;
		setPageTitle("用户评价");

		Intent intent = getIntent();
		mBID = intent.getLongExtra("BID", -1);
		BNAME = intent.getStringExtra("BNAME");

		pingJiaListview = (PullRefreshAndSlideListView) findViewById(R.id.pingjia_listview);
		pingJiaRelative = (RelativeLayout) findViewById(R.id.yuyueweixiu_info_relative_pingjia);

		totaluser_textiview = (TextView) findViewById(R.id.totaluser);
		totalscore_textview = (TextView) findViewById(R.id.pingjia_renshu_textview);
		total5_textiview = (TextView) findViewById(R.id.pingjia_star5_renshu_textview);
		total4_textiview = (TextView) findViewById(R.id.pingjia_star4_renshu_textview);
		total3_textiview = (TextView) findViewById(R.id.pingjia_star3_renshu_textview);
		total2_textiview = (TextView) findViewById(R.id.pingjia_star2_renshu_textview);
		total1_textiview = (TextView) findViewById(R.id.pingjia_star1_renshu_textview);

		total_5_progressbar = (ProgressBar) findViewById(R.id.pingjia_5_progressbar);
		total_4_progressbar = (ProgressBar) findViewById(R.id.pingjia_4_progressbar);
		total_3_progressbar = (ProgressBar) findViewById(R.id.pingjia_3_progressbar);
		total_2_progressbar = (ProgressBar) findViewById(R.id.pingjia_2_progressbar);
		total_1_progressbar = (ProgressBar) findViewById(R.id.pingjia_1_progressbar);

		ratingBar_pingjia = (RatingBar) findViewById(R.id.ratingBar_pingjia);

		pingAdapter = new PingjiaMainAdapter(ME, resultList);
		pingJiaListview.setDivider(null);
		pingJiaListview.setAdapter(pingAdapter);
		// With load-more enabled and automatic, reaching the end of the list fires onLoadMore,
		// which requests the next page.
		pingJiaListview.setCanLoadMore(true);
		pingJiaListview.setAutoLoadMore(true);
		pingJiaListview.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh returns to the first page and empties both the adapter's main_list and
				// resultList, so the response replaces the shown rows instead of appending to
				// them.
				page = 0;
				pingAdapter.main_list.clear();
				resultList.clear();
				pingAdapter.notifyDataSetChanged();
				doGetNoticeList();
			}
		});

		pingJiaListview.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is raised before the request is sent; the error listener lowers it
				// again if this page fails.
				page++;
				doGetNoticeList();
			}
		});

	}

	/**
	 * Formats to at least one integer digit and exactly one decimal, e.g. 4.16 becomes "4.2" and
	 * 0.5 becomes "0.5".
	 */
	private DecimalFormat format = new DecimalFormat("#0.0");

	/** 获取评论列表 */
	private void doGetNoticeList() {
		getEvaluateList();
	}

	private void getEvaluateList() {
		try {
			// Captures the page this request asked for, so the error listener can tell whether a
			// later refresh or load-more has changed page since.
			final int reqPage = page;
			JSONObject data = new JSONObject();
			data.put("BID", mBID);
			data.put("page", reqPage);
			// Five reviews per page; page is a zero-based page index, not a row offset.
			data.put("pagerows", 5);

			JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, Mytools.GetEvaluationUrl, VolleyPatterns.setDataJSONObject(data, ME),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							Log.e("返回结果", jsonobj.toString());
							// Both indicators are ended because either a refresh or a load-more
							// may have started this request.
							pingJiaListview.onRefreshComplete();
							pingJiaListview.onLoadMoreComplete();
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());
								// Only code 0 appends rows; any other code leaves the list as it
								// was, with no message.
								switch (response.getCode()) {
								case 0:
									// The unchecked cast expects data to be a list of maps. A
									// missing key makes toString throw, and the catch below turns
									// that into the error toast, keeping rows added before the
									// failing one.
									ArrayList<Map<String, Object>> oj = (ArrayList<Map<String, Object>>) response
											.getData();
									for (int i = 0; i < oj.size(); i++) {
										Map<String, Object> ob = oj.get(i);

										EvaluationListBean elb = new EvaluationListBean();
										elb.setSCID(ob.get("SCID").toString());
										// Parsing through Double accepts text such as "12" or
										// "12.0", and the cast truncates the result to 12.
										elb.setUID((long) Double.parseDouble(ob
												.get("UID").toString()));
										elb.setUNAME(ob.get("UNAME")
												.toString());
										elb.setSCORE(ob.get("SCORE")
												.toString());
										elb.setBNAME(ob.get("BNAME").toString());
										elb.setEVALUATION(ob.get("EVALUATION").toString());
										elb.setCTIME(ob.get("CTIME").toString());
										elb.setBUSSRET(ob.get("BUSSRET").toString());

										resultList.add(elb);
									}
									pingAdapter.notifyDataSetChanged();
									break;
								default:
									break;
								}
							} catch (Exception e) {
								CommonUtils.showToastShort(
										Pingjia_activity.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The page is rolled back only for a load-more (reqPage > 0) and only
							// if nothing has changed it since. For example, if page 2 fails while
							// page is still 2, page drops to 1 and the next load-more asks for 2
							// again. After a refresh has reset page to 0, nothing is rolled back.
							if (reqPage > 0 && reqPage == page) {
								page--;
							}
							pingJiaListview.onRefreshComplete();
							pingJiaListview.onLoadMoreComplete();
							CommonUtils.showToastShort(Pingjia_activity.this, getResources()
									.getString(R.string.net_error_hint)
									+ "服务器异常");
						}
					});
			// Uses the application-wide retry policy and request queue shared with the summary
			// request.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void click() {
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pingJiaRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting a review needs a logged-in user; otherwise the login screen is shown
				// instead.
				if (BusinessUtils.isLogined(ME)) {
					Intent mIntent = new Intent(ME, Pingjia_info.class);
					mIntent.putExtra("BNAME", BNAME);
					mIntent.putExtra("BID", mBID);
					Log.e("传值参数", BNAME + "\n" + mBID);
					startActivity(mIntent);
				} else {
					BusinessUtils.showLogin(ME);
				}

			}
		});

	}

	/**
	 * Fetches the summary for mBID and fills the score text, review count, per-star counts, star
	 * bars and rating bar.
	 */
	private void getEvaluateInfo() {
		JSONObject data = new JSONObject();
		try {
			data.put("BID", mBID);
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Method.POST, Mytools.GetEvaluationBussUrl,
					VolleyPatterns.setDataJSONObject(data, ME),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject responseBack) {
							try {
								com.valretro.car.dto.base.Response response = VolleyPatterns
										.getDataJSONObject(responseBack
												.toString());
								Log.i("商户详情返回", response.getData() + "");
								if (response.getCode() == 0) {
									String re = response.getData()
											.toString();
									// The data is turned back into text and parsed again; a value
									// that is not a JSON object fails the cast and lands in the
									// error toast.
									JSONObject ob = (JSONObject) new JSONTokener(re).nextValue();
									
									totalscore = ob.get("totalscore")
											.toString();
									totaluser = (int) Double
											.parseDouble(ob.get(
													"totaluser")
													.toString()); // 使用人数
									total5 = (int) Double
											.parseDouble(ob.get("total5")
													.toString());
									total4 = (int) Double
											.parseDouble(ob.get("total4")
													.toString());
									total3 = (int) Double
											.parseDouble(ob.get("total3")
													.toString());
									total2 = (int) Double
											.parseDouble(ob.get("total2")
													.toString());
									total1 = (int) Double
											.parseDouble(ob.get("total1")
													.toString());

									// Shows totalscore halved to one decimal; the "* 100 / 100"
									// cancels out, so a totalscore of 9 gives 4.5 and displays
									// "4.5".
									totaluser_textiview.setText(format.format((Double.parseDouble(ob.get("totalscore").toString()) / 2 * 100) / 100) + "");
									totalscore_textview.setText(totaluser
											+ "人评价");// 人评价
									total5_textiview.setText(total5 + "");
									total4_textiview.setText(total4 + "");
									total3_textiview.setText(total3 + "");
									total2_textiview.setText(total2 + "");
									total1_textiview.setText(total1 + "");

									// Each star bar's maximum is the total reviewer count, so its
									// fill is that star's share; with 10 reviewers and 4 five-star
									// reviews the top bar is 40% full.
									total_5_progressbar.setMax(totaluser);
									total_5_progressbar.setProgress(total5);
									total_4_progressbar.setMax(totaluser);
									total_4_progressbar.setProgress(total4);
									total_3_progressbar.setMax(totaluser);
									total_3_progressbar.setProgress(total3);
									total_2_progressbar.setMax(totaluser);
									total_2_progressbar.setProgress(total2);
									total_1_progressbar.setMax(totaluser);
									total_1_progressbar.setProgress(total1);

									// The rating bar gets the integer part of totalscore, so 8.6
									// becomes 8.
									int core = (int) Double
											.parseDouble(totalscore);
									ratingBar_pingjia.setProgress(core);
								}

							} catch (Exception e) {
								CommonUtils.showToastShort(
										Pingjia_activity.this,
										getResources().getString(
												R.string.net_error_hint)
												+ "，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error only a toast is shown; the summary views keep
							// whatever they showed before.
							CommonUtils.showToastShort(Pingjia_activity.this, getResources()
									.getString(R.string.net_error_hint)
									+ "服务器异常");
						}
					});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication()
					.getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue()
					.add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
