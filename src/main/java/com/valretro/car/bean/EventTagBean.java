/*
 * Pairs a numeric tag ID with its title as a minimal serializable holder; an unset ID reads as 0.
 */
package com.valretro.car.bean;

import java.io.Serializable;

public class EventTagBean implements Serializable{


	private static final long serialVersionUID = 1L;
	
	
	private long TagId;
	private String TagTitle;
	public String getTagTitle() {
		return TagTitle;
	}
	public void setTagTitle(String tagTitle) {
		TagTitle = tagTitle;
	}
	public long getTagId() {
		return TagId;
	}
	public void setTagId(long tagId) {
		TagId = tagId;
	}

	
	
}
