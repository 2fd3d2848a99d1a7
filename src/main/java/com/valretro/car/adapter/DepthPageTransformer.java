package com.valretro.car.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 不同显示效果 淡入淡出
 * 
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	/**
	 * Pages at or left of centre stay fully opaque. The page to the right fades in a straight
	 * line: position 0.25 gives alpha 0.75, and position 1 gives 0.
	 */
	public void transformPage(View view, float position) {

		int pageWidth = view.getWidth();

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);

		} else if (position <= 0) { // [-1,0]
			// Use the default slide transition when
			// moving from page 0 to page 1
			view.setAlpha(1);
		} else if (position <= 1) { // (0,1]
			// Fade the page out.
			view.setAlpha(1 - position);
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}
}
