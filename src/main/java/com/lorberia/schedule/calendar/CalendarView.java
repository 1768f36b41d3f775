/*
 * Keeps the month's beans, the adapter-made child views and the selected index in step. setAdapter
 * and setData both end in bindCells, which reuses children by position so child i always shows
 * data.get(i), and the click listeners turn a child back into a position with indexOfChild.
 * onMeasure stores the cell size that onLayout then uses to place children in reading order. Cells
 * get the touches until a mostly horizontal move passes the slop; the group then takes the gesture
 * and judges the swipe on release.
 */
package com.lorberia.schedule.calendar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月视图: lays out the day cells made by the CaledarAdapter in rows of seven. Each cell is a
 * seventh of the width; its height divides a fixed view height among the rows, or equals the
 * width when the height is wrap_content. Tapping a cell selects it and calls
 * OnItemClickListener.onItemClick, a long press calls onLongItemClick. A horizontal swipe of at
 * least 50dp sends message 0 to the handler when to the right (上一月) and 1 when to the left
 * (下一月).
 */
public class CalendarView extends ViewGroup {

    private static final int COLUMNS = 7;
    private static final int SWIPE_RIGHT = 0;
    private static final int SWIPE_LEFT = 1;

    private List<CalendarBean> data = new ArrayList<CalendarBean>();
    private CaledarAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private Handler handler;
    /**
     * Index of the selected cell in data, or -1 for none; setData resets it and cellClick moves
     * it.
     */
    private int selectPosition = -1;
    private int itemWidth;
    /**
     * Cell size in pixels: onMeasure writes it and onLayout reads it, so layout relies on a
     * measure pass having run first.
     */
    private int itemHeight;

    private final int touchSlop;
    private final int minSwipe;
    private float downX;
    /**
     * Written in both onInterceptTouchEvent and onTouchEvent, because after an intercept
     * onTouchEvent never sees the ACTION_DOWN.
     */
    private float downY;

    public CalendarView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minSwipe = (int) (50 * getResources().getDisplayMetrics().density);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minSwipe = (int) (50 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
        bindCells();
    }

    /**
     * Shows the cells of a month (from CalendarFactory). With isToday the cell of today, if it
     * is one of the month's own days, starts selected; otherwise no cell is selected.
     */
    public void setData(List<CalendarBean> data, boolean isToday) {
        // A null list becomes an empty one, so bindCells then removes every cell.
        this.data = data == null ? new ArrayList<CalendarBean>() : data;
        selectPosition = -1;
        if (isToday) {
            // getYMD already gives the month as 1-12, the form compared with bean.moth below.
            int[] ymd = CalendarUtil.getYMD(Calendar.getInstance().getTime());
            for (int i = 0; i < this.data.size(); i++) {
                CalendarBean bean = this.data.get(i);
                if (bean.mothFlag == 0 && bean.year == ymd[0] && bean.moth == ymd[1] && bean.day == ymd[2]) {
                    selectPosition = i;
                    break;
                }
            }
        }
        bindCells();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** 用adapter生成(或复用)每一格的View */
    private void bindCells() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Existing children are offered to the adapter by index for reuse; positions past the
            // current child count get null and so a new view.
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(convertView, this, data.get(i));
            // A different view replaces the old child at the same index, which keeps child i
            // paired with data.get(i).
            if (view != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
            view.setSelected(i == selectPosition);
            view.setOnClickListener(cellClick);
            view.setOnLongClickListener(cellLongClick);
        }
        // Trims leftovers when the new month has fewer cells; for example, 42 old children and 35
        // beans removes the last 7.
        while (getChildCount() > data.size()) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    private final OnClickListener cellClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = indexOfChild(v);
            if (position < 0 || position >= data.size()) {
                return;
            }
            if (selectPosition >= 0 && selectPosition < getChildCount()) {
                getChildAt(selectPosition).setSelected(false);
            }
            selectPosition = position;
            v.setSelected(true);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, data.get(position));
            }
        }
    };

    private final OnLongClickListener cellLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = indexOfChild(v);
            // Returning false when there is no listener leaves the long press unconsumed, so the
            // release can still count as a click.
            if (position < 0 || position >= data.size() || onItemClickListener == null) {
                return false;
            }
            onItemClickListener.onLongItemClick(v, position, data.get(position));
            return true;
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows round up: 35 cells give 5 rows and 36 give 6.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Integer division drops the remainder: a 1080px width gives 154px cells with 2px left
        // over on the right.
        itemWidth = width / COLUMNS;
        int height;
        // With an exact height the rows share it, e.g. 600px over 6 rows is 100px each. Otherwise,
        // and when there are no cells, cells are square and the height is rows × width.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && rows > 0) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            itemHeight = height / rows;
        } else {
            itemHeight = itemWidth;
            height = itemHeight * rows;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits in column i % 7 and row i / 7, so child 9 is in column 2, row 1.
            int left = (i % COLUMNS) * itemWidth;
            int top = (i / COLUMNS) * itemHeight;
            getChildAt(i).layout(left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move past the slop that is more horizontal than vertical is taken over,
                // so taps and vertical drags stay with the cells. The touched cell then gets a
                // cancel and no click.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming DOWN on empty space lets this view receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // A finger moving right gives a positive dx and message 0. For example, at density
                // 3 (minSwipe 150px), 200px right and 40px down sends 0.
                if (handler != null && Math.abs(dx) >= minSwipe && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    handler.sendEmptyMessage(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
                }
                return true;
        }
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, CalendarBean bean);

        void onLongItemClick(View v, int position, CalendarBean bean);
    }
}
