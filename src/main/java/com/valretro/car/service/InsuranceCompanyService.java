/*
 * Posts an empty parameter object to the insurance company list URL, wrapped with a RequestBody
 * via JSONUtil_new. It returns the unwrapped Response only when the reply is non-empty and its ret
 * is 0. An empty reply, a nonzero ret or any exception yields null. InsuranceCompanyExtention
 * calls it from a pool thread.
 */
package com.valretro.car.service;

import android.content.Context;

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
 *  获取保险公司列表
 */  
public class InsuranceCompanyService {
	private String TAG = "InsuranceCompanyService";

	public Response getInsuranceCompanyList(Context context) {
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.GetInsuranceCompanyList,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));

			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
				} else {
					// The log label reads ".EvaluationInfo" even though this is the company list
					// request.
					BusinessUtils.LogRetErrorMsg(TAG + ".EvaluationInfo", responseBody);
					response = null;
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the method returns null.
			e.printStackTrace();
		}

		return response;
	}
}
