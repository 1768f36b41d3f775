/*
 * Adds a second listener list for OnWheelChangedListener2 beside the inherited one. By overriding
 * notifyChangingListeners, each item change reaches the inherited listeners first and then these,
 * in the order they were added.
 */
package com.lorberia.schedule.my160920.kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

/**
 * WheelView for the pickers that listen with OnWheelChangedListener2.
 */
public class WheelView2 extends WheelView {

    private final List<OnWheelChangedListener2> changingListeners2 = new LinkedList<OnWheelChangedListener2>();

    public WheelView2(Context context) {
        super(context);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The overload is chosen by argument type; OnWheelChangedListener listeners still go to the
     * inherited list.
     */
    public void addChangingListener(OnWheelChangedListener2 listener) {
        changingListeners2.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        for (OnWheelChangedListener2 listener : changingListeners2) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
