/*
 * Detects the soft keyboard from this layout's bottom edge. The largest bottom seen counts as full
 * height, a smaller bottom means the keyboard is shown, and a return to full height means it is
 * hidden. Each change reaches the listener 100 ms later through a Handler, with the pending state
 * held in which.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyKeyboardListener extends LinearLayout {

	public static final int KEYBOARD_STATE_INIT = -1;

	public static final int KEYBOARD_STATE_SHOW = -3;

	public static final int KEYBOARD_STATE_HIDE = -2;
	
	private int which;
	
	private Handler mHandler = new Handler();

	private int mHeight;

	private boolean mHasInit = false;

	private boolean mHasKeyboard = false;

	public MyKeyboardListener(Context context) {
        super(context);
    }

	public MyKeyboardListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The first layout records the height, and it reports INIT only if a listener is already
		// set by then.
		if (!mHasInit) {
			mHasInit = true;
			mHeight = b;
			if (onKeyboardStateChangedListener != null) {
				which = 0;
				mHandler.postDelayed(runnable, 100);
			}
		} else {
			// mHeight only grows; for example, bottoms of 1200 then 700 read as shown, and a later
			// 1200 reads as hidden.
			mHeight = mHeight < b ? b : mHeight;
		}
		// This runs on every layout while the bottom stays below mHeight, so SHOW can repeat.
		// mHasKeyboard limits HIDE to one report per shown period.
		if (mHasInit && mHeight > b) {
			mHasKeyboard = true;
			if (onKeyboardStateChangedListener != null) {
				which = 1;
				mHandler.postDelayed(runnable, 100);
				
			}
		}
		if (mHasInit && mHasKeyboard && mHeight == b) {
			mHasKeyboard = false;
			if (onKeyboardStateChangedListener != null) {
				which = 2;
				mHandler.postDelayed(runnable, 100);
			}
		}
	}

	public void setOnKeyboardStateChangedListener(
            IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
		this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
	}

	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

	public interface IOnKeyboardStateChangedListener {
		public void onKeyboardStateChanged(int state);
	}

	private Runnable runnable = new Runnable() {
		
		public void run() {
			// which is read when the runnable runs, not when it is posted, so two changes within
			// 100 ms both report the later state.
			switch (which) {
			case 0:
				onKeyboardStateChangedListener
				.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
				break;
			case 1:
				onKeyboardStateChangedListener
				.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
				break;
			case 2:
				onKeyboardStateChangedListener
				.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
				break;

			default:
				break;
			}
		}
	};

}
