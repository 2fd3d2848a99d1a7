package com.valretro.car.bean;

import java.util.List;

/**
 * Gson target of the legacy appointment detail reply {"code", "msg", "list": [AppoRegDetailBean]}.
 */
public class AppoRegDetailAllBean {

	private String code;

	private String msg;

	private List<AppoRegDetailBean> list;
}
