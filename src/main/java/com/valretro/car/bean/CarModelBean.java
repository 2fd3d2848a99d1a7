/*
 * Holds one vehicle model record: an integer code, a name and an image link, each with a plain
 * getter and setter.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class CarModelBean implements Serializable {
	/**
	 * 车辆型号实体类
	 */
	private static final long serialVersionUID = -5422379797230688571L;
	/**
	 * An int, so it defaults to 0 when never set.
	 */
	private int MODELCODE;
	private String MODELNAME;
	private String MODELURL;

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

	public String getMODELURL() {
		return MODELURL;
	}

	public void setMODELURL(String mODELURL) {
		MODELURL = mODELURL;
	}

}
