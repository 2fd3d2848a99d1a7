/*
 * Holds one entry of a maintenance booking order list: order ID, service date and slot,
 * application time, the status as shown to the user and to the shop, and the shop's ID, name and
 * logo link.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 保养预约订单列表
 */
public class MyMaintainOrderBean implements Serializable {
	
	
	private static final long serialVersionUID = 648476008212566894L;
	
	private long OID;//保养预约单编号
	
	private String DDATE;//保养时间
	
	private String DTIME;//保养时段
	
	private String OTIME;//预约申请时间
	
	/**
	 * The user-side and shop-side statuses are separate strings set independently; nothing here
	 * derives one from the other.
	 */
	private String USTATUS;//用户显示状态
	
	private String BSTATUS;//商家显示状态
	
	private long BID;//商家编号
	
	private String BNAME;//商家名字

	private String LOGOURL;//商家图片地址

	/**
	 * Static accessor that returns the serialization version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getOID() {
		return OID;
	}

	public void setOID(long oID) {
		OID = oID;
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

	public String getOTIME() {
		return OTIME;
	}

	public void setOTIME(String oTIME) {
		OTIME = oTIME;
	}

	public String getUSTATUS() {
		return USTATUS;
	}

	public void setUSTATUS(String uSTATUS) {
		USTATUS = uSTATUS;
	}

	public String getBSTATUS() {
		return BSTATUS;
	}

	public void setBSTATUS(String bSTATUS) {
		BSTATUS = bSTATUS;
	}

	public long getBID() {
		return BID;
	}

	public void setBID(long bID) {
		BID = bID;
	}

	public String getBNAME() {
		return BNAME;
	}

	public void setBNAME(String bNAME) {
		BNAME = bNAME;
	}

	public String getLOGOURL() {
		return LOGOURL;
	}

	public void setLOGOURL(String lOGOURL) {
		LOGOURL = lOGOURL;
	}

	

	
	

}
