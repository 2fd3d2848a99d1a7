/*
 * Holds one car's brand and model for a user, each as a numeric code plus a display name, in plain
 * get/set fields; implementing Serializable lets it be put into a Bundle or Intent extra.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 用户车辆的品牌和车型
 */
public class UserCarBeandBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting stored or passed objects
	 * just because fields were added or removed later.
	 */
	private static final long serialVersionUID = 1L;

	private int brandCode;
	private String brandName;
	private int modelCode;
	private String modelName;

	public int getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(int brandCode) {
		this.brandCode = brandCode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getModelCode() {
		return modelCode;
	}

	public void setModelCode(int modelCode) {
		this.modelCode = modelCode;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

}
