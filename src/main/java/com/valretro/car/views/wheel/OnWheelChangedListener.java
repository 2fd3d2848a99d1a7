package com.valretro.car.views.wheel;

/**
 * 响应对物理滚动的监听：当WheelView切换到与先前不同的项目时调用。
 */
public interface OnWheelChangedListener {
    /**
     * 当WheelView切换到与先前不同的项目时调用。
     * @param wheel               切换WheelView
     * @param oldValue            之前的值
     * @param newValue            新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
