package com.valretro.car.util;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * Whether more than 24 hours have passed since time (milliseconds since the epoch).
	 */
	public static boolean isOver24Hour(long time) {
		return System.currentTimeMillis() - time > 24L * 60 * 60 * 1000;
	}

}
