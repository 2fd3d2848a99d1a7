package com.valretro.car.views.slideView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Horizontal row that hides a "holder" (e.g. a delete button) past its right edge. The content
 * child comes first and fills the row; the holder follows it with a fixed width. A swipe to the
 * left, passed in by PullRefreshAndSlideListView, scrolls the holder into view.
 */
public class SlideView extends LinearLayout {

	private Scroller mScroller;
	private int mHolderWidth;
	private float mLastX;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
	}

	/**
	 * Width in px the row can slide open, normally the holder's layout width.
	 */
	public void setHolderWidth(int holderWidth) {
		mHolderWidth = holderWidth;
	}

	/**
	 * Closes the row at once.
	 */
	public void shrink() {
		mScroller.abortAnimation();
		scrollTo(0, 0);
	}

	/**
	 * True while the holder is (partly) shown.
	 */
	public boolean isOpen() {
		return getScrollX() != 0;
	}

	/**
	 * Follows a horizontal drag; on release it opens fully when more than half open, else closes.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int newX = getScrollX() + (int) (mLastX - x);
			scrollTo(Math.max(0, Math.min(mHolderWidth, newX)), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target = getScrollX() > mHolderWidth / 2 ? mHolderWidth : 0;
			mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
			invalidate();
			break;
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
