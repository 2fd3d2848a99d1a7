/*
 * Asks the server for the navigation bar screen list of one BTYPE. It returns the server's
 * Response, or null when the reply is empty, rejected or anything throws.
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

public class NavigationBarScreenService {
	public static final String TAG = "NavigationBarScreenService";

	public NavigationBarScreenService() {
	}

	/**
	 * BTYPE is the only input field. The JSON is wrapped with a RequestBody built from the context
	 * and posted to Mytools.GetNavigationBarScreenList.
	 */
	public Response getNavigationBarScreenList(Context context, int BTYPE) {
		RequestBody rb = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("BTYPE", BTYPE);
			String httpEntity = JSONUtil_new.toRequestBody(context,
					inParameterJson, rb);
			String jsStr = HttpUtils.postByHttpClient(context,
					Mytools.GetNavigationBarScreenList, httpEntity);
			if (!CommonUtils.isEmpty(jsStr)) {
				ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
				// Only ret 0 yields a Response; any other ret is logged and null is returned.
				if (retInfo.getRet() == 0) {
					response = retInfo.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg(
							"NavigationBarScreenService.EvaluationInfo",
							retInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
