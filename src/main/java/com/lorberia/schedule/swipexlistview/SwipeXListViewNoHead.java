package com.lorberia.schedule.swipexlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.lorberia.schedule.dulistview.XListView;

/**
 * SwipeXListView under the name the lists without a header view of their own use; it has the
 * same pull-to-refresh, load-more and swipe-to-reveal behaviour.
 */
public class SwipeXListViewNoHead extends SwipeXListView {

	public SwipeXListViewNoHead(Context context) {
		super(context);
	}

	public SwipeXListViewNoHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	/**
	 * 滑动前询问被触摸行右边区域的宽度, 实现者调用setRightViewWidth()
	 */
	public interface onRightViewWidthListener extends SwipeXListView.onRightViewWidthListener {
	}
}
