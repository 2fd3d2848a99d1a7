/*
 * Manages cards tied to a phone number on a server under FinalUtil.LOCALURL: adding and deleting
 * are form posts, and listing is a GET with the phone number in the path. addcard and delcard
 * return the reply as a string map, while getcard returns it as a DiagnosisMngBean.
 * getCardListDeal turns a bean from getcard into a JSON array of tel, cardid and xm objects.
 */
package com.valretro.car.service;

import com.valretro.car.modl.DiagnosisMngBean;
import com.valretro.car.util.HttpClentUtil;
import com.valretro.car.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisMngService {
	private static final String TAG = "DiagnosisMngService";
	// 卡号添加
	public Map<String, String> addcard(String tel, String wzkid,
			String xm) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("wzkid", wzkid));
		params.add(new BasicNameValuePair("xm", xm));
		// Parameters go as form pairs; the reply is converted only when it is non-null and
		// non-empty.
		String baseUrl = FinalUtil.LOCALURL + "/addcard";
		String result = new HttpClentUtil().httpPostMethod(baseUrl, params);

		Map<String, String> resltMap = new HashMap<String, String>();
		// On an empty or null reply, the empty HashMap created above is returned instead of null.
		if (result != null && result.length() > 0) {
			resltMap = JsonUtil.fromStrToMap(result);
		} 
		return resltMap;
	}
	
	// 卡号删除
	public Map<String, String> delcard(String tel, String wzkid) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("wzkid", wzkid));
		String baseUrl = FinalUtil.LOCALURL + "/delcard";
		String result = new HttpClentUtil().httpPostMethod(baseUrl, params);

		Map<String, String> resltMap = new HashMap<String, String>();
		if (result != null && result.length() > 0) {
			resltMap = JsonUtil.fromStrToMap(result);
		} 
		return resltMap;
	}
	// 卡号列表
	public DiagnosisMngBean getcard(String tel) {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// The pair list is empty, so the query string is empty; the phone number is passed only in
		// the URL path.
		String param = URLEncodedUtils.format(params, "UTF-8");
		String baseUrl = FinalUtil.LOCALURL + "/getcard/" + tel;
		String result = new HttpClentUtil().httpGetMethod(baseUrl, param);
		DiagnosisMngBean bean = new DiagnosisMngBean();
		// Without a reply, a fresh empty DiagnosisMngBean is returned, so the result is never
		// null.
		if (result != null && result.length() > 0) {
			bean = JsonUtil.fromStrToDiagnosisMngBean(result);
		} 
		return bean;
	}
	
	public String getCardListDeal(DiagnosisMngBean bean,String tel) throws JSONException{
		
	   List<Map<String,String>>  list = bean.getList();
	   // A null list gives an empty string, while an empty list gives "[]".
	   if(list!=null){
		   JSONArray jsonArray = new JSONArray();
		   for(Map<String,String> map:list){
			   JSONObject jsonObject = new JSONObject();
			   jsonObject.put("tel", tel.trim());
			   // Each map must hold PTNO and UNAME, and tel must not be null, since every value is
			   // trimmed. For example, PTNO " A1 " becomes cardid "A1".
			   jsonObject.put("cardid",map.get("PTNO").trim());
			   jsonObject.put("xm",map.get("UNAME").trim());
			   jsonArray.put(jsonObject);
		   }
		   String josns = jsonArray.toString();
		   return josns;
	   }else{
		   return "";
	   }
	}

}
