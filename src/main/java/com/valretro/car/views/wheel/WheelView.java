package com.valretro.car.views.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valretro.car.views.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It draws the adapter's item views around the current item, which sits
 * between two lines in the middle; a vertical drag moves the current item one row per item height
 * and tells the scrolling listeners when the drag starts and ends.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private int mItemHeight;
	/** Drag offset of the items in px, less than one item height either way. */
	private float mOffset;
	private float mLastY;
	private boolean mScrolling;
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private Paint mLinePaint = new Paint();

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mItemHeight = 0;
			setCurrentItem(mCurrentItem);
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = viewAdapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mObserver.onChanged();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Selects an item; the index is kept within the adapter's items.
	 */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		mCurrentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
		mOffset = 0;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private View getItemView(int index) {
		if (index < 0 || index >= mAdapter.getItemsCount()) {
			return mAdapter.getEmptyItem(null, null);
		}
		return mAdapter.getItem(index, null, null);
	}

	/** Measures an item view at the wheel's width; its height becomes the row height. */
	private View measureItem(View view, int width) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

	private int getItemHeight(int width) {
		if (mItemHeight == 0 && mAdapter != null && mAdapter.getItemsCount() > 0) {
			mItemHeight = measureItem(mAdapter.getItem(0, null, null), width).getMeasuredHeight();
		}
		if (mItemHeight == 0) {
			mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getItemHeight(width) * VISIBLE_ITEMS;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int width = getWidth();
		int itemHeight = getItemHeight(width);
		int centerTop = (getHeight() - itemHeight) / 2;
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			View view = getItemView(i);
			if (view == null) {
				continue;
			}
			measureItem(view, width);
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(0, centerTop + (i - mCurrentItem) * itemHeight + mOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling) {
				mScrolling = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollBy(event.getY() - mLastY);
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on the row nearest the middle.
			scrollBy(mOffset > 0 ? (mOffset > mItemHeight / 2 ? mItemHeight - mOffset : -mOffset)
					: (-mOffset > mItemHeight / 2 ? -mItemHeight - mOffset : -mOffset));
			mOffset = 0;
			invalidate();
			if (mScrolling) {
				mScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** Moves the items by dy px; each full item height passed changes the current item. */
	private void scrollBy(float dy) {
		int count = mAdapter.getItemsCount();
		mOffset += dy;
		while (mOffset >= mItemHeight && mCurrentItem > 0) {
			mOffset -= mItemHeight;
			mCurrentItem--;
		}
		while (mOffset <= -mItemHeight && mCurrentItem < count - 1) {
			mOffset += mItemHeight;
			mCurrentItem++;
		}
		// No pulling past the first or last item.
		if ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0)) {
			mOffset = 0;
		}
		invalidate();
	}
}
