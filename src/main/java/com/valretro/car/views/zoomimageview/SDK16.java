/*
 * Wraps View.postOnAnimation, an API 16 call, so the runnable runs on the next animation frame.
 */
package com.valretro.car.views.zoomimageview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View imageView, Runnable runnable) {
        final View v = imageView;
        v.postOnAnimation(runnable);
    }
}
