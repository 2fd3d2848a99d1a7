// Stand-in for the Baidu map SDK's TextOptions: builder of a text label at a LatLng.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A text label: text, position, colours, font size (px), alignment and rotation.
 */
public class TextOptions extends OverlayOptions {
	private String text;
	private LatLng position;
	private int bgColor;
	private int fontColor;
	private int fontSize;
	private int alignX;
	private int alignY;
	private float rotate;

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public TextOptions bgColor(int bgColor) {
		this.bgColor = bgColor;
		return this;
	}

	public TextOptions fontColor(int fontColor) {
		this.fontColor = fontColor;
		return this;
	}

	public TextOptions fontSize(int fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public TextOptions align(int alignX, int alignY) {
		this.alignX = alignX;
		this.alignY = alignY;
		return this;
	}

	public TextOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Overlay();
	}
}
