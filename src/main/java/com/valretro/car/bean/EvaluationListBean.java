/*
 * Carries one review of an institution, with the reviewer, score, text, submission time and the
 * institution's reply, as serializable properties with plain accessors.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class EvaluationListBean implements Serializable  {

	private static final long serialVersionUID = -1795621602239193706L;	
	private String SCID;//评论ID
	/**
	 * Primitive long, so an unset reviewer ID reads as 0, while the other fields read as null.
	 */
	private long UID;//评论人ID
	private String UNAME;//评论人昵称
	/**
	 * The score is kept as a string, so callers must parse it before any arithmetic.
	 */
	private String SCORE;//评论综合评分
	private String BNAME;//被评论机构的名称
	private String EVALUATION;//评论的内容
	private String CTIME;//评论提交的时间
	private String BUSSRET;//机构回复
	
	public String getSCID() {
		return SCID;
	}
	public void setSCID(String sCID) {
		SCID = sCID;
	}
	public long getUID() {
		return UID;
	}
	public void setUID(long uID) {
		UID = uID;
	}
	public String getUNAME() {
		return UNAME;
	}
	public void setUNAME(String uNAME) {
		UNAME = uNAME;
	}
	public String getSCORE() {
		return SCORE;
	}
	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}
	public String getBNAME() {
		return BNAME;
	}
	public void setBNAME(String bNAME) {
		BNAME = bNAME;
	}
	public String getEVALUATION() {
		return EVALUATION;
	}
	public void setEVALUATION(String eVALUATION) {
		EVALUATION = eVALUATION;
	}
	public String getCTIME() {
		return CTIME;
	}
	public void setCTIME(String cTIME) {
		CTIME = cTIME;
	}
	public String getBUSSRET() {
		return BUSSRET;
	}
	public void setBUSSRET(String bUSSRET) {
		BUSSRET = bUSSRET;
	}
	/**
	 * Static accessor that returns the serialization version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
