/*
 * Holds one entry of the user's repair appointments: appointment ID, repair date and time band,
 * shop ID, name and image link, and status text, as plain serializable properties.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 我的预约
 */
public class MyAppoBean implements Serializable {
	
	
	

	private static final long serialVersionUID = -5467463188631273956L;
	
	
	/**
	 * IDs are primitive longs that read 0 until set; the status is free text, so any branching on
	 * it has to compare strings.
	 */
	private long APID;//我的预约唯一标识

	private String WDATE;//维修时间（或维修日期）

	private String WTIME;//维修时间段  上午，下午，全天
	
	private long BID;//商家编号

	private String BNAME;//商家名称

	private String URL;//商家图片

	private String STATUS;//维修预约状态

	public long getAPID() {
		return APID;
	}

	public void setAPID(long aPID) {
		APID = aPID;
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

	public long getBID() {
		return BID;
	}

	public void setBID(long bID) {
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

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	
	
	
	

}
