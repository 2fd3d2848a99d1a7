/*
 * Holds one entry of the user's saved shops: level, shop ID, name and type, follow flag, sort
 * number, score, logo link and follow record ID, all with plain accessors.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 我的收藏列表
 */
public class MyFavoriteBean implements Serializable {
	
	private static final long serialVersionUID = -1380182754371083461L;
	
	private String BLEVEL;//等级
	
	private long BID;//商家编号
	
	private String BNAME;//商家名称
	
	private int BTYPE;//商家类型
	
	/**
	 * The follow flag and the sort number are ints with no range checks here; both read 0 until
	 * set, as do the shop ID and the score.
	 */
	private int ATTENTION;//是否关注

	private int ORDER;//排序数字
	
	/**
	 * Score is a double here, unlike the string score in EvaluationListBean.
	 */
	private double SCORE;//评分
	
	private String LOGOURL;//商家图片
	
	
	private String RECID;//关注标识（取消关注的时候需要）

	public String getBLEVEL() {
		return BLEVEL;
	}

	public void setBLEVEL(String bLEVEL) {
		BLEVEL = bLEVEL;
	}

	public long getBID() {
		return BID;
	}

	public void setBID(long bID) {
		BID = bID;
	}

	public String getBNAME() {
		return BNAME;
	}

	public void setBNAME(String bNAME) {
		BNAME = bNAME;
	}

	public int getBTYPE() {
		return BTYPE;
	}

	public void setBTYPE(int bTYPE) {
		BTYPE = bTYPE;
	}

	public int getATTENTION() {
		return ATTENTION;
	}

	public void setATTENTION(int aTTENTION) {
		ATTENTION = aTTENTION;
	}

	public int getORDER() {
		return ORDER;
	}

	public void setORDER(int oRDER) {
		ORDER = oRDER;
	}

	public double getSCORE() {
		return SCORE;
	}

	public void setSCORE(double sCORE) {
		SCORE = sCORE;
	}

	public String getLOGOURL() {
		return LOGOURL;
	}

	public void setLOGOURL(String lOGOURL) {
		LOGOURL = lOGOURL;
	}

	public String getRECID() {
		return RECID;
	}

	public void setRECID(String rECID) {
		RECID = rECID;
	}
	
	
	
	
	

}
