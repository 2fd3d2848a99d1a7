/*
 * Serializable holder for one registration date entry: the date, a morning or afternoon flag, a
 * remaining count and a schedule plan code. Each is kept as a String and set and read through
 * plain accessors with no checks.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 挂号日期
 * 
 * 
 */
public class RegistrationDateBean implements Serializable {

	private static final long serialVersionUID = -1652277314862788736L;

	/**
	 * 挂号日期
	 */
	private String REGDATE;

	/**
	 * 上下午标志
	 */
	private String AMPM;
	/**
	 * 余号数量
	 */
	private String DRCOUNT;

	/**
	 * 医生排班计划编号
	 */
	private String PLANCODE;

	/**
	 * 构造函数
	 */
	public RegistrationDateBean() {

	}

	public String getREGDATE() {
		return REGDATE;
	}

	public void setREGDATE(String rEGDATE) {
		REGDATE = rEGDATE;
	}

	public String getAMPM() {
		return AMPM;
	}

	public void setAMPM(String aMPM) {
		AMPM = aMPM;
	}

	/**
	 * The count is text, so a caller that needs arithmetic must parse it first, and a null or
	 * non-numeric value is returned unchanged.
	 */
	public String getDRCOUNT() {
		return DRCOUNT;
	}

	public void setDRCOUNT(String dRCOUNT) {
		DRCOUNT = dRCOUNT;
	}

	public String getPLANCODE() {
		return PLANCODE;
	}

	public void setPLANCODE(String pLANCODE) {
		PLANCODE = pLANCODE;
	}

}
