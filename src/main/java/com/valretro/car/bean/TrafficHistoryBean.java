/*
 * Serializable record of one earlier violation query: its id, citycode, hpbm, engineno and
 * classno, all kept as strings with a getter and setter each.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 违章查询历史记录
 */
public class TrafficHistoryBean implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes saved history entries unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String citycode;
	private String hpbm;
	private String engineno;
	private String classno;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getHpbm() {
		return hpbm;
	}

	public void setHpbm(String hpbm) {
		this.hpbm = hpbm;
	}

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

}
