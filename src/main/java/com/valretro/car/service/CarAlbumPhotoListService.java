/*
 * Posts a UID to the Mytools.GetCarAlbumPhotoList endpoint and returns the server's Response, or
 * null on failure. CarAlbumPhotoListExtention calls it from a pool task. It builds the request
 * with JSONUtil_new and parses the reply into a ResponseBody.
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

public class CarAlbumPhotoListService {
	private String TAG = "CarAlbumPhotoListService";

	public CarAlbumPhotoListService(){
		
	}
	public Response getCarAlbumPhotoList(Context context, long UID) {
		// Null is returned for an empty reply, a non-zero ret (logged under TAG) or any caught
		// exception; only ret 0 yields the Response.
		Response resObject = null;
		
		RequestBody requestBody = new RequestBody(context);
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("UID", UID);

			String result = HttpUtils.postByHttpClient(context,Mytools.GetCarAlbumPhotoList, JSONUtil_new.toRequestBody(context,inParameterJson,requestBody));
			if(!CommonUtils.isEmpty(result)){
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(result);

			    if (responseBody.getRet().intValue() == 0) {
			    	resObject = responseBody.getResponse();
			      } else {
			    	BusinessUtils.LogRetErrorMsg(TAG, responseBody);
			      }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObject;
	}
}
