/*
 * Pairs an image name and a top image path with a soft reference the caller can attach, such as a
 * cached loaded image.
 */
package com.valretro.car.bean;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class ChildImageBean implements Serializable{
	/**
	 * Transient, so it comes back null after deserialization, and the collector may clear its
	 * referent under memory pressure, so get() can return null.
	 */
	private transient SoftReference softReference;
	private String imageName;
	public String getTopImagePath() {
		return topImagePath;
	}
	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}
	private String topImagePath;
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public SoftReference getSoftReference() {
		return softReference;
	}
	public void setSoftReference(SoftReference softReference) {
		this.softReference = softReference;
	}
}
