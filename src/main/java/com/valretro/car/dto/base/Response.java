package com.valretro.car.dto.base;

/**
 * The "response" part of a reply: code (0 is success), msg and data. data is the Gson tree
 * (Map, List, Double, String, Boolean). objIndata holds a bean filled in by the client; it is
 * transient, so Gson neither reads nor writes it.
 */
public class Response {

	private int code;

	private String msg;

	private Object data;

	private transient Object objIndata;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}

	public Object getObjIndata() {
		return objIndata;
	}

	public void setObjIndata(Object objIndata) {
		this.objIndata = objIndata;
	}
}
