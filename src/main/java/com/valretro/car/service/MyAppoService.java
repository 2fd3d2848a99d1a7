/*
 * Fetches a user's appointment list filtered by APSTAT and cancels an appointment by APID, posting
 * JSON through HttpUtils. Replies go through JSONUtil_new.fromResponseBody. A ret other than 0 is
 * logged via BusinessUtils and yields null, as do an empty reply and any Throwable. For the list,
 * a code of 0 also converts the raw data into a List of MyAppoBean stored with setObjIndata, so
 * readers take the typed list from there.
 */
package com.valretro.car.service;

import android.content.Context;
import android.util.Log;

import com.valretro.car.bean.MyAppoBean;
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

public class MyAppoService {

	private static final String TAG = "MyAppoService";

	public Response getMyAppoList(Context context, long UID, int APSTAT) {
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("UID", UID);
			inParameterJson.put("APSTAT", APSTAT);

			String s = HttpUtils.postByHttpClient(context, Mytools.GetMyOrderList,
			JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new
						.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					result = responseBodyOut.getResponse();
					// For example, ret 0 with code 0 returns the Response carrying the typed list,
					// ret 0 with code 3 returns the Response without it, and ret 1 returns null.
					if (result.getCode() == 0) {
						// The data is serialized back to JSON and re-read with this type, because
						// the TypeToken supplies the MyAppoBean element type that erasure would
						// otherwise lose.
						Type listType = new TypeToken<List<MyAppoBean>>() {
						}.getType();
						List<MyAppoBean> retList = (List<MyAppoBean>) JSONUtil_new
								.fromJson(listType, JSONUtil_new.toJson(responseBodyOut
										.getResponse().getData()));
						responseBodyOut.getResponse().setObjIndata(retList);
					}
				} else {
					BusinessUtils.LogRetErrorMsg("MyAppoService.getMyFavoriteList",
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

	public Response cancelMyFavorite(Context context,long APID) {
		Response result = null;

		RequestBody requestBodyIn = new RequestBody(context);

		try {
			JSONObject inParameterJson = new JSONObject();
			inParameterJson.put("APID", APID);

			String s = HttpUtils.postByHttpClient(context, Mytools.CancelMyOrder,
			JSONUtil_new.toRequestBody(context, inParameterJson, requestBodyIn));

			if (!CommonUtils.isEmpty(s)) {
				ResponseBody responseBodyOut = JSONUtil_new
						.fromResponseBody(s);
				if (responseBodyOut.getRet() == 0) {
					// With ret 0 the Response is returned whatever its code, so the caller decides
					// whether the cancellation succeeded.
					result = responseBodyOut.getResponse();
					if (result.getCode() == 0) {

					}
				} else {
					BusinessUtils.LogRetErrorMsg("MyAppoService.cancelMyFavorite",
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
