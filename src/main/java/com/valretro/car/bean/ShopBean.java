/*
 * Serializable record of one merchant: its address, numeric id, level, name, distance, logo URL
 * and total score. These are set and read through plain accessors, with a static getter for the
 * serialization id.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 商户详情
 *
 *
 */
public class ShopBean implements Serializable{

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -7765091983171208366L;

	/**
	 * 商户地址
	 */
	private String ADDRESS;

	/**
	 * 商户ID
	 */
	private long BID;

	private String BLEVEL;
	private String BNAME;



	/**
	 * DISTANCE and TOTALSCORE are boxed Doubles, so they stay null until set, and unboxing either
	 * into a double before its setter has run throws NullPointerException.
	 */
	private Double DISTANCE;

	private String LOGOURL;

	private Double TOTALSCORE;

	public String getBLEVEL() {
		return BLEVEL;
	}

	public void setBLEVEL(String bLEVEL) {
		BLEVEL = bLEVEL;
	}

	public String getLOGOURL() {
		return LOGOURL;
	}

	public void setLOGOURL(String lOGOURL) {
		LOGOURL = lOGOURL;
	}

	public Double getTOTALSCORE() {
		return TOTALSCORE;
	}

	public void setTOTALSCORE(Double tOTALSCORE) {
		TOTALSCORE = tOTALSCORE;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	/**
	 * BID is a primitive long, so an id that was never set reads as 0 rather than null.
	 */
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

	public Double getDISTANCE() {
		return DISTANCE;
	}

	public void setDISTANCE(Double dISTANCE) {
		DISTANCE = dISTANCE;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
