package com.valretro.car.bean;

/**
 * Gson target of a legacy reply that carries only {"code", "msg"}.
 */
public class CodeMsgBean {
}
