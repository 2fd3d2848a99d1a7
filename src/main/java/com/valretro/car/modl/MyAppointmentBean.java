package com.valretro.car.modl;

import java.util.List;
import java.util.Map;

/**
 * Gson target of the legacy appointment replies {"code", "msg", "list": [{...}]}.
 */
public class MyAppointmentBean {

	private String code;

	private String msg;

	private List<Map<String, String>> list;
}
