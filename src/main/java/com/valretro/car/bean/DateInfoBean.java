/*
 * Holds one booking entry: merchant id and name, a booking id, a link and a date and time, each as
 * a string with plain accessors.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class DateInfoBean implements Serializable {
	/**
	 * 预约列表
	 */
	private static final long serialVersionUID = -6857822402371013579L;
	/**
	 * A string here, while BusListBean stores its id as a long, so matching the two needs a
	 * conversion.
	 */
	private String BID;
	private String BNAME;
	private String APID;
	private String URL;
	private String WDATE;
	private String WTIME;

	public String getAPID() {
		return APID;
	}

	public void setAPID(String aPID) {
		APID = aPID;
	}

	public String getBID() {
		return BID;
	}

	public void setBID(String bID) {
		BID = bID;
	}

	public String getBNAME() {
		return BNAME;
	}

	public void setBNAME(String bNAME) {
		BNAME = bNAME;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getWDATE() {
		return WDATE;
	}

	public void setWDATE(String wDATE) {
		WDATE = wDATE;
	}

	public String getWTIME() {
		return WTIME;
	}

	public void setWTIME(String wTIME) {
		WTIME = wTIME;
	}

}
