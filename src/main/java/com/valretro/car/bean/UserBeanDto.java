/*
 * Serializable user transfer object that carries a message, code, token, picture URL, a nested
 * UserBean and flat profile fields: name, role, signature, ID number and phone.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 用户信息
 * 
 * 
 */
public class UserBeanDto implements Serializable {

	/**
	 * The value equals UserBean's serialVersionUID. The id only governs compatibility between
	 * versions of the same class, so the match has no effect between the two classes.
	 */
	private static final long serialVersionUID = -6857822402371013579L;

	private String msg;

	private String code;

	private String token;

	private String picUrl;

	private UserBean UserBean;

	private String NAME;

	/**
	 * ROLE is a String here, while UserBean holds ROLE as an Integer, so copying between the two
	 * needs a conversion.
	 */
	private String ROLE;
	/**
	 * 签名
	 */
	private String GRZL;
	/**
	 * 身份证
	 */
	private String IDNUM;

	private String TEL;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getROLE() {
		return ROLE;
	}

	public void setROLE(String rOLE) {
		ROLE = rOLE;
	}

	public String getIDNUM() {
		return IDNUM;
	}

	public void setIDNUM(String iDNUM) {
		IDNUM = iDNUM;
	}

	public String getGRZL() {
		return GRZL;
	}

	public void setGRZL(String gRZL) {
		GRZL = gRZL;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
