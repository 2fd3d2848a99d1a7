/*
 * One sort option: a String code (NearBean uses an int code), a display name and the checked
 * state, read with getIsChecked.
 */
package com.valretro.car.bean;

/**
 * 排序条件
 */
public class SortBean {

	private String code;
	private String name;
	private boolean isChecked;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
