package com.lorberia.schedule.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of this package's listener interfaces; it is the wheel of
 * my160920.kankan.wheel.widget (one implementation for both names).
 */
public class WheelView extends com.lorberia.schedule.my160920.kankan.wheel.widget.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
