/*
 * Builds the wheel on a plain ListView whose own adapter maps row positions to labels. Without
 * cycling, mWheelSize/2 blank rows pad each end so the first and last labels can reach the middle
 * row. With cycling, the adapter reports Integer.MAX_VALUE rows and repeats the labels by position
 * modulo their count. Height is forced to mWheelSize rows, and all position maths relies on that.
 * settle() snaps after scrolling stops, and refreshItems() recolours the visible rows.
 */
package com.lorberia.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器 (ListView based). It shows getWheelSize() (odd) rows of labels; the middle row is
 * the selection, drawn in the select colour on the selected solid colour between two divider
 * lines, and rows further from it fade by the alpha gradient per row. With cycling on the labels
 * repeat endlessly. When a scroll stops the wheel snaps to a whole row and, if the middle label
 * changed, calls WheelItemSelectedListener.onItemSelected(index, label). setSelection(index)
 * selects by label index without calling the listener.
 */
public class CycleWheelView extends ListView {

	private static final int WHEEL_SIZE_DEFAULT = 3;
	/**
	 * Row height in dp, converted to pixels once in init. Measuring, drawing and index maths all
	 * assume rows of exactly this height.
	 */
	private static final int ITEM_HEIGHT_DP = 40;

	private final List<String> mLabels = new ArrayList<>();
	private int mWheelSize = WHEEL_SIZE_DEFAULT;
	private boolean mCycleEnable;
	/**
	 * Index into mLabels, not a ListView position. settle compares against it to decide whether to
	 * notify.
	 */
	private int mCurrentPosition;
	private int mItemHeight;
	private int mLabelColor = Color.GRAY;
	private int mLabelSelectColor = Color.BLACK;
	private float mAlphaGradual = 0.7f;
	private int mDividerColor = Color.TRANSPARENT;
	private int mDividerHeight = 1;
	private int mSolidColor = Color.TRANSPARENT;
	private int mSelectedSolidColor = Color.TRANSPARENT;
	private WheelItemSelectedListener mItemSelectedListener;
	private final Paint mPaint = new Paint();
	private LabelAdapter mAdapter;

	public CycleWheelView(Context context) {
		super(context);
		init();
	}

