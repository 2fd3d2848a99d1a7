/*
 * Reads and updates a user's car brand and model through JSON posts sent with HttpUtils.
 * getCarBrandList and getCarModelList supply the choices, getCarInfo reads the current selection,
 * and updateCarInfo uploads the four brand and model fields taken from a MyCarInfoBean. Each
 * method wraps its parameters in a RequestBody from the context and unpacks the reply with
 * JSONUtil_new. A ret other than 0 is logged and becomes null, and any Throwable is logged under
 * TAG and also yields null. On ret 0 with code 0, the read methods convert the raw data into beans
 * stored with setObjIndata.
 */
package com.valretro.car.service;

import android.content.Context;
import android.util.Log;

import com.valretro.car.bean.CarBrandBean;
import com.valretro.car.bean.CarModelBean;
import com.valretro.car.bean.MyCarInfoBean;
import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.Mytools;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class MyCarInfoService {

	private static final String TAG = "MyCarInfoService";

	public Response getCarInfo(Context context, long UID) {
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("UID", UID);

			String s = HttpUtils.postByHttpClient(context, Mytools.GetcarInfo,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new
						.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					result = responseBodyOut.getResponse();
					// Here the data maps to one MyCarInfoBean rather than to a list.
					if (result.getCode() == 0) {
						MyCarInfoBean myCarInfoBean = JSONUtil_new
								.fromJson(MyCarInfoBean.class,
										JSONUtil_new.toJson(responseBodyOut
												.getResponse().getData()));
						responseBodyOut.getResponse().setObjIndata(
								myCarInfoBean);
					}
				} else {
					BusinessUtils.LogRetErrorMsg("MyCarInfoService.getCarInfo",
							responseBodyOut);
					result = null;
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			result = null;
		}

		return result;
	}

	public Response getCarBrandList(Context context) {
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			// The brand list takes no parameters, so an empty JSONObject is wrapped into the
			// request.
			JSONObject inParameterJson = new JSONObject();
			String s = HttpUtils.postByHttpClient(context, Mytools.GetcarBrandList,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new
						.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					result = responseBodyOut.getResponse();
					if (result.getCode() == 0) {
						Type listType = new TypeToken<List<CarBrandBean>>() {
						}.getType();
						List<CarBrandBean> retList = (List<CarBrandBean>) JSONUtil_new
								.fromJson(listType, JSONUtil_new.toJson(responseBodyOut
										.getResponse().getData()));
						responseBodyOut.getResponse().setObjIndata(retList);
					}
				} else {
					BusinessUtils.LogRetErrorMsg("MyCarInfoService.getCarBrandList",
							responseBodyOut);
					result = null;
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			result = null;
		}

		return result;
	}
	
	public Response getCarModelList(Context context,int BRANDCODE) {
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			JSONObject inParameterJson = new JSONObject();
			// BRANDCODE is sent as a JSON number, for example {"BRANDCODE":12}, before wrapping.
			inParameterJson.put("BRANDCODE", BRANDCODE);
			
			String s = HttpUtils.postByHttpClient(context, Mytools.GetcarBrandInfo,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new
						.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					result = responseBodyOut.getResponse();
					// The TypeToken carries the List<CarModelBean> element type that erasure would
					// otherwise lose, so the JSON round trip of the raw data builds CarModelBean
					// elements.
					if (result.getCode() == 0) {
						Type listType = new TypeToken<List<CarModelBean>>() {
						}.getType();
						List<CarModelBean> retList = (List<CarModelBean>) JSONUtil_new
								.fromJson(listType, JSONUtil_new.toJson(responseBodyOut
										.getResponse().getData()));
						responseBodyOut.getResponse().setObjIndata(retList);
					}
				} else {
					BusinessUtils.LogRetErrorMsg("MyCarInfoService.getCarModelList",
							responseBodyOut);
					result = null;
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			result = null;
		}

		return result;
	}

	/**
	 * 上传人员的车辆信息
	 * 
	 * @param context
	 * @param UID
	 *            人员
	 * @param myCarInfoBean
	 *            车辆品牌与车型
	 * @return
	 */
	public synchronized Response updateCarInfo(Context context, long UID,MyCarInfoBean myCarInfoBean) {
		// The method is synchronized on this instance, so two uploads through the same
		// MyCarInfoService run one after another; separate instances are not serialized against
		// each other.
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			JSONObject inParameterJson = new JSONObject();
			// A null myCarInfoBean throws on the next lines, and the Throwable handler turns that
			// into a logged null result.
			inParameterJson.put("UID", UID);
			// If a getter returns a null object, org.json's put removes the key, so that field is
			// left out of the request rather than sent as null.
			inParameterJson.put("CARBRANDCODE", myCarInfoBean.getCARBRANDCODE());
			inParameterJson.put("CARBRAND", myCarInfoBean.getCARBRAND());
			inParameterJson.put("CARMODELCODE", myCarInfoBean.getCARMODELCODE());
			inParameterJson.put("CARMODEL", myCarInfoBean.getCARMODEL());
			
			String s = HttpUtils.postByHttpClient(context, Mytools.UploadcarInfo,
					JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new
						.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					result = responseBodyOut.getResponse();
					// With ret 0 the Response is returned for any code, so the caller must read
					// the code to know whether the upload took effect.
					if (result.getCode() == 0) {

					}
				} else {
					BusinessUtils.LogRetErrorMsg("MyCarInfoService.updateCarInfo",
							responseBodyOut);
					result = null;
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			result = null;
		}

		return result;
	}
}
