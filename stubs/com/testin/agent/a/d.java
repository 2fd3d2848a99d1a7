// Stand-in for the Testin crash SDK's asynchronous report thread (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.a;

/**
 * Makes the report of CrashHandler.reportAsync, then marks the exception info as reported.
 */
public class d extends Thread {
	private final CrashHandler handler;
	private final com.testin.agent.b.a info;

	public d(CrashHandler handler, int type, String meta, String detail) {
		this.handler = handler;
		this.info = new com.testin.agent.b.a(type, meta, detail);
	}

	@Override
	public void run() {
		CrashHandler.report(handler, info);
		handler.infoReported = true;
	}
}