	public CycleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CycleWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mItemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		setVerticalScrollBarEnabled(false);
		setScrollingCacheEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setFadingEdgeLength(0);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setDividerHeight(0);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter reads mLabels, mWheelSize and mCycleEnable directly, so each setter that
		// changes them calls notifyDataSetChanged.
		mAdapter = new LabelAdapter();
		super.setAdapter(mAdapter);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					settle();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				refreshItems();
			}
		});
	}

	public void setLabels(List<String> labels) {
		mLabels.clear();
		if (labels != null) {
			mLabels.addAll(labels);
		}
		mAdapter.notifyDataSetChanged();
		setSelection(0);
	}

	/** 显示的行数, 必须是不小于3的奇数 */
	public void setWheelSize(int wheelSize) throws CycleWheelViewException {
		if (wheelSize < 3 || wheelSize % 2 != 1) {
			throw new CycleWheelViewException("Wheel Size Error , Must Be 3,5,7,9...");
		}
		mWheelSize = wheelSize;
		mAdapter.notifyDataSetChanged();
		requestLayout();
		setSelection(mCurrentPosition);
	}

	public void setCycleEnable(boolean enable) {
		if (mCycleEnable != enable) {
			mCycleEnable = enable;
			mAdapter.notifyDataSetChanged();
			setSelection(mCurrentPosition);
		}
	}

	/** 选中第position个标签 (不回调监听器) */
	@Override
	public void setSelection(int position) {
		int count = mLabels.size();
		mCurrentPosition = count == 0 ? 0 : Math.max(0, Math.min(count - 1, position));
		// Without cycling, label i sits at adapter position i + wheel/2, so making i the top row
		// puts that label in the middle row.
		int top = mCurrentPosition;
		if (mCycleEnable && count > 0) {
			// With cycling, the list starts near the middle of its huge row count so it can scroll
			// far both ways. The base middle - middle % count is a multiple of count, so row base
			// + index shows that label, and subtracting wheel/2 centres it. For example, with 7
			// labels, wheel 5 and index 2, row base + 2 sits in the middle.
			int middle = Integer.MAX_VALUE / 2;
			top = middle - middle % count + mCurrentPosition - mWheelSize / 2;
		}
		super.setSelectionFromTop(top, 0);
		refreshItems();
	}

	/** 每离开选中行一行, 透明度乘以alphaGradual */
	public void setAlphaGradual(float alphaGradual) {
		mAlphaGradual = alphaGradual;
		refreshItems();
	}

	/** 选中行上下两条分割线的颜色和高度(px) */
	public void setDivider(int dividerColor, int dividerHeight) {
		mDividerColor = dividerColor;
		mDividerHeight = dividerHeight;
		invalidate();
	}

	/** 未选中区域和选中行的背景色 */
	public void setSolid(int unselectedSolidColor, int selectedSolidColor) {
		mSolidColor = unselectedSolidColor;
		mSelectedSolidColor = selectedSolidColor;
		invalidate();
	}

	public void setLabelColor(int labelColor) {
		mLabelColor = labelColor;
		refreshItems();
	}

	public void setLabelSelectColor(int labelSelectColor) {
		mLabelSelectColor = labelSelectColor;
		refreshItems();
	}

	public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
		mItemSelectedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always exactly wheel size times row height, whatever the parent asks: for
		// example, 5 × 120 px = 600 px. Width is measured normally.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The band is the middle row: 5 rows of 120 px put it from 240 to 360 px.
		int bandTop = mItemHeight * (mWheelSize / 2);
		int bandBottom = bandTop + mItemHeight;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mSolidColor);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		mPaint.setColor(mSelectedSolidColor);
		canvas.drawRect(0, bandTop, getWidth(), bandBottom, mPaint);
		// Backgrounds are painted before the rows and the dividers after, so labels lie on the
		// band and the lines stay on top.
		super.dispatchDraw(canvas);
		mPaint.setColor(mDividerColor);
		canvas.drawRect(0, bandTop, getWidth(), bandTop + mDividerHeight, mPaint);
		canvas.drawRect(0, bandBottom - mDividerHeight, getWidth(), bandBottom, mPaint);
	}

	/** 停止滚动后对齐到整行, 选中行变化时回调 */
	private void settle() {
		if (getChildCount() == 0 || mLabels.isEmpty()) {
			return;
		}
		int first = getFirstVisiblePosition();
		int top = getChildAt(0).getTop();
		if (top != 0) {
			// A top row that is more than half hidden gives way to the next. With 120 px rows, a
			// top of -70 snaps forward and -50 snaps back.
			if (-top > mItemHeight / 2) {
				first++;
			}
			super.setSelectionFromTop(first, 0);
		}
		// With cycling, the middle row is first + wheel/2, taken modulo the label count. Without
		// cycling, the padding makes first itself the label index.
		int index = mCycleEnable ? (first + mWheelSize / 2) % mLabels.size()
				: Math.max(0, Math.min(mLabels.size() - 1, first));
		refreshItems();
		if (index != mCurrentPosition) {
			mCurrentPosition = index;
			if (mItemSelectedListener != null) {
				mItemSelectedListener.onItemSelected(index, mLabels.get(index));
			}
		}
	}

	/** 按离中间行的距离设置各行的颜色和透明度 */
	private void refreshItems() {
		if (mItemHeight == 0) {
			return;
		}
		float center = mItemHeight * mWheelSize / 2f;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof TextView)) {
				continue;
			}
			float childCenter = (child.getTop() + child.getBottom()) / 2f;
			// Counts whole rows from the centre, which is 300 px for 5 rows of 120 px. A row
			// centred at 300 is 0, and one centred at 180 or 420 is 1, so an alpha of 0.7 gives
			// 0.7 there and 0.49 two rows away.
			int distance = Math.round(Math.abs(childCenter - center) / mItemHeight);
			TextView label = (TextView) child;
			label.setTextColor(distance == 0 ? mLabelSelectColor : mLabelColor);
			label.setAlpha((float) Math.pow(mAlphaGradual, distance));
		}
	}

	private class LabelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mLabels.isEmpty()) {
				return 0;
			}
			// Without cycling, wheel/2 blank rows are added at each end; for example, 10 labels
			// with wheel 5 make 14 rows.
			return mCycleEnable ? Integer.MAX_VALUE : mLabels.size() + mWheelSize / 2 * 2;
		}

		@Override
		public String getItem(int position) {
			if (mCycleEnable) {
				return mLabels.get(position % mLabels.size());
			}
			int index = position - mWheelSize / 2;
			return index < 0 || index >= mLabels.size() ? "" : mLabels.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// No row is enabled, so taps do nothing and the selection changes only by scrolling.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row uses one view type, so a recycled view is always a TextView. Only newly
			// created rows get the fixed height and text size.
			TextView label = (TextView) convertView;
			if (label == null) {
				label = new TextView(parent.getContext());
				label.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
				label.setGravity(Gravity.CENTER);
				label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			label.setText(getItem(position));
			return label;
		}
	}

	public interface WheelItemSelectedListener {
		void onItemSelected(int position, String label);
	}

	public static class CycleWheelViewException extends Exception {
		private static final long serialVersionUID = 1L;

		public CycleWheelViewException(String detailMessage) {
			super(detailMessage);
		}
	}
}
