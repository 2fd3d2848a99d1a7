/*
 * Serializable pair of String fields, BNAME and BID, with plain accessors; BID is text here,
 * unlike the long BID in ShopBean.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class SearchHiteBean implements Serializable {

	private static final long serialVersionUID = 3739261841118995852L;

	private String BNAME;

	private String BID;

	public String getBNAME() {
		return BNAME;
	}

	public void setBNAME(String bNAME) {
		BNAME = bNAME;
	}

	public String getBID() {
		return BID;
	}

	public void setBID(String bID) {
		BID = bID;
	}

}
