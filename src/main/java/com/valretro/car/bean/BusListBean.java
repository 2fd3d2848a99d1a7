/*
 * Holds one merchant row for a listing: an id, name, distance, counts, score, logo link, prices,
 * address and level. Getters and setters store values exactly as given.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class BusListBean implements Serializable{
	/**
	 * 商家列表
	 */
	private static final long serialVersionUID = -6857822402371013579L;
	/**
	 * A primitive long, so an unset id reads as 0 rather than null, unlike the string fields.
	 */
	private long BID;
	private String BNAME;
	private String DISTANCE;
	private String ATTENTION;
	private String ORDER;
	private String SCORE;
	private String LOGOURL;
	/**
	 * Both prices are strings; comparing them numerically, e.g. "9" against "12", needs parsing,
	 * since as text "12" sorts first.
	 */
	private String PRICE;
	private String ORPRICE;
	private String ADDRESS;
	private String BLEVEL;
	private String WHOURDIS;
	public String getBLEVEL() {
		return BLEVEL;
	}
	public void setBLEVEL(String bLEVEL) {
		BLEVEL = bLEVEL;
	}
	public String getWHOURDIS() {
		return WHOURDIS;
	}
	public void setWHOURDIS(String wHOURDIS) {
		WHOURDIS = wHOURDIS;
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
	public String getDISTANCE() {
		return DISTANCE;
	}
	public void setDISTANCE(String dISTANCE) {
		DISTANCE = dISTANCE;
	}
	public String getATTENTION() {
		return ATTENTION;
	}
	public void setATTENTION(String aTTENTION) {
		ATTENTION = aTTENTION;
	}
	public String getORDER() {
		return ORDER;
	}
	public void setORDER(String oRDER) {
		ORDER = oRDER;
	}
	public String getSCORE() {
		return SCORE;
	}
	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}
	public String getLOGOURL() {
		return LOGOURL;
	}
	public void setLOGOURL(String lOGOURL) {
		LOGOURL = lOGOURL;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	public String getORPRICE() {
		return ORPRICE;
	}
	public void setORPRICE(String oRPRICE) {
		ORPRICE = oRPRICE;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	
}
