/*
 * Holds a merchant's detail record: names, contact, coordinates, counts, distance and duration as
 * strings, one top image map, a list of picture maps and a per-user collected flag. Each field has
 * a plain getter and setter that store what they are given, with no copying or checks.
 */
package com.valretro.car.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class BusInfoBean implements Serializable{
	/**
	 * 商家基本信息
	 */
	private static final long serialVersionUID = -6857822402371013579L;
	private String BNAME;
	private String RECID;
	private String ATTENTION;//洗车时长
	private String SCORENUM;//评价人数
	private String ORDERS;//预订数量
	private String SCORE;//商家评分
	private String TEL1;
	private String BUSINFO;//商家信息
	private String ADDRESS;
	/**
	 * Coordinates are kept as strings; any map or distance math has to parse them first.
	 */
	private String XPOSITION;
	private String YPOSITION;
	private String ODIS;//距离
	private String WHOURDIS;//时长
	private String SHORTNAME;
	/**
	 * Stored by reference; serializing this bean succeeds only if the map actually held and its
	 * values are themselves serializable.
	 */
	private Map<String,Object> TOPURL;
	public String getODIS() {
		return ODIS;
	}
	public void setODIS(String oDIS) {
		ODIS = oDIS;
	}
	public String getWHOURDIS() {
		return WHOURDIS;
	}
	public void setWHOURDIS(String wHOURDIS) {
		WHOURDIS = wHOURDIS;
	}
	public String getBNAME() {
		return BNAME;
	}
	public void setBNAME(String bNAME) {
		BNAME = bNAME;
	}
	public Map<String, Object> getTOPURL() {
		return TOPURL;
	}
	public void setTOPURL(Map<String, Object> tOPURL) {
		TOPURL = tOPURL;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getXPOSITION() {
		return XPOSITION;
	}
	public void setXPOSITION(String xPOSITION) {
		XPOSITION = xPOSITION;
	}
	public String getYPOSITION() {
		return YPOSITION;
	}
	public void setYPOSITION(String yPOSITION) {
		YPOSITION = yPOSITION;
	}
	public String getTEL1() {
		return TEL1;
	}
	public void setTEL1(String tEL1) {
		TEL1 = tEL1;
	}
	/**
	 * Declared between the other members, but it is an ordinary field with the same plain
	 * accessors.
	 */
	private String COLLET;//收藏量
	public String getCOLLET() {
		return COLLET;
	}
	public void setCOLLET(String cOLLET) {
		COLLET = cOLLET;
	}
	public String getSCORENUM() {
		return SCORENUM;
	}
	public void setSCORENUM(String sCORENUM) {
		SCORENUM = sCORENUM;
	}
	public String getBUSINFO() {
		return BUSINFO;
	}
	public void setBUSINFO(String bUSINFO) {
		BUSINFO = bUSINFO;
	}
	/**
	 * The list is ArrayList and serializable, but each map in it and every value must also be
	 * serializable for the bean to serialize.
	 */
	private ArrayList<Map<String,Object>> PICURL;
	/**
	 * A primitive, so an unset bean reads as false rather than null; its getter follows the
	 * boolean is-prefix form.
	 */
	private boolean ISCOLLETBYUSER;
	public ArrayList<Map<String, Object>> getPICURL() {
		return PICURL;
	}
	public void setPICURL(ArrayList<Map<String, Object>> pICURL) {
		PICURL = pICURL;
	}
	public boolean isISCOLLETBYUSER() {
		return ISCOLLETBYUSER;
	}
	public void setISCOLLETBYUSER(boolean iSCOLLETBYUSER) {
		ISCOLLETBYUSER = iSCOLLETBYUSER;
	}
	public String getRECID() {
		return RECID;
	}
	public void setRECID(String rECID) {
		RECID = rECID;
	}
	public String getATTENTION() {
		return ATTENTION;
	}
	public void setATTENTION(String aTTENTION) {
		ATTENTION = aTTENTION;
	}
	public String getORDERS() {
		return ORDERS;
	}
	public void setORDERS(String oRDERS) {
		ORDERS = oRDERS;
	}
	public String getSCORE() {
		return SCORE;
	}
	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}
	public String getSHORTNAME() {
		return SHORTNAME;
	}
	public void setSHORTNAME(String sHORTNAME) {
		SHORTNAME = sHORTNAME;
	}
}
