package com.valretro.car.modl;

/**
 * Gson target of a flat legacy reply {"code", "msg"}.
 */
public class JsonBean {
}
