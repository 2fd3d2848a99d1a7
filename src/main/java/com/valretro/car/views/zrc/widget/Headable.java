/*
 * A header for ZrcListView that draws itself on a canvas within the given bounds. It has six
 * integer states, from rest through pull and release, set by stateChange along with a text.
 */
package com.valretro.car.views.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * ZrcListView header viewer interface
 * <br />
 * Draw header your own
 */
public interface Headable {
    // States
    public static final int STATE_REST = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_PULL = 4;
    public static final int STATE_RELEASE = 5;

    public boolean draw(Canvas canvas, int left, int top, int width, int height);

    public void toastResultInOtherWay(Context context, int state);

    public void stateChange(int state, String txt);

    public int getState();

    public int getHeight();

}
