// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves: hosts a
// refresh header (the child that implements SwipeRefreshTrigger, or the one given to
// setRefreshHeaderView) above its target (the first other child). Swiping down while the target is at
// its top moves both; letting go once the header is fully in view starts a refresh, and
// setRefreshing(false) ends it.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final String TAG = "SwipeToLoadLayout";
    // the content moves by half the finger's way
    private static final float DRAG_RATIO = 0.5f;

    private final int mTouchSlop;
    private View mHeaderView;
    private View mTargetView;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mInitialY;
    private int mOffset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger) {
                if (mHeaderView == null) {
                    mHeaderView = child;
                }
            } else if (mTargetView == null) {
                mTargetView = child;
            }
        }
    }

    public void setRefreshHeaderView(View view) {
        if (!(view instanceof SwipeRefreshTrigger)) {
            Log.e(TAG, "Refresh header view must be an implement of SwipeRefreshTrigger");
            return;
        }
        if (mHeaderView != null && mHeaderView != view) {
            removeView(mHeaderView);
        }
        if (mHeaderView != view) {
            mHeaderView = view;
            if (view.getParent() == null) {
                addView(view);
            }
        }
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** true starts a refresh as a swipe would; false ends the running one and hides the header */
    public void setRefreshing(boolean refreshing) {
        if (!mRefreshEnabled || mHeaderView == null) {
            return;
        }
        if (refreshing) {
            if (!mRefreshing) {
                trigger().onPrepare();
                trigger().onRelease();
                startRefresh();
            }
        } else if (mRefreshing) {
            mRefreshing = false;
            trigger().complete();
            // This stub moves the header out of view at once; the library animates the scroll
            // back, after a short delay once complete() has been called.
            setOffset(0);
            trigger().onReset();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setOffset(mHeaderView.getMeasuredHeight());
        ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private SwipeTrigger trigger() {
        // a header that is no SwipeTrigger only hears onRefresh
        if (mHeaderView instanceof SwipeTrigger) {
            return (SwipeTrigger) mHeaderView;
        }
        return NO_TRIGGER;
    }

    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onSwipe(int y, boolean isComplete) {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void complete() {
        }

        @Override
        public void onReset() {
        }
    };

    private boolean canStartSwipe() {
        return mRefreshEnabled && !mRefreshing && mHeaderView != null && mTargetView != null
                && !mTargetView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return canStartSwipe();
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                if (mDragging) {
                    setOffset(Math.max(0, Math.round((ev.getY() - mInitialY) * DRAG_RATIO)));
                    trigger().onSwipe(mOffset, false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mHeaderView.getMeasuredHeight()) {
                        trigger().onRelease();
                        startRefresh();
                    } else {
                        setOffset(0);
                        trigger().onReset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkStartDrag(float y) {
        if (!mDragging && y - mInitialY > mTouchSlop && canStartSwipe()) {
            mInitialY += mTouchSlop;
            mDragging = true;
            trigger().onPrepare();
        }
    }

    /**
     * The stub lays the children out at the new offset straight away, with no scrolling animation,
     * whereas the library animates the move to the refreshing position and the move back.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTargetView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    // the target sits mOffset below the top, the header right above it and any other child
    // (a load-more footer) right below it
    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int targetBottom = top + (mTargetView != null ? mTargetView.getMeasuredHeight() : 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            int childTop;
            if (child == mTargetView) {
                childTop = top;
            } else if (child == mHeaderView) {
                childTop = top - height;
            } else {
                childTop = targetBottom;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
