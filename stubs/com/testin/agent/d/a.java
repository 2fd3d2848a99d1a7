// Stand-in for the Testin crash SDK's report data builder (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.d;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a report into the JSON text sent or cached.
 */
public class a {

	/** The data of a submitted info report: {"msg", "detail", "tm"}. */
	public static String a(com.testin.agent.b.a info) {
		return new JSONObject(fields(info, "msg")).toString();
	}

	/** The data of an exception report: {"et" (the stack trace or summary), "detail", "tm"}. */
	public static String b(com.testin.agent.b.a info) {
		return new JSONObject(fields(info, "et")).toString();
	}

	/** Caches the report in the app's files, to be sent with the next report. */
	public static void a(Context context, com.testin.agent.b.a info) {
		Map<String, Object> report = fields(info, "11".equals(info.c()) ? "et" : "msg");
		report.put("type", info.c());
		new com.testin.agent.b.c(context).add(new JSONObject(report).toString());
	}

	private static Map<String, Object> fields(com.testin.agent.b.a info, String summaryKey) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put(summaryKey, info.meta);
		fields.put("detail", info.detail);
		fields.put("tm", info.time);
		return fields;
	}
}
