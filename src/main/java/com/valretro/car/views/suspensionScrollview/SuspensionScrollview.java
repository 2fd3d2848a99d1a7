/*
 * A ScrollView that reports its vertical scroll offset to a listener on every scroll change and
 * keeps reporting after the finger lifts, until the offset stops moving. onScrollChanged records
 * the offset and notifies the listener, and whenever the top edge moved it posts a message with a
 * 1 ms delay. The handler then compares the current offset with lastScrollY and posts again while
 * they differ, so a fling is followed until it comes to rest. lastScrollY is the state shared by
 * both paths.
 */
package com.valretro.car.views.suspensionScrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SuspensionScrollview extends ScrollView{

    //定义一个滚动的接口：
    private OnScrollListener onScrollListener;
    //定义一个记录上次scrollY坐标的属性
    private int lastScrollY = 0;

    public int getLastScrollY() {
        return lastScrollY;
    }

    public void setLastScrollY(int lastScrollY) {
        this.lastScrollY = lastScrollY;
    }

    //创建一个handler对象:
    private Handler handler = new Handler(){
        // The loop ends when two polls see the same offset, but the listener is called either way,
        // so the resting offset is delivered once more. For example, 100 then 140 then 140: the
        // first poll stores 140 and posts again, and the second sees no change, stops, and reports
        // 140.
        public void handleMessage(Message msg) {
            //获取当前scrollY坐标并赋值给scrollY变量:
            int scrollY = getScrollY();
            //比较上次坐标和当前坐标大小:如果不相等，说明还在滚动，相同就说明已经停止滚动了。
            if (lastScrollY != scrollY){
                //给lastScrollY上一次坐标重新赋值：
                lastScrollY = scrollY;
                //再重新发送一个handler以及坐标scrollY一毫秒的时间延迟发送：
                handler.sendMessageDelayed(handler.obtainMessage(), 1);
            }
            //把当前滚动渲染到onScrollListener的时间里执行滚动动作
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        };
    };

    public SuspensionScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SuspensionScrollview(Context context) {
        this(context, null);
    }

    public SuspensionScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置滚动接口
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.onScrollListener = onScrollListener;
    }

    public void start(){

    }

    /**
     * 滚动时通知监听器，并在滚动过程中持续跟踪坐标直到停止
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // lastScrollY is only refreshed here when a listener is set.
        if (onScrollListener != null) {
            //得到滚动的Y坐标
            lastScrollY = getScrollY();
            //获取滚动坐标并返回到onScroll(int scrollY)里进行处理：
            onScrollListener.onScroll(lastScrollY);
        }
        //发生在变换的过程中
        if (t != oldt) {
            //给handler添加一个消息：
            handler.sendMessageDelayed(handler.obtainMessage(), 1);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 监听ScrollView滚动的接口
     * 这个接口定义了一个onScroll的方法
     * 用来给ScrollView滑动时用
     */
    public interface OnScrollListener{
        public void onScroll(int scrollY);
    }
}
