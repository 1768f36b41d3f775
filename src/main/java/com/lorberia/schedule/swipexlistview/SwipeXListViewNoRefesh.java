package com.lorberia.schedule.swipexlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwipeXListView without pull-to-refresh and load-more: only the swipe-to-reveal rows.
 */
public class SwipeXListViewNoRefesh extends SwipeXListView {

	public SwipeXListViewNoRefesh(Context context) {
		super(context);
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
	}

	public SwipeXListViewNoRefesh(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
	}

	/**
	 * 滑动前询问被触摸行右边区域的宽度, 实现者调用setRightViewWidth()
	 */
	public interface onRightViewWidthListener extends SwipeXListView.onRightViewWidthListener {
	}
}
