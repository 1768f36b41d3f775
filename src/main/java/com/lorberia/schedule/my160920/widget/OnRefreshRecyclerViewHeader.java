/*
 * Pull-to-refresh header for the swipe-to-load layout: it inflates the header layout, keeps
 * references to its arrow, progress bar and hint text, and prepares two half-turn arrow rotations.
 * The layout drives it through the SwipeTrigger and SwipeRefreshTrigger callbacks, and each
 * callback only updates the hint text. The hint shows normal on prepare, ready or normal while
 * swiping depending on the drag distance, ready on release, loading on refresh, and a fixed "load
 * complete" text on complete.
 */
package com.lorberia.schedule.my160920.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.lorberia.schedule.R;

/**
 * RecyclerView下拉刷新头部
 */
public class OnRefreshRecyclerViewHeader extends LinearLayout implements SwipeTrigger, SwipeRefreshTrigger {

    /**
     * Public state codes; mState starts at STATE_NORMAL.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private View mContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private int mState = STATE_NORMAL;

    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;


    private final int ROTATE_ANIM_DURATION = 180;

    public OnRefreshRecyclerViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public OnRefreshRecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public OnRefreshRecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflating with a null root drops the layout root's own layout attributes, so
        // match-parent width and wrap-content height are supplied explicitly when adding it.
        mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);

        mArrowImageView = (ImageView)mContainer.findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView)mContainer.findViewById(R.id.xlistview_header_hint_textview);
        mProgressBar = (ProgressBar)mContainer.findViewById(R.id.xlistview_header_progressbar);

        // Rotates the arrow about its own centre from 0 to -180 degrees over 180 ms; fillAfter
        // keeps the final angle when the animation ends instead of snapping back.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        // Reverse rotation from -180 back to 0 degrees, with the same duration and fill.
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    @Override
    public void onRefresh() {
        mHintTextView.setText(R.string.xlistview_header_hint_loading);
    }

    @Override
    public void onPrepare() {
        mHintTextView.setText(R.string.xlistview_header_hint_normal);
    }

    @Override
    public void onSwipe(int y, boolean isComplete) {
        // Called repeatedly while dragging; the hint follows whether y has reached the header
        // height, and is left as is once the refresh is complete.
        if (!isComplete) {
            // Example: with a header 100 pixels high, y of 99 shows the normal hint and y of 100
            // shows the ready hint.
            if (y >= getHeight()) {
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
            } else {
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
            }
        }
    }

    @Override
    public void onRelease() {
        mHintTextView.setText(R.string.xlistview_header_hint_ready);
    }

    @Override
    public void complete() {
        // Set from a fixed string rather than a string resource, unlike the other hints.
        mHintTextView.setText("加载完成");
    }

    @Override
    public void onReset() {

    }
}
