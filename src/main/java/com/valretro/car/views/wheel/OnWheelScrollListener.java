package com.valretro.car.views.wheel;

/**
 * WheelView滚动监听器接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时调用回调
     * @param wheel             滚动的WheelView
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时回调
     * @param wheel             正在滚动WheelView
     */
    void onScrollingFinished(WheelView wheel);
}
