// Stand-in for the SlidingMenu library's SlidingMenu: menus shown or hidden over the content, without sliding.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Holds the content (above) view, a left menu and a right (secondary) menu. A shown menu lies over
 * the content at its side, with its shadow next to it; a touch on the content closes it.
 */
public class SlidingMenu extends RelativeLayout {
	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_NONE = 2;

	private FrameLayout mContent;
	private LinearLayout mLeft;
	private LinearLayout mRight;
	private FrameLayout mMenu;
	private FrameLayout mSecondaryMenu;
	private View mShadow;
	private View mSecondaryShadow;
	private int mode = LEFT;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenu = new FrameLayout(context);
		mShadow = new View(context);
		mLeft = side(RelativeLayout.ALIGN_PARENT_LEFT, mMenu, mShadow);
		mSecondaryMenu = new FrameLayout(context);
		mSecondaryShadow = new View(context);
		mRight = side(RelativeLayout.ALIGN_PARENT_RIGHT, mSecondaryShadow, mSecondaryMenu);
	}

	/** Adds a hidden menu side at the given parent edge, holding the two views in order. */
	private LinearLayout side(int edge, View first, View second) {
		LinearLayout side = new LinearLayout(getContext());
		side.addView(first, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		side.addView(second, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// Touches on the menu side must not reach the content below it.
		side.setClickable(true);
		side.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(edge);
		addView(side, params);
		return side;
	}

	/** Fills the content (above) view with a layout. */
	public void setContent(int layoutResID) {
		inflate(layoutResID, mContent);
	}

	/** Fills the left menu with a layout. */
	public void setMenu(int layoutResID) {
		inflate(layoutResID, mMenu);
	}

	/** Fills the right menu with a layout. */
	public void setSecondaryMenu(int layoutResID) {
		inflate(layoutResID, mSecondaryMenu);
	}

	private void inflate(int layoutResID, FrameLayout frame) {
		frame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, frame, true);
	}

	/** LEFT shows only the left menu; LEFT_RIGHT also lets showSecondaryMenu show the right one. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Menus open only from code here, as TOUCHMODE_NONE asks; there is no swipe in any mode. */
	public void setTouchModeAbove(int mode) {
	}

	/** Menus appear without sliding, so there is no fade to apply. */
	public void setFadeDegree(float degree) {
	}

	public void setShadowWidthRes(int resId) {
		int width = getResources().getDimensionPixelSize(resId);
		mShadow.getLayoutParams().width = width;
		mSecondaryShadow.getLayoutParams().width = width;
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow.setBackgroundResource(resId);
	}

	/** Makes the menus as wide as the screen less the given offset. */
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		mMenu.getLayoutParams().width = width;
		mSecondaryMenu.getLayoutParams().width = width;
		requestLayout();
	}

	public boolean isMenuShowing() {
		return mLeft.getVisibility() == View.VISIBLE || mRight.getVisibility() == View.VISIBLE;
	}

	/** Hides both menus. */
	public void showContent() {
		mLeft.setVisibility(View.GONE);
		mRight.setVisibility(View.GONE);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT) {
			mLeft.setVisibility(View.GONE);
			mRight.setVisibility(View.VISIBLE);
		}
	}

	/** Shows the left menu, or the content if a menu is showing. */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			mLeft.setVisibility(View.VISIBLE);
		}
	}

	/** While a menu shows, a touch on the content beside it closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isMenuShowing()) {
			View shown = mLeft.getVisibility() == View.VISIBLE ? mLeft : mRight;
			if (ev.getX() < shown.getLeft() || ev.getX() >= shown.getRight()) {
				toggle();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
