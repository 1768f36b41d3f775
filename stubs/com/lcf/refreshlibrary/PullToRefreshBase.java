// Stand-in for com.lcf.refreshlibrary (a fork of chrisbanes' Android-PullToRefresh, which no registry
// serves): a vertical LinearLayout that hosts the refreshable view between a header and a footer kept
// out of sight by negative padding. Pulling the content past its start (or, in mode BOTH or
// PULL_FROM_END, past its end) by the header's height and letting go shows the header and calls the
// listener; onRefreshComplete hides it again.
package com.lcf.refreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** which pulls refresh; a layout picks one with an integer attribute named ptrMode (0 to 3) */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        /** the content was pulled down at its start */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** the content was pulled up at its end */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // a pull moves the content by half the finger's way
    private static final float FRICTION = 2.0f;
    private static final int LOADING_LAYOUT_HEIGHT_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final boolean mViewsAdded;

    private Mode mMode;
    /** the end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMode = modeFrom(attrs);

        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LOADING_LAYOUT_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mHeader = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooter = new LoadingLayout(context, "上拉加载", "松开加载", "正在加载...");

        // The XML attributes (background, divider, scrollbars...) also style the inner view, as in
        // the original library; its id and visibility stay the wrapper's alone.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);

        super.addView(mHeader, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooter, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        setPadding(getPaddingLeft(), -height, getPaddingRight(), -height);
        mViewsAdded = true;
    }

    /** the view that scrolls the content and receives the children given in XML */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children given in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mViewsAdded && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** the texts and drawable of both the header and the footer */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeader.pullLabel = pullLabel;
                mFooter.pullLabel = pullLabel;
                refreshLabels();
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeader.refreshingLabel = refreshingLabel;
                mFooter.refreshingLabel = refreshingLabel;
                refreshLabels();
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeader.releaseLabel = releaseLabel;
                mFooter.releaseLabel = releaseLabel;
                refreshLabels();
            }

            @Override
            public void setDrawableVisiable(boolean visible) {
                mHeader.setDrawableVisible(visible);
                mFooter.setDrawableVisible(visible);
            }
        };
    }

    /**
     * Starts a refresh as a pull would, calling the listener at once.
     *
     * @param doScroll whether the header is shown while refreshing
     */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefreshing(doScroll);
        }
    }

    /** Ends the refresh and hides the header (or footer). */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            refreshLabels();
            scrollTo(0, 0);
        }
    }

    private void startRefreshing(boolean doScroll) {
        mRefreshing = true;
        loadingLayout().showRefreshing();
        if (doScroll) {
            scrollTo(0, mCurrentMode == Mode.PULL_FROM_END ? mFooter.getHeight() : -mHeader.getHeight());
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event.getY());
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(getScrollY()) >= loadingLayout().getHeight()) {
                        startRefreshing(true);
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    // A drag starts once the finger has moved past the touch slop towards an end the content
    // already shows and the mode allows.
    private void checkStartDrag(float y) {
        float dy = y - mLastMotionY;
        if (Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && mMode.permitsStart() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mMode.permitsEnd() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mLastMotionY = y;
        mIsBeingDragged = true;
    }

    private void pullEvent() {
        int newScroll;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        scrollTo(0, newScroll);
        LoadingLayout layout = loadingLayout();
        layout.showPulling(Math.abs(newScroll) >= layout.getHeight());
    }

    private boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    private LoadingLayout loadingLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
    }

    private void refreshLabels() {
        if (mRefreshing) {
            loadingLayout().showRefreshing();
        } else {
            mHeader.showPulling(false);
            mFooter.showPulling(false);
        }
    }

    // ptrMode as the original library numbers it: 0 disabled, 1 start, 2 end, 3 both
    private static Mode modeFrom(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    int value = attrs.getAttributeIntValue(i, 1);
                    if (value >= 0 && value < Mode.values().length) {
                        return Mode.values()[value];
                    }
                }
            }
        }
        return Mode.PULL_FROM_START;
    }

    /** the header or footer: a progress drawable beside a text */
    private static final class LoadingLayout extends LinearLayout {

        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        private final ProgressBar mProgress;
        private final TextView mText;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel, CharSequence refreshingLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            this.refreshingLabel = refreshingLabel;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mText = new TextView(context);
            mText.setText(pullLabel);
            addView(mProgress);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics());
            addView(mText, textParams);
        }

        void showPulling(boolean releaseToRefresh) {
            mText.setText(releaseToRefresh ? releaseLabel : pullLabel);
        }

        void showRefreshing() {
            mText.setText(refreshingLabel);
        }

        void setDrawableVisible(boolean visible) {
            mProgress.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
