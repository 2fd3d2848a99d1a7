package com.valretro.car.modl;

import java.util.List;
import java.util.Map;

/**
 * Gson target of the legacy card list reply {"code", "msg", "list": [{"PTNO", "UNAME", ...}]}.
 */
public class DiagnosisMngBean {

	private List<Map<String, String>> list;

	public List<Map<String, String>> getList() {
		return list;
	}
}
