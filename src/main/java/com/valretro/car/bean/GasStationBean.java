/*
 * Holds one gas station's ID, type code and type name, coordinates, address, two fuel prices,
 * distance, two phone numbers and a discount text as plain serializable properties.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class GasStationBean implements Serializable{


	private static final long serialVersionUID = -3127613947535145873L;
	
	private long GID;//加油站编号
	private String GNAME;//加油站名称
	/**
	 * The numeric type and its display name are set separately; nothing here keeps them
	 * consistent.
	 */
	private int GTYPE;//加油站类型
	private String GTYPENAME;//加油站类型名称
	/**
	 * Coordinates and prices are primitive doubles that read 0.0 when never set, which cannot be
	 * told apart from a real zero.
	 */
	private double XPOSITION;//x坐标
	private double YPOSITION;//y坐标
	private String  ADDRESS;//地址
	private double PRICE93;//93号汽油价格
	private double PRICE97;//97号汽油价格
	/**
	 * Distance is a stored value, not computed from the coordinates in this class; it changes only
	 * through setDISTANCE.
	 */
	private double  DISTANCE;//距离当前用户距离
	private String GTEL1;
	private String GTEL2;
	/**
	 * Discount is free text rather than a number, so it cannot be applied to the prices without
	 * parsing.
	 */
	private String DISCOUNT;
	public long getGID() {
		return GID;
	}
	public void setGID(long gID) {
		GID = gID;
	}
	public String getGNAME() {
		return GNAME;
	}
	public void setGNAME(String gNAME) {
		GNAME = gNAME;
	}
	public int getGTYPE() {
		return GTYPE;
	}
	public void setGTYPE(int gTYPE) {
		GTYPE = gTYPE;
	}
	public String getGTYPENAME() {
		return GTYPENAME;
	}
	public void setGTYPENAME(String gTYPENAME) {
		GTYPENAME = gTYPENAME;
	}
	public double getXPOSITION() {
		return XPOSITION;
	}
	public void setXPOSITION(double xPOSITION) {
		XPOSITION = xPOSITION;
	}
	public double getYPOSITION() {
		return YPOSITION;
	}
	public void setYPOSITION(double yPOSITION) {
		YPOSITION = yPOSITION;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public double getPRICE93() {
		return PRICE93;
	}
	public void setPRICE93(double pRICE93) {
		PRICE93 = pRICE93;
	}
	public double getPRICE97() {
		return PRICE97;
	}
	public void setPRICE97(double pRICE97) {
		PRICE97 = pRICE97;
	}
	public double getDISTANCE() {
		return DISTANCE;
	}
	public void setDISTANCE(double dISTANCE) {
		DISTANCE = dISTANCE;
	}
	public String getGTEL1() {
		return GTEL1;
	}
	public void setGTEL1(String gTEL1) {
		GTEL1 = gTEL1;
	}
	public String getGTEL2() {
		return GTEL2;
	}
	public void setGTEL2(String gTEL2) {
		GTEL2 = gTEL2;
	}
	public String getDISCOUNT() {
		return DISCOUNT;
	}
	public void setDISCOUNT(String dISCOUNT) {
		DISCOUNT = dISCOUNT;
	}
	
	
}
