/*
 * One row of the settings list: an int ID, an int logoId and the display name.
 */
package com.valretro.car.bean;

/**
 * 设置列表项
 */
public class SettingBean {

	private int ID;
	private int logoId;
	private String name;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
