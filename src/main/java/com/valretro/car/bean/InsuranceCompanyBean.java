/*
 * Holds an insurer's code, name, link and phone number; unlike the beans shown alongside it, it
 * does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.valretro.car.bean;

public class InsuranceCompanyBean {
	
	private int INSURERCODE;
	private String INSURRERNAME;
	private String URL;
	private String TELNO;
	public int getINSURERCODE() {
		return INSURERCODE;
	}
	public void setINSURERCODE(int iNSURERCODE) {
		INSURERCODE = iNSURERCODE;
	}
	public String getINSURRERNAME() {
		return INSURRERNAME;
	}
	public void setINSURRERNAME(String iNSURRERNAME) {
		INSURRERNAME = iNSURRERNAME;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getTELNO() {
		return TELNO;
	}
	public void setTELNO(String tELNO) {
		TELNO = tELNO;
	}

}
