/*
 * Serializable merchant category entry holding an int id, a name and a selection flag, each behind
 * a plain getter and setter.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 商户分类信息
 *
 *
 */
public class ShopCategoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 分类ID
	 */
	private int CATEGORYID;

	/**
	 * 分类名称
	 */
	private String CATEGORY;

	/**
	 * 选中标志
	 */
	private Boolean SELECTE;

	public String getCATEGORY() {
		return CATEGORY;
	}

	public void setCATEGORY(String cATEGORY) {
		CATEGORY = cATEGORY;
	}

	public int getCATEGORYID() {
		return CATEGORYID;
	}

	public void setCATEGORYID(int cATEGORYID) {
		CATEGORYID = cATEGORYID;
	}

	/**
	 * SELECTE is a boxed Boolean and starts as null, so a direct test such as if (getSELECTE())
	 * throws NullPointerException until the setter has run.
	 */
	public Boolean getSELECTE() {
		return SELECTE;
	}

	public void setSELECTE(Boolean sELECTE) {
		SELECTE = sELECTE;
	}

}
