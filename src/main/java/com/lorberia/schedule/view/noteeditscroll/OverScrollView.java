package com.lorberia.schedule.view.noteeditscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that can be dragged up to 100dp past its top and bottom edges and springs back when
 * released.
 */
public class OverScrollView extends ScrollView {

	private static final int MAX_OVERSCROLL_DP = 100;

	private int mMaxOverScrollY;

	public OverScrollView(Context context) {
		super(context);
		init();
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mMaxOverScrollY = (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// 只有手指拖动时允许越界, 松手后由ScrollView弹回
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, isTouchEvent ? mMaxOverScrollY : maxOverScrollY, isTouchEvent);
	}
}
