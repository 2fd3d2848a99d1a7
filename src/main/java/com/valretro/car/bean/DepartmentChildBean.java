/*
 * Holds one department record: code, group, name, speciality, guide text and sort key, all strings
 * with plain getters and setters that store values unchanged.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class DepartmentChildBean implements Serializable {
	/**
	 * 科室
	 */
	private static final long serialVersionUID = -6968081733888905474L;
	private String DEPTCODE;
	private String DEPTGROUP;
	private String DEPTNAMEK;
	private String DEPTSPEC;
	private String SENDGUIDE;
	/**
	 * A string, so sorting by it is textual: "10" comes before "2" unless it is parsed to a
	 * number.
	 */
	private String SORTID;

	public String getSORTID() {
		return SORTID;
	}

	public void setSORTID(String sORTID) {
		SORTID = sORTID;
	}

	public String getSENDGUIDE() {
		return SENDGUIDE;
	}

	public void setSENDGUIDE(String sENDGUIDE) {
		SENDGUIDE = sENDGUIDE;
	}

	public String getDEPTSPEC() {
		return DEPTSPEC;
	}

	public void setDEPTSPEC(String dEPTSPEC) {
		DEPTSPEC = dEPTSPEC;
	}

	public String getDEPTNAMEK() {
		return DEPTNAMEK;
	}

	public void setDEPTNAMEK(String dEPTNAMEK) {
		DEPTNAMEK = dEPTNAMEK;
	}

	public String getDEPTCODE() {
		return DEPTCODE;
	}

	public void setDEPTCODE(String dEPTCODE) {
		DEPTCODE = dEPTCODE;
	}

	public String getDEPTGROUP() {
		return DEPTGROUP;
	}

	public void setDEPTGROUP(String dEPTGROUP) {
		DEPTGROUP = dEPTGROUP;
	}

}
