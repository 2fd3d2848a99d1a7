/*
 * Serializable user profile with account fields (id, phone, name, sex, head, role, token, status
 * code) and car fields (brand and model with their codes, class, licence plate, engine number),
 * plus an untyped car list. Every field goes through a plain getter and setter that copies the
 * value in or out with no validation or derived values.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 用户信息
 * 
 * 
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = -6857822402371013579L;

	private int CCODEFLAG;

	private String CCODEMSG;

	/**
	 * 车辆品牌名称
	 */
	private String CARBRAND;

	/**
	 * 车辆品牌代码
	 */
	private String CARBRANDCODE;

	/**
	 * 车辆型号
	 */
	private String CARMODEL;

	/**
	 * 车辆型号代码
	 */
	private String CARMODELCODE;

	/**
	 * 车辆分类
	 */
	private String CLASSNUM;

	/**
	 * UID starts at -1 instead of the default 0, so -1 marks a bean whose id was never assigned.
	 */
	private long UID = -1;

	private String TEL;

	private String UNAME;

	private String SEX;

	private String HEAD;

	/**
	 * ROLE is a boxed Integer and stays null until set. USET and CCODEFLAG are primitive ints that
	 * default to 0, and 0 is neither of the 1 and -1 listed for USET.
	 */
	private Integer ROLE;

	/**
	 * 车牌号
	 */
	private String LICENCE;

	/**
	 * 发动机号
	 */
	private String ENGINENO;

	private String TOKEN;

	/**
	 * 1-正常 -1-未认证
	 */
	private int USET;

	/**
	 * carlist is typed as Object, so the getter returns it uncast. A reader has to cast it to the
	 * type it expects, and a wrong cast fails with ClassCastException at run time.
	 */
	private Object carlist;

	public Object getCarlist() {
		return carlist;
	}

	public void setCarlist(Object carlist) {
		this.carlist = carlist;
	}

	public int getCCODEFLAG() {
		return CCODEFLAG;
	}

	public void setCCODEFLAG(int cCODEFLAG) {
		CCODEFLAG = cCODEFLAG;
	}

	public String getCCODEMSG() {
		return CCODEMSG;
	}

	public void setCCODEMSG(String cCODEMSG) {
		CCODEMSG = cCODEMSG;
	}

	public String getCARBRAND() {
		return CARBRAND;
	}

	public void setCARBRAND(String cARBRAND) {
		CARBRAND = cARBRAND;
	}

	public String getCARBRANDCODE() {
		return CARBRANDCODE;
	}

	public void setCARBRANDCODE(String cARBRANDCODE) {
		CARBRANDCODE = cARBRANDCODE;
	}

	public String getCARMODEL() {
		return CARMODEL;
	}

	public void setCARMODEL(String cARMODEL) {
		CARMODEL = cARMODEL;
	}

	public String getCARMODELCODE() {
		return CARMODELCODE;
	}

	public void setCARMODELCODE(String cARMODELCODE) {
		CARMODELCODE = cARMODELCODE;
	}

	public String getCLASSNUM() {
		return CLASSNUM;
	}

	public void setCLASSNUM(String cLASSNUM) {
		CLASSNUM = cLASSNUM;
	}

	public long getUID() {
		return UID;
	}

	public void setUID(long uID) {
		UID = uID;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getUNAME() {
		return UNAME;
	}

	public void setUNAME(String uNAME) {
		UNAME = uNAME;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getHEAD() {
		return HEAD;
	}

	public void setHEAD(String hEAD) {
		HEAD = hEAD;
	}

	public Integer getROLE() {
		return ROLE;
	}

	public void setROLE(Integer rOLE) {
		ROLE = rOLE;
	}

	public String getLICENCE() {
		return LICENCE;
	}

	public void setLICENCE(String lICENCE) {
		LICENCE = lICENCE;
	}

	public String getENGINENO() {
		return ENGINENO;
	}

	public void setENGINENO(String eNGINENO) {
		ENGINENO = eNGINENO;
	}

	public int getUSET() {
		return USET;
	}

	public void setUSET(int uSET) {
		USET = uSET;
	}

	public String getTOKEN() {
		return TOKEN;
	}

	public void setTOKEN(String tOKEN) {
		TOKEN = tOKEN;
	}

}
