package com.valretro.car.views.zrc.widget;

import android.graphics.Canvas;

/**
 * ZrcListView footer viewer interface
 * <br />
 * Draw footer your own
 */
public interface Footable {

    /**
     * Draws the footer inside the given rectangle.
     */
    public boolean draw(Canvas canvas, int left, int top, int width, int height);

    /**
     * Space reserved for the footer.
     */
    public int getHeight();

}
