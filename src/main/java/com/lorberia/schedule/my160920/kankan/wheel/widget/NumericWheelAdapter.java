/*
 * Serves each whole number from minValue to maxValue as one wheel item, deriving the text from the
 * index instead of storing a list.
 */
package com.lorberia.schedule.my160920.kankan.wheel.widget;

/**
 * Wheel adapter over the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 3 to 7 gives 5 items; a maxValue below minValue gives zero or
        // a negative count.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Measures in characters, so -100 to 5 gives 4, counting the minus sign.
        return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
    }
}
