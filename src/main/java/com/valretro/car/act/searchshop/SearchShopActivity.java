/*
 * Runs a shop search screen. Typing posts the keyword, with spaces stripped, to a hint endpoint,
 * and the returned names fill a hint list. Submitting from the keyboard's search key, the search
 * button or a hint row resets paging and posts a paged list request, whose rows are appended to
 * resultList behind MaintainAdapter. Each submitted keyword is also written to SearchHistorDB. The
 * history panel shows only while the edit box is empty and history has entries. onCreate must call
 * init, data and click in that order, because data and click use the views that init finds and the
 * adapters that data builds.
 */
package com.valretro.car.act.searchshop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.MaintainAdapter;
import com.valretro.car.adapter.SearchShopHiteAdapter;
import com.valretro.car.bean.BusListBean;
import com.valretro.car.bean.SearchHistoryBean;
import com.valretro.car.bean.SearchHiteBean;
import com.valretro.car.sqlite.SearchHistorDB;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.GeoKit;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;
import com.valretro.car.views.listview.PullRefreshAndSlideListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchShopActivity extends CO_BaseActivity {


	/**
	 * Set in init and used as the Context for location, adapters and the history store; onDestroy
	 * clears it only while it still refers to that instance, so a newer instance's reference
	 * survives an older one's destruction.
	 */
	public static SearchShopActivity ME;
	/**
	 * Sent as CITYCODE with both the hint and the list request; no shown code assigns it again.
	 */
	private String CITYCODE = "1";
	private EditText mEditText; // 搜索框
	private Button backButton; // 返回按钮
	private PullRefreshAndSlideListView mPullRefreshAndSlideListView;
	private Button search_delete;
	private Button search_search;// 搜索按钮
	private View nodatalayout;
	private ListView searchshop_listview_hite;

	private View HistoryView;
	private ListView historyListView;
	private LinearLayout delete_linear;

	/**
	 * Accumulates across pages: cleared with page reset to 0 whenever a new search or pull-refresh
	 * starts, and appended to by each successful list response.
	 */
	protected ArrayList<BusListBean> resultList = new ArrayList<BusListBean>();
	private MaintainAdapter mMaintainAdapter;
	private SearchShopHiteAdapter mSearchShopHiteAdapter;

	private SearchHistoryAdapter mSearchHistoryAdapter;
	/**
	 * Replaced wholesale on each hint response with code 0; any other code leaves the previous
	 * hints in place.
	 */
	private ArrayList<SearchHiteBean> hite_list = new ArrayList<SearchHiteBean>();
	/**
	 * Mirrors SHDB: reloaded from the store after each insert, cleared by delete-all, and
	 * shortened by one on a single-row delete.
	 */
	private ArrayList<SearchHistoryBean> history_list = new ArrayList<SearchHistoryBean>();


	// 页码与每页条数
	private int page = 0;
	/**
	 * Sent as pagerows on every list request.
	 */
	private int maxRow = 10;

	// 搜索关键词
	private String BName;

	private SearchHistorDB SHDB;

	/**
	 * Sent as BTYPE; initshop creates the result adapter only for 5, and the search handlers and
	 * list setup use that adapter.
	 */
	private int TYPE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, or its findViewById lookups have nothing to search.
		setContentView(R.layout.searchshop_activity);
		this.addActivity(this);
		init();
		data();
		click();
	}

	@Override
	protected void onDestroy() {
		if (ME == this) {
			ME = null;
		}
		super.onDestroy();
	}

	private void init() {
		// Assigned first so that data(), which passes ME everywhere, sees this instance.
		ME = this;
		mEditText = (EditText) findViewById(R.id.search_edit);
		backButton = (Button) findViewById(R.id.search_back);
		search_delete = (Button) findViewById(R.id.search_delete);
		mPullRefreshAndSlideListView = (PullRefreshAndSlideListView) findViewById(R.id.searchshop_listview);
		searchshop_listview_hite = (ListView) findViewById(R.id.searchshop_listview_hite);
		search_search = (Button) findViewById(R.id.search_search);
		nodatalayout = findViewById(R.id.nodatalayout);

		HistoryView = findViewById(R.id.history_layout);
		// Both history views are looked up inside HistoryView rather than the whole window.
		historyListView = (ListView) HistoryView.findViewById(R.id.history_listview);
		delete_linear = (LinearLayout) HistoryView.findViewById(R.id.delete_linear_history);

	}

	private void data() {
		hideBaseTitle();
		showKeyboard();
		GeoKit.getLocation(ME);
		mSearchShopHiteAdapter = new SearchShopHiteAdapter(ME, hite_list);
		searchshop_listview_hite.setAdapter(mSearchShopHiteAdapter);
		search_delete.setVisibility(View.GONE);
		SHDB = new SearchHistorDB(ME);
		// History is loaded before isShowHistory so that the first visibility decision sees the
		// stored keywords.
		history_list.addAll(SHDB.getList(SHDB));
		isShowHistory();
		mSearchHistoryAdapter = new SearchHistoryAdapter();
		historyListView.setAdapter(mSearchHistoryAdapter);
		// Must run before listviewSettig, which hands mMaintainAdapter to the list view.
		initshop();
		listviewSettig();
	}

	private void initshop() {
		Log.e("来自哪个页面", TYPE + "");
		switch (TYPE) {
			case 5:
				mMaintainAdapter = new MaintainAdapter(this, resultList);
				break;

			default:
				break;
		}
	}

	private void click() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hintKeyboard();
				finish();
			}
		});
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; returning false lets the default editor
				// handling run too.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String content = mEditText.getText().toString().replaceAll(" ", "");
					// Text made only of spaces, e.g. "   ", has length 3 but an empty stripped
					// content, so it takes the toast branch instead of searching.
					if (mEditText.getText().toString().length() != 0 && content.length() != 0) {
						// Paging and rows are reset before the request so that results of a new
						// keyword are not appended to the old ones.
						page = 0;
						resultList.clear();
						mMaintainAdapter.notifyDataSetChanged();
						searchshop_listview_hite.setVisibility(View.GONE);
						BName = content;
						hintKeyboard();
						getSearchShopList(BName);
						// The keyword is stored right after the asynchronous request is queued,
						// without waiting for its result.
						inPutDB(BName);
					} else {
						showToast("提示", "搜索不能为空");
					}
				}
				return false;
			}
		});
		search_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mEditText.getText().toString().replaceAll(" ", "");
				// Same submit path as the keyboard search action.
				if (mEditText.getText().toString().length() != 0 && content.length() != 0) {
					page = 0;
					resultList.clear();
					mMaintainAdapter.notifyDataSetChanged();
					searchshop_listview_hite.setVisibility(View.GONE);
					BName = content;
					hintKeyboard();
					getSearchShopList(BName);
					inPutDB(BName);
				} else {
					showToast("提示", "搜索不能为空");
				}

			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit re-evaluates which panel is visible.
				isShowHistory();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// gono lets only one hint request be in flight; each response path sets it back to
				// true. Example: typing "a" then "b" quickly sends "a", ignores the "b" edit while
				// waiting, and shows hints for "a". setText calls elsewhere in the class also pass
				// through here and can start a request.
				if (gono) {
					gono = false;
					getSearchShopHite();
				}
			}
		});
		search_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text goes through the watcher, which shows the history panel again
				// when entries exist.
				mEditText.setText("");
				search_delete.setVisibility(View.GONE);
			}
		});
		searchshop_listview_hite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				page = 0;
				resultList.clear();
				mMaintainAdapter.notifyDataSetChanged();
				searchshop_listview_hite.setVisibility(View.GONE);
				// arg2 is the tapped row's index in hite_list.
				BName = hite_list.get(arg2).getBNAME();
				hintKeyboard();
				// setText re-enters the watcher, which makes the hint list visible again; the list
				// response hides it when it arrives.
				mEditText.setText(BName);
				mEditText.setSelection(BName.length());
				getSearchShopList(BName);
				inPutDB(BName);
			}
		});
		delete_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the store first, then the in-memory copy, then recomputes visibility, so
				// the empty panel is hidden.
				SHDB.deleteAllHistory(SHDB);
				history_list.clear();
				if (mSearchHistoryAdapter != null) {
					mSearchHistoryAdapter.notifyDataSetChanged();
				}
				isShowHistory();
			}
		});

	}

	private void isShowHistory() {
		// Three states: empty box with history shows only the history panel; any text shows the
		// hints and the delete button; an empty box with no history hides all three lists.
		// nodatalayout is left as it is in the last two states.
		if (mEditText.getText().toString().length() == 0 && history_list.size() > 0) {
			HistoryView.setVisibility(View.VISIBLE);
			mPullRefreshAndSlideListView.setVisibility(View.GONE);
			searchshop_listview_hite.setVisibility(View.GONE);
			nodatalayout.setVisibility(View.GONE);
			// INVISIBLE keeps the button's layout space, unlike GONE.
			search_delete.setVisibility(View.INVISIBLE);
		} else if (mEditText.getText().toString().length() > 0) {
			search_delete.setVisibility(View.VISIBLE);
			searchshop_listview_hite.setVisibility(View.VISIBLE);

			HistoryView.setVisibility(View.GONE);
		} else {
			HistoryView.setVisibility(View.GONE);
			mPullRefreshAndSlideListView.setVisibility(View.GONE);
			searchshop_listview_hite.setVisibility(View.GONE);
		}
	}

	private void inPutDB(String content) {
		SearchHistoryBean sb = new SearchHistoryBean();
		sb.setBNAME(content);
		// When history already holds five entries, the one at index 4 is deleted from the store
		// before the new keyword is inserted.
		if (history_list.size() == 5) {
			SHDB.deleteHistory(SHDB, history_list.get(4));
		} else if (history_list.size() == 0) {
			sb.setBNAME(content);
		}
		SHDB.insert(SHDB, sb);
		history_list.clear();
		// history_list is rebuilt from the store, so its order follows whatever order getList
		// returns.
		history_list.addAll(SHDB.getList(SHDB));
		if (mSearchHistoryAdapter != null) {
			mSearchHistoryAdapter.notifyDataSetChanged();
		}
	}

	private void listviewSettig() {
		mPullRefreshAndSlideListView.setCanLoadMore(false);
		mPullRefreshAndSlideListView.setAutoLoadMore(true);
		mPullRefreshAndSlideListView.setAdapter(mMaintainAdapter);
		mPullRefreshAndSlideListView.setOnRefreshListener(new PullRefreshAndSlideListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is cleared and the adapter notified at once; the new rows appear when
				// the response arrives.
				page = 0;
				resultList.clear();
				mMaintainAdapter.notifyDataSetChanged();
				getSearchShopList(BName);
			}
		});
		mPullRefreshAndSlideListView.setOnLoadListener(new PullRefreshAndSlideListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// page advances before the request, so the next page of the same keyword is
				// appended to resultList.
				page++;
				getSearchShopList(BName);
			}
		});
	}


	// 提示请求进行中时不再发起新的提示请求
	private boolean gono = true;

	/**
	 * 获取商铺提示
	 */
	private void getSearchShopHite() {
		JSONObject json = new JSONObject();
		try {

			// Spaces are stripped, so "a b" is sent as "ab".
			String content = mEditText.getText().toString().replaceAll(" ", "");
			json.put("BNAME", content);
			json.put("BTYPE", TYPE);
			json.put("CITYCODE", CITYCODE);
			JSONObject data = VolleyPatterns.setDataJSONObject(json, this);


			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getShopSearchHite, data, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject responseBack) {
					dismisProgressDialog();
					try {
						com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
						// gono is restored on success, in the parse-failure catch below and on
						// network error, so the next keystroke can start a new hint request.
						gono = true;
						switch (response.getCode()) {
							case 0:
								// The data is expected to be a list of maps, each with BID and
								// BNAME keys.
								ArrayList<Map<String, Object>> oj = (ArrayList<Map<String, Object>>) response.getData();
								Log.e("提示列表", oj.toString());
								hite_list.clear();
								for (int i = 0; i < oj.size(); i++) {
									Map<String, Object> ob = oj.get(i);
									SearchHiteBean sb = new SearchHiteBean();
									sb.setBID(ob.get("BID").toString());
									sb.setBNAME(ob.get("BNAME").toString());
									hite_list.add(sb);
								}
								mSearchShopHiteAdapter.notifyDataSetChanged();

								break;
							default:

								break;
						}
					} catch (Exception e) {
						gono = true;
						CommonUtils.showToastShort(SearchShopActivity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					gono = true;
					dismisProgressDialog();
					CommonUtils.showToastShort(SearchShopActivity.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
				}
			});
			// Both requests use the application's shared retry policy and request queue.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 获取商铺列表
	 *
	 * @param bname 搜索关键词
	 */
	private void getSearchShopList(String bname) {
		JSONObject json = new JSONObject();
		try {
			json.put("BNAME", bname);
			json.put("BTYPE", TYPE);
			json.put("CITYCODE", CITYCODE);
			json.put("BID", "");
			// page starts at 0 and rises by one per load-more; after two load-mores it is 2, with
			// pagerows 10.
			json.put("page", page);
			json.put("pagerows", maxRow);
			// Coordinates come from BusinessUtils, independent of the GeoKit request made in
			// data().
			json.put("XPOSITION", BusinessUtils.getLocationX(ME));
			json.put("YPOSITION", BusinessUtils.getLocationY(ME));
			JSONObject data = VolleyPatterns.setDataJSONObject(json, this);
			Log.e("BU10 搜索点击输入项", json.toString());

			JsonObjectRequest newMissRequest = new JsonObjectRequest(Request.Method.POST, Mytools.getShopSearchList, data, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject responseBack) {
					dismisProgressDialog();
					// Both the refresh and the load-more state are ended, whichever of them
					// started this request.
					if (mPullRefreshAndSlideListView != null) {
						mPullRefreshAndSlideListView.onRefreshComplete();
						mPullRefreshAndSlideListView.onLoadMoreComplete();
					}
					// Hides the hint list that the text watcher may have shown while the request
					// was pending.
					searchshop_listview_hite.setVisibility(View.GONE);
					try {
						com.valretro.car.dto.base.Response response = VolleyPatterns.getDataJSONObject(responseBack.toString());
						Log.e("BU10 搜索点击输出项:", response.getCode() + "");
						switch (response.getCode()) {
						case 0:
							ArrayList<Map<String, Object>> oj = (ArrayList<Map<String, Object>>) response.getData();
							Log.e("商铺返回列表", oj.toString());
							for (int i = 0; i < oj.size(); i++) {
								Map<String, Object> ob = oj.get(i);
								BusListBean blb = new BusListBean();
								blb.setWHOURDIS(ob.get("WHOURDIS").toString());
								// BID is parsed through Double so that a numeric value printed as
								// "12.0" still becomes 12L.
								blb.setBID((long) Double.parseDouble(ob.get("BID").toString()));//商铺ID
								blb.setBNAME(ob.get("BNAME").toString()); //商铺名称
								blb.setDISTANCE(ob.get("DISTANCE").toString());//商铺距离
								blb.setATTENTION(ob.get("ATTENTION").toString()); //关注
								blb.setORDER(ob.get("ORDER").toString());//订单
								blb.setSCORE(ob.get("SCORE").toString()); //评分
								blb.setLOGOURL(ob.get("LOGOURL").toString());//商铺头像
								blb.setPRICE(ob.get("PRICE").toString()); //现价
								blb.setORPRICE(ob.get("ORPRICE").toString());//原价
								blb.setADDRESS(ob.get("ADDRESS").toString()); //地址
								// BLEVEL is optional and defaults to "普通" when the key is absent.
								if (ob.containsKey("BLEVEL")) {
									blb.setBLEVEL(ob.get("BLEVEL").toString());//商铺等级
								} else {
									blb.setBLEVEL("普通");
								}
								resultList.add(blb);
							}
							// Checks the whole accumulated list, so an empty later page still
							// keeps the list view when earlier pages had rows.
							if (resultList.size() > 0) {
								mPullRefreshAndSlideListView.setVisibility(View.VISIBLE);
								nodatalayout.setVisibility(View.GONE);
								mMaintainAdapter.notifyDataSetChanged();
								mPullRefreshAndSlideListView.setDividerHeight(Mytools.dip2px(SearchShopActivity.this, 0.5f));
								mPullRefreshAndSlideListView.setTextGONE();
							} else {
								nodatalayout.setVisibility(View.VISIBLE);
								mPullRefreshAndSlideListView.setDividerHeight(0);
								mPullRefreshAndSlideListView.setMoreText("");
								mPullRefreshAndSlideListView.setTextGONE();
							}
							break;
						// Code 202 appends nothing and only redraws what resultList already holds;
						// on a fresh search that is empty, so the no-data view shows.
						case 202:
							if (resultList.size() > 0) {
								nodatalayout.setVisibility(View.GONE);
								mMaintainAdapter.notifyDataSetChanged();
								mPullRefreshAndSlideListView.setDividerHeight(Mytools.dip2px(SearchShopActivity.this, 0.5f));
								mPullRefreshAndSlideListView.setTextGONE();
							} else {
								nodatalayout.setVisibility(View.VISIBLE);
								mPullRefreshAndSlideListView.setDividerHeight(0);
								mPullRefreshAndSlideListView.setMoreText("");
								mPullRefreshAndSlideListView.setTextGONE();
							}

							break;


						default:
							break;
						}
					} catch (Exception e) {
						CommonUtils.showToastShort(SearchShopActivity.this, getResources().getString(R.string.net_error_hint) + "，获取列表失败");
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dismisProgressDialog();
					CommonUtils.showToastShort(SearchShopActivity.this, getResources().getString(R.string.net_error_hint) + "服务器异常");
				}
			});
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Renders history_list rows, each with a tap-to-fill text and a per-row delete area.
	 */
	private class SearchHistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(ME);

		@Override
		public int getCount() {
			return history_list.size();
		}

		@Override
		public Object getItem(int position) {
			return history_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_history_adapter, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.searchHistoryTextview);
				holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_linearlayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(history_list.get(position).getBNAME());
			// p fixes the row index for the two listeners created for this row.
			final int p = position;
			holder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only fills the box, through the text watcher, which hides history and may
					// start a hint request; no list search is made.
					mEditText.setText(history_list.get(p).getBNAME());
					mEditText.setSelection(mEditText.getText().toString().length());
				}
			});
			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the row from the store and the list, then rechecks visibility, so
					// deleting the last entry with an empty box hides the panel.
					SHDB.deleteHistory(SHDB, history_list.get(p));
					history_list.remove(p);
					notifyDataSetChanged();
					isShowHistory();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			public TextView textView;
			public LinearLayout deleteLayout;
		}
	}


	private void showKeyboard() {
		// Showing the keyboard is put off by 300 ms with a Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 300);
	}

	private void hintKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hiding uses the edit box's window token.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

}
