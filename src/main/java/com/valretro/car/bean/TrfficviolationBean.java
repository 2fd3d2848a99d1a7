/*
 * Serializable violation record in which every field is a String, including CHECKID, STATUS and
 * USTATUS, which are numbers in TrafficMaintainItemBean. hphm, code, CTIME, OTIME, latitude and
 * longitude can be set but have no getter; the other fields have both a getter and a setter.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 违章记录
 */
public class TrfficviolationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * CHECKID is a String here; converting it to the order bean's long needs Long.parseLong, which
	 * throws on non-numeric text.
	 */
	private String CHECKID;
	private String hphm;
	private String date;
	private String area;
	private String act;
	private String code;
	private String fen;
	/**
	 * Fines and points stay as text, so sums require parsing.
	 */
	private String money;
	private String handled;
	/**
	 * STATUS and USTATUS are strings, so comparing them with the int statuses of
	 * TrafficMaintainItemBean needs a conversion on one side.
	 */
	private String STATUS;
	private String USTATUS;
	private String CTIME;
	private String OTIME;
	private String latitude;
	private String longitude;

	public String getCHECKID() {
		return CHECKID;
	}

	public void setCHECKID(String CHECKID) {
		this.CHECKID = CHECKID;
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

	public void setCode(String code) {
		this.code = code;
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

	public String getHandled() {
		return handled;
	}

	public void setHandled(String handled) {
		this.handled = handled;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getUSTATUS() {
		return USTATUS;
	}

	public void setUSTATUS(String USTATUS) {
		this.USTATUS = USTATUS;
	}

	public void setCTIME(String CTIME) {
		this.CTIME = CTIME;
	}

	public void setOTIME(String OTIME) {
		this.OTIME = OTIME;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
