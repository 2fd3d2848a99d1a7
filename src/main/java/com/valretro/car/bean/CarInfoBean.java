/*
 * Holds one user's vehicle record: numeric ids and mileage, plus brand, model, plate, engine and
 * class numbers and several time and status values as strings. Setters store values as given, with
 * no format or range checks.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable {
	/**
	 * 车辆信息实体类
	 */
	private static final long serialVersionUID = 5419907485869221368L;
	/**
	 * Both ids are primitive longs, so an unset value reads as 0, not null.
	 */
	private long CARID;
	private long UID;
	private String TOPURL;
	private String CARBRAND;
	/**
	 * The brand and model codes are strings here even though CarBrandBean and CarModelBean hold
	 * them as ints, so lookups across those classes need parsing.
	 */
	private String CARBRANDCODE;
	private String CARMODEL;
	private String CARMODELCODE;
	/**
	 * An int, so mileage is capped at 2147483647; a larger value would not fit this field.
	 */
	private int CARMILES;
	private String LICENCE;
	private String ENGINENO;
	private String CLASSNO;
	private String RTIME;
	private String STATUS;
	private String PROTIME;

	public long getCARID() {
		return CARID;
	}

	public void setCARID(long cARID) {
		CARID = cARID;
	}

	public long getUID() {
		return UID;
	}

	public void setUID(long uID) {
		UID = uID;
	}

	public String getTOPURL() {
		return TOPURL;
	}

	public void setTOPURL(String tOPURL) {
		TOPURL = tOPURL;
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

	public int getCARMILES() {
		return CARMILES;
	}

	public void setCARMILES(int cARMILES) {
		CARMILES = cARMILES;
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

	public String getCLASSNO() {
		return CLASSNO;
	}

	public void setCLASSNO(String cLASSNO) {
		CLASSNO = cLASSNO;
	}

	public String getRTIME() {
		return RTIME;
	}

	public void setRTIME(String rTIME) {
		RTIME = rTIME;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getPROTIME() {
		return PROTIME;
	}

	public void setPROTIME(String pROTIME) {
		PROTIME = pROTIME;
	}

}
