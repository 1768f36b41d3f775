/*
 * Moves everything through one value, the header's top margin. At minus the header height the
 * header sits just above the view; raising the margin toward 0 pulls the header in, and pushing it
 * lower lifts the content until the footer shows. onInterceptTouchEvent takes the gesture from the
 * child once isRefreshViewScroll accepts it. onTouchEvent then turns each move into a damped
 * margin change and decides what happens on release. A REFRESHING header or footer blocks new
 * pulls until its complete method resets it.
 */
package com.lorberia.schedule.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载更多的容器。
 * Wraps one content view (a ScrollView or list, the child given in the layout) between a refresh
 * header above it and a load-more footer below it, both built in code and hidden outside the
 * bounds. When the content cannot scroll further up and the user pulls down past the header
 * height, OnHeaderRefreshListener is called; at the bottom, pulling up past the footer height
 * calls OnFooterRefreshListener. The caller ends each with onHeaderRefreshComplete() /
 * onFooterRefreshComplete(). A direction whose listener is not set does not pull.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Only 40% of each finger move reaches the margin, so bringing a 60 dp header fully in takes
	 * about 150 dp of drag beyond the touch slop.
	 */
	private static final float PULL_RESISTANCE = 0.4f;

	private final int mTouchSlop;
	/**
	 * Raw screen y of the last applied move; each step uses the distance since this value, not
	 * since the finger went down.
	 */
	private int mLastMotionY;
	private boolean mPulling;
	private int mPullState;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private int mHeaderViewHeight;
	private int mHeaderState = PULL_TO_REFRESH;

	private LinearLayout mFooterView;
	private TextView mFooterText;
	private int mFooterViewHeight;
	private int mFooterState = PULL_TO_REFRESH;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// 60 dp in pixels, rounded: at density 2.0 this is 120 px. Header and footer share this
		// height, and the release thresholds below are built from the two heights.
		int height = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
		mHeaderViewHeight = height;
		mFooterViewHeight = height;

		mHeaderView = new LinearLayout(context);
		mHeaderText = newText(context, "下拉刷新");
		mHeaderView.addView(mHeaderText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative margin equal to its own height parks the header just above the top edge.
		headerParams.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, headerParams);

		mFooterView = new LinearLayout(context);
		mFooterText = newText(context, "上拉加载更多");
		mFooterView.addView(mFooterText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// footer排在内容之后, 在布局文件的子View加入以后
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	/** 头部和尾部之间的内容View */
	private View getContentView() {
		// The first child that is neither header nor footer is the content. When there is none,
		// isRefreshViewScroll lets both directions pull.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// setLayoutParams requests the relayout; changing the field alone would not move anything
		// on screen.
		mHeaderView.setLayoutParams(params);
	}

	private boolean isRefreshViewScroll(int deltaY) {
		// While a refresh or load runs, no new pull of either kind can start.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		View content = getContentView();
		// A downward drag pulls only when a header listener is set and the content cannot scroll
		// further up. The upward case mirrors this at the bottom.
		if (deltaY > 0 && mOnHeaderRefreshListener != null
				&& (content == null || !content.canScrollVertically(-1))) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && mOnFooterRefreshListener != null
				&& (content == null || !content.canScrollVertically(1))) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the drag qualifies, the gesture is taken from the child and mLastMotionY is
			// reset, so the slop distance is not added to the margin.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				mPulling = true;
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPulling = false;
			// Claiming DOWN keeps the rest of the gesture coming here when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Until the drag qualifies, moves are swallowed without updating mLastMotionY, so the
			// distance keeps adding up toward the slop.
			if (!mPulling) {
				mPulling = isRefreshViewScroll(deltaY);
				if (!mPulling) {
					return true;
				}
			}
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mPulling) {
				break;
			}
			mPulling = false;
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// A header fully in view (margin 0 or more) refreshes; anything less snaps back to
				// hidden.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else {
				// With both heights at 120 px the margin must reach -240, which means the content
				// has moved up by a whole footer height.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private int changingHeaderViewTopMargin(int deltaY) {
		// Adds 40% of the step, truncated: a margin of -120 and a 50 px move down give -100. The
		// clamp at minus the header height keeps each pull direction on its own side of the hidden
		// position.
		int newTopMargin = (int) (getHeaderTopMargin() + deltaY * PULL_RESISTANCE);
		if (mPullState == PULL_DOWN_STATE) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderText.setText("松开后刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderText.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterText.setText("松开后加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterText.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	private void headerRefreshing() {
		// State is set before the callback, so a listener that calls onHeaderRefreshComplete at
		// once leaves the view reset instead of stuck in REFRESHING.
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderText.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// A margin of minus both heights holds the content lifted by exactly one footer height,
		// which keeps the footer in view during the load.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterText.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** 下拉刷新结束, 收起头部 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderText.setText("下拉刷新");
		mHeaderState = PULL_TO_REFRESH;
	}

	/** 上拉加载结束, 收起尾部 */
	public void onFooterRefreshComplete() {
		// Restoring the header margin is also what hides the footer, since both depend on that one
		// margin.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterText.setText("上拉加载更多");
		mFooterState = PULL_TO_REFRESH;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** 上拉加载更多的回调 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** 下拉刷新的回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
