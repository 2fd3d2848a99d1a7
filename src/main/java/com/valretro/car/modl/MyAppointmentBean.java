package com.valretro.car.modl;

/**
 * Gson target of the legacy appointment replies {"code", "msg", "list": [{...}]}.
 */
public class MyAppointmentBean {
}
