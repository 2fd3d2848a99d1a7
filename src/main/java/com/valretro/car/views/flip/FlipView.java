package com.valretro.car.views.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows an adapter's views one page at a time. Dragging the page up past a quarter of the height
 * flips to the next page, dragging it down to the previous one. Dragging past the first or last
 * page over-flips: the OverFlipper of the chosen OverFlipMode decides how the page moves and what
 * is drawn, and the OnOverFlipListener is told.
 */
public class FlipView extends FrameLayout {

	public interface OnFlipListener {
		void onFlippedToPage(FlipView v, int position, long id);
	}

	public interface OnOverFlipListener {
		void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious,
				float overFlipDistance, float flipDistancePerPage);
	}

	private ListAdapter mAdapter;
	private View mPage;
	private int mCurrentPage;
	private OnFlipListener mOnFlipListener;
	private OnOverFlipListener mOnOverFlipListener;
	private OverFlipMode mOverFlipMode = OverFlipMode.GLOW;
	private OverFlipper mOverFlipper;
	private float mOverFlip;
	private float mDownY, mLastY;
	private boolean mDragging;
	private int mTouchSlop;
	private boolean mPeakNext;
	private boolean mPeakOnce;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(Math.max(0, Math.min(mCurrentPage, mAdapter.getCount() - 1)));
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public FlipView(Context context) {
		this(context, null);
	}

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		mOverFlipper = OverFlipperFactory.create(this, mOverFlipMode);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mCurrentPage = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		showPage(0);
		if (mPeakNext) {
			peak();
		}
	}

	public void setOnFlipListener(OnFlipListener onFlipListener) {
		mOnFlipListener = onFlipListener;
	}

	public void setOnOverFlipListener(OnOverFlipListener onOverFlipListener) {
		mOnOverFlipListener = onOverFlipListener;
	}

	public void setOverFlipMode(OverFlipMode overFlipMode) {
		mOverFlipMode = overFlipMode;
		mOverFlipper = OverFlipperFactory.create(this, overFlipMode);
	}

	/**
	 * Nudges the page up and back to hint that there is a next page: now if a page is shown,
	 * and when an adapter is set; with once true only the first time.
	 */
	public void peakNext(boolean once) {
		mPeakNext = true;
		mPeakOnce = once;
		peak();
	}

	private void peak() {
		if (mPage == null || mAdapter == null || mCurrentPage >= mAdapter.getCount() - 1) {
			return;
		}
		if (mPeakOnce) {
			mPeakNext = false;
		}
		final View page = mPage;
		// Posted so that the height is known when called before the first layout.
		post(new Runnable() {
			@Override
			public void run() {
				page.animate().translationY(-getHeight() / 8f).setDuration(300);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						page.animate().translationY(0).setDuration(300);
					}
				}, 300);
			}
		});
	}

	/** Puts the adapter's view for position on screen in place of the shown one. */
	private void showPage(int position) {
		View old = mPage;
		removeAllViews();
		mPage = null;
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mCurrentPage = position;
		mPage = mAdapter.getView(position, old, this);
		mPage.setTranslationY(0);
		addView(mPage);
	}

	private void flipTo(int position) {
		showPage(position);
		if (mOnFlipListener != null) {
			mOnFlipListener.onFlippedToPage(this, position, mAdapter.getItemId(position));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPage == null) {
			return false;
		}
		float y = event.getY();
		float height = getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mDownY;
			boolean previous = dy > 0;
			if ((previous && mCurrentPage == 0) || (!previous && mCurrentPage == mAdapter.getCount() - 1)) {
				// Past the first or last page.
				mOverFlip = mOverFlipper.calculate(mOverFlip, y - mLastY, height);
				mPage.setTranslationY(mOverFlip);
				if (mOnOverFlipListener != null) {
					mOnOverFlipListener.onOverFlip(this, mOverFlipMode, previous,
							Math.abs(mOverFlipper.getTotalOverFlip()), height);
				}
				invalidate();
			} else {
				mPage.setTranslationY(dy);
			}
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = y - mDownY;
			mOverFlipper.overFlipEnded();
			mOverFlip = 0;
			if (moved < -height / 4 && mCurrentPage < mAdapter.getCount() - 1) {
				flipTo(mCurrentPage + 1);
			} else if (moved > height / 4 && mCurrentPage > 0) {
				flipTo(mCurrentPage - 1);
			} else {
				mPage.animate().translationY(0).setDuration(200);
			}
			mDragging = false;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mOverFlipper != null && mOverFlipper.draw(canvas)) {
			invalidate();
		}
	}
}
