/*
 * Holds the full detail of one appointment registration as string fields behind getter and setter
 * pairs. Values are stored exactly as set, null included, and nothing here parses dates, times,
 * prices or flags, so any interpretation happens in the code that reads them.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class AppoRegDetailBean implements Serializable {
	/**
	 * 预约挂号详情
	 */
	private static final long serialVersionUID = 8315391083681316532L;
	private String ID;
	private String REG_DATE;//预约日期
	private String DEPTNAMEK;//科室
	private String REG_PRICE;//预约费用
	/**
	 * Kept as text; this class attaches no meaning to its values.
	 */
	private String CANCEL_FLAG;//是否有效
	private String DRSPECIAL;//医生特长
	private String PTNO;//病房号
	/**
	 * The start and end times are independent strings; nothing enforces that the start precedes
	 * the end.
	 */
	private String REG_TIME1;//开始时间
	private String REG_TIME2;//结束时间
	private String PLANNAME;//门诊名
	private String DRTITLE;//医生
	private String SNAME;//排班名
	private String ANS_STAT;// 就诊状态
	private String AMPM;
	/**
	 * A string, so sorting by it is textual: "10" sorts before "9" unless the value is parsed to a
	 * number first.
	 */
	private String QUEUENO;//预约序号
	private String APL_DATETIME;//预约时间
	private String SENDGUIDE;//就诊地址
	
	public String getAMPM() {
		return AMPM;
	}
	public void setAMPM(String aMPM) {
		AMPM = aMPM;
	}
	public String getQUEUENO() {
		return QUEUENO;
	}
	public void setQUEUENO(String qUEUENO) {
		QUEUENO = qUEUENO;
	}
	public String getAPL_DATETIME() {
		return APL_DATETIME;
	}
	public void setAPL_DATETIME(String aPL_DATETIME) {
		APL_DATETIME = aPL_DATETIME;
	}
	public String getSENDGUIDE() {
		return SENDGUIDE;
	}
	public void setSENDGUIDE(String sENDGUIDE) {
		SENDGUIDE = sENDGUIDE;
	}
	public String getSNAME() {
		return SNAME;
	}
	public void setSNAME(String sNAME) {
		SNAME = sNAME;
	}
	public String getREG_TIME1() {
		return REG_TIME1;
	}
	public void setREG_TIME1(String rEG_TIME1) {
		REG_TIME1 = rEG_TIME1;
	}
	public String getREG_TIME2() {
		return REG_TIME2;
	}
	public void setREG_TIME2(String rEG_TIME2) {
		REG_TIME2 = rEG_TIME2;
	}
	public String getPLANNAME() {
		return PLANNAME;
	}
	public void setPLANNAME(String pLANNAME) {
		PLANNAME = pLANNAME;
	}
	public String getANS_STAT() {
		return ANS_STAT;
	}
	public void setANS_STAT(String aNS_STAT) {
		ANS_STAT = aNS_STAT;
	}
	public String getDRTITLE() {
		return DRTITLE;
	}
	public void setDRTITLE(String dRTITLE) {
		DRTITLE = dRTITLE;
	}
	public String getREG_DATE() {
		return REG_DATE;
	}
	public void setREG_DATE(String rEG_DATE) {
		REG_DATE = rEG_DATE;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getDEPTNAMEK() {
		return DEPTNAMEK;
	}
	public void setDEPTNAMEK(String dEPTNAMEK) {
		DEPTNAMEK = dEPTNAMEK;
	}
	public String getREG_PRICE() {
		return REG_PRICE;
	}
	public void setREG_PRICE(String rEG_PRICE) {
		REG_PRICE = rEG_PRICE;
	}
	public String getCANCEL_FLAG() {
		return CANCEL_FLAG;
	}
	public void setCANCEL_FLAG(String cANCEL_FLAG) {
		CANCEL_FLAG = cANCEL_FLAG;
	}
	public String getDRSPECIAL() {
		return DRSPECIAL;
	}
	public void setDRSPECIAL(String dRSPECIAL) {
		DRSPECIAL = dRSPECIAL;
	}
	public String getPTNO() {
		return PTNO;
	}
	public void setPTNO(String pTNO) {
		PTNO = pTNO;
	}
}
