// Stand-in for DragSortListView (com.mobeta.android.dslv), which no registry serves: a ListView whose
// rows are reordered by dragging. A long press lifts a row, it follows the finger, and letting go
// calls the DropListener with the row's position and the position it was dropped on (both counted
// without header rows); the listener moves the item in its adapter.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private final GestureDetector mGestureDetector;
    /** the adapter position of the lifted row, INVALID_POSITION while nothing is dragged */
    private int mFromPosition = INVALID_POSITION;
    private View mDragView;
    private float mDownY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e);
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDropListener != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        if (mFromPosition == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragView.setTranslationY(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getY(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev.getY(), false);
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent e) {
        int position = pointToPosition((int) e.getX(), (int) e.getY());
        if (!isItemRow(position)) {
            return;
        }
        mFromPosition = position;
        mDownY = e.getY();
        mDragView = getChildAt(position - getFirstVisiblePosition());
        mDragView.setAlpha(0.6f);
        // drawn above the other rows while it moves
        mDragView.setTranslationZ(8 * getResources().getDisplayMetrics().density);
        // the list stops handling this gesture (no click, no scroll) while the row is dragged
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
    }

    private void finishDrag(float y, boolean drop) {
        mDragView.setTranslationY(0);
        mDragView.setTranslationZ(0);
        mDragView.setAlpha(1f);
        mDragView = null;
        int from = mFromPosition;
        mFromPosition = INVALID_POSITION;
        requestLayout();
        if (!drop) {
            return;
        }
        int to = pointToPosition(getWidth() / 2, (int) y);
        if (to == INVALID_POSITION) {
            // above the first row or below the last one
            to = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop())
                    ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        int headers = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        to = Math.max(headers, Math.min(last, to));
        mDropListener.drop(from - headers, to - headers);
    }

    private boolean isItemRow(int position) {
        return position != INVALID_POSITION && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount();
    }
}
