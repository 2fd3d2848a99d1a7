/*
 * Builds JSON requests for the message list and for one message's detail, posts them with
 * HttpUtils and returns the server's Response. Both methods follow the same path: parameters go
 * into a JSONObject, JSONUtil_new wraps them with a RequestBody made from the context, and the
 * reply string is unpacked into a ResponseBody. Null is returned for an empty reply, a non-zero
 * ret or any Exception, so callers must check for null.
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

public class MessageService {
	
	private static final String TAG = "MessageService";

	public Response getMessageList(Context context, long UID, int IREAD,int page,int pagerows) {
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("UID", UID);
			inParameterJson.put("IREAD", IREAD);
			inParameterJson.put("page", page);
			inParameterJson.put("pagerows",pagerows);

			String s = HttpUtils.postByHttpClient(context, Mytools.GetMessageList,
			JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			// Only ret 0 yields a Response, and it is returned as it arrives, with its data left
			// unconverted.
			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					result = responseBodyOut.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg("MessageService.list", responseBodyOut);
				}
			}
		} catch (Exception e) {
			// Errors that are not Exceptions propagate to the caller, where MessageExtention's
			// Throwable catch turns them into the 6000 message.
			e.printStackTrace();
		}

		return result;
	}
	
	public Response getMessageInfo(Context context, long MSID) {
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("MSID", MSID);

			String s = HttpUtils.postByHttpClient(context, Mytools.GetMessageInfo,
			JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					result = responseBodyOut.getResponse();
				} else {
					BusinessUtils.LogRetErrorMsg("MessageService.info", responseBodyOut);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
