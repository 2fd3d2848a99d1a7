/*
 * One text-and-picture item of a shop's detail page: the content text and the imageUrl of its
 * picture.
 */
package com.valretro.car.bean;

/**
 * 商家详情图文项
 */
public class ShopInfoBean {

	private String content;
	private String imageUrl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
