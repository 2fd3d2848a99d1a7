/*
 * Reports whether the device's API level is at least apiNo.
 */
package com.valretro.car.views.zrc.util;

import android.os.Build;

public class APIUtil {

    public static boolean isSupport(int apiNo) {

        if (Build.VERSION.SDK_INT >= apiNo) {
            return true;
        } else {
            return false;
        }

    }

}
