/*
 * Serializable violation-agency order. CHECKID is a long, STATUS and USTATUS are ints, and every
 * other field is a String. Getters exist only for CHECKID, hphm, date, area, act, fen, money and
 * USTATUS; STATUS, the two times, collectOrgan, payNo, payPlace, phone and the coordinates can be
 * set but not read back through this class.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 违章代办订单
 */
public class TrafficMaintainItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long here, while TrfficviolationBean keeps CHECKID as a String, so moving an id between
	 * the two needs Long.parseLong or String.valueOf.
	 */
	private long CHECKID;
	private String hphm;
	private String date;
	private String area;
	private String act;
	/**
	 * Points and amount are strings, so totals need parsing first.
	 */
	private String fen;
	private String money;
	/**
	 * STATUS has only a setter; USTATUS is the one status readable from this bean.
	 */
	private int STATUS;
	private int USTATUS;
	private String CTIME;
	private String OTIME;
	private String collectOrgan;
	private String payNo;
	private String payPlace;
	private String phone;
	/**
	 * Coordinates are held as strings and must be parsed before any numeric use.
	 */
	private String latitude;
	private String longitude;

	public long getCHECKID() {
		return CHECKID;
	}

	public void setCHECKID(long CHECKID) {
		this.CHECKID = CHECKID;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setSTATUS(int STATUS) {
		this.STATUS = STATUS;
	}

	public int getUSTATUS() {
		return USTATUS;
	}

	public void setUSTATUS(int USTATUS) {
		this.USTATUS = USTATUS;
	}

	public void setCTIME(String CTIME) {
		this.CTIME = CTIME;
	}

	public void setOTIME(String OTIME) {
		this.OTIME = OTIME;
	}

	public void setCollectOrgan(String collectOrgan) {
		this.collectOrgan = collectOrgan;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public void setPayPlace(String payPlace) {
		this.payPlace = payPlace;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
