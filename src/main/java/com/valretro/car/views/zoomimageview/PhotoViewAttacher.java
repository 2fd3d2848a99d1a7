package com.valretro.car.views.zoomimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, then pinched (1x to 3x), dragged
 * while zoomed, and double-tapped to zoom to 2x at the tap or back to 1x. A single tap on the
 * picture reports where it fell, relative to the picture's size.
 */
public class PhotoViewAttacher implements View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnMatrixChangedListener {
		/** @param rect the picture's bounds on screen after the change */
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		/** x and y are from 0 to 1 across the picture. */
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private ImageView mImageView;
	private Matrix mBaseMatrix = new Matrix();
	private Matrix mSuppMatrix = new Matrix();
	private Matrix mDrawMatrix = new Matrix();
	private float[] mValues = new float[9];
	private int mLastWidth, mLastHeight;
	private Drawable mLastDrawable;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private OnMatrixChangedListener mMatrixChangeListener;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
						float factor = target / getScale();
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						apply();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						mSuppMatrix.postTranslate(-distanceX, -distanceY);
						apply();
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
						new AnimatedZoom(target, e.getX(), e.getY()).run();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
						}
						return true;
					}
				});
		update();
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		mMatrixChangeListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/** Detaches from the ImageView; call when the view goes away. */
	@SuppressWarnings("deprecation")
	public void cleanup() {
		if (mImageView == null) {
			return;
		}
		mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		mImageView.setOnTouchListener(null);
		mMatrixChangeListener = null;
		mPhotoTapListener = null;
		mLastDrawable = null;
		mImageView = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While zoomed, the parent (e.g. a pager) must not take the drag.
		if (v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		if (mImageView != null
				&& (mImageView.getWidth() != mLastWidth || mImageView.getHeight() != mLastHeight
						|| mImageView.getDrawable() != mLastDrawable)) {
			update();
		}
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private int viewWidth() {
		return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private int viewHeight() {
		return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}

	/** Fits the picture into the view, centred, and drops any zoom. */
	private void update() {
		mLastWidth = mImageView.getWidth();
		mLastHeight = mImageView.getHeight();
		Drawable d = mImageView.getDrawable();
		mLastDrawable = d;
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		if (d != null && viewWidth() > 0 && viewHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth(), viewHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** The picture's bounds in the view with the current zoom, or null without a picture. */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture centred when smaller than the view and its edges out when larger. */
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float dx = 0, dy = 0;
		if (rect.height() <= viewHeight()) {
			dy = (viewHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight()) {
			dy = viewHeight() - rect.bottom;
		}
		if (rect.width() <= viewWidth()) {
			dx = (viewWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth()) {
			dx = viewWidth() - rect.right;
		}
		mSuppMatrix.postTranslate(dx, dy);
	}

	private void apply() {
		if (mImageView == null) {
			return;
		}
		checkBounds();
		RectF rect = getDisplayRect();
		mImageView.setImageMatrix(mDrawMatrix);
		if (mMatrixChangeListener != null && rect != null) {
			mMatrixChangeListener.onMatrixChanged(rect);
		}
	}

	/** Zooms to a scale around a point over 200 ms, one step per animation frame. */
	private class AnimatedZoom implements Runnable {
		private final float mStartScale, mTargetScale, mFocusX, mFocusY;
		private final long mStartTime = SystemClock.uptimeMillis();

		AnimatedZoom(float targetScale, float focusX, float focusY) {
			mStartScale = getScale();
			mTargetScale = targetScale;
			mFocusX = focusX;
			mFocusY = focusY;
		}

		@Override
		public void run() {
			if (mImageView == null) {
				return;
			}
			float t = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / 200f);
			float factor = (mStartScale + (mTargetScale - mStartScale) * t) / getScale();
			mSuppMatrix.postScale(factor, factor, mFocusX, mFocusY);
			apply();
			if (t < 1f) {
				if (Build.VERSION.SDK_INT >= 16) {
					SDK16.postOnAnimation(mImageView, this);
				} else {
					mImageView.postDelayed(this, 16);
				}
			}
		}
	}
}
