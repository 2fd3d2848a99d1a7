/*
 * One distance filter option: an int code, a display name and the checked state used while it sits
 * in a selection list.
 */
package com.valretro.car.bean;

/**
 * 距离筛选条件
 */
public class NearBean {

	private int code;
	private String name;
	private boolean isChecked;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Getter and setter names differ (getIsCheck, setIsChecked), so callers must use exactly these
	 * names.
	 */
	public boolean getIsCheck() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
