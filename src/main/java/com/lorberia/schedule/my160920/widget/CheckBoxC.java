package com.lorberia.schedule.my160920.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * CheckBox for one entry in a list of entries (beside EditTextC); it keeps the index of its entry.
 */
public class CheckBoxC extends AppCompatCheckBox {
    private int index = 0;//当前是第几个

    public CheckBoxC(Context context) {
        super(context);
    }

    public CheckBoxC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }
}
