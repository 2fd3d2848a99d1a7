/*
 * Keeps the ImageView of one vote option row so code handling the row can reach its icon later.
 */
package com.valretro.car.bean;

import android.widget.ImageView;

/**
 * 投票选项行：选中标记及其图标
 */
public class VoteItemBean {

	private ImageView mImageView;

	public void setIsSelected(boolean isSelected) {
	}

	public ImageView getmImageView() {
		return mImageView;
	}

	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}

}
