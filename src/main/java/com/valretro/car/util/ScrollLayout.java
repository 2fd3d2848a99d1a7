/*
 * Horizontal pager that puts each child one view-width further right and pages by moving its own
 * scroll offset. mCurScreen is the page being shown or moved to, shared by layout, snapToScreen
 * and the touch code. The Scroller animates each move, with computeScroll applying it frame by
 * frame. Touch handling follows the finger while dragging, then on release chooses a page by fling
 * speed or by the nearest page and hands it to snapToScreen, which clamps the page number and
 * reports it.
 */
package com.valretro.car.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each as wide and high as this view, and shows one at a time.
 * A drag or fling moves to the next or previous child; snapToScreen moves there in code. Each move
 * is reported to the OnScreenChangeListener.
 */
public class ScrollLayout extends ViewGroup {

	/** 屏幕切换监听 */
	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	/**
	 * Fling speed in pixels per second, compared with the tracker's value computed per 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastX;
	private float mDownX;
	private boolean mDragging;
	private OnScreenChangeListener mListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		mListener = onScreenChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is forced to exactly this view's size, whatever its own layout params
			// ask for.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*width to (i+1)*width; with width 1080, child 2 covers 2160 to 3240.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Realigning only when no animation runs keeps a layout pass from cutting short a page
		// move that is still in progress.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * Scrolls to the given child (kept within the children) and reports it.
	 */
	public void snapToScreen(int whichScreen) {
		if (getChildCount() == 0) {
			return;
		}
		// Out-of-range pages are clamped: with 5 children, 7 becomes 4 and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, so a full 1080-pixel page takes 2160 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		if (mListener != null) {
			// The listener hears of the new page when the move starts, not when it ends.
			mListener.onScreenChange(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's position and asks for another frame until the Scroller
		// reports it is done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A touch that lands while a page is still moving is taken over at once, so the finger
			// can catch the page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel counts; vertical movement is left to the children.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the animation leaves the page where it is, so the drag continues from the
			// current offset.
			mScroller.abortAnimation();
			mDownX = mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (getParent() != null && Math.abs(x - mDownX) > mTouchSlop) {
				// Once past the slop, the parent is asked not to take the gesture away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			int newX = getScrollX() + (int) (mLastX - x);
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// The offset is kept between 0 and the last page's start, so a drag cannot go past
			// either end.
			scrollTo(Math.max(0, Math.min(maxX, newX)), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, which shows the previous page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// Adding half a width rounds to the nearest page: scrollX 1700 at width 1080 gives
				// 2240 / 1080 = 2.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			// The tracker is recycled and dropped, and onTouchEvent obtains a new one for the next
			// gesture.
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Returning true keeps every event of the gesture coming to this view.
		return true;
	}
}
