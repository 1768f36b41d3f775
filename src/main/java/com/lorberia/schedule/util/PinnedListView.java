/*
 * A ListView that draws one extra header view over its top rows. The header stays fixed while a
 * group is current and slides upward as the next group's header arrives. The header is measured
 * and laid out alongside the list in onMeasure and onLayout, and configureHeaderView positions it
 * from the adapter's state for the first visible row. dispatchDraw paints it last, so it sits
 * above the children. configureHeaderView sets mHeaderViewVisible, which is the only thing
 * dispatchDraw reads to decide whether to draw the header.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，当前分组的标题固定在列表顶部；下一组的标题上来时把它推上去。
 * 适配器实现 PinnedHeaderAdapter，决定顶部标题的状态和内容；滚动时由适配器（它同时是
 * OnScrollListener）调用 configureHeaderView。
 */
public class PinnedListView extends ListView {

	/**
	 * 顶部标题的适配器接口
	 */
	public interface PinnedHeaderAdapter {
		/** 不显示顶部标题 */
		int PINNED_HEADER_GONE = 0;
		/** 顶部标题显示在原处 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 顶部标题被下一组的标题往上推 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/** position 是列表第一可见行时顶部标题的状态 */
		int getPinnedHeaderState(int position);

		/** 按 position 所在的组设置顶部标题的内容 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedListView(Context context) {
		super(context);
	}

	public PinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 设置固定在顶部的标题 View */
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement PinnedHeaderAdapter leaves mAdapter null.
		// configureHeaderView then returns at once, and the header keeps whatever visibility it
		// had.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child of the list, so it is measured here by hand with the
			// list's own specs. Its size is cached for the layout calls below.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Each layout pass works out the header's position again from the first visible row,
			// so it stays correct after data changes and scrolling.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一可见行 position 摆放顶部标题
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// In the pushed state the header's offset follows the bottom edge of the first visible
			// child. If there are no children yet, the visibility flag is left as it was and only
			// the redraw happens.
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha;
			// While the first row's bottom is above the header's height, the header moves up by
			// the difference and fades in step. With headerHeight 40 and bottom 30, y is -10 and
			// alpha is 255 * 30 / 40 = 191.
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			// The header is laid out again only when its offset changed, not on every scroll step.
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after super.dispatchDraw, so the header covers the rows beneath it.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
