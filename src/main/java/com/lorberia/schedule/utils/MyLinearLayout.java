/*
 * Turns swipes over the month view into Handler message codes while taps still reach the child
 * cells. onInterceptTouchEvent records the down point and takes over the gesture once the finger
 * moves past the touch slop. onTouchEvent then receives the rest of the gesture and, when the
 * finger lifts, picks a direction from the larger of the horizontal and vertical travel. Both
 * methods write mDownX and mDownY, because a down event reaches onTouchEvent only when no child
 * consumed it.
 */
package com.lorberia.schedule.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 月历的容器: 手指滑动时向handler发送消息, 日期格子的点击照常传给子View。
 * A swipe of at least 50dp sends: 0 to the right (上一月), 1 to the left (下一月), 2 downwards
 * (上一年), 3 upwards (下一年); the longer direction decides.
 */
public class MyLinearLayout extends LinearLayout {

	/**
	 * These four values are the message what codes the Handler receives.
	 */
	private static final int SWIPE_RIGHT = 0;
	private static final int SWIPE_LEFT = 1;
	private static final int SWIPE_DOWN = 2;
	private static final int SWIPE_UP = 3;

	/**
	 * Set by setHandler; while it is null, a finished swipe is consumed without sending anything.
	 */
	private Handler mHandler;
	private final int mTouchSlop;
	private final int mMinSwipe;
	private float mDownX;
	private float mDownY;

	public MyLinearLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50dp converted to pixels: at density 3 this is 150 px.
		mMinSwipe = (int) (50 * getResources().getDisplayMetrics().density);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMinSwipe = (int) (50 * getResources().getDisplayMetrics().density);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down events are only recorded, so taps on the date cells still go to the children.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once movement passes the slop on either axis the gesture is taken over; the child
			// receives ACTION_CANCEL and the rest of the events go to onTouchEvent.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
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
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Returning true on down keeps the following events coming to this view when no child
			// took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (mHandler == null) {
				return true;
			}
			// Ties go to the horizontal direction. With dx = -200 and dy = 120 at 150 px minimum,
			// SWIPE_LEFT (1) is sent.
			if (Math.abs(dx) >= Math.abs(dy)) {
				// Shorter movements send nothing but are still consumed.
				if (Math.abs(dx) >= mMinSwipe) {
					mHandler.sendEmptyMessage(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
				}
			} else if (Math.abs(dy) >= mMinSwipe) {
				mHandler.sendEmptyMessage(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		// Any other action, such as a second finger, falls through to the default LinearLayout
		// handling.
		return super.onTouchEvent(ev);
	}
}
