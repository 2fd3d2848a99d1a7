/*
 * Holds one vehicle brand record with its title, name, numeric code, logo link, a long time value
 * and an integer status. Accessors store and return values unchanged.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class CarBrandBean implements Serializable{
	/**
	 * 车辆品牌实体类
	 */
	private static final long serialVersionUID = 919535288666867044L;
	private String BRANDTITLE;
	private String BRAND;
	/**
	 * Numeric here, while CarInfoBean keeps its brand code as a string, so matching the two needs
	 * a conversion, e.g. 12 against "12".
	 */
	private int BRANDCODE;
	private String BRANDLOGOURL;
	private long UTIME_T;
	/**
	 * Starts at 0 when never set.
	 */
	private int Status;
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public long getUTIME_T() {
		return UTIME_T;
	}
	public void setUTIME_T(long uTIME_T) {
		UTIME_T = uTIME_T;
	}
	public String getBRANDTITLE() {
		return BRANDTITLE;
	}
	public void setBRANDTITLE(String bRANDTITLE) {
		BRANDTITLE = bRANDTITLE;
	}
	public String getBRAND() {
		return BRAND;
	}
	public void setBRAND(String bRAND) {
		BRAND = bRAND;
	}
	public int getBRANDCODE() {
		return BRANDCODE;
	}
	public void setBRANDCODE(int bRANDCODE) {
		BRANDCODE = bRANDCODE;
	}
	public String getBRANDLOGOURL() {
		return BRANDLOGOURL;
	}
	public void setBRANDLOGOURL(String bRANDLOGOURL) {
		BRANDLOGOURL = bRANDLOGOURL;
	}
}
