/*
 * Contract for an over-flip effect: compute a float from current over-flip, delta and total drag,
 * draw to a canvas, report the total, and be told when it ends.
 */
package com.valretro.car.views.flip;

import android.graphics.Canvas;

public interface OverFlipper {
    float calculate(float currentOverFlip, float delta, float totalDragDistance);
    boolean draw(Canvas canvas);
    float getTotalOverFlip();
    void overFlipEnded();
}
