package com.valretro.car.bean;

/**
 * Gson target of the legacy appointment detail reply {"code", "msg", "list": [AppoRegDetailBean]}.
 */
public class AppoRegDetailAllBean {
}
