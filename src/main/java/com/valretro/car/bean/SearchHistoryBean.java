/*
 * Serializable entry of the shop search history: an int ID and the searched shop name BNAME.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 商家搜索历史
 */
public class SearchHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ID;
	private String BNAME;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getBNAME() {
		return BNAME;
	}

	public void setBNAME(String BNAME) {
		this.BNAME = BNAME;
	}

}
