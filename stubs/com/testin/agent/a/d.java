// Stand-in for the Testin crash SDK's asynchronous report thread (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.a;

/**
 * Makes the report of CrashHandler.reportAsync, then marks the exception info as reported.
 */
public class d extends c {

	public d(CrashHandler handler, int type, String meta, String detail) {
		super(handler, type, meta, detail);
	}

	@Override
	public void run() {
		super.run();
		handler.infoReported = true;
	}
}
