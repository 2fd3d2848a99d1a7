/*
 * Posts form parameters to the "/updatepwd" path under FinalUtil.LOCALURL through HttpClentUtil
 * and parses the text reply. All three methods use that same path. They differ in the fields they
 * send and in how the reply is parsed: updatepwd and updatepwdnew use JsonUtil.fromStrToMapInner
 * into a JsonBean, while resetPass uses fromStrToMap into a string map. On a null or empty reply
 * each method returns a freshly made empty object instead of null.
 */
package com.valretro.car.service;

import com.valretro.car.modl.JsonBean;
import com.valretro.car.util.HttpClentUtil;
import com.valretro.car.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/** 
 *  找回密码
 */  
public class FindPwdService {
	private static final String TAG = "FindPwdService";

	public JsonBean updatepwd(String tel,String pwd) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("pwd", pwd));
		// 创建url资源
		String baseUrl = FinalUtil.LOCALURL + "/updatepwd";
		HttpClentUtil msgstutil = new HttpClentUtil();
		String content = msgstutil.httpPostMethod(baseUrl, params);
		JsonBean retMap = new JsonBean();
		// An empty or null reply keeps the default JsonBean, so callers cannot tell "no reply"
		// from an empty result by a null check.
		if(content!=null&&content.length()>0){
			retMap=JsonUtil.fromStrToMapInner(content);
		}
		return retMap;
	}
	public JsonBean updatepwdnew(String sfz,String tel,String pwd) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// The sfz field is the only difference from updatepwd; both go to the same URL.
		params.add(new BasicNameValuePair("sfz", sfz));
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("pwd", pwd));
		// 创建url资源
		String baseUrl = FinalUtil.LOCALURL + "/updatepwd";
		HttpClentUtil msgstutil = new HttpClentUtil();
		String content = msgstutil.httpPostMethod(baseUrl, params);
		JsonBean retMap = new JsonBean();
		if(content!=null&&content.length()>0){
			retMap=JsonUtil.fromStrToMapInner(content);
		}
		return retMap;
	}
	
	/**
	 * 密码修改
	 * 
	 * @param tel
	 * @param pwd
	 * @return
	 */
	public Map<String, String> resetPass(String tel,String pwd) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("pwd", pwd));
		// 创建url资源
		String baseUrl = FinalUtil.LOCALURL + "/updatepwd";
		HttpClentUtil msghstutil = new HttpClentUtil();
		String content = msghstutil.httpPostMethod(baseUrl, params);
		// Default result when the reply is empty; filled from fromStrToMap otherwise.
		Map<String, String> resltMap = new HashMap<String, String>();
		if(content!=null&&content.length()>0){
			resltMap=JsonUtil.fromStrToMap(content);
		}
		return resltMap;
	}
}
