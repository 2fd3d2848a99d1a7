// Stand-in for the Testin crash SDK's report time and stack trace helper (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.d;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The time stamped for the report being made, and stack traces as text.
 */
public class f {
	private static long time;

	/** Stamps the report time; null stamps the current time. */
	public static void a(Long stamp) {
		time = stamp == null ? System.currentTimeMillis() : stamp;
	}

	/** The time last stamped (ms). */
	public static long time() {
		return time;
	}

	/** The stack trace of e as text. */
	public static String a(Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		return trace.toString();
	}
}
