package com.valretro.car.util;

import com.valretro.car.modl.DiagnosisMngBean;
import com.valretro.car.modl.JsonBean;
import com.valretro.car.modl.MyAppointmentBean;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers of the flat JSON replies of the legacy services.
 */
public class JsonUtil {

	/**
	 * Each top-level value as text (numbers as written, objects and arrays as JSON text). A reply
	 * that is not a JSON object gives the keys read so far (none).
	 */
	public static Map<String, String> fromStrToMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(json);
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, jo.get(key).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * The Gson tree: objects are Maps, arrays Lists, numbers Doubles.
	 */
	public static Map<String, Object> fromStrToObjMap(String json) {
		return JSONUtil_new.fromJson(new TypeToken<Map<String, Object>>() {
		}.getType(), json);
	}

	public static JsonBean fromStrToMapInner(String json) {
		return JSONUtil_new.fromJson(JsonBean.class, json);
	}

	public static DiagnosisMngBean fromStrToDiagnosisMngBean(String json) {
		return JSONUtil_new.fromJson(DiagnosisMngBean.class, json);
	}

	public static MyAppointmentBean fromStrToMyAppointmentBean(String json) {
		return JSONUtil_new.fromJson(MyAppointmentBean.class, json);
	}
}
