package com.valretro.car.views.wheel;

/**
 * Called with the index of the clicked item.
 */
public interface OnWheelClickedListener {

    /**
     * 当项目被单击时回调
     * @param wheel       WheelView
     * @param itemIndex   项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
