/*
 * Serializable entry of the user's location: an int id and the position text.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 我的位置
 */
public class PositionBean implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}
