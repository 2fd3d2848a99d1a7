/*
 * Keeps objects in Session as a stack, under keys built from PRE and a shared counter. put pushes
 * under the next number, get pops the top entry, and clear removes every numbered key from count
 * down to one.
 */
package com.valretro.car.act.guide;

import android.util.Log;

import com.valretro.car.util.Session;

/**
 * guide业务的Session操作
 */
public final class GuideSession {
    /** 用于打印日志的TAG **/
    private static final String TAG = "ConvenienceMedical.GuideSession.";

    /** session中key的前缀 **/
    public static final String PRE = "guide_";

    /** session中key的相关计数 **/
    public static int count = 0;

    /**
     * 在session中存放参数信息
     * 
     * @param guideSession
     */
    public static void put(Object guideSession) {
        if(guideSession != null) {
            try {
                // Incrementing before building the key numbers the keys from 1. For example, two
                // puts store guide_1 and guide_2 and leave count at 2.
                count++;

                String key = PRE + count;
                Session.put(key, guideSession);
            } catch(Exception ex) {
                Log.e(TAG + "put", "Put key exception.", ex);
            }
        }
    }

    /**
     * 在session中删除参数信息，并返回该参数信息
     */
    public static Object get() {
        String key = PRE + count;
        Object res = null;

        // key存在
        if(Session.hasKey(key)) {
            // With count at 2, this returns guide_2 and leaves count at 1, so the next get reads
            // guide_1.
            count--;

            res = Session.get(key);
            // 获取之后，便删除生命周期结束
            Session.remove(key);
        } else {
            // key不存在时重置计数
            count = 0;
        }

        return res;
    }

    /**
     * guide业务结束时清空数据
     */
    public static void clear() {
        // Stored entries are removed from Session and the counter is reset.
        for(int i = count; i > 0; i--) {
            Session.remove(PRE + i);
        }
        count = 0;
    }

}
