/*
 * Serializable message record with its id MSID, title, content, time as text and the read flag
 * IREAD. IREAD can only be set here; it has no getter.
 */
package com.valretro.car.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageBean implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private long MSID;
	private String title;
	private String content;
	private String time;
	private int IREAD;

	public long getMSID() {
		return MSID;
	}

	public void setMSID(long MSID) {
		this.MSID = MSID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setIREAD(int IREAD) {
		this.IREAD = IREAD;
	}

}
