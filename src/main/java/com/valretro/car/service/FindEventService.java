/*
 * Posts the event requests used by FindEventExtention: the event list, one event's details, and an
 * order lookup that combines an event with the current user. Each method builds a JSON parameter
 * object and wraps it with a RequestBody via JSONUtil_new. It posts the result to a Mytools URL
 * and unwraps the reply with fromResponseBody. The Response is returned only when the reply is
 * non-empty and ret is 0. Otherwise, or on any exception, the method returns null.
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
 *  发现
 */  
public class FindEventService {
	private String TAG = "FindEventService";
	
	public Response getFindEvenList(Context context) {
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			// The list request sends an empty parameter object.
			JSONObject inParameterJson = new JSONObject();
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.GetEventList,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));

			// An empty reply leaves response null without parsing.
			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
				} else {
					// Logs under the bare TAG, so failures from the three requests share one
					// label.
					BusinessUtils.LogRetErrorMsg(TAG, responseBody);
					response = null;
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, leaving the null result.
			e.printStackTrace();
		}

		return response;
	}
	
	public Response getFindEvenInfo(Context context,String ACTID) {
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			// ACTID is parsed as a double and truncated toward zero, so "12", "12.0" and "12.9"
			// all send 12. A non-numeric or null string throws, which the catch below turns into a
			// null result.
			long ActID=(long)Double.parseDouble(ACTID);
			inParameterJson.put("ACTID",ActID);
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.GetEventInfo,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));

			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg(TAG, responseBody);
					response = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
	
	
	public Response getFindEvenOrder(Context context,String ACTID) {
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			long ActID=(long)Double.parseDouble(ACTID);
			inParameterJson.put("ACTID",ActID);
			// The user ID is read from the application at call time, so the order lookup is always
			// for the current user.
			inParameterJson.put("UID", CarOwnersApplication.getUID());
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.GetEventOrder,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));

			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg(TAG, responseBody);
					response = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
}
