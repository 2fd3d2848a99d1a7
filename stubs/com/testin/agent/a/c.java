// Stand-in for the Testin crash SDK's synchronous report thread (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.a;

/**
 * Makes one report for CrashHandler.reportSync, which waits until it is done.
 */
public class c extends Thread {
	final CrashHandler handler;
	private final com.testin.agent.b.a info;

	public c(CrashHandler handler, int type, String meta, String detail) {
		this.handler = handler;
		this.info = new com.testin.agent.b.a(type, meta, detail);
	}

	@Override
	public void run() {
		CrashHandler.report(handler, info);
	}
}
