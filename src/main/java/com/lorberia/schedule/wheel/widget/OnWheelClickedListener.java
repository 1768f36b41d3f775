package com.lorberia.schedule.wheel.widget;

/**
 * 轮子点击接口
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * 当前item被点击
     * @param wheel  组件
     * @param itemIndex 索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
