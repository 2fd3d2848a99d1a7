package com.valretro.car.views.flip;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Keeps the page still past the first or last page and shows the platform edge glow at the top
 * (before the first page) or the bottom (after the last one) instead.
 */
public class GlowOverFlipper implements OverFlipper {

	private FlipView mFlipView;
	private EdgeEffect mTopGlow;
	private EdgeEffect mBottomGlow;
	private float mTotalOverFlip;

	public GlowOverFlipper(FlipView flipView) {
		mFlipView = flipView;
		mTopGlow = new EdgeEffect(flipView.getContext());
		mBottomGlow = new EdgeEffect(flipView.getContext());
	}

	/**
	 * Pulls the glow of the edge being over-flipped by the drag.
	 *
	 * @return 0: the page does not move
	 */
	@Override
	public float calculate(float currentOverFlip, float delta, float totalDragDistance) {
		mTotalOverFlip += delta;
		if (mTotalOverFlip > 0) {
			mTopGlow.onPull(Math.abs(delta) / totalDragDistance);
		} else {
			mBottomGlow.onPull(Math.abs(delta) / totalDragDistance);
		}
		return 0;
	}

	/**
	 * Draws both glows over the page.
	 *
	 * @return true while a glow is still fading, so the view draws again
	 */
	@Override
	public boolean draw(Canvas canvas) {
		int width = mFlipView.getWidth();
		int height = mFlipView.getHeight();
		boolean more = false;
		if (!mTopGlow.isFinished()) {
			mTopGlow.setSize(width, height);
			more |= mTopGlow.draw(canvas);
		}
		if (!mBottomGlow.isFinished()) {
			int restore = canvas.save();
			canvas.translate(width, height);
			canvas.rotate(180);
			mBottomGlow.setSize(width, height);
			more |= mBottomGlow.draw(canvas);
			canvas.restoreToCount(restore);
		}
		return more;
	}

	@Override
	public float getTotalOverFlip() {
		return mTotalOverFlip;
	}

	@Override
	public void overFlipEnded() {
		mTopGlow.onRelease();
		mBottomGlow.onRelease();
		mTotalOverFlip = 0;
	}
}
