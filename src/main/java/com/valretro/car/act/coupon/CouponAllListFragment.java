/*
 * Shows the user's type-0 coupons in a pull-to-refresh list that fetches pages of five rows from
 * the server as the user scrolls. onCreateView sets the layout and wires up the list.
 * onActivityCreated resets the state and requests page 0. Refresh clears the rows and starts over,
 * and load-more asks for the next page. Every request goes through getMyCouponList, whose Volley
 * callbacks append parsed rows to main_list, end the loading indicators, and decide whether paging
 * continues or the empty view is shown. ALL_page is shared between the listeners and the
 * callbacks, and it steps back when a page fails.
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
import com.valretro.car.views.listview.PullRefreshAndSlideListView.OnLoadMoreListener;
import com.valretro.car.views.listview.PullRefreshAndSlideListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponAllListFragment extends CO_BaseFragment {
	public View SELF_VIEW;
	
	private PullRefreshAndSlideListView mListView_all;
	private CouponMaintainAdapter mAdapter;
	
	private View nodatalayout;
	
	/**
	 * Shared with the adapter by reference: rows appended here show up once notifyDataSetChanged
	 * is called.
	 */
	private ArrayList<CouponMaintainBean> main_list= new ArrayList<CouponMaintainBean>();
	
	/**
	 * Zero-based page index sent to the server. Refresh and a new view reset it to 0 and load-more
	 * increments it.
	 */
	private int ALL_page=0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle();
		Log.e("创建全部UI", "**********************************");
		// Runs after onCreateView in the fragment lifecycle, so the views used by the response
		// callbacks have already been looked up.
		ALL_page = 0;
		main_list.clear();
		getMyCouponList(ALL_page);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SELF_VIEW = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.coupon_view_maintain_fragment);
		
		// init runs after the layout is set because it finds the list and the empty view inside
		// SELF_VIEW.
		init(inflater);
		return SELF_VIEW;
	}

	/**
	 * <p>
	 * 起始方法
	 * </p>
	 */
	private void init(LayoutInflater inflater) {
		mListView_all = (PullRefreshAndSlideListView) SELF_VIEW.findViewById(R.id.pullRefresh_listview);
		nodatalayout = SELF_VIEW.findViewById(R.id.nodatalayout);
		
		// The third argument 0 matches the TYPE value sent with each request.
		mAdapter=new CouponMaintainAdapter(getActivity(),main_list, 0);
		mListView_all.setAdapter(mAdapter);
		
		// Load-more stays enabled until a 126 reply arrives while the list already has rows.
		mListView_all.setCanLoadMore(true);
		mListView_all.setAutoLoadMore(true);
		mListView_all.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				ALL_page = 0;
				// Rows are cleared and the adapter is notified before the request goes out, so the
				// list is empty while page 0 reloads.
				main_list.clear();
				mAdapter.notifyDataSetChanged();
				getMyCouponList(ALL_page);
			}
		});
		mListView_all.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request is sent; the callbacks step it back if
				// the load fails.
				ALL_page++;
				getMyCouponList(ALL_page);
			}
		});
		
	}
	
	/**
	 * 
	 * <p>获取列表数据</p>
	 */
	private void getMyCouponList(final int mpage){
		try {
			JSONObject mJsonObjectMy = new JSONObject();
			// Request body: zero-based page, five rows per page, the current user id and coupon
			// TYPE 0. VolleyPatterns.setDataJSONObject builds the posted object from it.
			mJsonObjectMy.put("page",mpage);
			mJsonObjectMy.put("pagerows", 5);
			mJsonObjectMy.put("UID", CarOwnersApplication.getUID());
			mJsonObjectMy.put("TYPE",0);
			
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.MyCouponListUrl,VolleyPatterns.setDataJSONObject(mJsonObjectMy,getActivity()),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								nodatalayout.setVisibility(View.GONE);
								com.valretro.car.dto.base.Response resp =VolleyPatterns.getDataJSONObject(jsonobj.toString());
								// Both indicators are ended for every parsed reply, whatever its
								// code, because either a refresh or a load-more may have started
								// this request.
								mListView_all.onRefreshComplete();
								mListView_all.onLoadMoreComplete();
								Log.i("加载更多", resp.getCode()+"");
								switch (resp.getCode()) {
								case 0: //0表示列表加载成功，请处理返回对象
									ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) resp.getData();
									// Each row must carry all ten keys. A missing key makes
									// toString throw, which is caught below and shown as a toast.
									for(int i = 0;i< list.size(); i++){
										Map<String,Object> map=list.get(i);
										CouponMaintainBean bean=new CouponMaintainBean();
										bean.setTICUSEID(map.get("TICUSEID").toString());	//卡卷使用ID
										bean.setTICID(map.get("TICID").toString());	//卡卷ID
										bean.setTIS(map.get("TIS").toString());	//卡卷状态
										bean.setTCASH(map.get("TCASH").toString());
										bean.setTNAME(map.get("TNAME").toString());	//卡卷名称
										bean.setTTYPE(map.get("TTYPE").toString());	//卡卷分类
										bean.setTTYPENAME(map.get("TTYPENAME").toString());	//卡卷分类名称
										bean.setCDATE(map.get("CDATE").toString());
										bean.setEDATE(map.get("EDATE").toString());
										bean.setUTIME(map.get("UTIME").toString());
										main_list.add(bean);
									}
									mAdapter.notifyDataSetChanged();
									//允许listview继续加载更多
									mListView_all.setCanLoadMore(true);
									break;
								case 126://126表示列表中已没有更多资料
									// With rows already shown, 126 means the last page was passed,
									// so load-more is switched off. With no rows, the user has no
									// coupons of this type and the empty view is shown.
									if(main_list.size()>0){
										ToastShow("提示", "没有更多数据");
										mListView_all.setCanLoadMore(false);
									}else
										nodatalayout.setVisibility(View.VISIBLE);
									break;
								default:
									// Any other code steps the page back only if no newer load has
									// moved ALL_page since, and never below 0. For example, if
									// page 3 fails while ALL_page is 3, ALL_page becomes 2 and the
									// next load-more asks for page 3 again.
									if (mpage > 0 && mpage == ALL_page) {
										ALL_page--;
									}
									break;
								}
								
							} catch (Exception e) {
								CommonUtils.showToastShort(getActivity(), getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network failure the existing rows are kept, the page steps back
							// so the next load-more asks for it again, and the loading state is
							// cleared.
							CommonUtils.showToastShort(getActivity(),getResources().getString(R.string.net_error_hint)+"服务器异常");
							nodatalayout.setVisibility(View.GONE);
							if (mpage > 0 && mpage == ALL_page) {
								ALL_page--;
							}
							mListView_all.onRefreshComplete();
							mListView_all.onLoadMoreComplete();
						}
					});
			// Tagging with the fragment lets Volley's cancelAll(this) target this fragment's
			// pending requests.
			newMissRequest.setTag(this);
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
		} catch (JSONException e) {
			// When building the body throws, no request is queued, so no callback runs for this
			// page.
			e.printStackTrace();
		}
	}
}
