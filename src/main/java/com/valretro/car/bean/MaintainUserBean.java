/*
 * Holds one row of a user's maintenance booking list: booking date and time slot, note, contact
 * name and phone, plate, car brand and model with their codes, mileage, car age, car location and
 * application time. Every field is a string with a plain getter and setter, so codes and numbers
 * arrive unparsed.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 保养预约单列表
 */
public class MaintainUserBean implements Serializable{


	/**
	 * Fixed version for Java serialization; changing it makes data serialized under the current
	 * value fail to read back.
	 */
	private static final long serialVersionUID = -3300806742624214312L;
	

	//预约时间
	private String DDATE;
	//预约留言
	private String REMARK;
	//联系人
	private String UNAME;
	//手机号
	private String TEL;
	//车牌号
	private String LICENCE;
	//品牌
	private String CARBRAND;
	//品牌代码
	private String CARBRANDCODE;
	//车型
	private String CARMODEL;
	//车型代码
	private String CARMODELCODE;
	
	//汽车里程
	private String Mileage;
	//购车年限
	private String CarYear;
	//汽车地址
	private String CarWhere;
	//申请时间
	private String Date;
	//预约时间、时段
	private String DTIMEID;
	
	
	
	/**
	 * Mileage, car age and the code fields are strings here, so numeric work must parse them; in
	 * MyCarInfoBean the brand and model codes are ints, so copying between the two classes needs a
	 * conversion.
	 */
	public String getMileage() {
		return Mileage;
	}
	public void setMileage(String mileage) {
		Mileage = mileage;
	}
	public String getCarYear() {
		return CarYear;
	}
	public void setCarYear(String carYear) {
		CarYear = carYear;
	}
	public String getCarWhere() {
		return CarWhere;
	}
	public void setCarWhere(String carWhere) {
		CarWhere = carWhere;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getDDATE() {
		return DDATE;
	}
	public void setDDATE(String dDATE) {
		DDATE = dDATE;
	}
	public String getDTIMEID() {
		return DTIMEID;
	}
	public void setDTIMEID(String dTIMEID) {
		DTIMEID = dTIMEID;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public String getUNAME() {
		return UNAME;
	}
	public void setUNAME(String uNAME) {
		UNAME = uNAME;
	}
	public String getTEL() {
		return TEL;
	}
	public void setTEL(String tEL) {
		TEL = tEL;
	}
	public String getLICENCE() {
		return LICENCE;
	}
	public void setLICENCE(String lICENCE) {
		LICENCE = lICENCE;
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
	
	
	

}
