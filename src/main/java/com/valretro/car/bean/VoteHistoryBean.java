/*
 * Serializable vote record holding content, an id, a title, a status and start and end times. All
 * are Strings with plain accessors.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 投票信息
 *
 *
 */
public class VoteHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CONTENT;

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	/**
	 * 投票编号
	 */
	private String VOTEID;

	/**
	 * 投票标题
	 */
	private String TITLE;

	/**
	 * 投票状态
	 */
	private String STATUS;

	/**
	 * 开始时间
	 */
	private String STIME;
	/**
	 * 结束时间
	 */
	private String ETIME;

	public String getVOTEID() {
		return VOTEID;
	}

	public void setVOTEID(String vOTEID) {
		VOTEID = vOTEID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	/**
	 * STIME and ETIME are unparsed text. Comparing them as strings gives the right order only when
	 * both use the same fixed-width, most-significant-first format, so a check on whether a vote
	 * is open should parse them first.
	 */
	public String getSTIME() {
		return STIME;
	}

	public void setSTIME(String sTIME) {
		STIME = sTIME;
	}

	public String getETIME() {
		return ETIME;
	}

	public void setETIME(String eTIME) {
		ETIME = eTIME;
	}

}
