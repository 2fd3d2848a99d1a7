/*
 * Collects the fields of one maintenance booking: the shop, car brand and model, mileage, licence
 * plate, requested date and time, contact details, purchase time and notes. Every value is set and
 * read through plain accessors with no validation, so the date and time formats noted on the
 * fields are conventions that callers must keep. The ticket-use ID is the only field with a
 * non-default starting value.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class MaintainBean implements Serializable{


	private static final long serialVersionUID = -4454368857743847426L;
	
	/**
	 * The codes below are primitives that read 0 until set, while the matching names are strings
	 * that read null; each code and its name are set separately, and nothing keeps them in step.
	 */
	private long BID;//商家编号
	private int BRANDCODE;//品牌编号
	private int MODELCODE;//车型编号
	/**
	 * Mileage is stored as text, so any numeric check must parse it first.
	 */
	private String MILES;//行驶里程
	private String REMARK;//预约留言
	private String LICENCE;// 车牌字母+数字
	private String DDATE;// 预约日期yyyyMMdd
	private String DTIME;// 预约时间HHmm
	private String UTEL;// 联系电话
	private String OADDRESS;
	private String PROTIME;// 购车时间或购车年限 yyyyMMdd/yyyy
	private String DTIMEID;// 预约周几Wx
	private String BDATE;// 保养时间yyyyMM
	private String BRANDNAME;// 品牌名称
	private String MODELNAME;// 车型名称
	private String UTRUENAME;// 联系人
	private String BTIME;
	private String BADDRESS;
	
	private String ShopName;//商铺名称
	
	/**
	 * Starts at -1 rather than the long default of 0, so a booking whose ticket-use ID was never
	 * set reads -1, and callers can test for that value.
	 */
	private long TICUSEID = -1L;

	public long getTICUSEID() {
		return TICUSEID;
	}

	public void setTICUSEID(long tICUSEID) {
		TICUSEID = tICUSEID;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	/**
	 * Static accessor that returns the serialization version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getBTIME() {
		return BTIME;
	}

	public void setBTIME(String bTIME) {
		BTIME = bTIME;
	}

	public String getBADDRESS() {
		return BADDRESS;
	}

	public void setBADDRESS(String bADDRESS) {
		BADDRESS = bADDRESS;
	}

	public long getBID() {
		return BID;
	}

	public void setBID(long bID) {
		BID = bID;
	}
	
	public String getUTEL() {
		return UTEL;
	}

	public void setUTEL(String uTEL) {
		UTEL = uTEL;
	}

	public String getOADDRESS() {
		return OADDRESS;
	}

	public void setOADDRESS(String oADDRESS) {
		OADDRESS = oADDRESS;
	}

	public String getDDATE() {
		return DDATE;
	}

	public void setDDATE(String dDATE) {
		DDATE = dDATE;
	}

	public String getDTIME() {
		return DTIME;
	}

	public void setDTIME(String dTIME) {
		DTIME = dTIME;
	}

	public String getUTRUENAME() {
		return UTRUENAME;
	}

	public void setUTRUENAME(String uTRUENAME) {
		UTRUENAME = uTRUENAME;
	}

	public int getBRANDCODE() {
		return BRANDCODE;
	}
	public void setBRANDCODE(int bRANDCODE) {
		BRANDCODE = bRANDCODE;
	}
	public String getBRANDNAME() {
		return BRANDNAME;
	}
	public void setBRANDNAME(String bRANDNAME) {
		BRANDNAME = bRANDNAME;
	}
	public int getMODELCODE() {
		return MODELCODE;
	}
	public void setMODELCODE(int mODELCODE) {
		MODELCODE = mODELCODE;
	}
	public String getMODELNAME() {
		return MODELNAME;
	}
	public void setMODELNAME(String mODELNAME) {
		MODELNAME = mODELNAME;
	}
	public String getMILES() {
		return MILES;
	}
	public void setMILES(String mILES) {
		MILES = mILES;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public String getLICENCE() {
		return LICENCE;
	}
	public void setLICENCE(String lICENCE) {
		LICENCE = lICENCE;
	}
	public String getPROTIME() {
		return PROTIME;
	}
	public void setPROTIME(String pROTIME) {
		PROTIME = pROTIME;
	}
	public String getDTIMEID() {
		return DTIMEID;
	}
	public void setDTIMEID(String dTIMEID) {
		DTIMEID = dTIMEID;
	}
	public String getBDATE() {
		return BDATE;
	}
	public void setBDATE(String bDATE) {
		BDATE = bDATE;
	}
	
	
}
