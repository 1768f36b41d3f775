package com.lorberia.schedule.my160920.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button for one entry in a list of entries (beside EditTextC); it keeps the index of its entry.
 */
public class CButton extends AppCompatButton {
    private int index = 0;//当前是第几个

    public CButton(Context context) {
        super(context);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }
}
