package com.valretro.car.views.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrollable child (from the layout) between a header above it and a footer below it,
 * both hidden. Pulling down while the child is at its top shows the header and, past the header's
 * height, starts a header refresh; pulling up at its bottom does the same with the footer unless
 * the footer is locked. A header refresh ends with onHeaderRefreshComplete, a footer refresh with
 * lockFooter or unLockFooter.
 */
public class PullToRefreshView extends LinearLayout {

	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private TextView mHeader;
	private TextView mFooter;
	private int mBarHeight;
	private int mTouchSlop;
	private float mDownY;
	/** 1 = pulling the header, -1 = pulling the footer, 0 = not pulling. */
	private int mPull;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;
	private boolean mFooterLocked;
	private String mLastUpdated = "";
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBarHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		addView(mHeader);
		addView(mFooter);
		setHeaderText("下拉刷新");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mHeaderListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mFooterListener = footerRefreshListener;
	}

	/** Text shown under the header's state, e.g. the last refresh time. */
	public void setLastUpdated(String lastUpdated) {
		mLastUpdated = lastUpdated == null ? "" : lastUpdated;
		setHeaderText("下拉刷新");
	}

	/** Ends a header refresh and shows lastUpdated in the header. */
	public void onHeaderRefreshComplete(String lastUpdated) {
		mHeaderRefreshing = false;
		setLastUpdated(lastUpdated);
		scrollTo(0, 0);
	}

	/** Ends a footer refresh and stops further footer refreshes. */
	public void lockFooter() {
		mFooterLocked = true;
		endFooterRefresh();
	}

	/** Ends a footer refresh and allows footer refreshes again. */
	public void unLockFooter() {
		mFooterLocked = false;
		endFooterRefresh();
	}

	private void endFooterRefresh() {
		if (mFooterRefreshing) {
			mFooterRefreshing = false;
			scrollTo(0, 0);
		}
	}

	private void setHeaderText(String state) {
		mHeader.setText(mLastUpdated.length() == 0 ? state : state + "\n" + mLastUpdated);
	}

	/** The scrollable child from the layout (the first that is neither header nor footer). */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeader && child != mFooter) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int bar = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
		int content = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(width, child == mHeader || child == mFooter ? bar : content);
		}
	}

	/** Header above the top edge, content filling the view, footer below the bottom edge. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int top = getPaddingTop();
		int bottom = b - t - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeader) {
				child.layout(0, top - mBarHeight, width, top);
			} else if (child == mFooter) {
				child.layout(0, bottom, width, bottom + mBarHeight);
			} else {
				child.layout(0, top, width, bottom);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = getContent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (content == null || mHeaderRefreshing || mFooterRefreshing || Math.abs(dy) < mTouchSlop) {
				break;
			}
			if (dy > 0 && mHeaderListener != null && !content.canScrollVertically(-1)) {
				mPull = 1;
			} else if (dy < 0 && mFooterListener != null && !mFooterLocked
					&& !content.canScrollVertically(1)) {
				mPull = -1;
			}
			break;
		}
		return mPull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPull == 0) {
			// Reached when the content does not take the touch itself: decide here instead.
			onInterceptTouchEvent(event);
			if (mPull == 0) {
				return true;
			}
		}
		int distance = (int) ((event.getY() - mDownY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPull == 1) {
				distance = Math.max(0, distance);
				setHeaderText(distance >= mBarHeight ? "松开刷新" : "下拉刷新");
				scrollTo(0, -distance);
			} else {
				distance = Math.min(0, distance);
				mFooter.setText(-distance >= mBarHeight ? "松开加载" : "上拉加载更多");
				scrollTo(0, -distance);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean far = event.getAction() == MotionEvent.ACTION_UP && Math.abs(distance) >= mBarHeight;
			if (mPull == 1 && far && distance > 0) {
				mHeaderRefreshing = true;
				setHeaderText("正在刷新...");
				scrollTo(0, -mBarHeight);
				mHeaderListener.onHeaderRefresh(this);
			} else if (mPull == -1 && far && distance < 0) {
				mFooterRefreshing = true;
				mFooter.setText("正在加载...");
				scrollTo(0, mBarHeight);
				mFooterListener.onFooterRefresh(this);
			} else {
				scrollTo(0, 0);
			}
			mPull = 0;
			break;
		}
		return true;
	}
}
