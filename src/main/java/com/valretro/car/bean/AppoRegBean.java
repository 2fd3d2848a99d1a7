/*
 * Holds one appointment registration record as plain string fields with getter and setter pairs.
 * Setters store the given value as is, with no checks, and each field starts as null.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class AppoRegBean implements Serializable{
	/**
	 * 预约挂号
	 */
	private static final long serialVersionUID = -1092396824852114293L;
	private String PTNO;//病房号
	private String CID;
	private String PNAME;//姓名
	private String REGDATE;//挂号日期
	private String PLANNAME;//科室
	private String CTIME;
	private String DRTITLE;//医生
	private String DEPTNAME;
	public String getPTNO() {
		return PTNO;
	}
	public void setPTNO(String pTNO) {
		PTNO = pTNO;
	}
	public String getCID() {
		return CID;
	}
	public void setCID(String cID) {
		CID = cID;
	}
	public String getPNAME() {
		return PNAME;
	}
	public void setPNAME(String pNAME) {
		PNAME = pNAME;
	}
	public String getREGDATE() {
		return REGDATE;
	}
	public void setREGDATE(String rEGDATE) {
		REGDATE = rEGDATE;
	}
	public String getPLANNAME() {
		return PLANNAME;
	}
	public void setPLANNAME(String pLANNAME) {
		PLANNAME = pLANNAME;
	}
	public String getCTIME() {
		return CTIME;
	}
	public void setCTIME(String cTIME) {
		CTIME = cTIME;
	}
	public String getDRTITLE() {
		return DRTITLE;
	}
	public void setDRTITLE(String dRTITLE) {
		DRTITLE = dRTITLE;
	}
	public String getDEPTNAME() {
		return DEPTNAME;
	}
	public void setDEPTNAME(String dEPTNAME) {
		DEPTNAME = dEPTNAME;
	}
	
}
