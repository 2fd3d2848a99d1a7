/*
 * Describes one promoted activity for display: its ID, title, start and end dates, text, link,
 * type and picture size, all as plain properties with no validation.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class FindEventBean implements Serializable{
	

	private static final long serialVersionUID = 2612360098824008100L;
	private String ACTID;
	private String ACTTITLE;
	/**
	 * Dates are kept as strings with no format enforced here, so ordering or range checks must
	 * parse them first.
	 */
	private String SDATE;
	private String EDATE;
	private String ACTINFO;
	private String ACTURL;
	private String ACTTYPE;//类型。1:机构，2：网页短视
	/**
	 * Picture width and height are primitive ints that read 0 until set, so a 0 cannot be told
	 * apart from a size that was never supplied.
	 */
	private int PictureWidth;
	private int PicturtHight;
	
	

	public int getPictureWidth() {
		return PictureWidth;
	}
	public void setPictureWidth(int pictureWidth) {
		PictureWidth = pictureWidth;
	}
	public int getPicturtHight() {
		return PicturtHight;
	}
	public void setPicturtHight(int picturtHight) {
		PicturtHight = picturtHight;
	}
	public String getACTID() {
		return ACTID;
	}
	public void setACTID(String aCTID) {
		ACTID = aCTID;
	}
	public String getACTTITLE() {
		return ACTTITLE;
	}
	public void setACTTITLE(String aCTTITLE) {
		ACTTITLE = aCTTITLE;
	}
	public String getSDATE() {
		return SDATE;
	}
	public void setSDATE(String sDATE) {
		SDATE = sDATE;
	}
	public String getEDATE() {
		return EDATE;
	}
	public void setEDATE(String eDATE) {
		EDATE = eDATE;
	}
	public String getACTINFO() {
		return ACTINFO;
	}
	public void setACTINFO(String aCTINFO) {
		ACTINFO = aCTINFO;
	}
	public String getACTURL() {
		return ACTURL;
	}
	public void setACTURL(String aCTURL) {
		ACTURL = aCTURL;
	}
	public String getACTTYPE() {
		return ACTTYPE;
	}
	public void setACTTYPE(String aCTTYPE) {
		ACTTYPE = aCTTYPE;
	}	
	
}
