/*
 * Holds one doctor's registration schedule entry as a flat set of string properties, each read and
 * written through a matching getter and setter with no checks or conversion.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class DoctorBean implements Serializable{


	/**
	 * Fixed stream version for Java serialization; changing it makes DoctorBean data serialized
	 * under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 3559047933421539749L;
	
	private String DRCODE; //医生代码,
	private String DRTITLE;  //医生名,
    private String AMPM; //上下午,
    private String PLANCODE; //排版号,
    private String PLANNAME; //挂号名,
    private String DRSPECIAL; //专科,
    /**
     * The counts and the fee are stored as text, so any comparison or arithmetic on them, such as
     * used against maximum, must parse them first; nothing here parses or validates them.
     */
    private String REG_MAX;//挂号数,
    private String REG_USED;//已挂数,
    private String REG_PRICE;//挂号费,
    
    
	public String getDRCODE() {
		return DRCODE;
	}
	public void setDRCODE(String dRCODE) {
		DRCODE = dRCODE;
	}
	public String getDRTITLE() {
		return DRTITLE;
	}
	public void setDRTITLE(String dRTITLE) {
		DRTITLE = dRTITLE;
	}
	public String getAMPM() {
		return AMPM;
	}
	public void setAMPM(String aMPM) {
		AMPM = aMPM;
	}
	public String getPLANCODE() {
		return PLANCODE;
	}
	public void setPLANCODE(String pLANCODE) {
		PLANCODE = pLANCODE;
	}
	public String getPLANNAME() {
		return PLANNAME;
	}
	public void setPLANNAME(String pLANNAME) {
		PLANNAME = pLANNAME;
	}
	public String getDRSPECIAL() {
		return DRSPECIAL;
	}
	public void setDRSPECIAL(String dRSPECIAL) {
		DRSPECIAL = dRSPECIAL;
	}
	public String getREG_MAX() {
		return REG_MAX;
	}
	public void setREG_MAX(String rEG_MAX) {
		REG_MAX = rEG_MAX;
	}
	public String getREG_USED() {
		return REG_USED;
	}
	public void setREG_USED(String rEG_USED) {
		REG_USED = rEG_USED;
	}
	public String getREG_PRICE() {
		return REG_PRICE;
	}
	public void setREG_PRICE(String rEG_PRICE) {
		REG_PRICE = rEG_PRICE;
	}
    
	
    
    
}
