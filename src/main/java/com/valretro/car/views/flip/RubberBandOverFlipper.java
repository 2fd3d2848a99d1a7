package com.valretro.car.views.flip;

import android.graphics.Canvas;

/**
 * Lets the page follow the finger past the first or last page, more stiffly the further it goes.
 */
public class RubberBandOverFlipper implements OverFlipper {

	private float mTotalOverFlip;

	/**
	 * @return the new page offset: the current one plus the drag, damped by how far the page is
	 *         already pulled out of the total drag distance
	 */
	@Override
	public float calculate(float currentOverFlip, float delta, float totalDragDistance) {
		mTotalOverFlip += delta;
		float damping = 1 - Math.min(1, Math.abs(currentOverFlip) / (totalDragDistance / 2));
		return currentOverFlip + delta * damping / 2;
	}

	/** Nothing to draw: the page's own offset shows the stretch. */
	@Override
	public boolean draw(Canvas canvas) {
		return false;
	}

	@Override
	public float getTotalOverFlip() {
		return mTotalOverFlip;
	}

	@Override
	public void overFlipEnded() {
		mTotalOverFlip = 0;
	}
}
