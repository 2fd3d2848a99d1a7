/*
 * Holds the server base URL, taken from the car.server system property, with a fixed fallback
 * address.
 */
package com.valretro.car.service;

public class FinalUtil {
	public static String LOCALURL = System.getProperty("car.server", "http://203.0.113.10:8080/bmylservice/resteasy");
}
