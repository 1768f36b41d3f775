/*
 * Tracks each drag in raw screen Y. At the top, a move grows the header content's height; at the
 * end, it grows the footer's bottom padding, in both cases by the finger distance divided by
 * OFFSET_RADIO. On release the touch code compares that size with a threshold to start a refresh
 * or a load, then collapses it. mPullRefreshing and mPullLoading block a second start until
 * stopRefresh or stopLoadMore clears them. The footer row joins the list on the first setAdapter
 * call.
 */
package com.lorberia.schedule.dulistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The refresh header is the first row (position 0) and the load-more footer the last row; both
 * are built in code. Pulling the list down past the header height and letting go calls
 * onRefresh(), pulling up at the end (or tapping the footer) calls onLoadMore(); the caller ends
 * either with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView {

	/**
	 * A 90px finger move grows the header or footer by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动阻力
	private static final int HEADER_HEIGHT_DP = 60;
	private static final int PULL_LOAD_MORE_DP = 50;

	/**
	 * -1 means no gesture is being tracked; it is set back after each release or cancel.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderView;
	/**
	 * Its layout height is the visible header height, 0 when hidden; mHeaderView is only the list
	 * row that holds it.
	 */
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * 60dp in pixels: the release threshold, and the height kept while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Current pull in pixels, shown as the footer's bottom padding.
	 */
	private int mFooterPull;
	private int mPullLoadMoreDelta;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderViewHeight = dp(HEADER_HEIGHT_DP);
		mPullLoadMoreDelta = dp(PULL_LOAD_MORE_DP);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHeaderHint = newHintText(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = newHintText(context);
		mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		mHeaderContent.setPadding(0, 0, 0, dp(8));
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterView.setGravity(Gravity.CENTER_HORIZONTAL);
		mFooterHint = newHintText(context);
		mFooterHint.setPadding(0, dp(12), 0, dp(12));
		mFooterView.addView(mFooterHint);
		// 默认不能上拉加载
		mFooterHint.setVisibility(View.GONE);
	}

	private TextView newHintText(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	protected int dp(int dp) {
		// Rounds to the nearest pixel: 50dp at density 2.75 is 137.5, which gives 138.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 确保footer最后加入且只加入一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter because platforms before Android 4.4 reject footers
			// added after an adapter is set.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling clears an ongoing refresh without telling the listener, and collapses the
		// header.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable) {
			mPullRefreshing = false;
			setVisibleHeight(0);
		}
	}

	/** 是否可以上拉加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterHint.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
			mFooterView.setClickable(false);
		} else {
			// Enabling clears a pending load and lets a tap on the footer start one.
			mPullLoading = false;
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText("查看更多");
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 停止刷新, 收起header */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	/** 上次刷新时间, 显示在header里 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0 so an upward drag cannot produce a negative height.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderHint.setText(getVisibleHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
		}
		setSelection(0); // 保持在顶部
	}

	private void resetHeaderHeight() {
		// A refresh in progress keeps the header open at mHeaderViewHeight.
		setVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	private void updateFooterHeight(float delta) {
		mFooterPull = Math.max(0, mFooterPull + (int) delta);
		if (mEnablePullLoad && !mPullLoading) {
			mFooterHint.setText(mFooterPull > mPullLoadMoreDelta ? "松开载入更多" : "查看更多");
		}
		mFooterView.setPadding(0, 0, 0, mFooterPull);
	}

	private void resetFooterHeight() {
		mFooterPull = 0;
		mFooterView.setPadding(0, 0, 0, 0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks a second start while loading and any start while disabled, for both the drag and
		// the footer tap.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move whose down was not seen here starts tracking from itself.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw Y is screen-based, so the delta is not skewed by the list scrolling under the
			// finger.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes precedence over the footer. Once open, it follows the finger both
			// ways, so dragging back up shrinks it.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 第一项显示, header显示或者下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 最后一项, 已上拉或者要上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, including UP and CANCEL, ends the drag.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Example at density 2: a 250px pull makes the header about 138px, over the 120px
				// threshold, so the release starts a refresh.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && mFooterPull > mPullLoadMoreDelta) {
					startLoadMore();
				}
				// At the end of the list the footer collapses whether or not a load started.
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
