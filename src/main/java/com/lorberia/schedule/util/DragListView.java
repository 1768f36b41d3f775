/*
 * Lets a row be dragged by its handle. onInterceptTouchEvent claims a touch-down on a data row's
 * visible handle and records dragPosition. onTouchEvent moves the item in the ArrayAdapter
 * whenever the finger enters another data row, and scrolls near the edges. Up or cancel ends the
 * drag. setState(false) clears dragPosition, which stops a drag in progress.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorberia.schedule.R;

/**
 * 可拖动排序的列表：按住一行的拖动把手（R.id.drag_list_item_image）上下拖，这一行随手指移动到
 * 新的位置。数据的顺序在适配器（ArrayAdapter）里直接改，也就是改的是传给适配器的那个列表。
 * setState(false) 时不能拖（如某行正在确认删除时）。
 */
public class DragListView extends ListView {

	private boolean state = true;
	/** 正在拖动的行的位置，不在拖动时为 INVALID_POSITION */
	private int dragPosition = INVALID_POSITION;
	/** 靠近上下边缘多远时自动滚动 */
	private final int scrollBounds;
	private final Rect handleRect = new Rect();

	public DragListView(Context context) {
		this(context, null);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 40 dp, e.g. 80 px at density 2; each move event near an edge scrolls half of this.
		scrollBounds = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @param state true 时可以拖动
	 */
	public void setState(boolean state) {
		this.state = state;
		if (!state) {
			dragPosition = INVALID_POSITION;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && state) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (isDataPosition(position)) {
				// Child views cover only the visible rows, so the adapter position is shifted by
				// the first visible one.
				View item = getChildAt(position - getFirstVisiblePosition());
				View handle = item == null ? null : item.findViewById(R.id.drag_list_item_image);
				if (handle != null && handle.getVisibility() == View.VISIBLE) {
					// getHitRect gives the handle's rectangle in its parent's coordinates.
					handle.getHitRect(handleRect);
					// 把手可能在行里更深的一层，换算到行的坐标
					View parent = (View) handle.getParent();
					// Each ancestor's left and top are added until the row is reached, so the
					// rectangle can be compared with the touch point relative to the row.
					while (parent != null && parent != item) {
						handleRect.offset(parent.getLeft(), parent.getTop());
						parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
					}
					if (handleRect.contains(x - item.getLeft(), y - item.getTop())) {
						dragPosition = position;
						// Returning true sends the rest of the gesture to onTouchEvent.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION || !state) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int y = (int) ev.getY();
			int position = pointToPosition((int) ev.getX(), y);
			if (isDataPosition(position) && position != dragPosition) {
				// Since move removes and reinserts, skipping several rows at once moves the item
				// straight there and shifts the rows in between.
				move(dragPosition, position);
				dragPosition = position;
			}
			if (y < scrollBounds) {
				smoothScrollBy(-scrollBounds / 2, 50);
			} else if (y > getHeight() - scrollBounds) {
				smoothScrollBy(scrollBounds / 2, 50);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		// Every event is consumed during a drag, so the list's own scrolling and item clicks do
		// not run.
		return true;
	}

	private boolean isDataPosition(int position) {
		// Header and footer rows are excluded, so an item never moves into or out of them.
		return position != INVALID_POSITION && position >= getHeaderViewsCount()
				&& position < getCount() - getFooterViewsCount();
	}

	/** 把 from 行的数据移到 to 行 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void move(int from, int to) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof ArrayAdapter)) {
			return;
		}
		ArrayAdapter arrayAdapter = (ArrayAdapter) adapter;
		// List positions count header rows while the wrapped ArrayAdapter's do not, so the header
		// count is subtracted.
		int headers = getHeaderViewsCount();
		Object item = arrayAdapter.getItem(from - headers);
		// Without this, remove would refresh the list before insert; notifyDataSetChanged then
		// refreshes once and turns automatic notification back on.
		arrayAdapter.setNotifyOnChange(false);
		arrayAdapter.remove(item);
		arrayAdapter.insert(item, to - headers);
		arrayAdapter.notifyDataSetChanged();
	}
}
