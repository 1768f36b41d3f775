package com.lorberia.schedule.my160920.kankan.wheel.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener2 {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView2 wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView2 wheel);
}
