/*
 * Shares text through the system chooser: initShare stores the activity and texts, and
 * openShareBoard, which needs initShare first, builds one ACTION_SEND intent from them.
 */
package com.valretro.car.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：通过系统分享面板发送文字和链接
 */
public class ShareModule {

	private Activity mActivity;
	private String mContent;
	private String mTitle;
	private String mUrl;

	public void initShare(Activity activity, String content) {
		initShare(activity, content, null, null);
	}

	public void initShare(Activity activity, String content, String title, String url) {
		mActivity = activity;
		mContent = content;
		mTitle = title;
		mUrl = url;
	}

	/**
	 * Opens the chooser with the content followed by the link; the title goes in as subject.
	 */
	public void openShareBoard() {
		StringBuilder text = new StringBuilder();
		if (!CommonUtils.isEmpty(mContent)) {
			text.append(mContent);
		}
		if (!CommonUtils.isEmpty(mUrl)) {
			// A space goes between content and link only when both are present, so content "hi"
			// with url "x" gives "hi x".
			if (text.length() > 0) {
				text.append(" ");
			}
			text.append(mUrl);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The subject is added only for a non-empty title.
		if (!CommonUtils.isEmpty(mTitle)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		mActivity.startActivity(Intent.createChooser(intent, "分享"));
	}

}
