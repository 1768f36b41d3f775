/*
 * Wraps children into rows. onMeasure and onLayout walk the visible children with the same wrap
 * rule, so a change to one must be matched in the other. Each of them stores the last row's index
 * in row, and gone children take no space.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排，一行放不下就换到下一行，子 View 之间留 getViewMargin() 的间距。
 * getRow() 是最后一行的行号（从 0 起），即行数减一。
 */
public class MyViewGroup extends ViewGroup {

	/** 子 View 之间的间距（像素） */
	private static final int VIEW_MARGIN = 8;

	private int row = 0;

	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 子 View 之间的间距（像素） */
	public static int getViewMargin() {
		return VIEW_MARGIN;
	}

	/** 最后一行的行号（从 0 起） */
	public int getRow() {
		return row;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width nothing wraps, and the group is as wide as its single row.
		boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth,
				bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int x = VIEW_MARGIN;
		int y = VIEW_MARGIN;
		int lineHeight = 0;
		int usedWidth = 0;
		int rows = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A child wraps only when it is not first on its row, so one wider than the group sits
			// alone on a row. Example: at width 200 with two 100 px children, x is 116 after the
			// first, and 116 + 100 + 8 = 224 > 200, so the second starts a new row.
			if (bounded && x > VIEW_MARGIN && x + w + VIEW_MARGIN > maxWidth) {
				x = VIEW_MARGIN;
				y += lineHeight + VIEW_MARGIN;
				lineHeight = 0;
				rows++;
			}
			x += w + VIEW_MARGIN;
			usedWidth = Math.max(usedWidth, x);
			lineHeight = Math.max(lineHeight, h);
		}
		row = rows;
		// Height is the last row's top plus its tallest child plus the bottom margin.
		int height = y + lineHeight + VIEW_MARGIN;
		// EXACTLY keeps the given width and AT_MOST caps the used width at it; usedWidth includes
		// the trailing margin.
		int width = bounded && widthMode == MeasureSpec.EXACTLY ? maxWidth
				: (bounded ? Math.min(usedWidth, maxWidth) : usedWidth);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout wraps against the width actually assigned, even when measuring was unbounded.
		int maxWidth = r - l;
		int x = VIEW_MARGIN;
		int y = VIEW_MARGIN;
		int lineHeight = 0;
		int rows = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > VIEW_MARGIN && x + w + VIEW_MARGIN > maxWidth) {
				x = VIEW_MARGIN;
				y += lineHeight + VIEW_MARGIN;
				lineHeight = 0;
				rows++;
			}
			child.layout(x, y, x + w, y + h);
			x += w + VIEW_MARGIN;
			lineHeight = Math.max(lineHeight, h);
		}
		row = rows;
	}
}
