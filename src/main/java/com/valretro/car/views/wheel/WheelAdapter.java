package com.valretro.car.views.wheel;

/**
 * WheelView的适配器类接口。
 */
public interface WheelAdapter {

    /**
     * 返回列表中的项目数
     * @return 项目数
     */
    int getItemsCount();

    /**
     * 返回给定索引的项目
     * @param index               项目号
     * @return 给定索引的项目字符串
     */
    String getItem(int index);

    /**
     * 返回项目的最大长度
     * @return 最大项目长度
     */
    int getMaximumLength();
}
