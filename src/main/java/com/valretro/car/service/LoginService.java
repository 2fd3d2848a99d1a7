/*
 * Handles login, account updates and the local login check. logcheck, updateuserinfo and
 * updatepwdnew post form parameters with HttpClentUtil. gobackPwd instead issues a GET with the
 * phone number in the URL path. isLogin and getTel read the single stored user through UserDAO
 * without any network call. isLogin treats a stored login as expired once TimeUtil.isOver24Hour
 * reports more than 24 hours since lastlogintime. Except for logcheck, the network methods return
 * an empty map rather than null when the reply is empty.
 */
package com.valretro.car.service;

import android.content.Context;

import com.valretro.car.bean.UserBean;
import com.valretro.car.dao.UserDAO;
import com.valretro.car.modl.User;
import com.valretro.car.util.HttpClentUtil;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.JsonUtil;
import com.valretro.car.util.Mytools;
import com.valretro.car.util.TimeUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 
 *  注册登录
 */  
public class LoginService {

	private static final String TAG = "LoginService";

	public UserBean logcheck(String tel,
			String pwd) {
		try {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("tel", tel));
			params.add(new BasicNameValuePair("pwd", pwd));
			UserBean user = null;
			// 创建url资源
			Class<UserBean> returncls = UserBean.class;
			String baseUrl = Mytools.login;
			HttpClentUtil msgstutil = new HttpClentUtil();
			String content = msgstutil.httpPostMethod(baseUrl, params);
			// The reply must be a JSON object; anything else throws, and the catch below returns
			// null. It is reparsed through toString before being mapped onto UserBean.
			JSONObject jsonobj = new JSONObject(content);
			user = JSONUtil_new.fromJson(returncls,
					jsonobj.toString());
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public Map<String, String> gobackPwd(String tel) {
		
		List<BasicNameValuePair> urlParams = new LinkedList<BasicNameValuePair>();
		// urlParams is empty, so no query parameters are sent; the only input is tel in the path.
		String param = URLEncodedUtils.format(urlParams, "UTF-8");
		String baseUrl = FinalUtil.LOCALURL+"/findpwd/"+tel;
		HttpClentUtil msgstutil = new HttpClentUtil();
		// The result map stays empty if this returns null or an empty string.
		String content = msgstutil.httpGetMethod(baseUrl, param);
		Map<String, String> resltMap = new HashMap<String, String>();
		
		if(content!=null&&content.length()>0){
			resltMap=JsonUtil.fromStrToMap(content);
		}
		return resltMap;
	}	
	public boolean isLogin(Context context) {
		UserDAO userdao = new UserDAO(context);
		User user = userdao.getUniqUser();
		// No stored user counts as not logged in.
		if (user == null) {
			return false;
		}
		// lastlogintime must be a numeric string; a non-numeric value throws NumberFormatException
		// out of isLogin, since nothing here catches it.
		if (TimeUtil.isOver24Hour(Long.parseLong(user.getLastlogintime()))) // 判断是否超过24小时
			return false;
		return true;
	}
	public String getTel(Context context) {
		UserDAO userdao = new UserDAO(context);
		User user = userdao.getUniqUser();
		if (user != null) {
			// Returns the stored user's name field; null when no user is stored.
			return user.getName();
		}
		return null;
	}
	
	public Map<String, String> updateuserinfo(String sfz,String tel,String uname) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sfz", sfz));
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("uname", uname));
		// 创建url资源
		String baseUrl = FinalUtil.LOCALURL + "/updateuserinfo";
		HttpClentUtil msgstutil = new HttpClentUtil();
		String content = msgstutil.httpPostMethod(baseUrl, params);
		Map<String, String> resltMap = new HashMap<String, String>();
		if(content!=null&&content.length()>0){
			resltMap=JsonUtil.fromStrToMap(content);
		}
		return resltMap;
	}

	public Map<String, String> updatepwdnew(String telNo, String oldpwd, String newpwd) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", telNo));
		params.add(new BasicNameValuePair("oldpwd", oldpwd));
		// Unlike the /updatepwd calls, this sends the old and new passwords as separate fields to
		// its own path.
		params.add(new BasicNameValuePair("newpwd", newpwd));
		// 创建url资源
		String baseUrl = FinalUtil.LOCALURL + "/updatepwdnew";
		HttpClentUtil msgstutil = new HttpClentUtil();
		String content = msgstutil.httpPostMethod(baseUrl, params);
		Map<String, String> resltMap = new HashMap<String, String>();
		if(content!=null&&content.length()>0){
			resltMap=JsonUtil.fromStrToMap(content);
		}
		return resltMap;
	
	}
}
