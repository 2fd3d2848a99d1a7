/*
 * Describes the user's car by brand and model, each as a display name with an int code, plus two
 * lists of image URLs.
 */
package com.valretro.car.bean;

import java.io.Serializable;
import java.util.List;

public class MyCarInfoBean implements Serializable{


	private static final long serialVersionUID = 6813117287763878996L;

	private String CARBRAND;
	private int CARBRANDCODE;
	private String CARMODEL;
	private int CARMODELCODE;
	/**
	 * The setters store the given list reference and the getters return it unchanged, so edits
	 * made to a list after setting show through the bean; both lists read null until set, and
	 * serializing the bean needs serializable list implementations.
	 */
	private List<String> TOPURL;
	private List<String> NARROWURL;

	public List<String> getTOPURL() {
		return TOPURL;
	}
	public void setTOPURL(List<String> tOPURL) {
		TOPURL = tOPURL;
	}
	public List<String> getNARROWURL() {
		return NARROWURL;
	}
	public void setNARROWURL(List<String> nARROWURL) {
		NARROWURL = nARROWURL;
	}
	public String getCARBRAND() {
		return CARBRAND;
	}
	public void setCARBRAND(String cARBRAND) {
		CARBRAND = cARBRAND;
	}
	public int getCARBRANDCODE() {
		return CARBRANDCODE;
	}
	public void setCARBRANDCODE(int cARBRANDCODE) {
		CARBRANDCODE = cARBRANDCODE;
	}
	public String getCARMODEL() {
		return CARMODEL;
	}
	public void setCARMODEL(String cARMODEL) {
		CARMODEL = cARMODEL;
	}
	public int getCARMODELCODE() {
		return CARMODELCODE;
	}
	public void setCARMODELCODE(int cARMODELCODE) {
		CARMODELCODE = cARMODELCODE;
	}

	

}
