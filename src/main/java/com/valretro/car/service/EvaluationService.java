/*
 * Sends rating requests about a business identified by BID: fetch one page of its evaluations,
 * submit a new evaluation, and fetch its evaluation data from a separate URL. Each method puts its
 * arguments into a JSON object, wraps it with a RequestBody built from the context through
 * JSONUtil_new.toRequestBody, and posts it to a Mytools URL with HttpUtils.postByHttpClient. The
 * reply is unwrapped with JSONUtil_new.fromResponseBody. A Response is returned only when the
 * reply is non-empty and its ret value is 0. Otherwise the result is null, including when any
 * exception is thrown. The methods share no state besides TAG.
 */
package com.valretro.car.service;

import android.content.Context;

import com.valretro.car.CarOwnersApplication;
import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.Mytools;

import org.json.JSONObject;

/** 
 *  评价获取列表
 */  
public class EvaluationService {
	/**
	 * Log prefix; all three methods log failures under TAG plus ".EvaluationInfo", so a log line
	 * alone does not show which request failed.
	 */
	private String TAG = "EvaluationService";
	/*BID(长整型):商家ID*/
	public Response getEvaluationInfo(Context context,long BID,int page,int pagerows) {
		RequestBody requestBody = new RequestBody(context);
		// Stays null unless the success branch runs, so null is the only failure signal the caller
		// gets.
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("BID", BID);
			inParameterJson.put("page", page);
			// page and pagerows go to the server unchanged; no range check is made here.
			inParameterJson.put("pagerows", pagerows);
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.GetEvaluationUrl,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));

			// An empty reply skips parsing entirely and the method returns null.
			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				// Only ret is checked; the Response's own code is passed back to the caller
				// unexamined.
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg(TAG + ".EvaluationInfo", responseBody);
					response = null;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a JSON or network error, is printed and swallowed, leaving
			// response null.
			e.printStackTrace();
		}

		return response;
	}
	
	public Response upEvaluation(Context context,long BID,String UNAME,String BNAME,int code,String content) {
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			// The user ID comes from the application-wide value rather than from an argument, so
			// it reflects whoever is logged in when the call runs.
			inParameterJson.put("UID", CarOwnersApplication.getUID());
			inParameterJson.put("BID", BID);
			inParameterJson.put("UNAME", UNAME);
			inParameterJson.put("BNAME", BNAME);
			// The int argument named code is sent as the SCORE field.
			inParameterJson.put("SCORE", code);
			inParameterJson.put("EVALUATION", content);
			
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.PingJiaUrl,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));

			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg(TAG + ".EvaluationInfo", responseBody);
					response = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
	
	public Response GetEvaluation(Context context,long BID) {
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			// Only the business ID is sent; this request has no paging.
			inParameterJson.put("BID", BID);
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.GetEvaluationBussUrl,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));

			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg(TAG + ".EvaluationInfo", responseBody);
					response = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
