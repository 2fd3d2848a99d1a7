/*
 * Shows a grid of insurance companies, filled first from the local InsuranceDB cache and then
 * refreshed from the server. onCreate runs init, data and click in that order. data loads the
 * cached rows, picks the timestamp to send, and calls getInsurerNew; its POST response inserts
 * each returned record into the database and reloads the shared resultList before notifying the
 * adapter. Tapping a cell offers to call that company's phone number. The static ME points at the
 * live instance and is cleared in onDestroy.
 */
package com.valretro.car.act.sgcl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.common.act.base.CO_BaseActivity;
import com.valretro.car.CarOwnersApplication;
import com.valretro.car.R;
import com.valretro.car.adapter.Sgcl_bx_adapter;
import com.valretro.car.bean.InsuranceBean;
import com.valretro.car.sqlite.InsuranceDB;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Sgcl_bx_activity
 * @Description: 保险公司
 *
 */
public class Sgcl_bx_activity extends CO_BaseActivity {

	/**
	 * Static handle to the running instance; onDestroy clears it only when it still points at this
	 * object, so a newer instance's reference is not wiped.
	 */
	public static Sgcl_bx_activity ME;
	private GridView gridview;
	private Sgcl_bx_adapter bxadapter;
	/**
	 * The adapter and the item-click listener share this list; it is changed in place with clear
	 * and addAll, never replaced, so both keep seeing the same data.
	 */
	private ArrayList<InsuranceBean> resultList = new ArrayList<InsuranceBean>();
	private InsuranceDB mInsuranceDB;
	/**
	 * This starting value is sent unchanged only when the cache is empty; otherwise data()
	 * replaces it with the newest stored timestamp.
	 */
	private long UTIMET = -28800;// 保险类别更新的接口需要用的时间戳
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgcl_bx_activity);
		addActivity(this);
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
		// ME must be set before data() runs, because the database and the adapter both use it
		// as the context.
		ME = this;
		setPageTitle("保险公司");
		gridview = (GridView) findViewById(R.id.sgcl_bx_gridview);
	}

	private void data() {
		
		mInsuranceDB = new InsuranceDB(ME);
		resultList.addAll(mInsuranceDB.getList(mInsuranceDB));
		// Both branches call getInsurerNew; the only difference is that a non-empty cache first
		// swaps UTIMET for the latest stored time.
		if(resultList.size()==0){
			getInsurerNew();// 接口更新保险公司数据
		}else{
			UTIMET = mInsuranceDB.getInsureTime(mInsuranceDB); // 获取最新的一条数据的时间戳
			getInsurerNew();// 接口更新保险公司数据
		}
		// The adapter is built after the request is queued; Volley delivers the response later on
		// the main thread, so bxadapter is already set when onResponse uses it.
		bxadapter = new Sgcl_bx_adapter(ME,resultList);
		gridview.setAdapter(bxadapter);
	}

	private void click() {
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//GridView独立的监听事件
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes resultList directly, which matches the grid because the adapter
				// holds the same list; the phone number is passed twice to Makecall.
				Makecall("拨打"+resultList.get(position).getInsureName()+"电话", resultList.get(position).getInsureTel(), resultList.get(position).getInsureTel());
			}
		});
	}
	
	/**
	 * 获取最新的保险公司数据
	 * */
	private void getInsurerNew() {

		try {
			JSONObject data = new JSONObject();
			// The request body carries only this timestamp, wrapped by
			// VolleyPatterns.setDataJSONObject before sending.
			data.put("UTIMET", UTIMET);
			Log.i("上次更新的时间戳", UTIMET+"");
			
			JsonObjectRequest newMissRequest = new JsonObjectRequest(
					Request.Method.POST, Mytools.getInsurerNew,
					VolleyPatterns.setDataJSONObject(data, this),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonobj) {
							try {
								com.valretro.car.dto.base.Response requestjson = VolleyPatterns
										.getDataJSONObject(jsonobj.toString());
								// Code 0 means success; any other code shows the server's message
								// in a toast and changes nothing.
								switch (requestjson.getCode()) {
								case 0:
									Log.i("保险公司服务器返回", requestjson.getData()+"");
									// A data value that is not a list throws ClassCastException
									// here, which the outer catch turns into the network-error
									// toast.
									ArrayList<Map<String, Object>> resultList1 = (ArrayList) requestjson
											.getData();
									// An empty list returns early and leaves the cached entries on
									// screen.
									if(resultList1.size()==0){
										Log.i("保险公司无更新", "保险公司无更新");
										return;
									}else{
										for (int i = 0; i < resultList1.size(); i++) {
											InsuranceBean ib = new InsuranceBean();
											
											if(resultList1.get(i).containsKey("INSURERCODE")){
												// Numeric fields are parsed as double and then cast,
												// so "3.0" gives 3 and "12.7" gives 12; a missing
												// key leaves that bean field at its default.
												ib.setInsureRcode((int)Double.parseDouble(resultList1.get(i).get("INSURERCODE").toString()));// 保险公司编码
											}
											
											if(resultList1.get(i).containsKey("INSURRERNAME")){
												ib.setInsureName(resultList1.get(i).get("INSURRERNAME").toString());// 保险公司名称
											}
											
											if(resultList1.get(i).containsKey("URL")){
												ib.setInsureUrl(resultList1.get(i).get("URL").toString());//保险公司网址 
											}
											
											if(resultList1.get(i).containsKey("TELNO")){
												ib.setInsureTel(resultList1.get(i).get("TELNO").toString());//客服电话
											}
											
											if(resultList1.get(i).containsKey("UTIME_T")){
												// Cast to long rather than int because this is a
												// timestamp, which is later read back as the next
												// UTIMET.
												ib.setInsureTime((long)Double.parseDouble((resultList1.get(i).get("UTIME_T").toString())));//最后一次更新时间戳 
											}
											
											if(resultList1.get(i).containsKey("INSURERSTATUS")){
												ib.setInsureStatus((int)Double.parseDouble((resultList1.get(i).get("INSURERSTATUS").toString())));// 状态
											}
											
											if(resultList1.get(i).containsKey("INSORDER")){
												ib.setInsureSorder((int)Double.parseDouble((resultList1.get(i).get("INSORDER").toString())));// 排序
											}
											
											//添加到保险公司数据库
											mInsuranceDB.insertBean(mInsuranceDB, ib);
											
										}
										// After all inserts the list is reloaded from the database
										// instead of appending the parsed beans, so content and
										// order come from getList.
										resultList.clear();
										resultList.addAll(mInsuranceDB.getList(mInsuranceDB));
										bxadapter.notifyDataSetChanged();									
									}
									break;
								default:
									CommonUtils.showToastShort(Sgcl_bx_activity.this, requestjson.getMsg()+"");
									break;
								}

							} catch (Exception e) {
								CommonUtils.showToastShort(Sgcl_bx_activity.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							CommonUtils.showToastShort(Sgcl_bx_activity.this,getResources().getString(R.string.net_error_hint)+"服务器异常");
						}
					});
			// Uses the application-wide retry policy and request queue.
			newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());//设置超时 ，网络请求异常的处理 
			CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);//启动网络请求
		} catch (JSONException e) {e.printStackTrace();}
	}
}
