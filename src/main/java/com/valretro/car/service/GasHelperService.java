/*
 * Queries gas stations around a position and the details of one station. Both methods post a JSON
 * parameter object wrapped with a RequestBody to a Mytools URL and unwrap the reply with
 * JSONUtil_new. When ret is 0 and the Response's own code is also 0, they turn the loosely typed
 * data into GasStationBean objects and attach them with setObjIndata, so callers read typed
 * results from there. Any Throwable is logged and the method returns null.
 */
package com.valretro.car.service;

import android.content.Context;
import android.util.Log;

import com.valretro.car.bean.GasStationBean;
import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.Mytools;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/** 
 *  加油助手接口
 */  
public class GasHelperService {
	private static final String TAG = "PersonalCenterService.java";

	public Response getGasList(Context context, double XPOSITION,
			double YPOSITION,double METER) {
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("XPOSITION", XPOSITION);
			inParameterJson.put("YPOSITION", YPOSITION);
			// The METER argument is sent under the key KM; no conversion is done here.
			inParameterJson.put("KM", METER);
			//查询加油站列表
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.getgaslist,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));
			
			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 返回正确
					response = responseBody.getResponse();
					// This inner code is checked only after ret is 0. When it is nonzero the
					// Response is still returned, but without typed data attached.
					if (response.getCode()==0) {// 错误代码
						// Data is serialized back to JSON and parsed again with a TypeToken,
						// because the element type GasStationBean cannot be recovered from a plain
						// List at runtime.
						String StationList= JSONUtil_new.toJson(responseBody.getResponse().getData());
						List<GasStationBean> retList = (List<GasStationBean>) JSONUtil_new.fromJson(new TypeToken<List<GasStationBean>>(){}.getType(), StationList);
						responseBody.getResponse().setObjIndata(retList);
					}
				} else {
					BusinessUtils.LogRetErrorMsg(TAG + ".getGasList", responseBody);
					response = null;
				}
			}
		} catch (Throwable e) {
			// String.valueOf keeps the log call working when the exception has no message, logging
			// "null".
			Log.e(TAG, String.valueOf(e.getMessage()));
			// Also discards a Response assigned before the failure; for example, if list parsing
			// throws, the caller gets null rather than an untyped Response.
			response = null;
		}

		return response;
	}
	
	//加油详细页面接口
	public Response getGasDetail(Context context,long GID,double x,double y){
		RequestBody requestBody = new RequestBody(context);
		Response response = null;
		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("GID", GID);
			// The x and y arguments are sent under the same position keys the list query uses.
			inParameterJson.put("XPOSITION", x);
			inParameterJson.put("YPOSITION", y);
			String jsonRet = HttpUtils.postByHttpClient(context,
					Mytools.getgasinfo,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBody));
			if (!CommonUtils.isEmpty(jsonRet)) {
				ResponseBody responseBody = JSONUtil_new.fromResponseBody(jsonRet);
				if (responseBody.getRet() == 0) {// 错误码
					response = responseBody.getResponse();
					if (response.getCode()==0) {// 错误代码
						GasStationBean gasStationBean = JSONUtil_new.fromJson(GasStationBean.class,JSONUtil_new.toJson(responseBody.getResponse().getData()));
						if(gasStationBean!=null){
							// The station ID is overwritten with the requested GID whatever the
							// reply held; this is skipped when parsing produced null.
							gasStationBean.setGID(GID);
						}
						responseBody.getResponse().setObjIndata(gasStationBean);
					}
				} else {
					BusinessUtils.LogRetErrorMsg(TAG + ".getGasDetail", responseBody);
					response = null;
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			response = null;
		}
		return response;
	}

}
