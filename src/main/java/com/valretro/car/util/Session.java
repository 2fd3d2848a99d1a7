/*
 * Process-wide key-value store: one static synchronized map that every call reads or changes
 * directly.
 */
package com.valretro.car.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的键值缓存，进程重启后清空
 */
public class Session {

	private static final Map<String, Object> map = Collections.synchronizedMap(new HashMap<String, Object>());

	public static Object get(String key) {
		return map.get(key);
	}

	/**
	 * True for a key stored with null, which get cannot tell from an absent key.
	 */
	public static boolean hasKey(String key) {
		return map.containsKey(key);
	}

	public static void put(String key, Object value) {
		map.put(key, value);
	}

	public static void remove(String key) {
		map.remove(key);
	}

}
