/*
 * Holds one coupon record: ids, amount, name, type, type name and three time values, all as
 * strings. Setters store values unchanged; nothing here checks that the coupon is current or that
 * its amount is numeric.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class CouponMaintainBean implements Serializable{
	/**
	 * 优惠券实体类
	 */
	private static final long serialVersionUID = 5810087384704813651L;
	private String TICUSEID;
	private String TICID;
	private String TIS;
	/**
	 * A string, so arithmetic on the amount needs parsing; a non-numeric value would fail only at
	 * that point.
	 */
	private String TCASH;
	private String TNAME;
	private String TTYPE;
	private String TTYPENAME;
	private String CDATE;
	/**
	 * Dates are kept as text; comparing them is correct only if both use one zero-padded format.
	 */
	private String EDATE;
	private String UTIME;
	public String getTICUSEID() {
		return TICUSEID;
	}
	public void setTICUSEID(String tICUSEID) {
		TICUSEID = tICUSEID;
	}
	public String getTICID() {
		return TICID;
	}
	public void setTICID(String tICID) {
		TICID = tICID;
	}
	public String getTIS() {
		return TIS;
	}
	public void setTIS(String tIS) {
		TIS = tIS;
	}
	public String getTCASH() {
		return TCASH;
	}
	public void setTCASH(String tCASH) {
		TCASH = tCASH;
	}
	public String getTNAME() {
		return TNAME;
	}
	public void setTNAME(String tNAME) {
		TNAME = tNAME;
	}
	public String getTTYPE() {
		return TTYPE;
	}
	public void setTTYPE(String tTYPE) {
		TTYPE = tTYPE;
	}
	public String getTTYPENAME() {
		return TTYPENAME;
	}
	public void setTTYPENAME(String tTYPENAME) {
		TTYPENAME = tTYPENAME;
	}
	public String getCDATE() {
		return CDATE;
	}
	public void setCDATE(String cDATE) {
		CDATE = cDATE;
	}
	public String getEDATE() {
		return EDATE;
	}
	public void setEDATE(String eDATE) {
		EDATE = eDATE;
	}
	public String getUTIME() {
		return UTIME;
	}
	public void setUTIME(String uTIME) {
		UTIME = uTIME;
	}
}
