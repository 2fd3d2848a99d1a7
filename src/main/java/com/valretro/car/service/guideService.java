/*
 * Fetches lists of string maps from the server at FinalUtil.LOCALURL with plain GET requests
 * through HttpClentUtil. The three methods differ only in the path they build, and the ids are
 * placed in the path rather than the query. Each reply is parsed by JsonUtil.fromStrToObjMap, and
 * its "list" entry is returned. A null or empty reply leaves the initial empty list in place.
 */
package com.valretro.car.service;

import com.valretro.car.util.HttpClentUtil;
import com.valretro.car.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class guideService {

	public List<Map<String,String>> getBwmc() {
		List<Map<String,String>> resList = new ArrayList<Map<String,String>>();
		
		// The parameter list is never filled, so every input these methods use travels in the URL
		// path.
		List<NameValuePair> param = new LinkedList<NameValuePair>();
		String baseUrl = FinalUtil.LOCALURL + "/getbodylist";
		String strParam = URLEncodedUtils.format(param, "UTF-8");
		HttpClentUtil hu = new HttpClentUtil();
		String strResult = hu.httpGetMethod(baseUrl, strParam);

		if (strResult != null && strResult.length()>0) {
			Map<String, Object> restmp = JsonUtil.fromStrToObjMap(strResult);
			// This is an unchecked cast, so elements that are not maps of strings fail only later,
			// when a caller reads them. If the parsed map has no "list" key, the result is null
			// rather than an empty list.
			resList = (List<Map<String, String>>) restmp.get("list");
		}		
		
		return resList;
	}
	
	public List<Map<String,String>> getBwmc2(String pid) {
		List<Map<String,String>> resList = new ArrayList<Map<String,String>>();
		
		List<NameValuePair> param = new LinkedList<NameValuePair>();
		// The pid becomes a path segment. For example, pid "12" requests LOCALURL +
		// "/getbodypart/12".
		String baseUrl = FinalUtil.LOCALURL + "/getbodypart/"+pid;
		String strParam = URLEncodedUtils.format(param, "UTF-8");
		HttpClentUtil hu = new HttpClentUtil();
		String strResult = hu.httpGetMethod(baseUrl, strParam);

		if (strResult!=null && strResult.length()>0) {
			Map<String, Object> restmp = JsonUtil.fromStrToObjMap(strResult);
			resList = (List<Map<String, String>>) restmp.get("list");
		}		
		
		return resList;
	}
	
	public List<Map<String,String>> getBwmc3(String pid,String yon) {
		List<Map<String,String>> resList = new ArrayList<Map<String,String>>();
		
		List<NameValuePair> param = new LinkedList<NameValuePair>();
		// Both values become path segments. For example, pid "12" and yon "1" request LOCALURL +
		// "/getqanda/12/1".
		String baseUrl = FinalUtil.LOCALURL + "/getqanda/"+pid+"/"+yon;
		String strParam = URLEncodedUtils.format(param, "UTF-8");
		HttpClentUtil hu = new HttpClentUtil();
		String strResult = hu.httpGetMethod(baseUrl, strParam);

		if (strResult!=null && strResult.length()>0) {
			Map<String, Object> restmp = JsonUtil.fromStrToObjMap(strResult);
			resList = (List<Map<String, String>>) restmp.get("list");
		}		
		
		return resList;
	}
}
