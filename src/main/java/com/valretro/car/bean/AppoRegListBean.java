package com.valretro.car.bean;

import java.util.List;

/**
 * Gson target of the legacy appointment list reply {"code", "msg", "list": [AppoRegBean]}.
 */
public class AppoRegListBean {

	private String code;

	private String msg;

	private List<AppoRegBean> list;
}
