/*
 * Sends a confirm-order request for a user and a provider to the Mytools.PostConfirmOrder endpoint
 * and returns the parsed Response. The request is built with JSONUtil_new from the parameters and
 * a context RequestBody, and posted with HttpUtils. The Response is returned only when the reply
 * is non-empty and ret is 0. ConfirmOrderExtention calls this method from a pool task.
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

public class ConfirmOrderService {

	private static final String TAG = "ConfirmOrderService";
	public ConfirmOrderService() {
	}
	
		
	public Response postConfirmOrderService(Context context, long UID, long BID) {
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("BID", BID);
			inParameterJson.put("UID", UID);

			String result = HttpUtils.postByHttpClient(context,Mytools.PostConfirmOrder, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	// A non-zero ret is logged with this method's own label and the method returns
			    	// null, as it also does for an empty reply or an exception.
			    	BusinessUtils.LogRetErrorMsg("ConfirmOrderService.postConfirmOrderService", responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}
	
	
}
