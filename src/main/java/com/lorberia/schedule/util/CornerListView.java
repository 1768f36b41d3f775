/*
 * Replaces the list selector on each touch-down so the pressed highlight's corners match the row's
 * position. The first row gets top corners, the last row bottom corners, a one-row list all four,
 * and rows in between none. The touch is never taken over: the event always goes on to the normal
 * ListView handling.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 圆角列表：按下某一行时，按下效果的圆角随行的位置而定——只有一行时四角都圆，第一行上面两角圆，
 * 最后一行下面两角圆，中间的行不圆。
 */
public class CornerListView extends ListView {

	/** 圆角半径（dp） */
	private static final float RADIUS_DP = 8f;
	/** 按下时的颜色 */
	private static final int PRESSED_COLOR = 0xffdddddd;

	private final float radius;

	public CornerListView(Context context) {
		this(context, null);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp becomes pixels here, e.g. 16 px at density 2.
		radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int itemnum = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (itemnum != AdapterView.INVALID_POSITION && getAdapter() != null) {
				int last = getAdapter().getCount() - 1;
				float top = 0, bottom = 0;
				if (itemnum == 0) {
					top = radius;
				}
				if (itemnum == last) {
					bottom = radius;
				}
				GradientDrawable selector = new GradientDrawable();
				selector.setColor(PRESSED_COLOR);
				// Radii go top-left, top-right, bottom-right, bottom-left as x,y pairs, so the
				// first four entries are the top corners.
				selector.setCornerRadii(new float[] { top, top, top, top, bottom, bottom, bottom, bottom });
				setSelector(selector);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
