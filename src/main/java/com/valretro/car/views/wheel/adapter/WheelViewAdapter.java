package com.valretro.car.views.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮子的适配器接口
 */
public interface WheelViewAdapter {

    /**
     * 获取适配器项
     * @param index 滚轮中的项索引
     * @param cachedView 要重复使用的缓存视图,如果是 null, 则此视图不可用
     * @param parent cachedView 父视图
     * @return 滚筒中某一项的视图
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取适配器项的数目
     * @return 图元数目
     */
    int getItemsCount();

    /**
     * 获取空项目的视图
     * @param cachedView 要重复使用的缓存视图,如果是 null, 则此视图不可用
     * @param parent cachedView 父视图
     * @return 空元项的视图
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册数据更改时的观察程序
     * @param observer 要注册的观察程序
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 从通知集中取消注册先前注册的观察者
     * @param observer 要取消注册的观察程序
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
