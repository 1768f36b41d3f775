/*
 * Presents DateObjects from a list as wheel rows by their list text, capping the item count at the
 * list size given at construction.
 */
package com.lorberia.schedule.my160920.kankan.wheel.widget;

import java.util.ArrayList;

/**
 * Wheel adapter over the first itemsCount DateObjects of a list, showing their list texts.
 */
public class StringWheelAdapter implements WheelAdapter {

    private ArrayList<DateObject> list;
    private int itemsCount;

    public StringWheelAdapter(ArrayList<DateObject> list, int itemsCount) {
        this.list = list;
        // Asking for 400 items from a 366-entry list gives 366, which keeps getItem and
        // getMaximumLength inside the list as it was then.
        this.itemsCount = Math.min(itemsCount, list.size());
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < itemsCount) {
            return list.get(index).getListItem();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return itemsCount;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < itemsCount; i++) {
            // Counts characters of the shown text, so "今天" counts as 2.
            max = Math.max(max, list.get(i).getListItem().length());
        }
        return max;
    }
}
