package com.lorberia.schedule.my160920.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView for one entry in a list of entries (beside EditTextC); it keeps the index of its entry.
 */
public class TextViewC extends AppCompatTextView {
    private int index = 0;//当前是第几个

    public TextViewC(Context context) {
        super(context);
    }

    public TextViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }
}
