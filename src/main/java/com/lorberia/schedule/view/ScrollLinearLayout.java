package com.lorberia.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bottom tool bar of the note editors (a LinearLayout that the editors show, hide and read
 * the position of).
 */
public class ScrollLinearLayout extends LinearLayout {

	public ScrollLinearLayout(Context context) {
		super(context);
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
