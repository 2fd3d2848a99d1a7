/*
 * Describes one insurance company entry for display: name, link, image path, phone, company code,
 * update time, status and recommendation level, each with plain accessors and no checks.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class InsuranceBean implements Serializable{


	private static final long serialVersionUID = -1788280303013134327L;
	
	private String insureName;//保险公司名字
	private String insureUrl;//保险跳转地址
	private String insurePath;//保险图片路径
	private String insureTel;//电话
	/**
	 * Numeric fields are primitives, so unset values read as 0; a status or level of 0 cannot be
	 * told apart from one never set.
	 */
	private int insureRcode;//保险企业编号
	/**
	 * The update time is a raw long whose unit and epoch are not fixed by this class.
	 */
	private long insureTime;//保险公司更新时间
	private int insureStatus;//状态
	private int insureSorder;//推荐级别
	public int getInsureSorder() {
		return insureSorder;
	}
	public void setInsureSorder(int insureSorder) {
		this.insureSorder = insureSorder;
	}
	public int getInsureRcode() {
		return insureRcode;
	}
	public void setInsureRcode(int insureRcode) {
		this.insureRcode = insureRcode;
	}
	public String getInsureName() {
	    return insureName;
	}
	public void setInsureName(String insureName) {
		this.insureName = insureName;
	}
	public String getInsureUrl() {
		return insureUrl;
	}
	public void setInsureUrl(String insureUrl) {
		this.insureUrl = insureUrl;
	}
	public String getInsurePath() {
		return insurePath;
	}
	public void setInsurePath(String insurePath) {
		this.insurePath = insurePath;
	}
	public String getInsureTel() {
		return insureTel;
	}
	public void setInsureTel(String insureTel) {
		this.insureTel = insureTel;
	}
	public long getInsureTime() {
		return insureTime;
	}
	public void setInsureTime(long insureTime) {
		this.insureTime = insureTime;
	}
	public int getInsureStatus() {
		return insureStatus;
	}
	public void setInsureStatus(int insureStatus) {
		this.insureStatus = insureStatus;
	}
	/**
	 * Static accessor that returns the serialization version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
