package com.lorberia.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向翻页的View: pages added with addPage() sit side by side, each as wide as this view. When a
 * drag ends the view settles on the nearest page
 * (a drag of more than a quarter page turns to the next page in its direction) and reports a
 * changed page index through CallBack.pageIndex().
 */
public class PageView extends HorizontalScrollView {

	private LinearLayout mContainer;
	private CallBack mCallBack;
	private int mCurrentPage = 0;
	private float mDownX;

	public PageView(Context context) {
		super(context);
		init(context);
	}

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void addPage(View page) {
		mContainer.addView(page, new LinearLayout.LayoutParams(
				getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 每一页与本View同宽
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			mContainer.getChildAt(i).getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getWidth() > 0) {
			scrollTo(mCurrentPage * getWidth(), 0);
		}
	}

	@Override
	public void fling(int velocityX) {
		// 不做惯性滚动, 松手时按页对齐
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean handled = super.onTouchEvent(ev);
			settle(ev.getX() - mDownX);
			return handled;
		}
		return super.onTouchEvent(ev);
	}

	private void settle(float dragX) {
		int width = getWidth();
		int count = mContainer.getChildCount();
		if (width == 0 || count == 0) {
			return;
		}
		int page = Math.round(getScrollX() / (float) width);
		// 拖动超过1/4页宽就翻到拖动方向的下一页
		if (page == mCurrentPage && Math.abs(dragX) > width / 4f) {
			page += dragX < 0 ? 1 : -1;
		}
		page = Math.max(0, Math.min(count - 1, page));
		smoothScrollTo(page * width, 0);
		if (page != mCurrentPage) {
			mCurrentPage = page;
			if (mCallBack != null) {
				mCallBack.pageIndex(page);
			}
		}
	}

	public interface CallBack {
		void pageIndex(int i);
	}
}
