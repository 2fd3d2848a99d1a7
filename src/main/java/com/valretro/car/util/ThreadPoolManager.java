package com.valretro.car.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One small fixed thread pool for the network tasks.
 */
public class ThreadPoolManager {

	private static final ThreadPoolManager instance = new ThreadPoolManager();

	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
