/*
 * A span that sets a fixed background colour, text colour and pixel text size on the paint.
 * Because it extends MetricAffectingSpan, the size also applies when the text is measured.
 */
package com.lorberia.schedule.utils;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 高亮：背景色、文字颜色和字号（px）一起设置，可跨行使用
 */
public class BetterHighlightSpan extends MetricAffectingSpan {

	private final int backgroundColor;
	private final int textColor;
	private final int textSize;

	public BetterHighlightSpan(int backgroundColor, int textColor, int textSize) {
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.textSize = textSize;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.bgColor = backgroundColor;
		tp.setColor(textColor);
		tp.setTextSize(textSize);
	}

	@Override
	public void updateMeasureState(TextPaint tp) {
		// Setting the size here as well keeps line measurement consistent with the drawn glyphs.
		tp.setTextSize(textSize);
	}
}
