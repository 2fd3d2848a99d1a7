/*
 * Reports this app's version to the update endpoint and returns the server Response. It returns
 * null when the reply is empty, rejected or an exception occurs.
 */
package com.valretro.car.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valretro.car.dto.base.RequestBody;
import com.valretro.car.dto.base.Response;
import com.valretro.car.dto.base.ResponseBody;
import com.valretro.car.https.HttpUtils;
import com.valretro.car.util.BusinessUtils;
import com.valretro.car.util.CommonUtils;
import com.valretro.car.util.JSONUtil_new;
import com.valretro.car.util.Mytools;
import com.umeng.common.message.Log;

import org.json.JSONObject;

public class RenewalService {
		private static final String TAG = "RenewalService";

		public RenewalService() {
		}

		public Response getVersionCode(Context context) {
			RequestBody rb = new RequestBody(context);
			Response response = null;
			
			try {
				PackageManager pm = context.getPackageManager();
			    // The version name and code come from the installed package info. If the package
			    // is not found, the exception lands in the catch and null is returned.
			    PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
				String versionName = pi.versionName;
				int versioncode = pi.versionCode;
				JSONObject inParameterJson = new JSONObject();
				// mobileType goes out as the string "1" and versionCode as a string, so code 12 is
				// sent as "12". packageName is fixed rather than read from the context.
				inParameterJson.put("mobileType", "1");
				inParameterJson.put("versionCode", versioncode+"");
				inParameterJson.put("versionName", versionName);
				inParameterJson.put("packageName", "com.valretro.car");
				Log.e("Renewalurl",Mytools.RenewalUrl);
				String httpEntity = JSONUtil_new.toRequestBody(context,
						inParameterJson, rb);
				String jsStr = HttpUtils.postByHttpClient(context,
						Mytools.RenewalUrl, httpEntity);
				if (!CommonUtils.isEmpty(jsStr)) {
					ResponseBody retInfo = JSONUtil_new.fromResponseBody(jsStr);
					// Only ret 0 returns the Response; other values are logged.
					if (retInfo.getRet() == 0) {
						response = retInfo.getResponse();						
					} else {
						BusinessUtils.LogRetErrorMsg(
								"RenewalService",
								retInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

	}
