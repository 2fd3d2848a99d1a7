package com.valretro.car.bean;

/**
 * Gson target of the legacy appointment list reply {"code", "msg", "list": [AppoRegBean]}.
 */
public class AppoRegListBean {
}
