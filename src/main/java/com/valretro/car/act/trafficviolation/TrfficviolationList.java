/*
 * Queries the server for a vehicle's traffic violations and lists them. The city code, plate,
 * engine number, class number and a needAdd flag come from the intent. init builds the adapter
 * over mList and sends one POST request, and the response fills mList and refreshes the adapter.
 * When needAdd is "yes", a successful query is also saved to the local query-history database.
 * Empty results show the no-data layout and a dialog, while error codes and failures show toasts.
 */
package com.valretro.car.act.trafficviolation;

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
import com.valretro.car.adapter.TrfficviolationListAdapter;
import com.valretro.car.bean.TrafficHistoryBean;
import com.valretro.car.bean.TrfficviolationBean;
import com.valretro.car.sqlite.TrafficHistoricalRecordDB;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.InputLowerToUpper;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.VolleyPatterns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：违章列表
 */
public class TrfficviolationList extends CO_BaseActivity {

	/**
	 * Shared with the adapter by reference, so rows appear by adding to this list and calling
	 * notifyDataSetChanged; it is only appended to, never cleared.
	 */
	private List<TrfficviolationBean> mList=new ArrayList<>();
	private TrfficviolationListAdapter mAdapter;
	private ListView trfficviolation_list_listview;
	private TextView trfficviolation_list_textview;
	 /**违章城市的code**/
	private String citycode="";
	/**车牌号**/
	private String phbm="";
	/**车辆发动机号**/
	private String engineno="";
	/**车辆型号**/
	private String classno="";
	private View nodatalayout;
	private TrafficHistoricalRecordDB mTHDB;
	/**
	 * One history record for the query, filled from the request arguments only when the server
	 * returns code 0.
	 */
	private TrafficHistoryBean TH=new TrafficHistoryBean();
	/**
	 * Only the exact text "yes" triggers the history insert; a missing extra leaves null here,
	 * which also skips it.
	 */
	private String needAdd="no";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trfficviolation_list_activity);
		addActivity(this);
		getIntentDate();
		init();
		click();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	private void getIntentDate() {
		try{
			Intent intent=getIntent();
			citycode=intent.getStringExtra("citycode");
			// The plate comes from the "hpbm" extra with spaces stripped, e.g. "AB 123" becomes
			// "AB123". If that extra is missing the call throws, the catch swallows it, and
			// engineno, classno and needAdd keep their initial values.
			phbm=intent.getStringExtra("hpbm").replaceAll(" ", "");
			engineno=intent.getStringExtra("engineno");
			classno=intent.getStringExtra("classno");
			needAdd=intent.getStringExtra("needAdd");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	
	private void init() {
		setPageTitle("违章信息");
		mTHDB=new TrafficHistoricalRecordDB(this);
		trfficviolation_list_textview=(TextView)findViewById(R.id.trfficviolation_list_textview);
		trfficviolation_list_listview=(ListView)findViewById(R.id.trfficviolation_list_listview);
		// The adapter receives the same list instance and the plate, so later additions to mList
		// show up after a notify.
		mAdapter=new TrfficviolationListAdapter(this, mList,phbm);
		trfficviolation_list_listview.setAdapter(mAdapter);	
		trfficviolation_list_textview.setText("您目前查询的车辆为"+phbm);
		trfficviolation_list_textview.setTransformationMethod(new InputLowerToUpper());//设置输入时英文字母悄然转换为大写
		nodatalayout=findViewById(R.id.nodatalayout);
		// The query starts as soon as the views exist, and onResume does not reload, so the list
		// is fetched once per activity creation.
		getTrfficviolation(citycode,phbm,engineno,classno);
	}

	private void click() {
		setleftButton(R.drawable.back, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	
	/**
	 * @attribute 获取违章列表
	 * **/
	private void getTrfficviolation(final String citycode,final String hpbm,final String engineno,final String classno) {
		Log.i("违章查询输入项", "citycode:"+citycode+"\nhpbm:"+phbm+"\nengineno:"+engineno+"\nclassno:"+classno+"\nUID:"+CarOwnersApplication.getUID());
		// The dialog is dismissed as the first step of both the success listener and the error
		// listener.
		showProgressDialog("加载中", true);
		JSONObject json=new JSONObject();
		try {
			json.put("citycode", citycode);
			// The phbm field is sent here rather than the hpbm argument; init passes the field
			// itself, so both carry the same value.
			json.put("hpbm", phbm);
			json.put("engineno", engineno);
			json.put("classno", classno);
			json.put("UID", CarOwnersApplication.getUID());
			// The request body is the wrapped object returned by VolleyPatterns, while the log
			// below prints the unwrapped fields.
			JSONObject data=VolleyPatterns.setDataJSONObject(json, this);
			Log.e("提交结果：", json.toString());
			  JsonObjectRequest newMissRequest=
					  new JsonObjectRequest(Request.Method.POST, Mytools.getCarTrffcviolation
								, data,new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject responseBack) {
										dismisProgressDialog();
										// The no-data layout is hidden on every response and shown
										// again only when no violations come back.
										nodatalayout.setVisibility(View.GONE);
									  		try {
									  		
									  		// The raw JSON is converted to the project's Response
									  		// so its code and data can be read; any exception from
									  		// here on lands in the catch at the end and shows a
									  		// network-error toast.
									  		com.valretro.car.dto.base.Response response=VolleyPatterns.getDataJSONObject(responseBack.toString());
									  		Log.i("返回值",response.getCode()+"");
									  		switch (response.getCode()) {
											case 0:
												TH.setCitycode(citycode);
												TH.setClassno(classno);
												TH.setHpbm(hpbm);
												TH.setEngineno(engineno);
												// The search is recorded only after the server
												// accepts it, so inputs the server rejects (e.g.
												// code 501) never enter the history.
												if("yes".equals(needAdd)){
													mTHDB.insertTrafficHistory(mTHDB, TH);
												}
												Map<String, Object> oj = (Map<String, Object>) response.getData();
												Log.e("返回违章信息","" +oj);
												//遍历违章
												if(!oj.containsKey("lists")){
													Mytools.showOedrerSucceed(TrfficviolationList.this, "提示", "恭喜你没有违章");
													nodatalayout.setVisibility(View.VISIBLE);
													return;
												}
												ArrayList<Map<String, Object>> maplist = (ArrayList<Map<String, Object>>)oj.get("lists");
												if(maplist.size()>0){
													for (int i = 0; i < maplist.size(); i++) {
														Map<String, Object> trmap = maplist.get(i);
														TrfficviolationBean trbean=new TrfficviolationBean();
														// Each field is copied only when its key exists and
														// CommonUtils.isEmpty returns false for its text;
														// otherwise that setter is not called.
														if(trmap.containsKey("CHECKID")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("CHECKID")))){
															trbean.setCHECKID(String.valueOf(trmap.get("CHECKID")));
														}
														if (trmap.containsKey("hphm")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("hphm")))) {
															trbean.setHphm(String.valueOf(trmap.get("hphm")));
														}
														if (trmap.containsKey("date")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("date")))) {
															trbean.setDate(String.valueOf(trmap.get("date")));
														}
														if (trmap.containsKey("area")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("area")))) {
															trbean.setArea(String.valueOf(trmap.get("area")));
														}
														if(trmap.containsKey("act")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("act")))){
															trbean.setAct(String.valueOf(trmap.get("act")));
														}
														if(trmap.containsKey("code")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("code")))){
															trbean.setCode(String.valueOf(trmap.get("code")));
														}
														if(trmap.containsKey("fen")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("fen")))){
															trbean.setFen(String.valueOf(trmap.get("fen")));
														}
														if(trmap.containsKey("money")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("money")))){
															trbean.setMoney(String.valueOf(trmap.get("money")));
														}
														if(trmap.containsKey("handled")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("handled")))){
															trbean.setHandled(String.valueOf(trmap.get("handled")));
														}
														if(trmap.containsKey("longitude")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("longitude")))){
															trbean.setLongitude(String.valueOf(trmap.get("longitude")));
														}
														if(trmap.containsKey("latitude")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("latitude")))){
															trbean.setLatitude(String.valueOf(trmap.get("latitude")));
														}
														if(trmap.containsKey("OTIME")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("OTIME")))){
															trbean.setOTIME(String.valueOf(trmap.get("OTIME")));
														}
														if(trmap.containsKey("STATUS")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("STATUS")))){
															trbean.setSTATUS(String.valueOf(trmap.get("STATUS")));
														}
														if(trmap.containsKey("CTIME")&&!CommonUtils.isEmpty(String.valueOf(trmap.get("CTIME")))){
															trbean.setCTIME(String.valueOf(trmap.get("CTIME")));
														}
														// USTATUS is copied whenever its key exists, with no
														// emptiness check; when the key is absent no USTATUS
														// value is set.
														if(trmap.containsKey("USTATUS")){
															if(trmap.containsKey("USTATUS")){
																trbean.setUSTATUS(trmap.get("USTATUS").toString());
															}
															else{
																trbean.setUSTATUS("0");
															}
														}
														
														mList.add(trbean);
													}
													// One notify after the loop redraws the list with
													// all the new rows at once.
													mAdapter.notifyDataSetChanged();
												}else{
													Mytools.showOedrerSucceed(TrfficviolationList.this, "提示", "恭喜你没有违章");
													nodatalayout.setVisibility(View.VISIBLE);
												}
												break;
											// Codes 501, 502 and 503 get fixed messages, and any
											// other non-zero code shows the server's own message
											// text.
											case 501:
												showToast("提示","车辆信息输入有误");
												break;
												case 502:
													showToast("提示","由于网络原因查询未成功，请稍后查看。");
													break;
												case 503:
													showToast("提示","抱歉您今天已经查询过了");
													break;
											default:
												showToast("提示", response.getMsg()+"");
												break;
											}
										} catch (Exception e) {
											CommonUtils.showToastShort(TrfficviolationList.this,getResources().getString(R.string.net_error_hint)+"，获取列表失败");
										}
									}
								},new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// Transport failures only show a toast; the list and the
										// no-data layout are left unchanged.
										dismisProgressDialog();
										CommonUtils.showToastShort(TrfficviolationList.this,getResources().getString(R.string.net_error_hint)+"服务器异常");
									}
								});
			  // The retry policy and the queue both come from the application object, so this
			  // request uses the app-wide settings and queue.
			  newMissRequest.setRetryPolicy(CarOwnersApplication.getApplication().getRetryPolicy());
			  CarOwnersApplication.getApplication().getRequestQueue().add(newMissRequest);
	  } catch (JSONException e) {
		e.printStackTrace();
	}
	  }


	
}
