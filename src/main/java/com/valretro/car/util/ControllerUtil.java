/*
 * Holds one public, mutable static boolean flag, initially true.
 */
package com.valretro.car.util;

public class ControllerUtil {
    public static boolean ison = true;
}
