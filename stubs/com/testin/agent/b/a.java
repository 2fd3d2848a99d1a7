// Stand-in for the Testin crash SDK's report info (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.b;

/**
 * One report: its type, summary, detail and the time stamped when it was made.
 */
public class a {
	public final int type;
	public final String meta;
	public final String detail;
	public final long time;

	public a(int type, String meta, String detail) {
		this.type = type;
		this.meta = meta;
		this.detail = detail;
		this.time = com.testin.agent.d.f.time();
	}

	/**
	 * The report type CrashHandler switches on: 10 submitted info, 11 exception.
	 */
	public String c() {
		return String.valueOf(type);
	}
}
