package com.testin.agent.a;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 捕捉应用异常并上报Crash信息的处理类 <br>
 * 上报失败时将信息缓存,并随后续上报一并提交缓存数据
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Created lazily without synchronization. The context of the first caller is kept.
	 */
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private a uploader;

	/**
	 * crashReported is set at the end of every network report and is cleared when reportSync
	 * starts. It ends reportSync's wait. crashHandled makes later crashes skip reporting.
	 */
	volatile boolean crashReported = false;
	private volatile boolean crashHandled = false;
	boolean infoReported = false;
	Context context;

	private CrashHandler(Context context) {
		this.context = context;
		init();
	}

	/**
	 * 获取CrashHandler单例
	 * 
	 * @param context
	 *            上下文环境
	 * @return CrashHandler
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	/**
	 * 初始化上传器并保存系统默认的异常处理器
	 */
	private void init() {
		if (uploader == null) {
			uploader = new a();
		}
		// Keeps whichever default handler exists at construction, so uncaughtException can hand
		// over to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 供上报线程调用的上报入口
	 */
	static void report(CrashHandler handler, com.testin.agent.b.a info) {
		handler.report(info);
	}

	/**
	 * 上报应用Crash错误信息,连同缓存数据一起上报
	 * 
	 * @param info
	 *            上报Crash信息
	 */
	private void report(com.testin.agent.b.a info) {
		// pre get info
		com.testin.agent.c.e dynamic = new com.testin.agent.c.e();
		com.testin.agent.b.c dc = new com.testin.agent.b.c(context);

		com.testin.agent.c.e cache = dc.b();

		// With no network, the info is cached instead of sent. The flag is still set so a waiting
		// reportSync returns.
		if (!com.testin.agent.d.d.a(context)) {
			com.testin.agent.d.a.a(context, info);
			com.testin.agent.base.b.a("TesetinCrashHandler",
					"Current network is disconnected or disabled");
			this.crashReported = true;
			return;
		}

		// append crashInfo
		switch (Integer.valueOf(info.c())) {
		case 10:
			dynamic.a("submit");
			dynamic.b(com.testin.agent.d.a.a(info));
			break;
		case 11:
			dynamic.a("exception");
			dynamic.b(com.testin.agent.d.a.b(info));
			break;
		default:
			break;
		}

		// append dynamicInfo & cacheInfo
		JSONArray dataArray = new JSONArray();
		dataArray.put(dynamic.a());
		// Cached data travels in the same request as a second array entry.
		if (cache != null) {
			dataArray.put(cache.a());
		}

		// start post crashInfo and dynamic & cache
		try {
			com.testin.agent.d.f.a((Long) null);
			int timeout = com.testin.agent.d.e.f(context);

			String result = uploader.a(
					com.testin.agent.d.d.a("/cpi/crash"),
					dataArray.toString(), "submore", timeout);
			// On an empty response the info is cached. The finally block still sets the flag.
			if (TextUtils.isEmpty(result)) {
				com.testin.agent.d.a.a(context, info);
				return;
			}
			JSONObject responObj = new JSONObject(result);
			// An "en" of 0 means accepted. Any other value caches the info again.
			switch (responObj.getInt("en")) {
			case 0:
				if (cache != null) {
					dc.a(-1);
				}
				break;
			default:
				com.testin.agent.d.a.a(context, info);
				if (cache != null) {
					dc.b(-1);
				}
				break;
			}
		} catch (Exception e) {
			com.testin.agent.d.a.a(context, info);
			reportSdkException(e);
		} finally {
			// Runs after every outcome of the try, so reportSync's wait always ends.
			this.crashReported = true;
		}
	}

	/**
	 * 上报SDK内部捕获的Exception信息
	 * 
	 * @param e
	 *            上报异常e
	 */
	public static void reportSdkException(Exception e) {
		// Any Exception is only logged, so this never throws an Exception to its caller.
		try {
			JSONObject data = new JSONObject();
			data.put("et", com.testin.agent.d.f.a(e));
			String sendStr = data.toString();
			a uploader = new a();
			uploader.a(com.testin.agent.d.d.a("/cpi/crash"), sendStr,
					"sdkcatch", 30000);
		} catch (Exception ex) {
			com.testin.agent.base.b.c("TesetinCrashHandler", "Exception: "
					+ ex.toString());
		}
	}

	/**
	 * 同步上报方式
	 * 
	 * @param type 上报类型
	 * @param meta 错误信息摘要
	 * @param detail 错误信息详细
	 */
	public void reportSync(int type, String meta, String detail) {
		if (context == null) {
			reportSdkException(new Exception("mContext is null"));
		} else {
			com.testin.agent.d.f.a((Long) null);

			this.crashReported = false;
			// 启动一个线程上报日志信息
			new c(this, type, meta, detail).start();
			// 上报完成前阻塞当前线程
			while (!this.crashReported) {
				try {
					Thread.sleep(1);
				} catch (Exception e) {
					reportSdkException(e);
				}
			}
		}
	}

	/**
	 * 异步上报方式
	 * 
	 * @param type 上报类型
	 * @param meta 错误信息摘要
	 * @param detail 错误信息详细
	 */
	public void reportAsync(int type, String meta, String detail) {
		if (context == null) {
			return;
		}
		if (this.infoReported) {
			com.testin.agent.base.b.c("TesetinCrashHandler",
					"Exception info is reported");
			return;
		}

		com.testin.agent.d.f.a((Long) null);

		// 启动一个线程异步上报日志信息
		new d(this, type, meta, detail).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// A crash after a completed crash report kills the process without reporting again.
		if (this.crashHandled) {
			com.testin.agent.base.b.c("TesetinCrashHandler",
					"Crash info is reported");
			Process.killProcess(Process.myPid());
		} else {
			// The report finishes before control passes to the default handler.
			this.reportSync(11, com.testin.agent.d.f.a(e), "");
			this.crashHandled = true;
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
