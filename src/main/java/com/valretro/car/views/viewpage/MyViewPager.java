package com.valretro.car.views.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off, so pages change only through setCurrentItem.
 */
public class MyViewPager extends ViewPager {

	private boolean mTouchDisabled;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param disable true stops the pager from reacting to touches
	 */
	public void setViewTouchMode(boolean disable) {
		mTouchDisabled = disable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !mTouchDisabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !mTouchDisabled && super.onTouchEvent(event);
	}
}
