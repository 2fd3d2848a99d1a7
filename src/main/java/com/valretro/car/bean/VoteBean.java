/*
 * Serializable vote option holding an id, a label and a vote count, all kept as Strings.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 投票信息
 *
 *
 */
public class VoteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 编号
	 */
	private String SID;

	/**
	 * 投票标签
	 */
	private String SELECT;

	/**
	 * 投票数量
	 */
	private String COUNT;

	public String getSID() {
		return SID;
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public String getSELECT() {
		return SELECT;
	}

	public void setSELECT(String sELECT) {
		SELECT = sELECT;
	}

	/**
	 * COUNT is text, so sums or comparisons need parsing first; compared as strings, "10" sorts
	 * before "9".
	 */
	public String getCOUNT() {
		return COUNT;
	}

	public void setCOUNT(String cOUNT) {
		COUNT = cOUNT;
	}

}
