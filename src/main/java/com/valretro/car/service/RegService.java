/*
 * Sends user feedback, a phone number and a text, as form fields to the mysugges path under
 * FinalUtil.LOCALURL. It returns the reply parsed into a string map.
 */
package com.valretro.car.service;

import com.valretro.car.util.HttpClentUtil;
import com.valretro.car.util.JsonUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class RegService {
	private static final String TAG = "RegService";

	public Map<String, String> commitFeedback(String telno, String icontent) {

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("telno", telno));
		params.add(new BasicNameValuePair("icontent", icontent));

		String url = FinalUtil.LOCALURL + "/mysugges";
		String result = new HttpClentUtil().httpPostMethod(url, params);
		Map<String, String> resltMap = new HashMap<String, String>();
		// A null or empty reply leaves the map empty instead of null.
		if (result != null && result.length() > 0)
			resltMap = JsonUtil.fromStrToMap(result);
		return resltMap;
	}

}
