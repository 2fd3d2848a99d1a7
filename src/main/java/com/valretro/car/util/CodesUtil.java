/*
 * Holds app-wide mutable state in public static fields: a validation code, a temporary password
 * with its flag, and two lists of string maps.
 */
package com.valretro.car.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 验证码
 *
 */
public class CodesUtil {
	
	public static String validatecode="";
	public static String tmppwd="";
	public static boolean isTmp = false;
	public static List<Map<String, String>> gkslist = new ArrayList<Map<String, String>>();
	public static List<Map<String, String>> gappontlist = new ArrayList<Map<String, String>>();

}
