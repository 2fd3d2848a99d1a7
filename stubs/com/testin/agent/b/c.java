// Stand-in for the Testin crash SDK's report cache (obfuscated name kept as CrashHandler uses it).
package com.testin.agent.b;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.testin.agent.c.e;

/**
 * Reports that could not be sent, kept in the app's files one JSON object a line. b() takes them
 * out for sending; a(int) drops the ones the server took, b(int) puts refused ones back.
 */
public class c {
	private final File cached;
	private final File sending;

	public c(Context context) {
		cached = new File(context.getFilesDir(), "testin_crash_cache");
		sending = new File(context.getFilesDir(), "testin_crash_sending");
	}

	/** Adds a report to the cache. */
	public void add(String report) {
		List<String> reports = new ArrayList<String>();
		reports.add(report);
		write(cached, reports, true);
	}

	/**
	 * Takes the cached reports for sending, with any left from a send that did not finish.
	 *
	 * @return a "cache" entry whose data is the array of reports, or null when there are none
	 */
	public e b() {
		List<String> reports = read(sending);
		reports.addAll(read(cached));
		write(sending, reports, false);
		cached.delete();
		if (reports.isEmpty()) {
			return null;
		}
		e entry = new e();
		entry.a("cache");
		entry.b("[" + TextUtils.join(",", reports) + "]");
		return entry;
	}

	/** The server took the first count reports taken by b() (-1: all); drops them. */
	public void a(int count) {
		List<String> reports = read(sending);
		write(sending, reports.subList(count < 0 ? reports.size() : count, reports.size()), false);
	}

	/** The server refused the first count reports taken by b() (-1: all); puts them back in the cache. */
	public void b(int count) {
		List<String> reports = read(sending);
		int n = count < 0 ? reports.size() : count;
		write(cached, reports.subList(0, n), true);
		write(sending, reports.subList(n, reports.size()), false);
	}

	private static List<String> read(File file) {
		List<String> lines = new ArrayList<String>();
		if (!file.exists()) {
			return lines;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
		} catch (IOException ex) {
			com.testin.agent.base.b.c("TesetinCrashHandler", "Exception: " + ex.toString());
		}
		return lines;
	}

	private static void write(File file, List<String> lines, boolean append) {
		try {
			FileWriter writer = new FileWriter(file, append);
			for (String line : lines) {
				writer.write(line + "\n");
			}
			writer.close();
		} catch (IOException ex) {
			com.testin.agent.base.b.c("TesetinCrashHandler", "Exception: " + ex.toString());
		}
	}
}
