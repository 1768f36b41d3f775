/*
 * Draws a centered percentage over a horizontal progress bar; setProgress recomputes the text and
 * invalidates, and onDraw paints it over the bar.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，中间写着百分比（如 "45%"）。用于下载新版本时的进度。
 * 默认就是横向样式，布局里不必再写 style。
 */
public class MyProgressBar extends ProgressBar {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mBounds = new Rect();
	private String text = "0%";

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style is the default unless the three-argument constructor is called
		// directly.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		int max = getMax();
		// Long math keeps progress × 100 from overflowing. The division truncates, so 3 of 7 shows
		// "42%", and a max of 0 shows "0%".
		int percent = max > 0 ? (int) (progress * 100L / max) : 0;
		text = percent + "%";
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.getTextBounds(text, 0, text.length(), mBounds);
		float x = (getWidth() - mBounds.width()) / 2f;
		// Adding the text height and halving places the baseline so the text sits about in the
		// middle vertically.
		float y = (getHeight() + mBounds.height()) / 2f;
		canvas.drawText(text, x, y, mPaint);
	}
}
