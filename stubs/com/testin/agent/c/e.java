// Stand-in for the Testin crash SDK's report entry (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.c;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One entry of the data sent to the server: its kind ("submit", "exception" or "cache") and data.
 */
public class e {
	private String kind;
	private String data;

	/** Sets the kind. */
	public void a(String kind) {
		this.kind = kind;
	}

	/** Sets the data, a JSON text. */
	public void b(String data) {
		this.data = data;
	}

	/** The entry as {"type": kind, "data": data}. */
	public JSONObject a() {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("type", kind);
		entry.put("data", data);
		return new JSONObject(entry);
	}
}
